/*
 * Overlay built from the same layout and hint-first pattern as PlayLoadingLayout, with three
 * differences: completion just clears the overlay with no replay prompt, the error tip text comes
 * from a string resource, and the mobile-network prompt can include the video size from a
 * VideoInfo set beforehand. hint() resets all children and clears the info area's listener, and
 * each prompt method calls it first so only one state shows at a time. Retry taps reach the
 * ErrorTryAction from setTryAction along with the failing error code.
 */
package com.dalvetor.project.widget.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.VideoInfo;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.tencent.rtmp.TXLiveConstants;

public class VodLoadingLayout extends RelativeLayout implements MediaLoadingView {

  private static final String TAG = "PlayLoadingLayout";
  private TextView mTipText;
  private TextView mActionBtn;
  private ProgressBar mProgressBar;
  private View mInfoLayout;
  private ErrorTryAction mTryAction;

  /**
   * Optional; when it is null, showMobileNetworkHint falls back to the tip without a size.
   */
  private VideoInfo mVideoInfo;

  public VodLoadingLayout(Context context) {
    this(context, null);
  }

  public VodLoadingLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VodLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  /**
   * Read only when showMobileNetworkHint runs, so it must be set before that call for the size to
   * appear.
   */
  public void setVideoInfo(VideoInfo videoInfo) {

    this.mVideoInfo = videoInfo;
  }

  private void initViews() {
    inflate(getContext(), R.layout.view_palyer_loading, this);
    mTipText = (TextView) findViewById(R.id.view_jky_player_tip_text);
    mActionBtn = (TextView) findViewById(R.id.view_jky_player_tv_continue);
    mProgressBar = (ProgressBar) findViewById(R.id.app_video_loading);
    mInfoLayout = findViewById(R.id.view_jky_player_tip_control);
  }

  @Override
  public boolean isShowing() {
    // Returns false whatever is visible.
    return false;
  }

  @Override
  public void show() {
    // Shows only the spinner and leaves any tip or button untouched.
    mProgressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void show(int msec) {

  }

  @Override
  public void hint() {
    mProgressBar.setVisibility(View.GONE);
    mActionBtn.setVisibility(View.GONE);
    mTipText.setVisibility(View.GONE);
    mInfoLayout.setVisibility(View.GONE);
    // Clears the listener from showTip or showAction so a later state does not keep an old retry
    // handler.
    mInfoLayout.setOnClickListener(null);
  }

  @Override
  public void onBegin() {
    hint();
  }

  @Override
  public void onPause() {

  }

  @Override
  public void onComplete() {
    // Only clears the overlay; unlike PlayLoadingLayout, no replay button is offered.
    hint();
  }

  @Override
  public void onPrepared() {
    // Clears any prompt and leaves just the spinner visible.
    hint();
    show();
  }

  @Override
  public void release() {


  }

  @Override
  public void showPlayProgress(int palyedMs, int totalMs) {

  }

  @Override
  public void showLoadProgress(int progress) {

  }

  @Override
  public void showError(final int error, String message) {
    // Runs before the early return, so the disconnect case still clears the overlay.
    hint();
    LogUtil.d(TAG, " error code : " + error + "msg:" + message);

    // This error code shows no tip
    if ((error == TXLiveConstants.PLAY_ERR_NET_DISCONNECT)) {
      return;
    }
    // Uses the int overload, so the text is resolved from resources; tapping anywhere on the info
    // area reports the original error code.
    showTip(R.drawable.ic_player_error, R.string.player_click_reload, new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (mTryAction != null) {
          mTryAction.onClickTry(error);
        }
      }
    });
  }

  /**
   * With no action set, taps on the error tip do nothing.
   */
  public void setTryAction(ErrorTryAction action) {
    this.mTryAction = action;
  }

  @Override
  public void showAction(String tip, String actionText, OnClickListener onClickListener) {
    // A blank tip or action text leaves that child hidden from hint(); if both are blank, only the
    // empty info area shows.
    hint();
    mInfoLayout.setVisibility(View.VISIBLE);
    // Swallows clicks on the tip area
    mInfoLayout.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
      }
    });
    if (!TextUtils.isEmpty(tip)) {
      // Removes any icon left by showTip so the tip is text only.
      mTipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      mTipText.setText(tip);
      mTipText.setVisibility(View.VISIBLE);
    }
    if (!TextUtils.isEmpty(actionText)) {
      mActionBtn.setText(actionText);
      mActionBtn.setVisibility(View.VISIBLE);
      mActionBtn.setOnClickListener(onClickListener);
    }
  }

  @Override
  public void showMobileNetworkHint(OnClickListener onClickListener) {

    String tip;
    if (mVideoInfo == null) {
      tip = getResources().getString(R.string.no_wifi_tips);
    } else {
      // Video size in MB
      float size = (float) mVideoInfo.getSize() / 1024 / 1024;
      tip = getResources().getString(R.string.no_wifi_tips_data, size);

    }
    // The button label comes from play_go_on, a different resource from the one PlayLoadingLayout
    // uses.
    showAction(tip, getResources().getString(R.string.play_go_on), onClickListener);

  }

  /**
   * Puts the icon above the text, makes the whole info area the tap target and hides the action
   * button.
   */
  public void showTip(int resId, String tip, OnClickListener action) {
    hint();
    mInfoLayout.setVisibility(View.VISIBLE);
    mInfoLayout.setOnClickListener(action);
    mTipText.setText(tip);
    mTipText.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    mTipText.setVisibility(View.VISIBLE);
    mActionBtn.setVisibility(View.GONE);
  }

  /**
   * Same as the String overload, except the tip is a string resource id that setText resolves.
   */
  public void showTip(int resId, int tip, OnClickListener action) {
    hint();
    mInfoLayout.setVisibility(View.VISIBLE);
    mInfoLayout.setOnClickListener(action);
    mTipText.setText(tip);
    mTipText.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    mTipText.setVisibility(View.VISIBLE);
    mActionBtn.setVisibility(View.GONE);
  }

}
