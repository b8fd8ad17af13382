/*
 * Shows a live room's timeline of polls and comments in a RecyclerView and serves as the view for
 * LiveRoomPresenter, which it creates in initDatas. The presenter pushes rebuilt rows through
 * onUpdateNewsComment and paging results through loadHistoryComment, and the adapter's load-more
 * asks the presenter for the next page. For a live with status 1, a header shows the start time
 * and a reminder checkbox whose changes subscribe or unsubscribe through the presenter. Votes go
 * either straight to the presenter or through a popup. The presenter requires a login for them,
 * and a successful login triggers an interaction reload.
 */
package com.dalvetor.project.ui.live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.entity.InteractionOptionInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.news.tv.TVTopicAdapter;
import com.dalvetor.project.news.tv.holder.TVTopicVO;
import com.dalvetor.project.ui.SecondaryFragment;
import com.dalvetor.project.ui.account.LoginUI;

import java.util.List;

public class LiveTopicFragment extends SecondaryFragment implements LiveRoomContract.View {


    private RecyclerView mRecyclerView;
    private TVTopicAdapter mTVTopicAdapter;
    private LiveRoomContract.Presenter mPresenter;
    private TextView mForeShowTime;
    private CheckBox mRemind;
    private View mLiveReadyLayout;
    /**
     * Static, so the last chosen option id is shared by every instance of this fragment; it is
     * written just before each vote request.
     */
    public static String selectVoteId;

