/*
 * Gson fills this holder from a video details answer, and the getters only read it: the info
 * object becomes the video, and the hotcomment and newcomment arrays become the two comment lists.
 */
package com.dalvetor.project.domain.home;

import com.google.gson.annotations.SerializedName;
import com.dalvetor.project.model.domain.home.CommentInfo;

import java.util.List;

/**
 * A video's details page: the video and its hot and newest comments.
 */
public class VedioDatilsInfo {

	@SerializedName("info")
	private VedioInfo mVedioInfo;

	/**
	 * Gson leaves a list null when its key is missing from the answer.
	 */
	@SerializedName("hotcomment")
	private List<CommentInfo> mHotCommentInfos;

	@SerializedName("newcomment")
	private List<CommentInfo> mNewestCommentInfos;

	public VedioInfo getVedioInfo() {
		return mVedioInfo;
	}

	public List<CommentInfo> getHotCommentInfos() {
		return mHotCommentInfos;
	}

	public List<CommentInfo> getNewestCommentInfos() {
		return mNewestCommentInfos;
	}
}
