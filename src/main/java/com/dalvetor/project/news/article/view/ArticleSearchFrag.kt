/*
 * Runs an article search screen: the SearchView sends queries to the presenter, and the presenter
 * answers through showResult, showMoreResult, showEmptyResult, updateKeywords and showHotKeys,
 * which switch which panels are visible. iniPresenter builds ArticleSearchPresenter, which must
 * hand itself back through setPresenter before init() runs, because the search, submit, clear and
 * text-change listeners dereference mPresenter with !!. The companion flag isSearchMore is 1 while
 * the secondary result list is shown and 0 otherwise. onQueryTextChange reads this flag to decide
 * whether emptying the query also clears results.
 */
package com.dalvetor.project.news.article.view

import android.os.Build
import android.text.TextUtils
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.flexbox.FlexboxLayout
import com.dalvetor.project.R
import com.dalvetor.project.model.domain.home.ArticleInfo
import com.dalvetor.project.model.domain.home.SearchMoreResult
import com.dalvetor.project.model.domain.home.SearchResult.ResultBean
import com.dalvetor.project.model.sensorsdata.StatUtils
import com.dalvetor.project.model.utils.common.DeviceUtil
import com.dalvetor.project.model.utils.common.KeyBoardUtil
import com.dalvetor.project.model.utils.common.LogUtil
import com.dalvetor.project.news.article.ArticleSearchContract
import com.dalvetor.project.news.article.holder.ItemArticleHolder
import com.dalvetor.project.news.article.presenter.ArticleSearchPresenter
import com.dalvetor.project.ui.BaseRecyclerViewAdapter
import com.dalvetor.project.ui.BaseRecyclerViewHolder
import com.dalvetor.project.ui.tools.SimpleListFragment
import com.dalvetor.project.widget.rcv.HorizontalDividerItemDecoration

import kotlinx.android.synthetic.main.frag_search_article.*

class ArticleSearchFrag : SimpleListFragment<ArticleInfo, ArticleSearchContract.Presenter>(), ArticleSearchContract.View {
    // Created on the first matching result and reused after that, so each RecyclerView keeps its
    // layout manager and adapter.
    private var adapterSearch: SearchResultOneAdapter? = null
    private var adapterSearchMore: SearchResultMoreAdapter? = null

    // Null until the presenter's constructor calls setPresenter inside iniPresenter.
    var mPresenter: ArticleSearchContract.Presenter? = null
    var type: Int = 0

    companion object {
        /**
         * Lives in the companion object, so every instance of this fragment shares it and the
         * value outlives the view.
         */
        var isSearchMore: Int = 0
    }

