package com.dalvetor.project.widget.dk.wheel.widget.views;

/** 
 * The wheel adapter  下拉框的adapter
 *
 */
public interface WheelAdapter {
	
	/** 
	 * Gets items count 
	 * @return the count of wheel items 得到下拉框item的数量
	 */
	public int getItemsCount();
	
	/** 
	 * Gets a wheel item by index. 根据index的值，得到item的值
	 * 
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);
	
	/** 
	 * Gets maximum item length. It is used to determine the wheel width. 
	 * If -1 is returned there will be used the default wheel width.
	 * 
	 * @return the maximum item length or -1 
	 */
	public int getMaximumLength();
}
