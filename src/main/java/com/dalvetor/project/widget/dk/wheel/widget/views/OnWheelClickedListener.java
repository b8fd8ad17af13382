package com.dalvetor.project.widget.dk.wheel.widget.views;

/** 
 * 滚轮被点击监听
 * 
 */
public interface OnWheelClickedListener {
	/** 
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
