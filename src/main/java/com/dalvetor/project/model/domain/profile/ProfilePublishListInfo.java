/*
 * Holds one page of ArticleInfo items that Gson reads from the "page", "count" and "list" keys,
 * and is Serializable. Callers empty it with clear and merge further pages into it with addAll;
 * neither method touches page or count.
 */
package com.dalvetor.project.model.domain.profile;

import com.google.gson.annotations.SerializedName;
import com.dalvetor.project.model.domain.home.ArticleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfilePublishListInfo implements Serializable {
	
	private static final long serialVersionUID = 5184194582586329223L;

	@SerializedName("page")
	private int mPage;
	
	@SerializedName("count")
	private int mCount;
	
	@SerializedName("list")
	private List<ArticleInfo> mArticleInfos;
	
	

	/**
	 * @return the mPage
	 */
	public int getPage() {
		return mPage;
	}

	/**
	 * @param mPage the mPage to set
	 */
	public void setPage(int mPage) {
		this.mPage = mPage;
	}

	/**
	 * @return the mCount
	 */
	public int getCount() {
		return mCount;
	}

	/**
	 * @param mCount the mCount to set
	 */
	public void setCount(int mCount) {
		this.mCount = mCount;
	}

	/**
	 * @return the mArticleInfos
	 */
	public List<ArticleInfo> getArticleInfos() {
		return mArticleInfos;
	}

	/**
	 * @param mArticleInfos the mArticleInfos to set
	 */
	public void setArticleInfos(List<ArticleInfo> mArticleInfos) {
		this.mArticleInfos = mArticleInfos;
	}
	
	/**
	 * Empties the list in place rather than replacing it, so anyone holding the list from
	 * getArticleInfos sees it empty too; a null list stays null.
	 */
	public void clear() {
		if (mArticleInfos != null && mArticleInfos.size() > 0) {
			mArticleInfos.clear();
		}
	}
	
	/**
	 * A null argument does nothing; otherwise a null own list is created first, even when the
	 * other list is null, so after such a call getArticleInfos never returns null.
	 */
	public void addAll(ProfilePublishListInfo another) {
		if (another != null) {
			if (mArticleInfos == null) {
				mArticleInfos = new ArrayList<ArticleInfo>();
			}
			if (another.getArticleInfos() != null) {
				mArticleInfos.addAll(another.getArticleInfos());
			}
		}
	}

	@Override
	public String toString() {
		return "ProfilePublishListInfo [mPage=" + mPage + ", mCount=" + mCount + ", mArticleInfos=" + mArticleInfos + "]";
	}
	
	

}
