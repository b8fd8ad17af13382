/*
 * Groups the contracts for the extension tabs of a live page. One presenter interface loads live
 * extensions and processes or returns a LiveInfoDetail. Four list views cover goods, prizes, past
 * lives and related articles. Each view is bound to LiveIndexContract.ExtendsPresenter rather than
 * to this file's Presenter.
 */
package com.dalvetor.project.ui.live;

import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.entity.GoodsInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.entity.LiveInfoDetail;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.ListView;

public interface LiveExtendContract {

    interface Presenter extends BasePresenter{

        public void loadLiveExtends();

        public void handlerLiveExtendData(LiveInfoDetail liveInfo);

        public LiveInfoDetail getLiveInfoDetail();
    }

    public interface  GoodsView extends ListView<GoodsInfo, LiveIndexContract.ExtendsPresenter>{

    }
    public interface  PrizesView extends ListView<PrizeInfo, LiveIndexContract.ExtendsPresenter>{


    }

    public interface  LiveHistoryView extends ListView<LiveInfoBean, LiveIndexContract.ExtendsPresenter>{

    }

    /**
     * 相关文章列表
     */
    public  interface  ArticleView extends ListView<ArticleInfo, LiveIndexContract.ExtendsPresenter>{

    }

}
