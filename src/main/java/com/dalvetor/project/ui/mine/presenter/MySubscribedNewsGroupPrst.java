/*
 * Keeps one paged list for whichever subscription kind is selected and hands copies of it to the
 * view. setSubType clears the list and reloads page 1. refresh and loadMore both go through load,
 * which picks a model request by kind, parses or marks the rows, then merges the page into mList
 * and tells the view. Results and errors that arrive after the kind has changed are dropped, so a
 * slow answer cannot mix tabs. browse and the two unfollow calls change state outside the list:
 * browse clears a news group's unread mark, and a successful unfollow reloads page 1.
 */
package com.dalvetor.project.ui.mine.presenter;

import com.google.gson.Gson;
import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.TopicApi;
import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.database.DbManager;
import com.dalvetor.project.model.db.entity.NewsGroupMessageEntity;
import com.dalvetor.project.model.domain.home.NewsGroupInfo;
import com.dalvetor.project.model.http.ApiException;
import com.dalvetor.project.model.interactors.ClubInteractor;
import com.dalvetor.project.model.interactors.NewsGroupModel;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.model.utils.json.GsonUtil;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.ui.mine.MySubscribedNewsGroupContract;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pages the user's subscriptions of one kind, chosen by MySubscribedFrag's tab position: followed
 * topics (listType -1), followed clubs (0) or subscribed news groups (1). A news group with a
 * pushed post not yet looked at (t_news_group_message) is marked new until it is browsed.
 */
public class MySubscribedNewsGroupPrst extends FragmentPresenter implements MySubscribedNewsGroupContract.Presenter {

    /**
     * Tab positions of MySubscribedFrag.
     */
    private static final int SUB_TYPE_TOPIC = 0;
    private static final int SUB_TYPE_CLUB = 1;
    private static final int SUB_TYPE_NEWS_GROUP = 2;
    /**
     * A page with fewer rows than this is taken as the last. For example, 7 rows means last, but
     * exactly 10 means more may follow, so the next loadMore may return 0 rows and only then
     * report last.
     */
    private static final int PAGE_SIZE = 10;

    private MySubscribedNewsGroupContract.View mView;
    private NewsGroupModel mModel = ModelFactory.getModel(NewsGroupModel.class);
    private List<NewsGroupInfo> mList = new ArrayList<>();
    /**
     * Compared against the value captured in load to drop answers for another tab.
     */
    private int mSubType = SUB_TYPE_TOPIC;
    /**
     * Last page that loaded successfully. A failed loadMore leaves it unchanged, so the next
     * loadMore asks for the same page again.
     */
    private int page = 1;

    public MySubscribedNewsGroupPrst(MySubscribedNewsGroupContract.View view) {
        mView = view;
        setBaseView(view);
    }

    @Override
    public void init() {

    }

    @Override
    public void setSubType(int type) {
        mSubType = type;
        // Cleared before the reload, so a failed first page for the new kind shows the first-load
        // error state and not the old tab's rows.
        mList.clear();
        refresh();
    }

    @Override
    public int getSubType() {
        return mSubType;
    }

    @Override
    public void refresh() {
        load(1);
    }

    @Override
    public void loadMore() {
        load(page + 1);
    }

