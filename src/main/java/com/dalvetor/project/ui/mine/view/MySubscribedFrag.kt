/*
 * Shows the user's subscriptions as a list split across three tabs, and lets the user open or
 * unsubscribe from each entry. Selecting a tab tells the presenter which sub type to load and also
 * sets the shared type field. The presenter fills the list inherited from BaseListFragment,
 * refreshing on every resume and loading more when asked. The inner Adapter picks a holder by each
 * item's listType. Each row's unsubscribe button forwards to one listener created in getAdapter,
 * which fills and shows a reused bottom-sheet dialog whose confirm action reads type to choose
 * between notFollowZ and notFollowClub.
 */
package com.dalvetor.project.ui.mine.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.liang.jtablayout.tab.Tab
import com.liang.widget.JTabLayout
import com.dalvetor.project.R
import com.dalvetor.project.club.view.ClubIndexFrag
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.domain.home.NewsGroupInfo
import com.dalvetor.project.model.sensorsdata.StatUtils
import com.dalvetor.project.news.article.holder.ItemSubscribedNewsGroup
import com.dalvetor.project.news.article.view.NewsGroupDetailUI
import com.dalvetor.project.news.article.view.TopicInfoFrag
import com.dalvetor.project.ui.BaseListFragment
import com.dalvetor.project.ui.BaseRecyclerViewAdapter
import com.dalvetor.project.ui.BaseRecyclerViewHolder
import com.dalvetor.project.ui.ContentActivity
import com.dalvetor.project.ui.mine.MySubscribedNewsGroupContract
import com.dalvetor.project.ui.mine.presenter.MySubscribedNewsGroupPrst
import com.dalvetor.project.utils.commentOrLookCount
import com.dalvetor.project.widget.V2EmptyView

