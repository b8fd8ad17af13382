/*
 * Shows a list of club activities in a BaseQuickAdapter list, beneath headers for the followed
 * clubs and for hot club chats. The headers sit on the adapter. The logged-out and no-data states
 * are shown as the adapter's empty view, and the headers stay above it. setPresenter stores one
 * presenter in both fields when it implements both contracts. The login check from iniPresenter
 * leads to updateLogin, and results come back through updateClubs, updateNewActivities and
 * updateChatTip. A screen-view event is logged whenever the views are built.
 */
package com.dalvetor.project.club.view;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvetor.project.R;
import com.dalvetor.project.club.ActivityListContract;
import com.dalvetor.project.club.ClubFocusContract;
import com.dalvetor.project.club.holder.ActQuickAdapter;
import com.dalvetor.project.club.holder.ClubListHolder;
import com.dalvetor.project.club.presenter.ClubFocusPresenter;
import com.dalvetor.project.model.db.entity.NewActivityResult;
import com.dalvetor.project.model.entity.ClubActivityInfo;
import com.dalvetor.project.model.entity.ClubBaseInfo;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.ui.QuickListFragment;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.widget.V2EmptyView;
import com.dalvetor.project.widget.VerticalTextview;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本模块用于展示已关注俱乐部的线索
 */
public class FollowClueFrag extends QuickListFragment<ClubActivityInfo, ActivityListContract.Presenter> implements ClubFocusContract.View {
    /**
     * Set only by setPresenter and null until then; every call made through it is null-checked
     * first.
     */
    ActivityListContract.Presenter mPresenter;
    /**
     * Holds the same object as mPresenter when that presenter also implements the club contract.
     * Otherwise it stays null, and the login check and club refreshes are skipped.
     */
    ClubFocusContract.Presenter mClubPresenter;
    ClubListHolder mFocusHolder;
    TextView mFollowLebal;
    View mChatHeaderView;
    VerticalTextview mVerticalText;
    /**
     * Clubs behind the chat tips, kept in tip order, so the position of a tapped tip indexes
     * straight into this list.
     */
    List<ClubBaseInfo> mChatList;
    /**
     * Login prompt used as the empty view while logged out; it is built once and reused.
     */
    View mUnLoginView;
    /**
     * The adapter made by getAdapter, kept with its concrete type so that new activity ids can be
     * passed to it.
     */
    ActQuickAdapter mActQuickAdapter ;

    public FollowClueFrag() {
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        View headerView = inflater.inflate(R.layout.club_focus_info_layout, mRecyclerView, false);
        RecyclerView recyclerview = headerView.findViewById(R.id.follow_rec_view);
        mFocusHolder = new ClubListHolder(recyclerview);
        mFollowLebal = headerView.findViewById(R.id.un_follow_label);
        mFollowLebal.setText(Html.fromHtml(getString(R.string.act_nu_follow_club)));
        // Headers go on the adapter itself, above both the rows and the empty view.
        mAdapter.addHeaderView(headerView);

        mChatHeaderView = inflater.inflate(R.layout.club_hot_chats_view, mRecyclerView, false);
        // Left null here; updateChatTip looks up and configures the scrolling text the first time
        // there is a tip to show.
        mVerticalText = null;
        mAdapter.addHeaderView(mChatHeaderView);
        // With this on, the adapter shows its headers together with the empty view, so the club
        // and chat headers stay visible when there are no rows.
        mAdapter.setHeaderWithEmptyEnable(true);
        StatUtils.addAppViewScreenEvent(23, "活动关注");
    }

    @Override
    protected void iniPresenter() {
        // The new presenter is not kept here; the fields are filled only through setPresenter, so
        // checkLogin runs only if that has already happened.
        new ClubFocusPresenter(this);
        if (mClubPresenter != null) {
            mClubPresenter.checkLogin();
        }
    }

    @Override
    protected void initDatas() {
        iniPresenter();
        hintLoadView();
    }

