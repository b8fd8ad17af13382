/*
 * Shows one user's tip-offs in a list fragment, built by newInstance with a "user_id" argument.
 * initPresenter reads that id and passes the "guide3Show" flag from the "config" preferences only
 * when the id matches the interactor's user id; otherwise it passes false. initViews hides the
 * floating button and sends item and child clicks either to the inherited handlers or to a page
 * switch on a TabMainTipOffFrag two fragment levels up. Sharing clears the guide flag in both the
 * preferences and the presenter.
 */
package com.dalvetor.project.news.tipoff

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.dalvetor.project.R
import com.dalvetor.project.model.entity.TipOffInfo
import com.dalvetor.project.model.interactors.impl.MasterManager
import com.dalvetor.project.utils.scaleAnimation

class UserTipoffFrag : TipOffList3Frag() {

    private var mUserId: String? = null

    /**
     * Lazy, so the activity is only required the first time the preferences are read, which is in
     * initPresenter or after a share.
     */
    val sharedPreferences: SharedPreferences by lazy {
        requireActivity().getSharedPreferences("config", Context.MODE_PRIVATE)
    }

    override fun initPresenter() {
        mUserId = requireArguments().getString("user_id")
        val mInteractor = MasterManager.getInteractor()
        // Only the matching user's own list reads the stored guide flag, which defaults to true;
        // for any other user the flag is fixed at false.
        mTipOffPresenter = if (mInteractor.getUserId() == mUserId) {
            UserTipOffListPresenter(this, mUserId ?: "", sharedPreferences.getBoolean("guide3Show", true))
        } else {
            UserTipOffListPresenter(this, mUserId ?: "", false)
        }

    }

    override fun initViews(contentView: View) {
        super.initViews(contentView)
        val fabButton = view!!.findViewById<ImageView>(R.id.fabButton)
        fabButton.visibility = View.GONE

        // Child clicks reach the listener below only for these registered ids, and any other id in
        // a row is ignored.
        mAdapter?.addChildClickViewIds(R.id.textView40, R.id.textView41, R.id.tipOffImage, R.id.tipOffImage1,
                R.id.article_image, R.id.article_like, R.id.article_desc, R.id.group2, R.id.article_shared,
                R.id.article_avatar, R.id.article_delete)
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val tipOffDetailInfo = adapter.getItem(position) as TipOffInfo
            onClickItem(tipOffDetailInfo)
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val tipOffInfo = adapter.getItem(position) as TipOffInfo
            when (view.id) {
                R.id.textView40, R.id.textView41, R.id.tipOffImage -> {
                    // The parent of the parent fragment is used; if it is not a TabMainTipOffFrag,
                    // the click does nothing.
                    val parentFragment = parentFragment?.parentFragment
                    if (parentFragment is TabMainTipOffFrag) {
                        (parentFragment as TabMainTipOffFrag?)!!.switchPageView(2)
                    }
                }
                R.id.article_like -> onClickLike(tipOffInfo)
                R.id.group2, R.id.article_desc -> {
                    // getViewByPosition may return null, so the animation is skipped in that case,
                    // but onClickHeat still runs.
                    val item = adapter.getViewByPosition(position, R.id.group2)
                    if (item != null)
                        scaleAnimation(item)
                    onClickHeat(tipOffInfo)
                }
                R.id.article_shared -> {
                    onClickShare(tipOffInfo)
                    // Hides this row's share prompt right after sharing; if no view is found for
                    // group3, nothing is hidden.
                    val sharePrompt = adapter.getViewByPosition(position, R.id.group3)
                    sharePrompt?.visibility = View.GONE
                }
                R.id.article_image -> {
                    // A value of 1 opens the first image at index 0, a value of 2 opens the video,
                    // and any other value does nothing.
                    val vType = tipOffInfo.isVideo
                    if (vType == 1) {
                        (onClickImage(tipOffInfo, arrayListOf(tipOffInfo.images[0].imgUrl), 0))
                    } else if (vType == 2) {
                        onClickVideo(tipOffInfo)
                    }
                }
                R.id.tipOffImage1 -> {
                    val parentFragment = parentFragment?.parentFragment
                    if (parentFragment is TabMainTipOffFrag) {
                        (parentFragment as TabMainTipOffFrag?)!!.switchPageView(1)
                    }
                }
                R.id.article_avatar -> onClickAvatarImage(tipOffInfo)
                R.id.article_delete -> onClickDelete(tipOffInfo)
            }
        }
    }


    override fun onClickShare(info: TipOffInfo) {
        super.onClickShare(info)
        // The flag is written to the preferences and also given to the running presenter, so both
        // hold false without the presenter being rebuilt.
        sharedPreferences.edit().putBoolean("guide3Show", false).apply()
        mTipOffPresenter!!.setShareGuideShow(false)
    }


    companion object {
        /**
         * A null userId is stored as is, and initPresenter then passes an empty string to the
         * presenter.
         */
        fun newInstance(userId: String?): UserTipoffFrag {
            val args = Bundle()
            args.putString("user_id", userId)
            val fragment = UserTipoffFrag()
            fragment.arguments = args
            return fragment
        }
    }
}
