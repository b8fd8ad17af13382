/*
 * View contract, typed to ShowPhotoPresenter, that receives a ShowPhotoInfo topic and handles
 * switching the list, opening search, and opening rules or publishing for that topic, plus sharing
 * a ShareInfo.
 */
package com.dalvetor.project.view.showPhoto;

import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.entity.ShowPhotoInfo;
import com.dalvetor.project.ui.ShowPhotoPresenter;
import com.dalvetor.project.view.BaseView;

public interface ShowPhotoView extends BaseView<ShowPhotoPresenter> {

    void updateTopicInfo(ShowPhotoInfo liveInfo);

    void switchList();

    void goSearch();

    void goRule(ShowPhotoInfo topicInfo);

    void goPublish(ShowPhotoInfo topicInfo);

    void onShare(ShareInfo shareInfo);
}
