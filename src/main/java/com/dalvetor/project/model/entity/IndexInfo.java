/*
 * Home page data holder with lists for sliders, navigation bars, promoted items, weather and live
 * entries. Only promos is renamed for JSON; the rest are matched by field name, and every list
 * stays null until set.
 */
package com.dalvetor.project.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IndexInfo {

	private List<SliderViewObj> sliders; // 轮播图

	private List<NavBarViewObj> navBars; // 导航栏

	/**
	 * Read from the "extensions" key, while the Java side calls the list promos.
	 */
	@SerializedName("extensions")
	private List<IndexItem> promos; // 推荐栏目

	private List<Weather> mWeathers; // 天气
	
	private List<LiveAcountVo> ingLive;  // 直播

	
	public List<LiveAcountVo> getIngLive() {
		return ingLive;
	}

	
	public void setIngLive(List<LiveAcountVo> ingLive) {
		this.ingLive = ingLive;
	}

	public List<SliderViewObj> getSliders() {
		return sliders;
	}

	public void setSliders(List<SliderViewObj> sliders) {
		this.sliders = sliders;
	}

	public List<NavBarViewObj> getNavBars() {
		return navBars;
	}

	public void setNavBars(List<NavBarViewObj> navBars) {
		this.navBars = navBars;
	}

	public List<IndexItem> getPromos() {
		return promos;
	}

	public void setPromos(List<IndexItem> promos) {
		this.promos = promos;
	}

	public List<Weather> getWheaters() {
		return mWeathers;
	}

	public void setWheaters(List<Weather> wheaters) {
		this.mWeathers = wheaters;
	}

}
