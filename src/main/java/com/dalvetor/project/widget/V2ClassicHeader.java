package com.dalvetor.project.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvetor.project.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header of the app's lists: an arrow and a hint while pulling ("pull" until the
 * pull passes the header's height, then "release"), a spinner while refreshing, and a done line
 * at the end. It reacts to the header side only; the footer has its own view.
 */
public class V2ClassicHeader extends FrameLayout implements PtrUIHandler {

    private View mArrow;
    private ProgressBar mProgress;
    private TextView mTitle;
    private boolean mPastRefreshLine;

    public V2ClassicHeader(Context context) {
        super(context);
        initViews();
    }

    public V2ClassicHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_v2_classic_header, this);
        mArrow = findViewById(R.id.ptr_header_arrow);
        mProgress = findViewById(R.id.ptr_header_progress);
        mTitle = findViewById(R.id.ptr_header_title);
        showPull();
    }

    /** Hint while pulling, short of the refresh line. */
    protected int getPullText() {
        return R.string.ptr_pull_down_to_refresh;
    }

    /** Hint once the pull is past the refresh line. */
    protected int getReleaseText() {
        return R.string.ptr_release_to_refresh;
    }

    protected int getLoadingText() {
        return R.string.ptr_refreshing;
    }

    protected int getCompleteText() {
        return R.string.ptr_refresh_complete;
    }

    private void showPull() {
        mPastRefreshLine = false;
        mProgress.setVisibility(GONE);
        mArrow.setVisibility(VISIBLE);
        mArrow.setRotation(0);
        mTitle.setText(getPullText());
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        showPull();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        showPull();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mArrow.setVisibility(GONE);
        mProgress.setVisibility(VISIBLE);
        mTitle.setText(getLoadingText());
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame, boolean isSuccess) {
        mProgress.setVisibility(GONE);
        mTitle.setText(getCompleteText());
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (!indicator.isHeader() || !isUnderTouch || status != PtrFrameLayout.PTR_STATUS_PREPARE) {
            return;
        }
        boolean past = indicator.getCurrentPosY() >= indicator.getOffsetToRefresh();
        if (past != mPastRefreshLine) {
            mPastRefreshLine = past;
            mArrow.setRotation(past ? 180 : 0);
            mTitle.setText(past ? getReleaseText() : getPullText());
        }
    }
}
