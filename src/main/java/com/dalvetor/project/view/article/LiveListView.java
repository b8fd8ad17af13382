/*
 * Live list view with a header of live info and live accounts above the list of LiveInfoBean
 * items.
 */
package com.dalvetor.project.view.article;

import com.dalvetor.project.model.entity.LiveAccountBean;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.presenter.article.LiveListPresenter;
import com.dalvetor.project.view.ListView;

import java.util.List;

public interface LiveListView extends ListView<LiveInfoBean, LiveListPresenter> {

    void updateHeader(List<LiveInfoBean> liveInfoBeans, List<LiveAccountBean> liveAccountBeans);
}
