/*
 * Presents the user's message list. It fetches pages through MasterInteractor.loadMasterMessage
 * and hands them to MessagesView, keeping paging state in page and mList. A null list in
 * onLoadMessage counts as a failure and goes to onLoadFail with code -1, so each request handles
 * both kinds of failure in one place.
 */
package com.dalvetor.project.presenter.user.impl;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.domain.profile.MessageInfo;
import com.dalvetor.project.model.interactors.MasterInteractor;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.presenter.user.MyMessagePresenter;
import com.dalvetor.project.view.mine.MessagesView;

import java.util.List;

public class MyMessagePrst extends FragmentPresenter implements MyMessagePresenter {
    private MasterInteractor mInteractor;
    private MessagesView mMessagesView;

    private List<MessageInfo> mList;

    private int page = 1;

    public MyMessagePrst(MasterInteractor interactor, MessagesView messagesView) {
        mInteractor = interactor;
        mMessagesView = messagesView;
        setMvpView(mMessagesView);
        messagesView.setPresenter(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh() {
        mInteractor.loadMasterMessage(1,  new MasterInteractor.MessageCallback() {
            @Override
            public void onLoadMessage(List<MessageInfo> list, int code, String errMsg) {
                if (list != null) {
                    page = 1;

                    if (mList == null) {
                        // On the first success mList holds the returned list object itself, so
                        // later clear and addAll calls work on that same list.
                        mList = list;
                    } else {
                        mList.clear();
                        mList.addAll(list);
                    }

                    if (isActive()) {
                        // A page with fewer than 20 messages sets isNoMore: 19 gives true and 20
                        // gives false.
                        mMessagesView.OnRefresh(list, list.size() >= 20 ? false : true);
                    }
                } else {
                    onLoadFail(-1, errMsg);
                }
            }

            @Override
            public void onLoadFail(int code, String errMsg) {
                if (isActive()) {
                    // If no load has succeeded yet the view shows a first-load failure; otherwise
                    // the refresh ends without data.
                    if (mList == null) {
                        mMessagesView.onFirstLoadFail(BaseHttpApi.isNetError(code), errMsg);
                    } else {
                        mMessagesView.OnRefresh(null, false);
                    }

                }
            }
        });
    }

    @Override
    public void loadMore() {
        // page grows only on success, so a failed loadMore asks for the same page next time.
        mInteractor.loadMasterMessage(page + 1,  new MasterInteractor.MessageCallback() {
            @Override
            public void onLoadMessage(List<MessageInfo> list, int code, String errMsg) {
                if (list != null) {
                    page ++;
                    if (mList == null) {
                        mList = list;
                    } else {
                        mList.addAll(list);
                    }

                    if (isActive()) {
                        mMessagesView.OnLoadData(mList, list.size() >= 20 ? false : true);
                    }
                } else {
                    onLoadFail(-1, errMsg);
                }
            }

            @Override
            public void onLoadFail(int code, String errMsg) {
                if (isActive()) {
                    // On failure the view gets null rather than the accumulated list.
                    mMessagesView.OnLoadData(null, false);
                }
            }
        });
    }
}
