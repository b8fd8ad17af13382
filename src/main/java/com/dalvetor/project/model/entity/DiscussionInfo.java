/*
 * Extends ArticleInfo with three boolean flags, each false until set; the showCommenting flag is
 * set through a method named showCommenting, not setShowCommenting.
 */
package com.dalvetor.project.model.entity;

import com.dalvetor.project.model.domain.home.ArticleInfo;

public class DiscussionInfo extends ArticleInfo {
	
	private boolean isLottery;
	
	private boolean showCommenting;
	
	private boolean isExpand;

	public boolean isLottery() {
		return isLottery;
	}

	public void setLottery(boolean isLottery) {
		this.isLottery = isLottery;
	}

	
	public boolean isShowCommenting() {
		return showCommenting;
	}

	
	public void showCommenting(boolean showCommenting) {
		this.showCommenting = showCommenting;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	
}