    @Override
    public void updateLogin(boolean isLogin) {
        if (isLogin) {
            // Logged in: a new empty view, with a prompt to follow clubs, replaces whatever empty
            // view was set before, and then both lists reload.
            View view =  LayoutInflater.from(getContext()).inflate(R.layout.view_rec_empty, mRecyclerView, false);
            V2EmptyView emptyView = view.findViewById(R.id.empty_view);
            emptyView.setTip("暂无关注，赶紧关注了解更多精彩！");
            mAdapter.setEmptyView(view);
            refresh();
        } else {
            // Built only on the first logged-out call, unlike the logged-in empty view, which is
            // inflated every time.
            if(mUnLoginView == null) {
                mUnLoginView = LayoutInflater.from(getContext()).inflate(R.layout.view_unlogin_empty, mRecyclerView, false);
                mUnLoginView.findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginUI.startActivity(v.getContext());
                    }
                });
            }
            // The login prompt becomes the empty view, and the empty data set below makes the
            // adapter show it in place of rows.
            mAdapter.setEmptyView(mUnLoginView);
            //清空行为数据
            mAdapter.setNewInstance(new ArrayList<>());
            //清空俱乐部关注数据
            if (mClubPresenter != null) {
                mClubPresenter.refreshClubs();
            }
        }
    }

    @Override
    public void updateClubs(List<ClubBaseInfo> mine, List<ClubBaseInfo> nomine) {
        // A null list leaves the block as it was; an empty one hides the container that holds the
        // club list, not just the list itself.
        if (mine != null) {
            if (mine.isEmpty()) {
                ((View) mFocusHolder.itemView.getParent()).setVisibility(View.GONE);
            } else {
                mFocusHolder.bind(mine);
                ((View) mFocusHolder.itemView.getParent()).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateClubs(List<ClubBaseInfo> clubbases, boolean isMine) {
        mFocusHolder.bind(clubbases);
        // The label asking the user to follow clubs shows only when the bound clubs are not the
        // user's own.
        mFollowLebal.setVisibility(isMine ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updateNewActivities(List<NewActivityResult> newActs) {
        if (newActs != null) {
            // A set collapses repeated ids; with a null list nothing is passed, and the adapter
            // keeps its earlier ids.
            Set<String> newActIds = new HashSet<>();
            for (NewActivityResult item : newActs) {
                newActIds.add(item.getId());
            }
            // mActQuickAdapter is assigned in getAdapter, so this call relies on getAdapter having
            // run before any new-activity results arrive.
            mActQuickAdapter.setNewActivityIds(newActIds);
        }
    }

    @Override
    public void updateChatTip(List<ClubBaseInfo> clubList) {
        hintLoadView();
        List<CharSequence> chatTips = new ArrayList<>();
        if (mChatList == null) {
            mChatList = new ArrayList<>();
        } else {
            mChatList.clear();
        }
        // clubList must not be null. mChatList and chatTips keep only clubs with chats, in the same
        // order, so a tip's position is its club's position in mChatList.
        for (ClubBaseInfo item : clubList) {
            // Example: clubs A with 0 chats, B with 5 and C with 2 give mChatList [B, C] and two
            // tips, and tapping position 1 opens C.
            if (item.getChatsCount() > 0) {
                mChatList.add(item);
                // Only the count is coloured: for a count of 12 the span covers characters 0 to 2
                // of "12", and concat keeps that span in the joined tip.
                SpannableString info = new SpannableString(String.valueOf(item.getChatsCount()));
                info.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)),
                        0, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                chatTips.add(TextUtils.concat(item.getName(),"有",info,"人在热聊"));
            }
        }
        // No club has chats: hide the header and stop any scrolling left over from an earlier
        // list.
        if (chatTips.isEmpty()) {
            mChatHeaderView.setVisibility(View.GONE);
            if (mVerticalText != null) {
                mVerticalText.stopAutoScroll();
            }
        } else {
            mChatHeaderView.setVisibility(View.VISIBLE);
            // First visible tip: find and configure the scrolling text once; later calls reuse it
            // along with its click listener.
            if (mVerticalText == null) {
                mVerticalText = mChatHeaderView.findViewById(R.id.v_text);

                mVerticalText.setText(16, 8, getResources().getColor(R.color.text_color_level_1));//设置属性
                mVerticalText.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Guards against a position beyond the current mChatList, which is rebuilt
                        // on every call.
                        if (mChatList != null && mChatList.size() > position) {
                            ClubIndexFrag.startAct(getContext(), mChatList.get(position));
                        }
                    }
                });
                mVerticalText.setTextStillTime(3000);//设置停留时长间隔

                mVerticalText.setAnimTime(300);//设置进入和退出的时间间隔
            }
            // Scrolling is stopped before the list is swapped, and restarted only when there are
            // two or more tips.
            mVerticalText.stopAutoScroll();
            mVerticalText.setTextList(chatTips);
            if (chatTips.size() > 1) {
                mVerticalText.startAutoScroll();
            } else {
                // A single tip is shown as static text instead of scrolling.
                mVerticalText.setText(chatTips.get(0));
            }
        }

    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    @Override
    public void onLoadTopicInfoOther() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            // Only mPresenter is released here.
            mPresenter.release();
        }
    }

    @Override
    public void setPresenter(ActivityListContract.Presenter presenter) {
        mPresenter = presenter;
        // One presenter object fills both roles when it implements the club contract as well.
        if (presenter instanceof ClubFocusContract.Presenter) {
            mClubPresenter = (ClubFocusContract.Presenter) presenter;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ClubActivityInfo data) {

    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_index_date;
    }

    @Override
    public BaseQuickAdapter<ClubActivityInfo, BaseViewHolder> getAdapter() {
        // Stored before it is returned, so that updateNewActivities can reach the concrete
        // adapter.
        mActQuickAdapter = new ActQuickAdapter();
        return mActQuickAdapter;
    }

    @Override
    public void loadMoreData() {
        // Loads the next page through the list presenter; does nothing until setPresenter has run.
        if (mPresenter != null) {
            mPresenter.loadActivityList();
        }
    }

    @Override
    public void refresh() {
        // Both calls can reach the same presenter object when it implements both contracts.
        if (mPresenter != null) {
            mPresenter.refreshActivityList();
        }
        if (mClubPresenter != null) {
            mClubPresenter.refreshClubs();
        }
    }

}
