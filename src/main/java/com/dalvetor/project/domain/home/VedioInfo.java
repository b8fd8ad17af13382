package com.dalvetor.project.domain.home;

import com.google.gson.annotations.SerializedName;

/**
 * One video of the older video pages: id, title, intro, cover image, play address and whether it
 * takes comments (iscom 1).
 */
public class VedioInfo {

	@SerializedName("id")
	private String mId;

	@SerializedName("title")
	private String mTitle;

	@SerializedName("intro")
	private String mIntro;

	@SerializedName("img")
	private String mImg;

	@SerializedName("url")
	private String mUrl;

	@SerializedName("iscom")
	private int mIsCom;

	public String getId() {
		return mId;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getIntro() {
		return mIntro;
	}

	public String getImg() {
		return mImg;
	}

	public String getUrl() {
		return mUrl;
	}

	public int getIsCom() {
		return mIsCom;
	}
}
