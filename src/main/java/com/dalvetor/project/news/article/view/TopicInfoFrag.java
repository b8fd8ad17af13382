/*
 * Shows one topic as a list fragment, or hands the screen to a child fragment once the presenter
 * decides the topic needs a different page. iniPresenter builds the presenter from the fragment
 * arguments. The presenter then reports back through loadTopicInfo, loadTopicInfoFail and the two
 * onLoadTopicInfo callbacks. Those callbacks hide the list and add a child fragment to
 * frameLayout, and the isBaiXing flag they set makes onResume keep the list hidden afterwards. The
 * toolbar's right button shares whatever ShareInfo the presenter currently holds.
 */
package com.dalvetor.project.news.article.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.model.entity.TopicArticleGroup;
import com.dalvetor.project.model.entity.TopicInfo;
import com.dalvetor.project.model.entity.TopicViewObj;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener;
import com.dalvetor.project.news.article.TopicInfoContract;
import com.dalvetor.project.news.article.holder.HomeHolder;
import com.dalvetor.project.news.article.holder.TopicInfoAdapter;
import com.dalvetor.project.presenter.article.TopicInfoPresenter;
import com.dalvetor.project.ui.BaseListFragment;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;

import java.util.List;

public class TopicInfoFrag extends BaseListFragment<TopicViewObj, TopicInfoContract.Presenter> implements TopicInfoContract.View {

    /**
     * Assigned only through setPresenter, so it stays null until the presenter built in
     * iniPresenter registers itself.
     */
    private TopicInfoContract.Presenter mPresenter;

    /**
     * Set to true by both child-fragment callbacks, not only the first one; onResume reads it to
     * keep the list and empty views hidden.
     */
    private boolean isBaiXing = false;
    private FrameLayout frameLayout;
    private String id;
    /**
     * Not used in this fragment's own logic; it is only forwarded as "isTop" to
     * OtherSpecialFragment.
     */
    private String isHomeTop;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_topic_info, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        Bundle bundle = getArguments();
        isHomeTop = bundle.getString("isHomeTop");
        // With the navigation bar shown, the fixed title stays only until loadTopicInfo replaces
        // it with the topic's name.
        if (bundle.getBoolean("hideNav")) {
            hideAppbar();
        } else {
            initAppbar();
            setTitle("专题");
        }

        frameLayout = rootView.findViewById(R.id.frameLayout);

    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    protected boolean OnClickRightBtn() {
        ShareInfo shareInfo = mPresenter.getShareInfo();
        if (shareInfo != null) {
            // The share listener is attached only while the fragment has a context. The method
            // returns true even when there is nothing to share.
            showShareDialog(shareInfo, getContext() != null ? new CustomPlatformActionListener(getContext(), null, shareInfo) : null);
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.meun_common, menu);
        MenuItem rightItem = menu.findItem(R.id.action_right);
        // The right menu item is shown as an icon only; OnClickRightBtn handles its clicks.
        rightItem.setTitle("");
        rightItem.setIcon(R.drawable.ic_article_share_normal);
    }

    @Override
    protected void iniPresenter() {
        Bundle bundle = getArguments();
        id = bundle.getString("id");
        // The next line reads mPresenter, so this constructor must have called setPresenter by the
        // time it returns.
        new TopicInfoPresenter(this, id);
        // Bundle.getParcelable returns null when no topic was passed, and the presenter then
        // receives null.
        TopicInfo topicInfo = bundle.getParcelable("topic");
        mPresenter.setTopicInfo(topicInfo);
        // The loading view runs until OnRefresh, a non-refresh loadTopicInfo or one of the
        // child-fragment callbacks hides it.
        mLoadingView.start();
    }

