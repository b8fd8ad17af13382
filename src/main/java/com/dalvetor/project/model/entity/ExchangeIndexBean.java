/*
 * Groups three lists of ads, recommended goods and PrizePrevueInfo items into one object with
 * plain getters and setters. Each list stays null until set or filled by a deserializer, and none
 * is copied or checked.
 */
package com.dalvetor.project.model.entity;

import java.util.List;

public class ExchangeIndexBean {

	/**
	 * AdInfo is written fully qualified, taken from the home.subject package.
	 */
	List<com.dalvetor.project.model.domain.home.subject.AdInfo> adsList;

	List<GoodsInfo> recommendGoods;

	List<PrizePrevueInfo> preparePrizes;

	
	public List<com.dalvetor.project.model.domain.home.subject.AdInfo> getAdsList() {
		return adsList;
	}

	
	public void setAdsList(List<com.dalvetor.project.model.domain.home.subject.AdInfo> adsList) {
		this.adsList = adsList;
	}

	
	public List<GoodsInfo> getRecommendGoods() {
		return recommendGoods;
	}

	
	public void setRecommendGoods(List<GoodsInfo> recommendGoods) {
		this.recommendGoods = recommendGoods;
	}

	
	public List<PrizePrevueInfo> getPreparePrizes() {
		return preparePrizes;
	}

	
	public void setPreparePrizes(List<PrizePrevueInfo> preparePrizes) {
		this.preparePrizes = preparePrizes;
	}
	
	
	
	
}
