/*
 * Related-article tab of a live page: all list handling comes from LiveExtendListFragment. This
 * class only supplies a ConcernListAdapter for ArticleInfo rows and leaves both topic-info
 * callbacks empty.
 */
package com.dalvetor.project.ui.live;

import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.news.article.holder.ConcernListAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;

public class LiveArticleFrag extends LiveExtendListFragment<ArticleInfo> implements LiveExtendContract.ArticleView {


    @Override
    public BaseRecyclerViewAdapter<ArticleInfo> getAdapter() {
        return new ConcernListAdapter();
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    @Override
    public void onLoadTopicInfoOther() {

    }


}
