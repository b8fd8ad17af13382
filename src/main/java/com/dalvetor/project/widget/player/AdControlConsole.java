/*
 * Ad overlay for the player: it starts hidden, becomes visible when playback begins, shows the
 * time left in the ad, swaps the fullscreen icon for the screen mode it is given, and opens the
 * ad's link from its detail button. Playback events arrive through the MediaConsoleView callbacks,
 * and the ad itself is handed in separately through setAdInfo. Most lifecycle callbacks are empty,
 * so visibility changes only through onBegin, show and hint.
 */
package com.dalvetor.project.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.subject.AdInfo;

public class AdControlConsole extends FrameLayout implements MediaConsoleView {

	private Context context;
	/**
	 * Null until setAdInfo is called; while it is null, taps on the detail button do nothing.
	 */
	private AdInfo mAdInfo;
	private MediaController mPlayer;
	TextView mTextInfo;
	ImageView mViewJkyPlayerFullscreen;
	TextView mDetailBtn;

	public AdControlConsole(Context context) {
		this(context, null);
	}

	public AdControlConsole(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdControlConsole(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
		// Hidden after inflating so the overlay stays out of sight until onBegin or show makes it
		// visible.
		setVisibility(View.GONE);
	}

	private void initView() {
		inflate(context, R.layout.view_ad_player_console, this);

		mTextInfo = (TextView) findViewById(R.id.view_jky_player_tv_info);
		mViewJkyPlayerFullscreen = (ImageView) findViewById(R.id.view_jky_player_fullscreen);
		mDetailBtn = (TextView) findViewById(R.id.btn_detail);

		initListener();
	}

	private void initListener() {
		mDetailBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the field at click time, so an ad set after the listener was attached is
				// still used.
				if (mAdInfo != null) {
					InternalLinksTool.gotoLink(v.getContext(), mAdInfo.getUrl());
				}
			}
		});
	}

	public void setAdInfo(AdInfo adInfo) {
		this.mAdInfo = adInfo;
	}


	@Override
	public void showPlayProgress(int currentPosition, int duration) {
		// Shows the remaining time of the ad
		int re = duration - currentPosition;
		// Clamps overshoot to zero so the label never shows negative fields; a current position of
		// 130 against a duration of 125 gives -5, which is shown as 00:00.
		if (re < 0) {
			re = 0;
		}

		mTextInfo.setText(generateTime(re));

	}

	/**
	 * Treats its argument as a count of seconds; minutes wrap at 60 but hours do not. For 3725 it
	 * gives seconds 5, minutes 62 % 60 = 2 and hours 1, so 01:02:05; for 125 hours is 0 and the
	 * short form 02:05 is used.
	 */
	private String generateTime(int position) {
		int totalSeconds = position;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
	}

	@Override
	public void showError(int error, String msg) {
	}


	@Override
	public void onBegin() {
		show();
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onPrepared() {

	}

	@Override
	public void release() {
	}

	@Override
	public boolean isShowing() {
		// INVISIBLE counts as not showing, the same as GONE.
		return getVisibility() == View.VISIBLE;
	}

	@Override
	public void show() {
		setVisibility(View.VISIBLE);
	}

	@Override
	public void hint() {
		setVisibility(View.GONE);
	}

	@Override
	public void show(int duration) {
	}

	@Override
	public void setMediaController(MediaController mediaController) {
		this.mPlayer = mediaController;
	}

	@Override
	public void updateScreenMode(int screenMode) {
		// Only a mode of exactly 0 selects the unfull drawable; every other value selects the full
		// one.
		if (screenMode == 0) {
			mViewJkyPlayerFullscreen.setImageResource(R.drawable.btn_player_unfull);
		} else {
			mViewJkyPlayerFullscreen.setImageResource(R.drawable.btn_player_full);
		}

	}

	@Override
	public void setPlayerView(PlayerView playerView) {
	}

	@Override
	public void showLoadProgress(int progress) {
	}
}
