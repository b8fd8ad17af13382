/*
 * Pull-to-refresh frame that installs its own header and footer from every constructor. initViews
 * builds a V2ClassicHeader and a PtrClassFooter and sets them as the header and footer views. It
 * also registers each one as a UI handler, so both receive the frame's refresh-state callbacks.
 */
package com.dalvetor.project.adapter.home;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvetor.project.widget.V2ClassicHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

/*
 * 上拉显示详情,上拉显示评论，header
 */
public class PtrLoadDetailFrameLayout extends PtrFrameLayout {

	private V2ClassicHeader mPtrClassicHeader;

	private PtrClassFooter mPtrClassicFooter;

	public PtrLoadDetailFrameLayout(Context context) {
		super(context);
		initViews();
	}

	public PtrLoadDetailFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PtrLoadDetailFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		mPtrClassicHeader = new V2ClassicHeader(getContext());
		// Placing the view and registering it as a handler are separate steps, and the second is
		// what routes refresh callbacks to it.
		setHeaderView(mPtrClassicHeader);
		addPtrUIHandler(mPtrClassicHeader);

		mPtrClassicFooter = new PtrClassFooter(getContext());
		setFooterView(mPtrClassicFooter);
		addPtrUIHandler(mPtrClassicFooter);
	}

	/**
	 * Only the header is exposed; the footer stays internal.
	 */
	public V2ClassicHeader getHeader() {
		return mPtrClassicHeader;
	}
}
