package com.dalvetor.project.domain.home;

import com.google.gson.annotations.SerializedName;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.entity.SliderViewObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the interaction article list: its page number, the page count, the articles and
 * the slider shown above them.
 */
public class DalvetorArticeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("page")
	private int mCurrentPage;

	@SerializedName("count")
	private int mCount;

	@SerializedName("list")
	private List<ArticleInfo> mArticeInfos;

	@SerializedName("sliders")
	private List<SliderViewObj> mSliderInfos;

	public int getCurrentPage() {
		return mCurrentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.mCurrentPage = currentPage;
	}

	public int getCount() {
		return mCount;
	}

	public List<ArticleInfo> getArticeInfos() {
		return mArticeInfos;
	}

	public List<SliderViewObj> getSliderInfos() {
		return mSliderInfos;
	}

	/**
	 * Empties the article list in place.
	 */
	public void clear() {
		if (mArticeInfos != null) {
			mArticeInfos.clear();
		}
	}

	/**
	 * Appends another page's articles; page and count stay as they are.
	 */
	public void addAll(DalvetorArticeInfo another) {
		if (another != null) {
			if (mArticeInfos == null) {
				mArticeInfos = new ArrayList<ArticleInfo>();
			}
			if (another.getArticeInfos() != null) {
				mArticeInfos.addAll(another.getArticeInfos());
			}
		}
	}

	@Override
	public String toString() {
		return "DalvetorArticeInfo [mCurrentPage=" + mCurrentPage + ", mCount=" + mCount + ", mArticeInfos=" + mArticeInfos
				+ ", mSliderInfos=" + mSliderInfos + "]";
	}
}