class MySubscribedFrag:
    BaseListFragment<NewsGroupInfo, MySubscribedNewsGroupContract.Presenter>(), MySubscribedNewsGroupContract.View {

    /**
     * Set only through setPresenter, and every use below dereferences it with !!, so it has to be
     * set before onResume, tab selection or any list callback runs.
     */
    private var mPresenter:MySubscribedNewsGroupContract.Presenter? = null
    /**
     * Shared mode flag: -1 makes the dialog show the first message and call notFollowZ, and any
     * other value shows the second message and calls notFollowClub. Both tab selection and
     * createItem write it.
     */
    var type = -1

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.frag_my_subscribed, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list on every resume, including when returning from a page opened by tapping
        // a row.
        mPresenter!!.refresh()
    }

    override fun iniPresenter() {
        // The created instance is not kept here; mPresenter is filled only when setPresenter is
        // called.
        MySubscribedNewsGroupPrst(this)
    }

    override fun initViews(contentView: View) {
        super.initViews(contentView)
        contentView.let {
            // The app bar is made visible and kept out of system-window insets before the toolbar
            // title is set, and initAppbar runs after the title is in place.
            val  appLayout = it.findViewById<View>(R.id.app_bar)
            appLayout.visibility = View.VISIBLE
            appLayout.fitsSystemWindows = false
            mToolbar?.setTitle(R.string.mine_subscription)
            initAppbar()

            // Records a screen-view event labelled with the toolbar's title text.
            StatUtils.addAppViewScreenEvent(14, mToolbar?.getTitle().toString())
            val topType = it.findViewById<JTabLayout>(R.id.include2)
            // Tabs are added in order at positions 0, 1 and 2, and the listener below maps those
            // positions onto type.
            topType.addTab(topType.newTab().setTitle("专题"))
            topType.addTab(topType.newTab().setTitle("俱乐部"))
            topType.addTab(topType.newTab().setTitle("时刻"))

            topType.addOnTabSelectedListener(object : JTabLayout.BaseOnTabSelectedListener<Tab> {
                override fun onTabSelected(tab: Tab) {
                    tab.let {
                        // The presenter receives the raw position, while type gets a remapped
                        // value: position 0 gives -1, position 1 gives 0 and position 2 gives 1.
                        // For example, selecting the second tab sends 1 to setSubType and sets
                        // type to 0.
                        mPresenter!!.setSubType(it.getPosition())
                        type = if (it.position == 1) {
                            0
                        } else
                            if (it.position == 0) {
                                -1
                            } else {
                                1
                            }
                    }

                }
                override fun onTabUnselected(tab: Tab) {

                }
                override fun onTabReselected(tab: Tab) {

                }
            })
        }
        // The list shows this view when it has no items.
        mRecyclerView.setEmptyView(V2EmptyView(requireContext()))
    }

    override fun getAdapter(): BaseRecyclerViewAdapter<NewsGroupInfo> {
        val adapter = Adapter()

        // One dialog and its view are built per adapter and reused for every unsubscribe tap. The
        // sheet container's background is made transparent so the inflated layout's own background
        // shows.
        val bottomSheetDialogView =
            layoutInflater.inflate(R.layout.layout_bottom_sheet_dialot_1, null)
        val dialog = BottomSheetDialog(requireContext())
        val messageText = bottomSheetDialogView.findViewById<TextView>(R.id.textView71)
        dialog.setContentView(bottomSheetDialogView)
        val bottomSheet: View? = dialog.delegate.findViewById<View>(
            R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundColor(resources.getColor(android.R.color.transparent))

        adapter.listener = object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only the unsubscribe button (textView68) opens the dialog, and that button
                // carries the item id as its tag.
                if (view!!.id == R.id.textView68) {
                    if (type == -1) {
                        messageText.text = "取消关注后，将不会再收到该专题消息推送您确定要取消关注吗？"
                    } else {
                        messageText.text = "取消关注后，将不会再收到该俱乐部消息推送您确定要取消关注吗？"
                    }
                    // The confirm listener is replaced on every tap so that it captures the view
                    // just tapped, whose tag is the id sent to the presenter.
                    bottomSheetDialogView.findViewById<View>(R.id.textView69)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // type is read when confirm is pressed, not when the dialog was
                                // opened.
                                if (type == -1) {
                                    mPresenter!!.notFollowZ(
                                        view.tag.toString()
                                    )
                                } else {
                                    mPresenter!!.notFollowClub(
                                        view.tag.toString()
                                    )
                                }
                                dialog.dismiss()
                            }
                        })
                    // Cancel only closes the dialog.
                    bottomSheetDialogView.findViewById<View>(R.id.textView70)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dialog.dismiss()
                            }
                        })

                    dialog.show()
                }
            }
        }

        return adapter
    }

    override fun loadMoreData() {
        mPresenter!!.loadMore()
    }

    override fun onLoadTopicInfoOther() {
        TODO("Not yet implemented")
    }

    override fun onLoadTopicInfoBaiXing() {
        TODO("Not yet implemented")
    }

    override fun refresh() {
        mPresenter!!.refresh()
    }

    override fun setPresenter(presenter: MySubscribedNewsGroupContract.Presenter) {
        mPresenter = presenter
    }

    /**
     * Rows are typed by listType. -1 is a topic row opening TopicInfoFrag, 0 is a club row opening
     * ClubIndexFrag, and 1 is a news group row. createItem returns no holder for any other value.
     */
    inner class Adapter: BaseRecyclerViewAdapter<NewsGroupInfo>(){
       var listener:View.OnClickListener? = null

        override fun getItemViewType(position: Int): Int {
            // The view type comes straight from the item's listType, so createItem receives that
            // same value.
            return (mData[position] as NewsGroupInfo).listType
        }


        override fun createItem(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder?{
            // Overwrites the fragment's type with the view type of whichever holder was created
            // last, so it can differ from the value set by the current tab.
            type = viewType
            return when (viewType) {
                -1 -> {
                    val view = layoutInflater.inflate(R.layout.item_club_list_of_sub, parent, false)
                    // Types -1 and 0 share the same row layout. They differ in holder class, in
                    // whether the unsubscribe button is forced visible, and in the page a tap
                    // opens.
                    ClubListAdapterViewHolderItem(view)
                }
                0 -> {
                    val view = layoutInflater.inflate(R.layout.item_club_list_of_sub, parent, false)
                    ClubListAdapterViewHolder(view)
                }
                1 -> {
                    val view =
                        LayoutInflater.from(parent.context).inflate(R.layout.item_subscribed_news_group, parent, false)
                    ItemSubscribedNewsGroup(view)
                }
                else -> null
            }

        }

        override fun bindData(holder: BaseRecyclerViewHolder, position: Int) {
            // Each branch sets a new row click listener that captures this position's item,
            // replacing the one from the holder's previous bind.
            val itemData = getItemData(position) as NewsGroupInfo?
            if (holder is ClubListAdapterViewHolder) {
                holder.setView(itemData)
                holder.itemView.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(view: View?) {
                        // Club rows open the club page for the item's id.
                        ClubIndexFrag.startAct(context, itemData!!.id)
                    }
                })
            } else if (holder is ItemSubscribedNewsGroup){
                holder.update(itemData)
                holder.itemView.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(view: View?) {
                        // News group rows open the detail page for latestInfo and then report the
                        // browse to the presenter.
                        NewsGroupDetailUI.start(context, itemData!!.latestInfo)
                        mPresenter!!.browse(itemData)
                    }
                })
            } else if (holder is ClubListAdapterViewHolderItem) {
                holder.setView(itemData)
                holder.itemView.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(view: View?) {
                        val bundle = Bundle()
                        // Topic rows pass the id under the key "id" to TopicInfoFrag, which is
                        // started for a result through ContentActivity.
                        bundle.putString("id",itemData!!.id)
                        ContentActivity.startActivityForResult(activity, TopicInfoFrag::class.java,bundle)
                    }
                })
            }

        }

        inner class ClubListAdapterViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
            private var clubIcon: ImageView = itemView.findViewById(R.id.imageView37)
            private var clubName: TextView = itemView.findViewById(R.id.textView66)
            private var clubSubNum: TextView = itemView.findViewById(R.id.textView67)
            private var unSubTextView: TextView = itemView.findViewById(R.id.textView68)

            override fun getView(): View {
                return itemView
            }

            fun setView(newsGroupInfo: NewsGroupInfo?){
                GlideImageLoader.loadImageWithFixedSize(context, newsGroupInfo!!.icon,clubIcon)
                clubName.text = newsGroupInfo.name
                clubSubNum.commentOrLookCount(newsGroupInfo.subscribe)
                clubSubNum.text = clubSubNum.text.toString() + "人关注"
                clubSubNum.text = "${newsGroupInfo.subscribe}人关注"
                // This tag is the id that the dialog's confirm action later sends to the
                // presenter.
                unSubTextView.tag = newsGroupInfo.id
                unSubTextView.setOnClickListener( object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Forwards to the adapter-wide listener set in getAdapter, passing the
                        // button itself so its id and tag can be read there.
                        listener!!.onClick(view)
                    }
                })
            }

        }

        inner class ClubListAdapterViewHolderItem(itemView: View) : BaseRecyclerViewHolder(itemView) {
            private var clubIcon: ImageView = itemView.findViewById(R.id.imageView37)
            private var clubName: TextView = itemView.findViewById(R.id.textView66)
            private var clubSubNum: TextView = itemView.findViewById(R.id.textView67)
            private var unSubTextView: TextView = itemView.findViewById(R.id.textView68)



            override fun getView(): View {
                return itemView
            }

            fun setView(newsGroupInfo: NewsGroupInfo?){
                // Unlike the club holder, this holder explicitly makes the unsubscribe button
                // visible.
                unSubTextView.visibility = View.VISIBLE
                GlideImageLoader.loadImageWithFixedSize(context, newsGroupInfo!!.icon,clubIcon)
                clubName.text = newsGroupInfo.name
                clubSubNum.commentOrLookCount(newsGroupInfo.subscribe)
                clubSubNum.text = clubSubNum.text.toString() + "人关注"
                clubSubNum.text = "${newsGroupInfo.subscribe}人关注"
                unSubTextView.tag = newsGroupInfo.id
                unSubTextView.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(view: View?) {
                        listener!!.onClick(view)
                    }
                })
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Calls release on the presenter when the view is destroyed, and skips the call if no
        // presenter was ever set.
        mPresenter?.release()
    }

}
