package com.dalvetor.project.widget.dk.wheel.widget.views;

/** 
 * 滚轮滑动监听器的接口  
 * 
 */
public interface OnWheelScrollListener {
	/** 
	 * Callback method to be invoked when scrolling started 叫回方法， 滑动被激活的时候触发
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/** 
	 * Callback method to be invoked when scrolling ended
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