    @Override
    protected void onVisibleChange(boolean isVisibleToUser) {
        // Starts or stops the presenter's polling as the page is shown or hidden.
        mPresenter.setUserVisible(isVisibleToUser);

    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_live_room_new, container, false);
    }

    @Override
    protected void initViews(View contentView) {

        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.listView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Starts with no data; rows arrive later through setList. Vote taps from items go to
        // showPopupWindow, detail requests go to lookDetail, and messages are shown as toasts.
        mTVTopicAdapter = new TVTopicAdapter(getContext(), R.layout.item_tv_topic_date, null, new LiveVoteCallBack() {
            @Override
            public void callBack(int type, FrameLayout frameLayout, InteractionInfo interactionInfo, InteractionOptionInfo interactionOptionInfo, boolean isSingle, String articleId) {
                showPopupWindow(frameLayout, interactionInfo, interactionOptionInfo, isSingle, articleId);

            }

            @Override
            public void callBack(int type, FrameLayout frameLayout, InteractionOptionInfo interactionOptionInfo, boolean isSingle, String articleId) {

            }

            @Override
            public void callLookDetail(String id, boolean voted) {
                lookDetail(id, voted);

            }

            @Override
            public void callMessage(String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

            }

        });
        mTVTopicAdapter.addChildClickViewIds(R.id.un_expand_btn, R.id.expand_btn);

        // Inflated against the RecyclerView for its layout params but not attached; initLiveInfo
        // later installs it as the adapter header.
        mLiveReadyLayout = LayoutInflater.from(contentView.getContext()).inflate(R.layout.view_play_ready, mRecyclerView, false);


    }

    public void lookDetail(String id, boolean voted) {
        // The already-voted toast appears only when StringUtilsTj.stringIsNull reports the id and
        // voted is true; every other case opens the article page with the id.
        if (StringUtilsTj.stringIsNull(id) && voted) {
            //已经投过票了
            Toast.makeText(getContext(), "您已经投过票了", Toast.LENGTH_SHORT).show();
        } else {
            //进入到文章详情
            Intent intent = new Intent(getContext(), ArticleDetailUI.class);
            intent.putExtra("id", id);
            // If an ArticleDetailUI is already in the task, the activities above it are finished
            // instead of a new copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private void showInputDialog(CommentInfo comment) {
        // Does nothing for a null comment or when the host activity is not a LiveIndexUI.
        if (comment != null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof LiveIndexUI) {
                ((LiveIndexUI) activity).showInputDialog(comment);
            }
        }
    }

    @Override
    protected void initListeners() {

        mTVTopicAdapter.setOnItemClickListener((adapter, view, position) -> {

            TVTopicVO topicVO = (TVTopicVO) adapter.getItem(position);
            // Header rows are ignored. The cases match the view types the presenter assigns: 0 for
            // comments, and 2 and 4 for interaction types 1 and 3.
            if (topicVO != null && !topicVO.isHeader()) {
                switch (topicVO.getItemType()) {
                    //评论
                    case 0:
                        showInputDialog(topicVO.getCommentInfo());
                        break;
                    case 2:
                    case 4:
                        InteractionDetailUI.start(getContext(), topicVO.getInteractionInfo().getId());
                    default:
                        break;

                }

            }


        });

        // Each load-more asks the presenter for the next page, and the outcome comes back through
        // loadHistoryComment.
        mTVTopicAdapter.getLoadMoreModule().setOnLoadMoreListener(()->{
            if (mPresenter != null) {
                mPresenter.loadHistoryComment();
            }
        });

        mTVTopicAdapter.setOnInteractionVoteClickListener((interactionInfo, interactionOptionInfo) -> {
            // A begin value of 2 blocks the vote with the interaction_no_start message; any other
            // value passes the vote to the presenter.
            if(interactionInfo.getBegin() == 2) {
                showToast(getString(R.string.interaction_no_start));
            }else {
                mPresenter.interactionVote(getContext(), interactionInfo, interactionOptionInfo);
            }

        });
    }


    @Override
    public void addTopic(int position, TVTopicVO topic) {
        // Ignored until initViews has created the adapter.
        if (mTVTopicAdapter != null) {
            mTVTopicAdapter.addData(position, topic);
        }
    }

    @Override
    protected void initDatas() {
        // The presenter is created here. Without a "LiveInfo" argument, the adapter is never
        // attached to the list.
        mPresenter = new LiveRoomPresenter(this);
        LiveInfoBean liveInfoBean = getArguments().getParcelable("LiveInfo");
        if (liveInfoBean != null) {
            mPresenter.initLiveInfo(liveInfoBean);
            // This call runs presenter.initLiveInfo a second time, which the presenter ignores
            // because its live id is already set.
            initLiveInfo(liveInfoBean);
        }
    }

    @Override
    public void initLiveInfo(LiveInfoBean liveInfo) {
        // Attaches the adapter only once initViews has created it.
        if (mTVTopicAdapter != null) {
            mRecyclerView.setAdapter(mTVTopicAdapter);
        }
        if (liveInfo != null) {
            mPresenter.initLiveInfo(liveInfo);
            // Status 1 shows the ready header, and its views are looked up and bound only while
            // mForeShowTime is still null. Any other status hides the header.
            if (liveInfo.getStatus() == 1) {
                mLiveReadyLayout.setVisibility(View.VISIBLE);
                if (mForeShowTime == null) {
                    mForeShowTime = mLiveReadyLayout.findViewById(R.id.fore_show);
                    mRemind = mLiveReadyLayout.findViewById(R.id.live_play_remind);
                    changeRemindStatus(liveInfo.isSubscribed());
                    mForeShowTime.setText(getString(R.string.live_fore_show_Time, DateUtil.convertStringWithTimeStamp(liveInfo.getStartTime())));
                    // The title stored in the tag is sent with the reminder click statistic.
                    mForeShowTime.setTag(liveInfo.getTitle());
                }
            } else {
                mLiveReadyLayout.setVisibility(View.GONE);
            }

            // setHeaderWithEmptyEnable keeps the header visible alongside the empty view when
            // there are no rows.
            View EmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_live_room_empty, mRecyclerView, false);
            mTVTopicAdapter.setEmptyView(EmptyView);
            mTVTopicAdapter.setHeaderView(mLiveReadyLayout);
            mTVTopicAdapter.setHeaderWithEmptyEnable(true);
        }

    }


    @Override
    public void changeRemindStatus(boolean isRemind) {
        if (mRemind != null) {
            // The listener is detached while the state is set in code, so setChecked does not fire
            // a subscribe or cancel request; it is reattached afterwards.
            mRemind.setOnCheckedChangeListener(null);
            mRemind.setChecked(isRemind);
            if (isRemind) {
                mRemind.setText(getString(R.string.live_remind_close));
            } else {
                mRemind.setText(getString(R.string.live_remind_open));
            }
            mRemind.setOnCheckedChangeListener(mCheckedChangeListener);
        }
    }

    @Override
    public void onLiveStart() {
    }

    @Override
    public void onRequestSubscribe(int code, String msg) {
        // code is ignored; only the message is shown.
        showToast(msg);

    }

    CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Without a login, the user is sent to the login screen and the box is flipped back
            // through changeRemindStatus, which does not re-enter this listener.
            if (!DalveTorApplication.getMasterLoginState()) {
                LoginUI.startActivity(getActivity());
                changeRemindStatus(!isChecked);
                return;
            }
            if (isChecked) {
                // The text switches right away. If the request fails, the presenter's callback
                // restores the box and text through changeRemindStatus.
                if (mForeShowTime.getTag() != null) {
                    StatUtils.addAppClickEvent(12, mForeShowTime.getTag().toString());
                }
                mPresenter.subscribeLive();
                mRemind.setText(getString(R.string.live_remind_close));
            } else {
                mPresenter.cancelSubscribeLive();
                mRemind.setText(getString(R.string.live_remind_open));
            }
        }
    };

    @Override
    public void goLogin() {
        // Started for a result so that onActivityResult can reload the interactions after a
        // successful login.
        LoginUI.startActivityForResult(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.eTJ("onActivityResult: -> requestCode:" + requestCode + " -> resultCode:" + resultCode);
        // Only a successful result for LoginUI.LOGIN_REQUEST_CODE reloads the interactions,
        // refreshing their vote state.
        if (requestCode == LoginUI.LOGIN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                mPresenter.loadInteractionList();
            }
        }
    }

    @Override
    public void onUpdateNewsComment(List<TVTopicVO> topicVOList, List<CommentInfo> commentInfoList) {
        // A null comment list changes nothing, and an empty row list keeps the current rows.
        if (commentInfoList != null) {
            if (topicVOList != null && topicVOList.size() > 0) {
                mTVTopicAdapter.setList(topicVOList);
            }
            if (commentInfoList.size() < 30) {
                //评论数量少于30条 则加载结束
                mTVTopicAdapter.getLoadMoreModule().loadMoreEnd(true);
            }
        }
    }

    @Override
    public void loadHistoryCommentNew(List<TVTopicVO> historyTopics) {

    }

    @Override
    public void loadHistoryComment(List<TVTopicVO> historyTopics) {

        // Null marks a failed load and an empty list marks the end. Otherwise 30 or more items
        // keep load-more going, so 12 items end paging while 30 complete the page.
        if (historyTopics != null) {
            if (historyTopics.size() > 0) {
                mTVTopicAdapter.setList(historyTopics);
            }
            if (historyTopics.size() < 30) {
                mTVTopicAdapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                mTVTopicAdapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            mTVTopicAdapter.getLoadMoreModule().loadMoreFail();
        }
    }


    @Override
    public void setPresenter(LiveRoomContract.Presenter presenter) {
        mPresenter = presenter;

    }

    @Override
    public void setAllowComment(boolean allow) {

    }

    private void showPopupWindow(FrameLayout frameLayout, InteractionInfo interactionInfo, InteractionOptionInfo interactionOptionInfo, boolean isSingle, String id) {
        // With no context, or when StringUtilsTj.stringIsNull reports the article id, the vote is
        // sent at once without a popup. isSingle picks interactionVoteMore, which skips the
        // already-voted check; otherwise interactionVote is used.
        if (getContext() == null || StringUtilsTj.stringIsNull(id)) {
            selectVoteId = interactionOptionInfo.getId();
            if (isSingle) {
                mPresenter.interactionVoteMore(getContext(), interactionInfo, interactionOptionInfo);
            } else {
                mPresenter.interactionVote(getContext(), interactionInfo, interactionOptionInfo);
            }
        } else {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_live_vote_action, null, false);
            TextView tvLookDetail = (TextView) view.findViewById(R.id.tvLookDetail);
            TextView tvVote = (TextView) view.findViewById(R.id.tvVote);
            View viewMask = (View) view.findViewById(R.id.viewMask);


            // The fourth argument makes the popup focusable while it is shown.
            PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 背景空，当点击外部时取消弹窗
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00FFFFFF")));

            // 点击外部消失,虽然设置空背景时，点击外部默认消失了，这样设置后，点击外部还是会消失，但是点击外部内容不会响应。
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);


            // 点击响应
            tvLookDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses first, then calls lookDetail with voted false, so this button
                    // always opens the article page.
                    popupWindow.dismiss();
                    lookDetail(id, false);
                }
            });
            tvVote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();


                    // Mirrors the path without the popup: remember the option, then vote using the
                    // same isSingle rule.
                    selectVoteId = interactionOptionInfo.getId();

                    if (isSingle) {
                        mPresenter.interactionVoteMore(getContext(), interactionInfo, interactionOptionInfo);
                    } else {
                        mPresenter.interactionVote(getContext(), interactionInfo, interactionOptionInfo);
                    }

                }
            });
            viewMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the mask only closes the popup.
                    popupWindow.dismiss();
                }
            });


            // Shown below the tapped option's frame.
            popupWindow.showAsDropDown(frameLayout);
        }
    }


}
