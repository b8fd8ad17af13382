/*
 * Contract for list rows that report how much of a view is visible and switch active state by
 * position.
 */
package com.dalvetor.project.widget.list.visibility.items;

import android.view.View;

public interface ListItem {
	
	int getVisibilityPercents(final View view);
 
	void setActive(final View newActiveView, final int newActiveViewPosition);
 
	void deactivate(final View currentView, final int position);
}
