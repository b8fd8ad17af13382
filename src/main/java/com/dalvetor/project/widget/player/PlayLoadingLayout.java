/*
 * Loading, error and prompt overlay built from one inflated layout that holds a spinner, a tip
 * text, an action button and a clickable info area. hint() hides all four and drops the info
 * area's click listener. Every prompt method calls it first, so each new state replaces the
 * previous one instead of stacking on it. Retries go out through the ErrorTryAction set with
 * setTryAction: the error tip passes back the failing code and the completion prompt passes 0.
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
import com.dalvetor.project.model.utils.common.LogUtil;
import com.tencent.rtmp.TXLiveConstants;

public class PlayLoadingLayout extends RelativeLayout implements MediaLoadingView {

  private static final String TAG = "PlayLoadingLayout";
  private TextView mTipText;
  private TextView mActionBtn;
  private ProgressBar mProgressBar;
  private View mInfoLayout;
  /**
   * Null until setTryAction is called; while it is null, retry and replay taps have no effect.
   */
  private ErrorTryAction mTryAction;

  public PlayLoadingLayout(Context context) {
    this(context, null);
  }

  public PlayLoadingLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlayLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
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
    // Returns false whatever children are visible, so callers cannot use it to detect an open
    // prompt.
    return false;
  }

  @Override
  public void show() {
    // Reveals only the spinner and leaves any tip or button as it is; callers that want a clean
    // spinner call hint first, as onPrepared does.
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
    // Drops the retry or swallowing listener set by showTip or showAction so the next state does
    // not inherit it.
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
    // The empty tip fails the isEmpty check in showAction, so only the action button appears.
    showAction("", "重新播放", new OnClickListener() {

      @Override
      public void onClick(View v) {
        // With no try action the tap does nothing and the prompt stays. With one, it reports code
        // 0, then clears the prompt and shows the spinner while playback restarts.
        if (mTryAction!=null) {
          mTryAction.onClickTry(0);
          hint();
          show();
        }
      }
    });
  }

  @Override
  public void onPrepared() {
    // Clears any leftover prompt and leaves only the spinner visible.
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
    // Runs before the early return, so even the disconnect case clears the spinner and any prompt.
    hint();
    LogUtil.d(TAG, " error code : " + error  + "msg:" + message);
		
    // This error code shows no tip
    if ((error == TXLiveConstants.PLAY_ERR_NET_DISCONNECT)){
    	return;
    }
    // The whole info area becomes the tap target, and a tap hands back the same error code. Unlike
    // the completion prompt, it does not hide itself; the host's retry is left to change the
    // state.
    showTip(R.drawable.ic_player_error, "点击屏幕，重新加载", new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        if (mTryAction!=null) {
          mTryAction.onClickTry(error);
        }
      }
    });
    
  }

  public void setTryAction(ErrorTryAction action) {
    this.mTryAction = action;
  }
  @Override
  public void showAction(String tip, String actionText, OnClickListener onClickListener) {
    // An empty tip or action text leaves that child hidden as hint() left it; if both are empty,
    // only the bare info area is shown.
    hint();
    mInfoLayout.setVisibility(View.VISIBLE);
    // Swallows clicks on the tip area
    mInfoLayout.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
      }
    });
    if (!TextUtils.isEmpty(tip)) {
      // Removes any icon left by showTip so the tip is plain text.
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
    // Uses fixed strings; this variant shows no video size.
    showAction(getContext().getString(R.string.no_wifi_tips),getContext().getString(R.string.player_go_on),onClickListener);

  }

  /**
   * Puts the icon above the text and makes the whole info area clickable, and hides the action
   * button so the area's listener is the only click target.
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

}
