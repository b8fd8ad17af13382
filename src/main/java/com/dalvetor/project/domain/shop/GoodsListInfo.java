package com.dalvetor.project.domain.shop;

import com.google.gson.annotations.SerializedName;
import com.dalvetor.project.domain.cart.GoodsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the daily shop's goods: page number, page count and the goods. The screen keeps
 * one instance and merges each page into it (clear, addAll).
 */
public class GoodsListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("page")
	private int mPage;

	@SerializedName("count")
	private int mCount;

	@SerializedName("list")
	private List<GoodsInfo> mGoodsInfos;

	public int getPage() {
		return mPage;
	}

	public void setPage(int page) {
		mPage = page;
	}

	public int getCount() {
		return mCount;
	}

	public List<GoodsInfo> getGoodsInfos() {
		return mGoodsInfos;
	}

	public void clear() {
		if (mGoodsInfos != null) {
			mGoodsInfos.clear();
		}
	}

	public void addAll(GoodsListInfo another) {
		if (another != null) {
			if (mGoodsInfos == null) {
				mGoodsInfos = new ArrayList<GoodsInfo>();
			}
			if (another.getGoodsInfos() != null) {
				mGoodsInfos.addAll(another.getGoodsInfos());
			}
		}
	}
}
