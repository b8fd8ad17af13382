/*
 * Shows a paged list for one topic and its RecyclerView grows page by page as the user scrolls.
 * The constructors store the topic ids and flags in the fragment arguments, and onCreate reads
 * them back, so a re-created fragment requests the same data. initViews sets up the list and sends
 * the first request. Each load-more then raises page and sends the request again. The flag one
 * chooses the endpoint: a general article list, or a sub-topic list that is either articles or
 * live items depending on type. Every successful response appends to the shared data list, and the
 * adapter is refreshed from that list.
 */
package com.dalvetor.project.news.article.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.TopicApi;
import com.dalvetor.project.model.domain.home.subject.SubjectArticle;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.model.entity.TopicArticleGroup;
import com.dalvetor.project.model.entity.TopicViewObj;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.news.article.holder.HomeHolder;

import java.util.ArrayList;
import java.util.List;

// 专题列表
public class OtherSpecialListFragment extends BaseFragment {

    /**
     * Receives the first request from initViews and every later page request from the load-more
     * listener.
     */
    private RecyclerViewFinal recyclerView;
    /**
     * Built in initViews and handed the same data list that the callbacks append to.
     */
    private TopicInfoNewAdapter adapter;
    /**
     * One-based page number, raised before each load-more request.
     */
    private int page = 1;
    private String specialId;//专题ID
    /**
     * Sub-topic id, sent only by the getTopicList and getTopicListLive requests.
     */
    private String id;
    /**
     * True sends requests through getTopicArticleList, false through getOtherTopicArticleList.
     */
    private boolean one=false;
    /**
     * Only 1 picks the article endpoint in getTopicArticleList; any other value, including the
     * default 0, picks the live endpoint.
     */
    private int type;
    /**
     * Holds every loaded page, in order, and is never cleared, so later pages are added after
     * earlier ones.
     */
    private List<TopicViewObj> data;

    /**
     * Used by the system when it re-creates the fragment; the ids come back from the arguments in
     * onCreate.
     */
    public OtherSpecialListFragment() {
        data = new ArrayList<>();
    }

    /**
     * Used for the sub-topic list; every value is also written to the arguments, so a re-created
     * fragment gets it back in onCreate.
     */
    OtherSpecialListFragment(String id, String subId, int type, boolean one) {
        specialId = id;
        this.id = subId;
        this.type = type;
        this.one = one;
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("subId", subId);
        bundle.putInt("type", type);
        bundle.putBoolean("one", one);
        setArguments(bundle);
        // data has no initializer and this constructor does not call the no-argument one, so here
        // it starts as a new empty list.
        if (data == null) data = new ArrayList<>();
        else {
            this.data = data;
            LogUtil.eTJ("OtherSpecialListFragment:size:"+data.size());
        }
    }

