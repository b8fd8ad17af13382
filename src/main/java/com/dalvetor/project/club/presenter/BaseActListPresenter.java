package com.dalvetor.project.club.presenter;

import android.util.Log;

import com.dalvetor.project.club.ActivityListContract;
import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.db.entity.ClubActivityEntity;
import com.dalvetor.project.model.db.entity.NewActivityResult;
import com.dalvetor.project.model.entity.ClubActivityInfo;
import com.dalvetor.project.model.event.ClubEvent;
import com.dalvetor.project.model.interactors.ClubInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.presenter.FragmentPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shared refresh, paging and event handling for activity lists. Subclasses only supply the page
 * source through loadActList.
 */
public abstract class BaseActListPresenter extends FragmentPresenter implements ActivityListContract.Presenter {

    private ActivityListContract.View mView;
    /**
     * Last loaded page number. It is 0 before any load, so the first loadActivityList asks for
     * page 1.
     */
    private int page;
    protected ArrayList<ClubActivityInfo> mClubActivitys;

    protected final CompositeDisposable mDisposable = new CompositeDisposable();

    public BaseActListPresenter(ActivityListContract.View view) {
        mView = view;
        setBaseView(view);
        // Registered at construction so ClubEvent updates reach the list as soon as the presenter
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void refreshActivityList() {
        Log.d("app", "refreshActivityList() called");
        loadActList(1, new ClubInteractor.ClubActsCallback() {
            @Override
            public void onLoadClubActs(List<ClubActivityInfo> infos) {
                boolean end = false;

                if (infos != null) {

                    // A null list means this is the first successful load. New-activity data is
                    // fetched only then, not on later refreshes.
                    if (mClubActivitys == null) {
                        mClubActivitys = new ArrayList<>();
                        loadNewActivities();
                    } else {
                        mClubActivitys.clear();
                    }
                    mClubActivitys.addAll(infos);
                    // Refresh restarts paging, so the next load asks for page 2.
                    page = 1;

                    // a page shorter than 10 items is the last one
                    end = infos.size() < 10;
                }
                // A null result still reaches the view, with end false.
                if (isActive()) {
                    mView.OnRefresh(infos, end);
                }
            }


            @Override
            public void onLoadFail(int code, String msg) {
                if (isActive()) {
                    // No list yet means the first load failed, which the view handles separately
                    // from later failures.
                    if (mClubActivitys == null) {
                        mView.onFirstLoadFail(BaseHttpApi.isNetError(code), msg);
                    } else {
                        mView.onLoadFail(code, msg);
                    }
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClubEvent event) {
        // Only code 2 events carrying a ClubActivityEntity are handled. Storing its newest id as
        // the local news id clears the row's unread dot once it matches the latest id.
        if (event.getWhat() == 2 && event.getObj() != null && event.getObj() instanceof ClubActivityEntity) {
            ClubActivityEntity actEntity = (ClubActivityEntity) event.getObj();
            ClubActivityInfo info = findClubAct(actEntity.getId());
            if (info != null) {
                info.setLocalNewsId(actEntity.getNewestId());
            }
            mView.updateList(mClubActivitys);
        }

    }


    /**
     * Linear search by id; returns null before the first load. The id must not be null.
     */
    private ClubActivityInfo findClubAct(String id) {
        if (mClubActivitys == null) {
            return null;
        }
        for (ClubActivityInfo actInfo : mClubActivitys) {
            if (id.equals(actInfo.getId())) {
                return actInfo;
            }
        }
        return null;
    }


    @Override
    public void loadActivityList() {
        // Asks for the page after the last loaded one. page advances only on success, so a failed
        // load retries the same page.
        loadActList(page + 1, new ClubInteractor.ClubActsCallback() {
            @Override
            public void onLoadClubActs(List<ClubActivityInfo> infos) {
                boolean end = false;
                if (infos != null) {

                    if (mClubActivitys == null) {
                        mClubActivitys = new ArrayList<>();
                    }
                    mClubActivitys.addAll(infos);
                    page++;
                    end = infos.size() < 10;
                }
                if (isActive()) {
                    // Passes the whole accumulated list, not just the new page.
                    mView.OnLoadData(mClubActivitys, end);
                }
            }

            @Override
            public void onLoadFail(int code, String msg) {
                if (isActive()) {
                    if (mClubActivitys == null) {
                        mView.onFirstLoadFail(BaseHttpApi.isNetError(code), msg);
                    } else {
                        mView.onLoadFail(code, msg);
                        // Also signals the view with an empty refresh result after a failure on an
                        // existing list.
                        mView.OnRefresh(null, false);
                    }
                }
            }

        });
    }

    @Override
    public void loadActivityNews() {

    }

    @Override
    public void loadNewActivities() {
        Disposable disposable = ModelFactory.getModel(ClubInteractor.class)
            .getNewActivities()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<List<NewActivityResult>>() {
                @Override
                public void accept(List<NewActivityResult> newActivityResults) throws Exception {
                    Log.d("app", "accept() called with: newActivityResults = [" + newActivityResults + "]");
                    if (isActive()) {
                        mView.updateNewActivities(newActivityResults);
                    }
                }
            });
        // Tracked so release can dispose it if the result hasn't arrived.
        mDisposable.add(disposable);
    }

    @Override
    public void release() {
        super.release();
        // clear disposes pending subscriptions but leaves the container usable.
        mDisposable.clear();
    }

    /**
     * page is 1-based; refresh always requests 1.
     */
    protected abstract void loadActList(int page, ClubInteractor.ClubActsCallback action);

}
