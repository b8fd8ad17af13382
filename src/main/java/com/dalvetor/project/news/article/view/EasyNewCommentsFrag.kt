/*
 * Sets up a comments fragment from its arguments: the "id" string and "srcType" (default 2) choose
 * the comments interactor that is passed to a new ArticleNewCommentListPrst. When the host is
 * TipoffDetailUI, it also gives the empty view that screen's tip and icon and sends its clicks to
 * the activity.
 */
package com.dalvetor.project.news.article.view

import android.text.Html
import android.view.View
import com.dalvetor.project.R
import com.dalvetor.project.model.interactors.impl.BaseCommentsInteractor
import com.dalvetor.project.news.tipoff.TipoffDetailUI
import com.dalvetor.project.presenter.ArticleNewCommentListPrst

class EasyNewCommentsFrag : EasyCommentsFrag() {
    override fun initViews(contentView: View) {
        super.initViews(contentView)
        // The arguments bundle is required, and when "id" is missing no presenter is built.
        val bundle = arguments!!
        val _id = bundle.getString("id")
        val srcType = bundle.getInt("srcType", 2)
        if (_id != null) {
            ArticleNewCommentListPrst(this, BaseCommentsInteractor.getInteractor(_id, srcType))
        }
        if (activity is TipoffDetailUI) {
            emptyView.setTip(Html.fromHtml(getString(R.string.empty_comments_tip)))
            emptyView.setIcon(R.drawable.ic_empty_1)
            // Clicks on the empty placeholder are handled by the host activity's onClick, with the
            // placeholder as the view.
            emptyView.setOnClickListener {
                val ui = activity as TipoffDetailUI
                ui.onClick(it)
            }
        }
    }

}
