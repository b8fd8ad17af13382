package com.dalvetor.project.widget.dk.wheel.widget.views;

/** 
 * 滚轮选择改变监听器
 */
public interface OnWheelChangedListener {
	/** 
	 * oldValue 旧值
	 * newValue 新值
	 * wheel 轮子实例
	 * 
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
