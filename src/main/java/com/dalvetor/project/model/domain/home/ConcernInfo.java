package com.dalvetor.project.model.domain.home;

import com.dalvetor.project.model.domain.profile.ProfilePublishListInfo;

/**
 * 频道的一页文章（/information/getInfoListByChannelId）：与 ProfilePublishListInfo 同样的分页文章列表
 */
public class ConcernInfo extends ProfilePublishListInfo {
}
