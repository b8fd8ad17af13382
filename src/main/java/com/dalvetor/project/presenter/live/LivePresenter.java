/*
 * Declares the contract for a live player presenter. It covers setup from a live id, loading play
 * lines and the studio address, fetching chat messages, and exposing the chosen play line, share
 * info and live info.
 */
package com.dalvetor.project.presenter.live;

import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.entity.LiveLineBean;
import com.dalvetor.project.presenter.BasePresenter;

public interface LivePresenter extends BasePresenter {

    //初始化直播
    void initLive(String liveId);

    //加载直播线路
    void loadLiveLines(String liveId);

    //获取直播工作室地址
    void loadLiveStudio(String liveId, boolean inMainThread);

    //刷新直播间
    void refreshLiveStudio();

    //获取评论
    void getLiveChatMsg();

    //设置当前直播线路
    void setPlayLine(LiveLineBean line);

    //返回播放线路
    LiveLineBean getPlayLine();

    //分享信息
    ShareInfo getShareInfo();

    LiveInfoBean getLiveInfo();

}