    private void load(final int pageNo) {
        // Captured at request time so that both callbacks can tell whether the tab changed while
        // the request ran.
        final int subType = mSubType;
        Observable<List<NewsGroupInfo>> observable;
        if (subType == SUB_TYPE_CLUB) {
            observable = mModel.getSubscribedClubList(pageNo).map(json -> parseList(json, 0));
        } else if (subType == SUB_TYPE_NEWS_GROUP) {
            // The unread marks are read from the database off the main thread.
            observable = mModel.getSubscribedNewsGroupList(pageNo)
                    .observeOn(Schedulers.io())
                    .map(this::markNewsGroups)
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            observable = mModel.getSpecialFollowList(pageNo).map(json -> parseList(json, -1));
        }
        observable.subscribe(list -> {
            // A result for a tab that is no longer selected is dropped.
            if (subType != mSubType) {
                return;
            }
            boolean isLast = list.size() < PAGE_SIZE;
            // Page 1 replaces the list. Later pages append to it.
            if (pageNo == 1) {
                mList.clear();
            }
            mList.addAll(list);
            page = pageNo;
            if (isActive()) {
                if (pageNo == 1) {
                    // The view gets copies, so later changes to mList do not alter a list the view
                    // already holds.
                    mView.OnRefresh(new ArrayList<>(mList), isLast);
                } else {
                    mView.OnLoadData(new ArrayList<>(mList), isLast);
                }
            }
        }, throwable -> {
            if (!isActive() || subType != mSubType) {
                return;
            }
            // Errors that are not ApiException get the code -1.
            int code = throwable instanceof ApiException ? ((ApiException) throwable).getCode() : -1;
            // Only an empty first page gets the full first-load failure. A failed refresh keeps
            // the rows that are already shown and reports through onLoadFail.
            if (pageNo == 1 && mList.isEmpty()) {
                mView.onFirstLoadFail(BaseHttpApi.isNetError(code), throwable.getMessage());
            } else {
                mView.OnLoadData(null, false);
                mView.onLoadFail(code, throwable.getMessage());
            }
        });
    }

    /**
     * Reads a page answer's resultList into rows of the given list type. A club's follower count
     * comes as memberCount.
     */
    private List<NewsGroupInfo> parseList(JSONObject json, int listType) {
        List<NewsGroupInfo> list = new ArrayList<>();
        JSONArray array = json == null ? null : json.optJSONArray("resultList");
        if (array == null) {
            return list;
        }
        Gson gson = GsonUtil.getGson();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            NewsGroupInfo info = gson.fromJson(item.toString(), NewsGroupInfo.class);
            // The memberCount field is used only when subscribe parsed as 0. A nonzero subscribe
            // value is kept.
            if (info.getSubscribe() == 0 && item.has("memberCount")) {
                info.setSubscribe(item.optInt("memberCount"));
            }
            info.setListType(listType);
            list.add(info);
        }
        return list;
    }

    private List<NewsGroupInfo> markNewsGroups(List<NewsGroupInfo> groups) {
        List<NewsGroupInfo> list = groups == null ? new ArrayList<>() : groups;
        Set<String> unread = new HashSet<>();
        // Blocks until the DAO answers, which is why load moves this map onto the io scheduler.
        List<NewsGroupMessageEntity> messages = DbManager.getInstance().getV2Database()
                .newsGroupMessageDAO().getAll().blockingGet();
        if (messages != null) {
            for (NewsGroupMessageEntity message : messages) {
                unread.add(message.getId());
            }
        }
        for (NewsGroupInfo info : list) {
            // Every row from this request is marked as a news group row, whatever the answer
            // carried.
            info.setListType(1);
            info.setNew(unread.contains(info.getId()));
        }
        return list;
    }

    /**
     * Opening a news group counts as reading its pushed posts: its unread mark goes.
     */
    @Override
    public void browse(NewsGroupInfo data) {
        if (data == null) {
            return;
        }
        // The in-memory row is updated at once. The database delete runs later on a worker thread.
        data.setNew(false);
        final String id = data.getId();
        Dispatcher.runOnCommonThread(() ->
                DbManager.getInstance().getV2Database().newsGroupMessageDAO().deleteById(id));
    }

    @Override
    public void notFollowZ(String idsStr) {
        ApiFactory.getApi(TopicApi.class).cancelSpecialFollow(idsStr, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String response, Object... args) {
                // A successful unfollow reloads page 1, so the removed entries disappear from the
                // list.
                refresh();
            }

            @Override
            public void onError(int code, String errorMessage, Object... args) {
                if (isActive()) {
                    mView.onLoadFail(code, errorMessage);
                }
            }
        });
    }

    @Override
    public void notFollowClub(String idsStr) {
        ModelFactory.getModel(ClubInteractor.class).cancelAttention(idsStr, new HandlerCallback() {
            @Override
            public void onHandleSuccess(String extra) {
                refresh();
            }

            @Override
            public void onHandleFail(int errcode, String extra) {
                if (isActive()) {
                    mView.onLoadFail(errcode, extra);
                }
            }
        });
    }
}
