package com.dalvetor.project.model.domain.profile;

/**
 * 奖品评价的评分项（/prizePaper 的评价等级）。调用方只取整个对象，不读其中的字段。
 */
public class ProfileScoreInfo {
}
