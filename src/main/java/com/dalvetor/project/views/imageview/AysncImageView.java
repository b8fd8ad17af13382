/*
 * An ImageView subclass with only the single-context constructor, so it behaves as a plain
 * ImageView.
 */
package com.dalvetor.project.views.imageview;

import android.content.Context;
import android.widget.ImageView;

public class AysncImageView extends ImageView{

	public AysncImageView(Context context) {
		super(context);
	}
}
