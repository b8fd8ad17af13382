/*
 * Builds the rows of a home feed and hands them to its view. refreshData chains three model calls
 * (index data, then the live list, then weather), passing one IndexInfo along, and
 * handlerPromoteData turns the filled IndexInfo into header rows placed before the promo items.
 * handlerConcernList turns pages of articles into article rows split by day headers, keeping the
 * current day boundary in mZeroTime across calls until a new index result resets it. init shows
 * locally stored index data first and then starts the network refresh. Each push to the view is
 * skipped unless isActive holds.
 */
package com.dalvetor.project.index.home.presenter

import com.dalvetor.project.index.home.HomeIndexContract
import com.dalvetor.project.model.api.impl.BaseHttpApi
import com.dalvetor.project.model.domain.home.ArticleInfo
import com.dalvetor.project.model.domain.home.HomeInfo
import com.dalvetor.project.model.entity.IndexInfo
import com.dalvetor.project.model.entity.IndexItem
import com.dalvetor.project.model.entity.LiveAcountVo
import com.dalvetor.project.model.entity.PromoItem
import com.dalvetor.project.model.entity.Weather
import com.dalvetor.project.model.interactors.ArticleModel
import com.dalvetor.project.model.utils.common.DateUtil
import com.dalvetor.project.news.article.holder.HomeRecycleAdapter
import com.dalvetor.project.presenter.BasePresenter
import com.dalvetor.project.presenter.FragmentPresenter

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.Calendar

/**
 * Registers itself with the view during construction, so the view can call back into it as soon as
 * the constructor returns.
 */
class HomeIndexPresenter(indexView:HomeIndexContract.View,localModel:ArticleModel) :FragmentPresenter(),HomeIndexContract.Presenter {

    private var page=0;
    /**
     * Start of the day section the last article fell into; -1 means no section yet, and
     * handlerConcernList then sets it to the current time so the first article older than now
     * opens a section.
     */
    private var mZeroTime=-1L;
    private var mTimestamp=0L;

    private val mIndexView: HomeIndexContract.View;
    private val mModel:ArticleModel
    init {
        mIndexView = indexView;
        mModel = localModel;
        setMvpView(indexView);
        mIndexView.setPresenter(this);
    }

    override fun handlerPromoteData(data: HomeInfo?, msg: String?) {}

    override fun handlerPromoteData(data: IndexInfo?, msg: String?) {
        if(data!=null){
            // Fresh index data starts the feed over, so the concern list's day sections begin
            // again from the current time on its next page.
            page=0;
            mTimestamp = 0;
            mZeroTime = -1;
        }
        var result:ArrayList<IndexItem> = ArrayList<IndexItem>();
        if(data!=null){
            // Header rows are inserted into the promos list object itself, which must be an
            // ArrayList.
            result = data.promos as ArrayList<IndexItem>;
            var indexItem:IndexItem;
            // Each header is inserted at index 0, so later insertions end up first: the final
            // order is live, banner, nav, then the promos.
            if(data.navBars!=null&&data.navBars.size>0){
                indexItem = IndexItem("","", HomeRecycleAdapter.ITEM_HEADER_NAV,"");
                indexItem.list = data.navBars
                result.add(0,indexItem);
            }
            if(data.sliders!=null&&data.sliders.size>0){
                indexItem = IndexItem("","",HomeRecycleAdapter.ITEM_HEADER_BANNER,"");
                indexItem.list = data.sliders;
                result.add(0,indexItem);
            }
            if(data.ingLive!=null&&data.ingLive.size>0){
                indexItem = IndexItem("","",HomeRecycleAdapter.LIVE_ING,"");
                indexItem.list = data.ingLive;
                result.add(0,indexItem);
            }
            // The weather row's index counts the header rows present; with live and nav rows but
            // no sliders it is 2, giving live, nav, weather, promos.
            if(data.wheaters!=null&&data.wheaters.size>0){
                indexItem = IndexItem("","",HomeRecycleAdapter.WEATHER,"");
                indexItem.list = data.wheaters;
                // weather row goes after the live, slider and nav rows
                result.add((if(data.ingLive!=null&&data.ingLive.size>0) 1 else 0)+(if(data.sliders!=null&&data.sliders.size>0) 1 else 0)+(if(data.navBars!=null&&data.navBars.size>0) 1 else 0),indexItem);
            }
        }

        if (isActive) {
            // With null data the view receives an empty list together with msg.
            mIndexView!!.onLoadHomeData(result, msg)
        }
    }


