package com.dalvetor.project.views.logic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 调整数量: the quantity stepper of a cart row (adapter/CartAdapter keeps a field of this type;
 * nothing in the first commit calls a member of it).
 */
public class CartSteper extends LinearLayout {

	public CartSteper(Context context) {
		super(context);
	}

	public CartSteper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
