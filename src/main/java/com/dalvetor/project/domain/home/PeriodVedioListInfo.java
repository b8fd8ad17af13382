package com.dalvetor.project.domain.home;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the video list: page number, page count and the videos. The screen keeps one
 * instance and merges each page into it (clear, addAll).
 */
public class PeriodVedioListInfo {

	@SerializedName("page")
	private int mCurrentPage;

	@SerializedName("count")
	private int mCount;

	@SerializedName("list")
	private List<VedioInfo> mVedioInfos;

	public int getCurrentPage() {
		return mCurrentPage;
	}

	public void setCurrentPage(int currentPage) {
		mCurrentPage = currentPage;
	}

	public int getCount() {
		return mCount;
	}

	public List<VedioInfo> getVedioInfos() {
		return mVedioInfos;
	}

	public void clear() {
		if (mVedioInfos != null) {
			mVedioInfos.clear();
		}
	}

	public void addAll(PeriodVedioListInfo another) {
		if (another != null) {
			if (mVedioInfos == null) {
				mVedioInfos = new ArrayList<VedioInfo>();
			}
			if (another.getVedioInfos() != null) {
				mVedioInfos.addAll(another.getVedioInfos());
			}
		}
	}
}