    override fun handlerConcernList(data: List<ArticleInfo>?) {
        val resultList = ArrayList<IndexItem>();
        if(mZeroTime==-1L){
            mZeroTime = System.currentTimeMillis();
        }
        // A null page still reaches the view, with no rows and false as the second argument.
        if (data == null) {
            if (isActive) {
                mIndexView.updateConcernList(null,false)
            }
            return;
        }
        // Articles are taken in list order, newest first. For example, with mZeroTime at 15:00
        // today, an article from 09:00 today opens a header and moves mZeroTime to today's
        // midnight, one from 08:00 today joins that section, and one from 22:00 yesterday opens a
        // new header.
        for(item in data){
            val timestamp=item.publishTime;
            mTimestamp = timestamp;
            // start a new day section with a date header
            if(mTimestamp<mZeroTime){
                val titleItem=IndexItem("","",HomeRecycleAdapter.ITEM_DATE, DateUtil.formatArticleDataTabel(mTimestamp));
                resultList.add(titleItem);
                // Truncating to local midnight makes every later article of the same day compare
                // as not earlier, so each day gets one header.
                val calendar=Calendar.getInstance();
                calendar.timeInMillis = mTimestamp
                calendar.set(Calendar.HOUR_OF_DAY,0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                mZeroTime = calendar.timeInMillis;
            }
            val indexItem = IndexItem("",item.id, HomeRecycleAdapter.ITEM_ARTICLE,"");
            indexItem.extra = item;
            resultList.add(indexItem);
        }

        if (isActive) {
            // The second argument is true when the page held fewer than 10 articles.
            mIndexView.updateConcernList(resultList,data.size < 10)
        }
    }



    override fun refreshData() {
        var cache = IndexInfo();
        // The index result goes to the live list step and from there to the weather step; the view
        // is updated only at the end of that chain.
        mModel.getNetIndexData(object :ArticleModel.IndexDataCallback{
            override fun onGetIndexData(info: IndexInfo, msg: String) {
                getIngLiveList(info);
            }

            override fun onGetIndexDataFail(code: Int, msg: String) {
                // On failure the chain still runs with an empty IndexInfo, while the view at once
                // gets an empty feed and the message.
                getIngLiveList(IndexInfo());
                if (isActive) {
                    handlerPromoteData(null as IndexInfo?,msg)
                    if(BaseHttpApi.isNetError(code)){
                        mIndexView.checkNetError()
                    }
                }
            }
        })
    }

    private fun getIngLiveList(indexInfo:IndexInfo){
        mModel.getLiveIngList(object :ArticleModel.PromoItemDataCallback{
            override fun onSuccess(response: List<PromoItem>?, finish: Boolean, msg: String) {
                // The list is cast to LiveAcountVo entries; the chain moves on to weather whether
                // this call succeeds or fails.
                indexInfo.ingLive = response as List<LiveAcountVo>;
                getWeather(indexInfo);
            }
            override fun onError(code: Int, msg: String) {
                getWeather(indexInfo)
                if (isActive) {
                    if(BaseHttpApi.isNetError(code)){
                        mIndexView.checkNetError()
                    }
                }
            }

        })
    }

    private fun getWeather(indexInfo: IndexInfo){
        mModel.getWeather(object :ArticleModel.PromoItemDataCallback{
            override fun onSuccess(response: List<PromoItem>, finish: Boolean, msg: String) {
                indexInfo.wheaters = response as List<Weather>;
                if (isActive && indexInfo.promos != null) {
                    // The combined index, live and weather data reaches the view here, or in
                    // onError without the weather, when the index itself was fetched.
                    handlerPromoteData(indexInfo,msg);
                }
            }
            override fun onError(code: Int, msg: String) {
                if (isActive) {
                    // A weather failure still delivers the index together with any live data
                    // already added.
                    if (indexInfo.promos != null) handlerPromoteData(indexInfo,msg);
                    if(BaseHttpApi.isNetError(code)){
                        mIndexView.checkNetError()
                    }
                }
            }
        })
    }
    override fun loadMoreData() {
    }
    override fun init() {
        // Whether the unread-id stream first yields a value or an error, the cached index and then
        // the network refresh follow.
        mModel.getUnreadArticleIds().subscribe(object :Consumer<Set<String>>{
            override fun accept(t: Set<String>?) {
                // Cached data is shown first, then replaced by the network result. The same steps
                // run if the unread-id stream fails.
                mModel.getAppLocalIndexData().let {
                    if(it!=null){
                        handlerPromoteData(it,null);
                    }
                }
                refreshData();
            }
        },object :Consumer<Throwable>{
            override fun accept(t: Throwable?) {
                t?.printStackTrace();
                mModel.getAppLocalIndexData()?.let { handlerPromoteData(it,null) }
                refreshData();
            }
        })

    }
}
