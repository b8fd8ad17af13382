/*
 * Shows a live room's comment list and, while the live has not started, a notice with the start
 * time and a reminder switch. All loading and subscription work goes through a LiveRoomPrst
 * presenter, which answers through the LiveRoomView callbacks initLiveInfo, addNewMessage,
 * onLoadPreMsg, changeRemindStatus and onRequstSubcribe. initDatas creates the presenter and feeds
 * it the "LiveInfo" parcelable from the arguments. New-message loading starts in onResume and
 * stops in onPause, and the presenter is released in onDestroyView. Tapping a comment opens the
 * host's reply dialog only after setAllowComment(true) and only for a logged-in user.
 */
package com.dalvetor.project.activity.live;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.presenter.live.LiveRoomPresenter;
import com.dalvetor.project.presenter.live.impl.LiveRoomPrst;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.ui.live.LiveIndexUI;
import com.dalvetor.project.view.live.LiveRoomView;

import java.util.List;

public class LiveRoomFrag extends BaseFragment implements LiveRoomView {


    private ListViewFinal mListView;
    private LiveCommentAdapter1 mListAdapter;
    private static final String TAG = "LiveRoomFrag";
    private LiveRoomPresenter mPresenter;
    private View mLiveReadyLayout;
    private TextView mForeShowTime;
    /**
     * Last visibility hint, kept because setUserVisibleHint can run while mPresenter is still
     * null; initDatas passes it on once the presenter exists.
     */
    private boolean mIsVisibleToUser;
    private CheckBox mRemind;
    /**
     * Gate for reply-on-tap; it is false by default, so taps do nothing until
     * setAllowComment(true) is called.
     */
    private boolean mAllowComment;
    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_live_room, null);
    }


    @Override
    protected void initViews(View contentView) {
        mListView = (ListViewFinal) contentView.findViewById(R.id.listView);
        mListAdapter = new LiveCommentAdapter1(getActivity());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d(TAG, " onItemclick  item " + parent.getItemAtPosition(position));
                // Checks run in this order: comments allowed, a CommentInfo at the position, then
                // login; a logged-out user is sent to the login screen instead of the dialog.
                if (!mAllowComment) return;
                CommentInfo info = (CommentInfo) parent.getItemAtPosition(position);
                if (info == null) return;
                if (DalveTorApplication.getMasterLoginState()) {
                    // No dialog is shown for the user's own comments, and only a LiveIndexUI host
                    // can show it; any other host ignores the tap.
                    if (DalveTorApplication.getCurrentMatser().getUserid().equals(info.getUserid())) {
                        return;
                    }
                    if (getActivity() instanceof LiveIndexUI) {
                        ((LiveIndexUI)getActivity()).showInputDialog(info);
                    }
                }else{
                    LoginUI.startActivity(getActivity());
                }
            }
        });
        mLiveReadyLayout = contentView.findViewById(R.id.remind_layout);
    }

    @Override
    protected void initListeners() {
        mListView.setNoLoadMoreHideView(true);
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Older messages come back through onLoadPreMsg, which also ends the list's
                // loading state.
                mPresenter.loadLiveRoomPreMsg();
            }
        });
    }

    @Override
    protected void initDatas() {
        mPresenter = new LiveRoomPrst(this);
        setPresenter(mPresenter);
        LiveInfoBean infoBean = getArguments().getParcelable("LiveInfo");
        if (infoBean != null) {
            mPresenter.initLiveInfo(infoBean);
            // Passes on a hint that arrived before the presenter existed; a false hint needs no
            // replay. Nothing reaches the presenter when the arguments hold no LiveInfo.
            if(mIsVisibleToUser){
                mPresenter.setUserVisible(mIsVisibleToUser);
            }
        }
    }

    @Override
    public void initLiveInfo(LiveInfoBean infoBean) {
        if (infoBean != null) {
            // status 1: live has not started yet
            if (infoBean.getStatus() == 1) {
                //显示直播未开始的提示
                mLiveReadyLayout.setVisibility(View.VISIBLE);
                // The notice views are looked up and filled only once, so a later call with status
                // 1 keeps the first start time, title and subscription state. For any other status
                // mRemind stays null, which makes changeRemindStatus do nothing.
                if(mForeShowTime == null) {
                    mForeShowTime =   mLiveReadyLayout.findViewById(R.id.fore_show);
                    mRemind = mLiveReadyLayout.findViewById(R.id.live_play_remind);
                    changeRemindStatus(infoBean.isSubscribed());
                    mForeShowTime.setText(getString(R.string.live_fore_show_Time,DateUtil.convertStringWithTimeStamp(infoBean.getStartTime())));
                    // The title is stored as the view's tag so the subscribe tap can attach it to
                    // its statistics event.
                    mForeShowTime.setTag(infoBean.getTitle());
                }
            } else {
                mLiveReadyLayout.setVisibility(View.GONE);

            }
        }

        // Runs on every call, even with a null infoBean, attaching the adapter and the empty view
        // taken from the fragment's content view.
        mListView.setAdapter(mListAdapter);
        View emptyView = contentView.findViewById(R.id.live_comment_empty_view);
        mListView.setEmptyView(emptyView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint() called with: " + "isVisibleToUser = [" + isVisibleToUser + "]");
        mIsVisibleToUser = isVisibleToUser;
        if(mPresenter != null){
            mPresenter.setUserVisible(mIsVisibleToUser);
        }
    }

    @Override
    public void addNewMessage(List<CommentInfo> items) {
        if (items != null) {
            // Replaces the whole list with the given items rather than appending; a null list
            // leaves the current items on screen.
            mListAdapter.setItems(items);
        }

    }

    @Override
    public void onLoadPreMsg(int pageIndex, List<CommentInfo> items, boolean hsaMore) {
        // Only page 0 replaces the list; later pages change nothing here, but the load-more state
        // is ended for every page.
        if (pageIndex == 0) {
            mListAdapter.setItems(items);
            mListView.setHasLoadMore(!hsaMore);
        }
        mListView.onLoadMoreComplete();
    }

    @Override
    public void onLiveStart() {

    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "  : onResume");
        // Guarded because the presenter is created in initDatas; starting here and stopping in
        // onPause limits message loading to the time the fragment is resumed.
        if (mPresenter != null) {
            mPresenter.startLoadingNewMsg();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "  : onPause");
        if (mPresenter != null) {
            mPresenter.stopLoadNewMeg();
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.release();
    }

    /**
     * Does nothing; the presenter is held in mPresenter, which initDatas assigns directly.
     */
    @Override
    public void setPresenter(LiveRoomPresenter presenter) {

    }

    /**
     * Handles taps on the reminder switch; changeRemindStatus detaches it during programmatic
     * changes, so only user taps reach it.
     */
    CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(!DalveTorApplication.getMasterLoginState()){
                LoginUI.startActivity(getActivity());
                // A logged-out user is sent to login and the switch is flipped back to its old
                // state, with no request sent.
                changeRemindStatus(!isChecked);
                return;
            }
            if (isChecked) {
                //request subscribe
                if(mForeShowTime.getTag() != null) {
                    StatUtils.addAppClickEvent(12,mForeShowTime.getTag().toString());
                }
                // The label switches at once, before the presenter reports the outcome through
                // onRequstSubcribe.
                mPresenter.subscibeLive();
                mRemind.setText(getString(R.string.live_remind_close));
            } else {
                mPresenter.cancelSubscibeLive();
                mRemind.setText(getString(R.string.live_remind_open));
            }

        }
    };

    @Override
    public void changeRemindStatus(boolean isSubscribed) {
        if(mRemind != null) {
            // The listener is removed before setChecked so that setting or reverting the state in
            // code does not send a subscribe or cancel request; it is reattached afterwards.
            mRemind.setOnCheckedChangeListener(null);
            mRemind.setChecked(isSubscribed);
            if (isSubscribed) {
                mRemind.setText(getString(R.string.live_remind_close));
            } else {
                mRemind.setText(getString(R.string.live_remind_open));
            }

            mRemind.setOnCheckedChangeListener(mCheckedChangeListener);
        }
    }

    @Override
    public void onRequstSubcribe(int what,String msg) {
        // Only the message is shown; the what code is ignored.
        showToast(msg);

    }

    public void setAllowComment(boolean allowComment) {
        this.mAllowComment = allowComment;
    }

}
