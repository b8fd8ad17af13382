/*
 * Footer view for a pull-to-refresh frame that shows one prompt line while the user pulls up. It
 * inflates view_pullup_detail into itself and keeps the R.id.text label. As a PtrUIHandler it
 * writes the prompt when a pull is prepared or the refresh begins, and clears it on reset and on
 * completion. PtrLoadDetailFrameLayout creates it, sets it as the footer and registers it as a
 * handler.
 */
package com.dalvetor.project.adapter.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvetor.project.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/*
 * 上拉查看评论时footer的ui
 */
public class PtrClassFooter extends FrameLayout implements PtrUIHandler {

	/**
	 * Every constructor fills this through initViews, and every callback writes to it, so the
	 * inflated layout must contain R.id.text.
	 */
	TextView mTextView;

	public PtrClassFooter(Context context) {
		super(context);
		initViews(null);
	}

	public PtrClassFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(attrs);
	}

	public PtrClassFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(attrs);
	}

	protected void initViews(AttributeSet attrs) {
		// Passing this as the root attaches the inflated layout directly inside the frame.
		inflate(getContext(), R.layout.view_pullup_detail, this);
		mTextView = (TextView)findViewById(R.id.text);
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {

		mTextView.setText("");

	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {

		mTextView.setText("上拉进入评论列表");

	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {


		mTextView.setText("上拉进入评论列表");

	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame,boolean isSucc) {

		mTextView.setText("");

	}
}
