/*
 * Pages through the TV interaction history for a fragment view: refresh reloads page 1 and
 * replaces the list, loadMore appends the next page, and both hand the same shared list to the
 * view. A page with fewer than 10 items marks the end, after which loadMore does nothing until
 * refresh resets paging. A failure before any result reaches the view's first-load failure screen,
 * and later failures go to a generic failure callback. setNewInteractionInfo fetches one
 * interaction's detail and stores it as the model's current interaction.
 */
package com.dalvetor.project.news.tv.presenter;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.http.ApiException;
import com.dalvetor.project.model.interactors.LiveModel;
import com.dalvetor.project.model.interactors.impl.LiveManager;
import com.dalvetor.project.news.tv.HistoryTopicContract;
import com.dalvetor.project.presenter.FragmentPresenter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class HistoryTopicPresenter extends FragmentPresenter implements HistoryTopicContract.Presenter  {

    private HistoryTopicContract.View mView;
    private final LiveModel mModel;
    private List<InteractionInfo> mList = new ArrayList<>();
    /**
     * True until the first result or error arrives; it routes the very first failure to
     * onFirstLoadFail.
     */
    private boolean mFirst = true;
    /**
     * Last page requested: 1 after refresh, raised before each loadMore request and lowered again
     * if that request fails.
     */
    private int mPage;
    private boolean mFinish = false;
    public HistoryTopicPresenter(HistoryTopicContract.View view){
        mView = view;
        mView.setPresenter(this);
        mModel = LiveManager.createLiveModel();
        setBaseView(mView);
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh() {
        mPage = 1;
        mModel.getTvInteractionList(1)
                .subscribe(infos -> {
                    if(!isActive()){
                        return;
                    }
                    mFirst = false;
                    // For example, 7 items set mFinish, so later loadMore calls return at once,
                    // while exactly 10 items leave paging open.
                    mFinish = infos.size() < 10 ? true : false;
                    mList.clear();
                    mList.addAll(infos);

                    mView.OnRefresh(mList, mFinish);
                }, throwable -> {
                    throwable.printStackTrace();
                    int code = 999;
                    String msg = "访问错误";
                    if( throwable instanceof ApiException){
                        msg = throwable.getMessage();
                        code = ((ApiException) throwable).getCode();
                    }
                    // The error code and message are read before this check, but nothing reaches
                    // the view once the presenter is inactive.
                    if(!isActive()){
                        return;
                    }
                    if(mFirst){
                        mFirst = false;
                        mView.onFirstLoadFail(BaseHttpApi.isNetError(code), msg);
                    }else {
                        mView.OnRefresh(null , false);
                        mView.onLoadFail(code, msg);
                    }
                });
    }

    @Override
    public void loadMore() {
        if(mFinish){
            return;
        }
        // Pre-increment, so the first loadMore after a refresh asks for page 2.
        mModel.getTvInteractionList(++mPage)
                .subscribe(infos -> {
                    if(!isActive()){
                        return;
                    }
                    if(infos != null){
                        mFinish = infos.size() < 10 ? true : false;
                        mList.addAll(infos);
                        mView.OnLoadData(mList, mFinish);
                    }else {
                        mView.OnLoadData(null, mFinish);
                    }

                }, throwable -> {
                    throwable.printStackTrace();
                    // Undoes the increment so the next loadMore retries the same page; for
                    // example, a failed page 3 leaves mPage at 2.
                    mPage--;
                    int code = 999;
                    String msg = "访问错误";
                    if( throwable instanceof ApiException){
                        msg = throwable.getMessage();
                        code = ((ApiException) throwable).getCode();
                    }
                    if(!isActive()){
                        return;
                    }
                    if(mFirst){
                        mFirst = false;
                        mView.onFirstLoadFail(BaseHttpApi.isNetError(code), msg);
                    }else {
                        mView.OnRefresh(null , false);
                        mView.onLoadFail(code, msg);
                    }
                });
    }

    @Override
    public Observable<Object> setNewInteractionInfo(String id) {
        // The map runs only when the caller subscribes, so the model's current interaction changes
        // only after a successful detail fetch.
        return mModel.getInteractionDetail(id)
                .map(new Function<InteractionInfo, Object>() {
                    @Override
                    public Object apply(InteractionInfo interactionInfo) throws Exception {
                        mModel.setCurrentTvInteraction(interactionInfo);
                        return interactionInfo;
                    }
                });
    }
}
