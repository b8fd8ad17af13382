package com.dalvetor.project.view;

import com.dalvetor.project.model.entity.LiveInfoBean;

/**
 * Live raise screen contract: receive live info and the error code and message of a coin raise.
 */
public interface LiveRaiseView extends MVPView {
    public void initLiveInfo(LiveInfoBean liveInfoBean);

    public void onCoinRaise(int error, String msg);
}
