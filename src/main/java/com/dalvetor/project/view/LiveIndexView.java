/*
 * Callbacks for a live index screen: loaded live info, a load error with code and message, and an
 * updated list of lines.
 */
package com.dalvetor.project.view;

import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.entity.LiveLineBean;

import java.util.List;

public interface LiveIndexView {

    public void onLoadLiveInfo(LiveInfoBean liveInfoBean);

    public void onLoadLiveError(int error, String msg);

    public void updateLines(List<LiveLineBean> list);
}
