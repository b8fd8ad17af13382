/*
 * Defines the home index screen's view and presenter pair. The presenter, which also carries
 * RefreshPresenter's members, takes recommended data as either IndexInfo or HomeInfo with a
 * message, and concern-list pages as ArticleInfo lists. The view gets IndexItem lists back through
 * its update and load callbacks.
 */
package com.dalvetor.project.index.home

import com.dalvetor.project.model.domain.home.ArticleInfo
import com.dalvetor.project.model.domain.home.HomeInfo
import com.dalvetor.project.model.entity.IndexInfo
import com.dalvetor.project.model.entity.IndexItem
import com.dalvetor.project.presenter.RefreshPresenter
import com.dalvetor.project.view.BaseView

interface HomeIndexContract {

    /**
     * Binding BaseView to this contract's Presenter ties each view to the matching presenter type.
     */
    interface View : BaseView<Presenter> {
        //更新推荐数据
        fun updatePromote(homeInfoList: List<IndexItem?>?)

        //展示首页数据
        fun onLoadHomeData(homeInfoList: List<IndexItem?>?, msg: String?)

        //展示轮播图数据
        fun onLoadBanners(homeBannerInfo: IndexItem?)

        //更新关注数据
        fun updateConcernList(dataList: List<IndexItem?>?, finish: Boolean)

        //关注数据加载完成
        fun onLoadConcernData(code: Int, msg: String?)

        //检查网络错误
        fun checkNetError()
    }

    /**
     * The two handlerPromoteData overloads differ only in their first parameter type, so a call
     * passing a bare null literal is ambiguous and must cast it.
     */
    interface Presenter : RefreshPresenter {

        //拉取关注列表
        fun loadMoreData()

        //处理推荐数据
        fun handlerPromoteData(info: IndexInfo?, msg: String?)

        //处理推荐数据
        fun handlerPromoteData(info: HomeInfo?, msg: String?)

        //处理关注列表
        fun handlerConcernList(dataList: List<ArticleInfo>?)
    }
}
