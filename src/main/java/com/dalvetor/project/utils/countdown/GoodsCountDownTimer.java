/*
 * A CountDownTimer that can hold a TextView and a tag, checking the tag against the view's own tag
 * on each tick. Built with the two-argument constructor it holds no view, so onTick returns at
 * once; onFinish cancels the timer.
 */
package com.dalvetor.project.utils.countdown;

import android.os.CountDownTimer;
import android.widget.TextView;

public class GoodsCountDownTimer extends CountDownTimer {

	private String mTag;
	private TextView mTextView;

	public GoodsCountDownTimer(long millisInFuture, long countDownInterva) {
		super(millisInFuture, countDownInterva);
	}

	public GoodsCountDownTimer(long millisInFuture, long countDownInterva, TextView textView, String tag) {
		this(millisInFuture, countDownInterva);
		mTag = tag;
		mTextView = textView;
	}

	@Override
	public void onFinish() {
		cancel();

	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (mTextView == null) {
			return;
		}

		if (mTag.equals(mTextView.getTag())) {
		}

	}

}
