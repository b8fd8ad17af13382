/*
 * Shows a paged list of comments in a CommentAdapter and hands every user action to a
 * CommentsPresenter, which answers through the CommentsView callbacks below. The presenter arrives
 * through setPresenter, and most callbacks dereference it with !!, so it must be set before
 * initDatas triggers the first refresh. Refresh results replace the list through updateList.
 * Load-more requests come from the adapter's loadMoreModule and end in OnLoadData or
 * onCompleteLoad, which set the footer state. A reply goes through ReBackActivity: onRepter saves
 * the position and comment, and onActivityResult passes them back to the presenter.
 */
package com.dalvetor.project.news.article.view

import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AlertDialog
import com.dalvetor.project.R
import com.dalvetor.project.activity.BaseFragment
import com.dalvetor.project.activity.live.ReBackActivity
import com.dalvetor.project.model.domain.home.CommentInfo
import com.dalvetor.project.model.interactors.impl.MasterManager
import com.dalvetor.project.news.article.CommentAdapter
import com.dalvetor.project.news.tipoff.TipoffDetailUI
import com.dalvetor.project.presenter.article.CommentsPresenter
import com.dalvetor.project.ui.account.LoginUI
import com.dalvetor.project.ui.live.InteractionDetailUI
import com.dalvetor.project.ui.tools.PhotoPreviewDialog
import com.dalvetor.project.view.article.CommentsView
import com.dalvetor.project.widget.V2EmptyView
import kotlinx.android.synthetic.main.frag_easy_comment.*

