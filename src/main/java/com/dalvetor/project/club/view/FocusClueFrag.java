/*
 * Shows a list of club activities beneath two headers: the followed clubs and a scrolling line of
 * hot chats. initDatas builds a ClubFocusPresenter, whose login check leads to updateLogin.
 * updateLogin either reloads activities and clubs, or shows a login header and empties the rows.
 * Results come back through updateClubs, updateNewActivities and updateChatTip, which fill the
 * headers and mark new activities in the adapter. Calls to the presenter go only through the
 * fields filled by setPresenter, so nothing is loaded until setPresenter has run.
 */
package com.dalvetor.project.club.view;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.club.ActivityListContract;
import com.dalvetor.project.club.ClubFocusContract;
import com.dalvetor.project.club.holder.ActListAdapter;
import com.dalvetor.project.club.holder.ClubListHolder;
import com.dalvetor.project.club.presenter.ClubFocusPresenter;
import com.dalvetor.project.model.db.entity.NewActivityResult;
import com.dalvetor.project.model.entity.ClubActivityInfo;
import com.dalvetor.project.model.entity.ClubBaseInfo;
import com.dalvetor.project.ui.BaseListFragment;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.widget.VerticalTextview;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本模块用于展示已关注俱乐部的线索
 */
public class FocusClueFrag extends BaseListFragment<ClubActivityInfo, ActivityListContract.Presenter> implements ClubFocusContract.View {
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
     * Login header added by updateLogin(false); updateLogin(true) removes it from the list if one
     * was added.
     */
    View mUnLoginView;

    public FocusClueFrag() {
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
        // Added first, so the followed-club block sits above the chat header.
        mRecyclerView.addHeaderView(headerView);

        mChatHeaderView = inflater.inflate(R.layout.club_hot_chats_view, mRecyclerView, false);
        // Left null here; updateChatTip looks up and configures the scrolling text the first time
        // there is a tip to show.
        mVerticalText = null;
        mRecyclerView.addHeaderView(mChatHeaderView);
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
        // Logged in: drop the login header if one was added, then reload both activities and
        // clubs.
        if (isLogin) {
            if (mUnLoginView != null) {
                mRecyclerView.removeHeaderView(mUnLoginView);
            }
            refresh();
        } else {
            // Logged out: a fresh login header is inflated and added on each such call, and its
            // button opens the login screen.
            mUnLoginView = LayoutInflater.from(getContext()).inflate(R.layout.view_unlogin_empty, mRecyclerView, false);
            mUnLoginView.findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginUI.startActivity(v.getContext());
                }
            });
            mRecyclerView.addHeaderView(mUnLoginView);
            //清空行为数据
            mAdapter.clearData();
            // The rows are emptied in place, so the adapter needs a full change notice to redraw.
            mAdapter.notifyDataSetChanged();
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
        // The label asking the user to follow clubs shows only when the bound clubs are not the
        // user's own.
        mFocusHolder.bind(clubbases);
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
            // getAdapter returns an ActListAdapter, so this check passes for the adapter this
            // fragment builds.
            if (mAdapter instanceof ActListAdapter) {
                ((ActListAdapter) mAdapter).setNewActivityIds(newActIds);
            }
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
                chatTips.add(String.format("%s有%s人在热聊", item.getName(), item.getChatsCount()));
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
    public BaseRecyclerViewAdapter getAdapter() {
        return new ActListAdapter();
    }

    @Override
    public void loadMoreData() {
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

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    @Override
    public void onLoadTopicInfoOther() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only mPresenter is released here.
        if (mPresenter != null) {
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
}
