package com.dalvetor.project.widget.dk.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/** 
 * 
 * 滚轮adaper
 */
public interface WheelViewAdapter {
	/** 
	 * 取得view 
	 * 
	 * @param index the item index
	 * @param cachedView 哦跟展示时存在的view，如果是空的那么这个参数就是空
	 * @param parent the parent ViewGroup
	 * @return the wheel item View
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);
	
	/** 
	 * 取得item数量 
	 * @return the count of wheel items
	 */
	public int getItemsCount();
	
	/** 
	 * 取得一个空的item view 
	 * @param convertView 会重用这个view
	 * @param parent the parent ViewGroup
	 * @return the empty item View, or null
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * Register an observer to be told when the items change. Remove the same instance with the
	 * method below.
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	public void unregisterDataSetObserver(DataSetObserver observer);
}