    /**
     * 热门关键词
     */
    private val mHotAdapter : HotAdapter by lazy {
        HotAdapter()
    }

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?) =
            inflater.inflate(R.layout.frag_search_article, container, false)

    // These list instances are given to the adapters when the adapters are created. Later updates
    // clear and refill them in place, then call notifyDataSetChanged.
    private val listResult = ArrayList<ResultBean>()
    private val listMoreResult = ArrayList<SearchMoreResult.ResultBean>()

    override fun initViews(contentView: View) {
        super.initViews(contentView)
        setStatusBarColor()
        val manager = LinearLayoutManager(context)
        mRecyclerView.layoutManager = manager
        mRecyclerView.adapter = mAdapter
        search_view.isSubmitButtonEnabled = true
        mRecyclerView.setEmptyView(search_empty_layout)

        search_view.setSubmitButtonEnabled(false)

        hot_list.addItemDecoration(HorizontalDividerItemDecoration.Builder(context).color(Color.parseColor("#e1e1e1")).build())
        hot_list.layoutManager = LinearLayoutManager(context)
        hot_list.adapter = mHotAdapter
        StatUtils.addAppViewScreenEvent(18, "搜索")
    }

    fun setStatusBarColor() {
        // statusBarColor exists only from API 21. The translucent flag must be cleared and system
        // bar backgrounds enabled, or the color is not drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = mActivity!!.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            //状态栏颜色自定义
            window.statusBarColor = mActivity!!.resources.getColor(R.color.FFF5F5F5)
        }

        setAndroidNativeLightStatusBar(true)
    }

    // Both branches assign the whole systemUiVisibility value instead of OR-ing into it, so any
    // other flags set earlier are dropped. With true, LIGHT_STATUS_BAR gives dark status bar
    // icons.
    private fun setAndroidNativeLightStatusBar(dark: Boolean) {
        val window = mActivity!!.window
        val decorView = window.decorView
        if (dark) {
            //设置状态栏黑色字体
            decorView.systemUiVisibility= (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        } else {
            //设置状态栏白色字体
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds article rows when returning to the screen, but only when there is something to
        // redraw.
        if (mAdapter != null) {
            if (mAdapter.itemCount > 0) {
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Tapping the search icon runs a search on whatever text is in the query, shows the
        // waiting dialog and hides the keyboard.
        search_view.setOnSearchClickListener {
            mPresenter!!.searchArticle(search_view.query.toString())
            showWaitDialog(getString(R.string.article_searching))
            KeyBoardUtil.closeKeybord(activity)
        }

        // Resets the screen to its idle state. The flag is set to 0 before setQuery(""), so the
        // resulting onQueryTextChange("") sees 0 and calls cleanResult.
        ivClose.setOnClickListener {
            viewEmpty.visibility=View.VISIBLE
            ivClose.visibility=View.GONE
            recyclerViewSearch.visibility=View.GONE
            recyclerViewSearchMore.visibility=View.GONE
            isSearchMore=0
            search_view.setQuery("", false)
        }

        clear_btn.setOnClickListener {
            mPresenter!!.cleanKeywords()
        }

        search_view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                mPresenter!!.searchArticle(search_view.query.toString())
                showWaitDialog(getString(R.string.article_searching))
                return true
            }

            // Typing never searches live. For example, "abc" returns false and does nothing. An
            // empty string with the flag at 0 clears the results and returns true. An empty string
            // with the flag at 1 keeps the secondary list on screen.
            override fun onQueryTextChange(newText: String): Boolean {
                LogUtil.d(" onQueryTextChange $newText")
                return if (!TextUtils.isEmpty(newText)) {
                    false
                } else if (isSearchMore == 0) {
                    mPresenter!!.cleanResult()
                    true
                } else {
                    false
                }
            }
        })
        // Looked up through the fragment's root view. If the view is missing, this throws at once
        // instead of leaving the button without a listener.
        val cancel: TextView? = view?.findViewById(R.id.cancel_btn)
        if (cancel == null) throw NullPointerException()
        cancel.setOnClickListener { requireActivity().onBackPressed() }
        // Passing true to setQuery submits the keyword, so the search goes through
        // onQueryTextSubmit.
        mHotAdapter.setOnItemClickListener { adapter, _, position ->
            val key = "${adapter.getItem(position)}"
            search_view?.setQuery(key, true)
        }
    }

    override fun iniPresenter() {
        // the presenter registers itself through setPresenter
        ArticleSearchPresenter(this)
        // Must come after the constructor, because the constructor is what fills mPresenter
        // through setPresenter.
        mPresenter!!.init()
    }

    override fun getAdapter(): BaseRecyclerViewAdapter<ArticleInfo> {
        return Adapter()
    }

    // Inflates one article row per item and binds it only when the holder is an ItemArticleHolder.
    private class Adapter : BaseRecyclerViewAdapter<ArticleInfo>() {
        override fun createItem(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
            return ItemArticleHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_promo_article, parent, false))
        }

        override fun bindData(holder: BaseRecyclerViewHolder, position: Int) {
            val itemData = getItemData(position)
            if (holder is ItemArticleHolder) {
                holder.update(itemData)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter?.release()
    }

    // Always returns the screen to primary-list mode: the secondary list and close icon are hidden
    // and the flag is reset. With no results, the message "clear" marks a deliberate clear, so the
    // no-result view stays hidden. Any other message shows it.
    override fun showResult(info: List<ResultBean>?, msg: String) {
        dismissWaitDialog()
        isSearchMore=0
        ivClose.visibility=View.GONE
        viewEmpty.visibility=View.VISIBLE
        recyclerViewSearchMore.visibility=View.GONE
        if (info != null && info.isNotEmpty()) {
            search_view.clearFocus()
            empty_result.visibility = View.GONE
            recyclerViewSearch.visibility=View.VISIBLE
            recyclerViewSearchMore.visibility=View.GONE
            notifyAdapter(info)
        } else {
            if ("clear" == msg) {
                empty_result.visibility = View.GONE
            } else {
                empty_result.visibility = View.VISIBLE
            }
            recyclerViewSearch.visibility=View.GONE
        }
    }

    // Unlike showResult, this leaves the waiting dialog open. A non-empty list sets the flag to 1
    // and shows the close icon that leads back to the idle state.
    override fun showMoreResult(info: List<SearchMoreResult.ResultBean>?, msg: String) {
        if (info != null && info.isNotEmpty()) {
            search_view.clearFocus()
            recyclerViewSearchMore.visibility=View.VISIBLE
            ivClose.visibility=View.VISIBLE
            viewEmpty.visibility=View.GONE
            isSearchMore =1
            notifyMoreAdapter(info)
        } else {
            recyclerViewSearchMore.visibility=View.GONE
            isSearchMore =0
            ivClose.visibility=View.GONE
            viewEmpty.visibility=View.VISIBLE
        }
    }

    // Both branches refill listResult and pass the current query text to the adapter through
    // setKey. Only the first call creates the adapter and attaches it.
    fun notifyAdapter(result: List<ResultBean>) {
        LogUtil.eTJ("notifyAdapter:size:${result.size}")
        if (adapterSearch == null) {
            // The cast lets a null presenter through, but a presenter of any other implementation
            // throws ClassCastException here.
            adapterSearch = SearchResultOneAdapter(R.layout.item_search_result_one, listResult, activity, mPresenter as ArticleSearchPresenter?)
            val manager = LinearLayoutManager(context)
            recyclerViewSearch.layoutManager = manager
            recyclerViewSearch.adapter = adapterSearch

            listResult.clear()
            listResult.addAll(result)
            adapterSearch!!.setKey(search_view.query.toString())
            adapterSearch!!.notifyDataSetChanged()
        } else {
            listResult.clear()
            listResult.addAll(result)
            adapterSearch!!.setKey(search_view.query.toString())
            adapterSearch!!.notifyDataSetChanged()
        }


    }

    // Mirrors notifyAdapter for the secondary list. The type handed to the adapter is read from
    // the shared SearchResultOneAdapter.Type on every call.
    fun notifyMoreAdapter(result: List<SearchMoreResult.ResultBean>) {
        LogUtil.eTJ("notifyMoreAdapter:size:${result.size}")
        if (adapterSearchMore == null) {
            adapterSearchMore = SearchResultMoreAdapter(R.layout.item_search_result_two, listMoreResult, activity)
            val manager = LinearLayoutManager(context)
            recyclerViewSearchMore.layoutManager = manager
            recyclerViewSearchMore.adapter = adapterSearchMore

            listMoreResult.clear()
            listMoreResult.addAll(result)
            adapterSearchMore!!.setType(SearchResultOneAdapter.Type)
            adapterSearchMore!!.setKey(search_view.query.toString())
            adapterSearchMore!!.notifyDataSetChanged()
        } else {
            listMoreResult.clear()
            listMoreResult.addAll(result)
            LogUtil.eTJ("isSearchMore:$isSearchMore")
            adapterSearchMore!!.setType(SearchResultOneAdapter.Type)
            adapterSearchMore!!.setKey(search_view.query.toString())
            adapterSearchMore!!.notifyDataSetChanged()
        }


    }

    // Empties the base article list through updateList and hides both result lists, leaving only
    // the no-result view and the idle panel.
    override fun showEmptyResult(msg: String) {
        dismissWaitDialog()
        updateList(emptyList())
        empty_result.visibility = View.VISIBLE
        recyclerViewSearch.visibility=View.GONE
        recyclerViewSearchMore.visibility=View.GONE
        isSearchMore=0
        ivClose.visibility=View.GONE
        viewEmpty.visibility=View.VISIBLE
    }

    override fun showToast(msg: String?) {
        // Null or empty messages are dropped, so callbacks can pass either without a toast
        // appearing.
        if (TextUtils.isEmpty(msg)) {
            return
        }
        super.showToast(msg)
    }

    override fun updateKeywords(words: List<String>?) {
        // Rebuilds the history chips from scratch on each call. Each chip gets a 6 dp margin on
        // all four sides. A null or empty list hides the whole history section.
        if (words != null && words.isNotEmpty()) {
            history_layout.visibility = View.VISIBLE
            history_list.removeAllViews()
            for (key in words) {
                val layoutParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
                val padding = DeviceUtil.dp2px(context, 6f)
                layoutParams.leftMargin = padding
                layoutParams.rightMargin = padding
                layoutParams.topMargin = padding
                layoutParams.bottomMargin = padding
                history_list.addView(getKeyTextView(key), layoutParams)
            }
        } else {
            history_layout.visibility = View.GONE
        }
    }

    override fun showHotKeys(list: List<String>?) {
        if (list != null && list.isNotEmpty()) {
            hot_layout.visibility = View.VISIBLE
            mHotAdapter.replaceData(list)
        } else {
            hot_layout.visibility = View.GONE
        }
    }

    // Builds a history chip. With 4 dp padding, the minimum width is 16 × 4 dp = 64 dp, converted
    // to pixels. Tapping the chip submits its word as a new query.
    private fun getKeyTextView(word: String): TextView {
        val textView = TextView(context)
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_level_2))
        textView.setBackgroundResource(R.drawable.shape_round_gray)
        textView.gravity = Gravity.CENTER
        val padding = DeviceUtil.dp2px(context, 4f)
        textView.setPadding(padding, padding, padding, padding)
        textView.textSize = 14f
        textView.text = word
        textView.minWidth = padding * 16
        textView.setOnClickListener { search_view?.setQuery(word, true) }
        return textView
    }

    // Called from the presenter's constructor, which is how iniPresenter gets its presenter
    // without keeping the constructor result.
    override fun setPresenter(presenter: ArticleSearchContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun onLoadTopicInfoOther() {
        TODO("Not yet implemented")
    }

    override fun onLoadTopicInfoBaiXing() {
        TODO("Not yet implemented")
    }

    // The list base class's paging and refresh hooks have no effect here. Results reach the screen
    // only through the presenter callbacks above.
    override fun loadMoreData() {
    }

    override fun refresh() {
    }
}
