/*
 * Exposes child lookup, child count and the first and last visible positions of a scrolling
 * container.
 */
package com.dalvetor.project.widget.list.visibility.scroll_utils;

import android.view.View;

public interface ItemsPositionGetter {
	
	View getChildAt(final int position);
 
	int indexOfChild(final View view);
 
	int getLastVisiblePosition();
 
	int getChildCount();
 
	int getFirstVisiblePosition();
}