    @Override
    public BaseRecyclerViewAdapter getAdapter() {
        TopicInfoAdapter adapter = new TopicInfoAdapter();
        // A promo item opens its app link. A group chip scrolls the list to the row at the clicked
        // row's position plus the group's index, placed at the top. For example, a chip row at
        // position 3 and a group index of 5 bring row 8 to the top.
        adapter.setSubItemListener(new HomeHolder.OnSubItemListener() {
            @Override
            public void OnClickSubItem(Object source, int position, Object data) {
                if (data instanceof PromoItem) {
                    PromoItem promoItem = (PromoItem) data;
                    InternalLinksTool.gotoLink(getContext(), promoItem.getAppLink());
                } else if (data instanceof TopicArticleGroup) {
                    int scrollPosition = ((TopicArticleGroup) data).getIndex();
                    // A layout manager that is missing or not linear makes this throw; the
                    // exception is only printed and no scroll happens.
                    try {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        linearLayoutManager.scrollToPositionWithOffset(position + scrollPosition, 0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        });
        return adapter;
    }

    @Override
    public void OnLoadData(List<TopicViewObj> objs, boolean complete) {
        super.OnLoadData(objs, complete);
    }

    @Override
    public void OnRefresh(List<TopicViewObj> objs, boolean complete) {
        super.OnRefresh(objs, complete);
        // Unlike OnLoadData, a refresh also dismisses the loading view.
        mLoadingView.hint();
    }

    @Override
    public void loadTopicInfo(TopicInfo topicInfo, boolean refresh) {
        // Only a non-null topic sets the title and sends the screen-view event.
        if (topicInfo != null) {
            setTitle(topicInfo.getName());
            StatUtils.addAppViewScreenEvent(15, topicInfo.getName());
        }

        // During a refresh the loading view is left to OnRefresh.
        if (!refresh) {
            mLoadingView.hint();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Rebinds every row so items that changed while the screen was away show their current
            // state.
            mAdapter.notifyDataSetChanged();
        }
        if (isBaiXing) {
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadTopicInfoFail(int code, String msg) {

        LogUtil.eTJ("加载失败");
        // Only network errors get a retry: tapping asks the presenter to reload the topic type and
        // switches back to loading. Every failure, network or not, shows the message and ends the
        // load state.
        if (BaseHttpApi.isNetError(code)) {
            mLoadingView.setNetErrorStatus(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.loadTopicInfoType();
                    mLoadingView.setLoadingStatus("");
                }
            });
        }

        showToast(msg);
        onCompleteLoad(true);
    }

    @Override
    public void loadTopicArticle(List<TopicViewObj> objs) {
    }

    @Override
    public void onLoadTopicInfoBaiXing() {
        // The callback can arrive after the fragment is detached, and getChildFragmentManager
        // would then throw.
        if (!isAdded()) return;
        LogUtil.eTJ("百姓关注");
        isBaiXing = true;
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.hint();
        setTitle("百姓关注");
        frameLayout.setVisibility(View.VISIBLE);
        BaiXingFragment baixingFragment = new BaiXingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("specialId", id);
        baixingFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the child be added even after state was saved, at the cost
        // of the add possibly not being restored.
        getChildFragmentManager().beginTransaction().add(R.id.frameLayout, baixingFragment).commitAllowingStateLoss();
    }

    @Override
    public void onLoadTopicInfoOther() {
        if (!isAdded()) return;
        LogUtil.eTJ("其他专题");
        // Unlike the other child-fragment case, this one hides the app bar and sets no title. The
        // child receives both the topic id and the isHomeTop value.
        hideAppbar();
        isBaiXing = true;
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);

        mLoadingView.hint();
        frameLayout.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("isTop", isHomeTop);
        OtherSpecialFragment fragment = new OtherSpecialFragment();
        fragment.setArguments(bundle);
        if (!isAdded()) return;
        getChildFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commitAllowingStateLoss();
    }

    @Override
    public void loadMoreData() {
        // Only logs; no further pages are requested here.
        LogUtil.eTJ("loadMoreData");
    }

    @Override
    public void refresh() {
        LogUtil.eTJ("refresh");
        // Ends the refresh state at once without asking the presenter for new data.
        onCompleteLoad(true);
    }

    @Override
    public void setPresenter(TopicInfoContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
}
