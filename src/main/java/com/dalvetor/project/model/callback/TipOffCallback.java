package com.dalvetor.project.model.callback;

import com.dalvetor.project.model.entity.TipOffInfo;

import java.util.List;

/**
 * 官方资讯回调
 */
public interface TipOffCallback {

    /**
     * 获取官方资讯列表成功
     * @param infos
     * @param totalPage 分页总页数
     * @param extra 相关数据
     */
    void onLoadTipOffList(List<TipOffInfo> infos, int totalPage, String extra);

    /**
     * 获取官方资讯列表失败
     * @param errcode
     * @param extra
     */
    void onLoadTipOffListFail(int errcode, String extra);


}
