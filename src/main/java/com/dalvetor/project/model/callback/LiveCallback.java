/*
 * Declares the listener for live-stream results: subscribing and cancelling, loading a studio,
 * raising coins, comment pages, CDN lines and live lists, plus the callbacks inherited from
 * LiveModel.LiveCommentCallback. Most methods report an int type or code next to their data or
 * extra text. SampleCallback implements the methods with empty bodies so a caller can subclass it
 * and override only the ones it cares about.
 */
package com.dalvetor.project.model.callback;

import androidx.annotation.IntDef;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.entity.LiveLineBean;
import com.dalvetor.project.model.interactors.LiveModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface LiveCallback extends LiveModel.LiveCommentCallback {

    /** 0 success, -1 unparsable response; other server codes pass through (open). */
    @IntDef(value = {0, -1}, open = true)
    @Retention(RetentionPolicy.SOURCE)
    @interface ResultCode {
    }

    void onSubscribe(int type, String extra);

    void onCancelSubscribe(int type, String extra);

    void onGetLiveStudio(int type, LiveInfoBean voteToDataBean, String extra);

    class VoteCallback {
    }

    void onRaiseCoin(int type, String extra);

    /**
     * The current page and page size arrive together with the comment list, so the receiver knows
     * where this batch sits among pages loaded before.
     */
    void onGetLiveComment(int type, List<CommentInfo> data, int currentPage, int pageSize);

    //获得cdn线路回调
    void onGetLiveLines(int code, final List<LiveLineBean> lineInfo);

    void onLeBo(int code, String id1, String s);

    /**
     * Two overloads report a loaded live list: this one carries only a flag for whether more can
     * be loaded, the other carries the type code and page size.
     */
    void onLoadLivesSuccess(List<LiveInfoBean> livesData, boolean needLoadMore);

    void onLoadLivesSuccess(List<LiveInfoBean> livesData, int type, int pageSize);

    void onLoadLivesFail(int type, String extra);


    /**
     * Every body is empty, so anything not overridden is silently ignored.
     */
    class SampleCallback implements LiveCallback {

        @Override
        public void onSubscribe(int type, String extra) {

        }

        @Override
        public void onCancelSubscribe(int type, String extra) {

        }

        @Override
        public void onGetLiveStudio(int type, LiveInfoBean voteToDataBean, String extra) {

        }

        @Override
        public void onRaiseCoin(int type, String extra) {

        }

        /**
         * This overload with a String extra is not declared in this interface, so it implements
         * the comment callback inherited from LiveModel.LiveCommentCallback.
         */
        @Override
        public void onGetLiveComment(int type, List<CommentInfo> data, String extra) {

        }

        @Override
        public void onGetLiveComment(int type, List<CommentInfo> data, int currentPage, int pageSize) {

        }

        @Override
        public void onGetLiveLines(int code, List<LiveLineBean> lineInfo) {

        }

        @Override
        public void onLeBo(int code, String id1, String s) {
            
        }

        @Override
        public void onLoadLivesSuccess(List<LiveInfoBean> livesData, boolean needLoadMore) {

        }

        @Override
        public void onLoadLivesFail(int type, String extra) {

        }

        @Override
        public void onLoadLivesSuccess(List<LiveInfoBean> livesData, int type, int pageSize) {

        }
    }

}
