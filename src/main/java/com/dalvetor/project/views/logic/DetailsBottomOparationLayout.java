/*
 * Inflates the operation layout into this LinearLayout and makes itself the click listener of its
 * three buttons. onClick maps the clicked view's id to an ACTION and passes it, with the view, to
 * the listener. With no listener set, a tap is ignored.
 */
package com.dalvetor.project.views.logic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvetor.project.R;

/**
 * 详情页底部操作栏：评论、分享、点赞。A tap reports its action to the listener set with
 * setOnClickOperationListener.
 */
public class DetailsBottomOparationLayout extends LinearLayout implements View.OnClickListener {

	public enum ACTION {
		COMMENT, SHARE, CLICK_LIKE
	}

	public interface IonClickOperationListener {
		void onClickOperation(ACTION name, View v);
	}

	private IonClickOperationListener mIonClickOperationListener;

	public DetailsBottomOparationLayout(Context context) {
		super(context);
		init(context);
	}

	public DetailsBottomOparationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Inflated with this as parent but not attached, so the layout's root gets layout params
		// from this view before it is added.
		View view = LayoutInflater.from(context).inflate(R.layout.details_bottom_operation_layout, this, false);
		addView(view);
		view.findViewById(R.id.details_bottom_operation_comment).setOnClickListener(this);
		view.findViewById(R.id.details_bottom_operation_share).setOnClickListener(this);
		view.findViewById(R.id.details_bottom_operation_like).setOnClickListener(this);
	}

	public void setOnClickOperationListener(IonClickOperationListener listener) {
		mIonClickOperationListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at tap time, so one set after construction takes effect.
		if (mIonClickOperationListener == null) {
			return;
		}
		// Only the three buttons carry this listener, so any id other than comment or share is the
		// like button.
		if (v.getId() == R.id.details_bottom_operation_comment) {
			mIonClickOperationListener.onClickOperation(ACTION.COMMENT, v);
		} else if (v.getId() == R.id.details_bottom_operation_share) {
			mIonClickOperationListener.onClickOperation(ACTION.SHARE, v);
		} else {
			mIonClickOperationListener.onClickOperation(ACTION.CLICK_LIKE, v);
		}
	}
}