open class EasyCommentsFrag : BaseFragment(), CommentsView {
    // Only setPresenter assigns this, and every use asserts it non-null, including release in
    // onDestroyView.
    private var mPresenter: CommentsPresenter? = null
    private val mAdapter: CommentAdapter by lazy {
        CommentAdapter()
    }
    // Position of the comment last sent to ReBackActivity, paired with commentInfo until
    // onActivityResult reads both.
    private var intPosition = 0
    // Public so a subclass can set its tip, icon and click handling before the list is first shown
    // empty.
    val emptyView: V2EmptyView by lazy {
        V2EmptyView(requireContext())
    }

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.frag_easy_comment, container, false)
    }

    override fun initViews(contentView: View) {
        recycler_view!!.adapter = this.mAdapter
        emptyView.id = R.id.emptyView
        mAdapter.setEmptyView(emptyView)
        // Runs once on the first layout pass and then unregisters itself, so the list height is
        // fixed only once; a 1920 px tall screen gives 1920 / 1.2 = 1600 px.
        recycler_view.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val dm = requireContext().resources.displayMetrics
                val height = dm.heightPixels.toDouble()
                recycler_view.layoutParams.height = (height / 1.2).toInt()
                recycler_view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun initListeners() {
        // Like, comment and image taps go straight to the presenter, and a source tap does
        // nothing.
        mAdapter.setListener(object : CommentAdapter.CommentClickListener {
            override fun onClickSource(position: Int, commentInfo: CommentInfo) {
            }

            override fun onClickLike(position: Int, info: CommentInfo) {
                mPresenter!!.onClickLike(position, info)
            }

            override fun onClickComment(position: Int, info: CommentInfo) {
                mPresenter!!.onClickComment(position, info)
            }

            // Both branches open ReBackActivity with the same extras except isMe, which is true
            // only when the logged-in user id equals the comment's userid; request code 100 is
            // what onActivityResult checks, and overridePendingTransition(0, 0) turns off the
            // animation.
            override fun onRepter(position: Int, info: CommentInfo) {
                val interactor = MasterManager.getInteractor()
                val userId = interactor.userId
                intPosition = position
                commentInfo = CommentInfo()
                commentInfo = info
                if (userId == info.userid) {
                    val intent = Intent(context, ReBackActivity::class.java)
                    intent.putExtra("content", info.content)
                    intent.putExtra("userName", info.username)
                    intent.putExtra("isMe", true)
                    intent.putExtra("id", info.id)
                    startActivityForResult(intent, 100)
                    mActivity!!.overridePendingTransition(0, 0)
                } else {
                    val intent = Intent(context, ReBackActivity::class.java)
                    intent.putExtra("content", info.content)
                    intent.putExtra("userName", info.username)
                    intent.putExtra("isMe", false)
                    intent.putExtra("id", info.id)
                    startActivityForResult(intent, 100)
                    mActivity!!.overridePendingTransition(0, 0)
                }
            }

            override fun onClickImage(attaches: MutableList<String>, position: Int) {
                mPresenter!!.onClickImage(position, attaches)
            }
        })
        // When the adapter reaches its load-more footer, it asks the presenter for the next page.
        this.mAdapter.loadMoreModule.setOnLoadMoreListener {
            loadMoreData()
        }
    }


    override fun initDatas() {
        refresh()
    }

    // If the changed comment's id equals the srcid of the item at that position, only that row is
    // redrawn; otherwise the whole list is rebound.
    override fun updateItemData(position: Int, info: CommentInfo) {
        val bean = mAdapter.getItem(position)
        val id = info.id
        if (id == bean!!.srcid) {
            mAdapter.notifyItemRangeChanged(position, 1)
        } else {
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun addItemData(info: CommentInfo) {
        mAdapter.addData(0, info)
        //回复完之后定位到第一条数据
        recycler_view!!.scrollToPosition(0)
    }

    override fun previewImage(index: Int, list: MutableList<String>) {
        // Reuses a PhotoPreviewDialog already attached under its class-name tag, so repeated taps
        // update one dialog instead of stacking new ones.
        val dialog = childFragmentManager.findFragmentByTag(PhotoPreviewDialog::class.java.name).let {
            if (it !is PhotoPreviewDialog) {
                PhotoPreviewDialog()
            } else {
                it
            }
        }
        dialog.setDate(list, index)
        if (!dialog.isAdded) {
            dialog.show(childFragmentManager, PhotoPreviewDialog::class.java.name)
        }
    }


    // Only these three host activities open a reply dialog, and any other host ignores the
    // request.
    override fun replyComment(info: CommentInfo) {
        val activity = activity
        if (activity is ArticleCommentListUI) {
            activity.showCommentDialog(info)
        } else if (activity is TipoffDetailUI) {
            activity.showCommentDialog(info)
        } else if (activity is InteractionDetailUI) {
            activity.showCommentDialog(info)
        }
    }

    // The presenter deletes only after OK is pressed, and Cancel just closes the dialog.
    override fun deleteComment(index: Int, info: CommentInfo) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.delete_comment_tip)
        builder.setMessage(R.string.you_sure_delete_comment_tip)
        builder.setPositiveButton(R.string.common_ok) { dialog: DialogInterface, which: Int ->
            mPresenter!!.deleteComment(index, info)
        }.setNegativeButton(R.string.common_cancel, null)
        builder.show()
    }

    // A null message is treated as needing login, and in both cases the row is redrawn so it shows
    // the current like state.
    override fun onLikeFail(msg: String?, index: Int, info: CommentInfo) {
        if (msg == null) {
            LoginUI.startActivity(activity)
        }
        updateItemData(index,info)
    }

    override fun gotoLogin() {
        LoginUI.startActivity(context)
    }

    override fun onLoadTopicInfoOther() {
        TODO("Not yet implemented")
    }

    override fun onLoadTopicInfoBaiXing() {
        TODO("Not yet implemented")
    }

    // Rebinds the whole list instead of removing only the row at index.
    override fun onDeleteCommentSuccess(index: Int) {
        mAdapter.notifyDataSetChanged()
    }

    override fun onDeleteCommentFail(code: Int, msg: String) {
        showToast(msg)
    }

    override fun loadMoreData() {
        mPresenter!!.loadMore()
    }

    override fun refresh() {
        mPresenter!!.refresh()
    }

    // Non-null data replaces the list, and finish closes the load-more footer; null data only
    // triggers the network check.
    override fun OnRefresh(data: MutableList<CommentInfo>?, finish: Boolean) {
        if (data != null) {
            updateList(data)
            if (finish) {
                this.mAdapter.loadMoreModule.loadMoreEnd()
            } else {
                this.mAdapter.notifyDataSetChanged()
            }
        } else {
            checkNetError()
        }

    }

    // A failed page marks the footer as failed instead of leaving it in the loading state.
    override fun OnLoadData(data: MutableList<CommentInfo>?, finish: Boolean) {
        if (data != null) {
            updateList(data)
            if (finish) {
                this.mAdapter.loadMoreModule.loadMoreEnd()
            } else {
                this.mAdapter.loadMoreModule.loadMoreComplete()
            }
        }else{
            checkNetError()
            this.mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    // The adapter is given a fresh ArrayList holding the same items instead of the presenter's
    // list object.
    override fun updateList(data: MutableList<CommentInfo>) {
        val datas = ArrayList<CommentInfo>()
        datas.addAll(data)
        this.mAdapter.setList(datas)
    }

    // Appends at the end, unlike addItemData, which inserts at the top.
    override fun insertedList(data: MutableList<CommentInfo>) {
        this.mAdapter.addData(data)
    }

    override fun onCompleteLoad(finish: Boolean) {
        if(finish){
            this.mAdapter.loadMoreModule.loadMoreEnd()
        }else{
            this.mAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    // Resets the footer so it does not stay in the loading state after the first load fails.
    override fun onFirstLoadFail(netErrot: Boolean, msg: String) {
        this.mAdapter.loadMoreModule.loadMoreComplete()
        checkNetError()
    }

    override fun checkNetError() {
        checkNetWork()
    }

    override fun onLoadFail(code: Int, msg: String) {
        // Empty or blank-free empty messages show no toast.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg)
        }
    }

    override fun setPresenter(presenter: CommentsPresenter) {
        mPresenter = presenter
        // Initialises the presenter as soon as it is attached, before any refresh or load-more
        // call.
        mPresenter!!.init()
    }

    // The comment saved by onRepter and handed back to the presenter after ReBackActivity returns.
    private var commentInfo: CommentInfo? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on request 100 when the result code is 1000, so other results are ignored.
        if (requestCode == 100 && resultCode == 1000) {
            // ReBackActivity asked to reply to the remembered comment
            mPresenter!!.onClickComment(intPosition, commentInfo)
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the presenter when the view is torn down, so it must have been set by this
        // point.
        mPresenter!!.release()
    }
}