    /**
     * Writes no "type" or "subId" argument, so onCreate reads type as 0 and id as null, and with
     * one true the live endpoint is used.
     */
    OtherSpecialListFragment(String id, boolean one) {
        specialId = id;
        this.one = one;
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putBoolean("one", one);
        setArguments(bundle);
        if (data == null) data = new ArrayList<>();
        else {
            this.data = data;
            LogUtil.eTJ("OtherSpecialListFragment:size:"+data.size());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments outlive a re-creation; a missing key reads as null, 0 or false.
        specialId = getArguments().getString("id");
        id = getArguments().getString("subId");
        type = getArguments().getInt("type");
        one = getArguments().getBoolean("one");
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_other_special, parent, false);
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        // The adapter is given the data list before the first request, so each callback only has
        // to append and notify.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TopicInfoNewAdapter();
        adapter.setData(data);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasLoadMore(true);
        recyclerView.onLoadMoreComplete();
        // The first request goes out with page 1; the load-more listener below repeats the same
        // choice for later pages.
        if (one) {
            getTopicArticleList();
        } else {
            getOtherTopicArticleList();
        }
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // page is raised before the request and not lowered in onError, so a failed page
                // is skipped on the next scroll.
                page++;
                if (one) {
                    getTopicArticleList();
                } else {
                    getOtherTopicArticleList();
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        adapter.setSubItemListener(new HomeHolder.OnSubItemListener() {
            @Override
            public void OnClickSubItem(Object holder, int position, Object data) {
                // Only a PromoItem leads anywhere: its app link is opened through
                // InternalLinksTool.
                if (data instanceof PromoItem) {
                    PromoItem item = (PromoItem) data;
                    InternalLinksTool.gotoLink(getContext(), item.getAppLink());
                }else if(data instanceof TopicArticleGroup){
                    TopicArticleGroup group = (TopicArticleGroup) data;
                }
            }
        });
    }

    /**
     * 获取推荐列表
     */
    private void getOtherTopicArticleList() {
        // Requests articles by specialId and page alone, without the sub-topic id or type.
        ApiFactory.getApi(TopicApi.class).getTopicArticleList(specialId, page,
                new HttpCallback<List<SubjectArticle>>() {
                    @Override
                    public void onSuccess(int code, List<SubjectArticle> articles, Object... extras) {
                        // A page with fewer than 10 items is taken as the last one; for example, 7
                        // articles turn load-more off.
                        if (articles.size() < 10) {
                            recyclerView.setHasLoadMore(false);
                        }
                        for (SubjectArticle article : articles) {
                            // Articles are wrapped with view type 0, the same type
                            // getTopicArticleList uses for articles.
                            TopicViewObj obj = new TopicViewObj(0, article);
                            data.add(obj);
                        }
                        // The list passed in is the same one that was just extended, and
                        // notifyDataSetChanged redraws every row.
                        adapter.setData(data);
                        adapter.notifyDataSetChanged();
                        recyclerView.onLoadMoreComplete();
                    }

                    @Override
                    public void onError(int code, String msg, Object... extras) {
                        // Failures only end the loading state and leave the list as it was.
                        recyclerView.onLoadMoreComplete();
                    }
                });
    }

    /**
     * 获取推荐列表
     */
    private void getTopicArticleList() {
        if (type == 1) {
            // The type is sent as a string, so this request always carries "1".
            ApiFactory.getApi(TopicApi.class).getTopicList(specialId, page, id,String.valueOf(type),
                    new HttpCallback<List<SubjectArticle>>() {
                        @Override
                        public void onSuccess(int code, List<SubjectArticle> articles, Object... extras) {
                            if (articles.size() < 10) {
                                recyclerView.setHasLoadMore(false);
                            }
                            for (SubjectArticle article : articles) {
                                TopicViewObj obj = new TopicViewObj(0, article);
                                data.add(obj);
                            }
                            adapter.setData(data);
                            adapter.notifyDataSetChanged();
                            recyclerView.onLoadMoreComplete();
                        }

                        @Override
                        public void onError(int code, String msg, Object... extras) {
                            recyclerView.onLoadMoreComplete();
                        }
                    });
        } else {
            // Any type other than 1 asks for live items, and these are wrapped with view type 8
            // instead of 0.
            ApiFactory.getApi(TopicApi.class).getTopicListLive(specialId, page, id,String.valueOf(type),
                    new HttpCallback<List<LiveInfoBean>>() {
                        @Override
                        public void onSuccess(int code, List<LiveInfoBean> lives, Object... extras) {
                            // The same 10-item threshold as the article responses decides the last
                            // page.
                            if (lives.size() < 10) {
                                recyclerView.setHasLoadMore(false);
                            }
                            for (LiveInfoBean live : lives) {
                                TopicViewObj obj = new TopicViewObj(8, live);
                                data.add(obj);
                            }
                            adapter.setData(data);
                            adapter.notifyDataSetChanged();
                            recyclerView.onLoadMoreComplete();
                        }

                        @Override
                        public void onError(int code, String msg, Object... extras) {
                            recyclerView.onLoadMoreComplete();
                        }
                    });
        }

    }
}
