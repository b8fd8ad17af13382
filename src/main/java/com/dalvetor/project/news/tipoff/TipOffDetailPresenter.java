/*
 * The presenter for a tip-off detail screen. loadInfo fetches and caches the TipOffInfo, refreshes
 * the view and builds the ShareInfo from it. like and heat change the cached info in place,
 * refresh the view and post a TipOffEvent on EventBus. reportTipoff forwards the outcome to the
 * view. like and heat read mTipOffInfo, so a successful loadInfo must come first.
 */
package com.dalvetor.project.news.tipoff;

import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.entity.Attache;
import com.dalvetor.project.model.entity.TipOffInfo;
import com.dalvetor.project.model.event.TipOffEvent;
import com.dalvetor.project.model.http.ApiException;
import com.dalvetor.project.model.interactors.TipOffModel;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.share.ShareUtils;
import com.dalvetor.project.ui.share.ShareContract;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TipOffDetailPresenter {
    private TipOffDetailView mView;
    private TipOffInfo mTipOffInfo;
    private TipOffModel mModel;
    private ShareInfo shareInfo;

    /**
     * The time in milliseconds of the last accepted heat tap, used for a one-second throttle.
     */
    long lastHeat = 0;

    public TipOffDetailPresenter(TipOffDetailView TipOffDetailview) {
        this.mView = TipOffDetailview;
        mModel = ModelFactory.getModel(TipOffModel.class);
    }

    public void loadInfo(String id) {
        mModel.loadTipoffInfo(id, new TipOffModel.TipOffInfoCallback() {
            @Override
            public void onLoadTipoff(TipOffInfo tipOffInfo, int commentCount) {
                // A load failure is ignored, leaving the earlier info and share data as they were.
                mTipOffInfo = tipOffInfo;
                mView.updateDetailUI();
                setShareInfo(mTipOffInfo);
            }

            @Override
            public void onLoadTipoffFial(int code, String message) {

            }
        });
    }

    private void setShareInfo(TipOffInfo tipOffInfo ){
        shareInfo = new ShareInfo();
        shareInfo.setTitle(tipOffInfo.getCreatorNickname());
        shareInfo.setDescription(tipOffInfo.getContent());
        // An isVideo value of 1 or 2 counts as video. The share image is then the first
        // attachment's video URL with a vframe/jpg query appended, using offset 0 and width and
        // height 0. Other values use the first attachment's absolute URL, and only this branch
        // checks the list for null.
        if (tipOffInfo.getIsVideo() == 2 || tipOffInfo.getIsVideo() == 1){
            List<Attache> images = tipOffInfo.getAttaches();
            if (images.size() > 0) {
                Attache attachment = images.get(0);
                String length = String.format("%s?vframe/jpg/offset/0/w/%s/h/%s", ImageUrlBuilder.createVideoUrl(attachment.getUrl()), 0, 0);
                shareInfo.setImageUrl(length);
            }
        }else {
            List<Attache> images = tipOffInfo.getAttaches();
            if (images != null && images.size() > 0) {
                Attache attachment = images.get(0);
                shareInfo.setImageUrl(ImageUrlBuilder.getAbsUrl(attachment.getUrl()));
            }
        }


        // The share target is the TipOffInfo object itself, and the link is built from its id.
        shareInfo.setHref(ShareUtils.getTipOffSharUrl(tipOffInfo.getId()));
        shareInfo.setTargedId(tipOffInfo.getId());
        shareInfo.setSrcName("线索分享");
        shareInfo.setSrcType(ShareContract.SHARE_TYPE.BROKE_NEWS_LIST);
        shareInfo.setTarget(tipOffInfo);
    }

    public ShareInfo getShareInfo(){
        return  shareInfo;
    }

    public TipOffInfo getTipOffInfo() {
        return mTipOffInfo;
    }

    public void like() {
        mModel.supportTipOff(mTipOffInfo.getId(), true, new HandlerCallback() {
            @Override
            public void onHandleSuccess(String result) {
                // On success, the agree count is raised by one and marked as agreed locally, with
                // no reload. An event is posted with 2 and the id.
                mTipOffInfo.setAgreeCount(mTipOffInfo.getAgreeCount() + 1);
                mTipOffInfo.setIsAgree(1);
                EventBus.getDefault().post(new TipOffEvent(2,mTipOffInfo.getId()));
                mView.updateDetailUI();
            }

            @Override
            public void onHandleFail(int code, String message) {

            }
        });
    }

    public void heat() {
        long now = System.currentTimeMillis();
        // Taps within 1000 ms of the last accepted one are dropped. With lastHeat at 5000, a tap
        // at 5800 is ignored and a tap at 6001 is taken. An accepted tap updates lastHeat even
        // when the tip-off is already heated.
        if (now - lastHeat > 1000) {
            lastHeat = now;
            // An already-heated tip-off only shows a message and sends no request.
            if (mTipOffInfo.isHeat()) {
                mView.showMsg("已经推过啦，分享给更多人吧");
            } else {
                mModel.heat(mTipOffInfo.getId()).subscribe(result -> {
                    // setHeat(true) sets the flag, while the int overload below raises the heat
                    // count by one. The share guide is also hidden, and an event is posted with 1
                    // and the id.
                    mTipOffInfo.setHeat(true);
                    mTipOffInfo.setShareGuideShow(false);
                    mTipOffInfo.setHeat(mTipOffInfo.getHeat() + 1);
                    mView.updateDetailUI();
                    mView.showMsg("助推成功！");
                    EventBus.getDefault().post(new TipOffEvent(1,mTipOffInfo.getId()));
                }, throwable -> {
                    throwable.printStackTrace();
                    // The error is cast to ApiException. Code -1 shows a generic failure message;
                    // any other code shows the exception's message.
                    ApiException apiException = (ApiException) throwable;
                    if (apiException.getCode() == -1) {
                        mView.showMsg("助推失败！");
                    } else {
                        mView.showMsg(apiException.getMessage());
                    }
                });
            }
        }

    }

    public void reportTipoff(TipOffInfo tipOffInfo,String reason) {
        mModel.reportTipoff(tipOffInfo.getId(), reason, new HandlerCallback() {
            @Override
            public void onHandleSuccess(String result) {
                // Success is reported as 0, and a failure passes its code and message through
                // unchanged.
                mView.onReportSuccess(0);
            }

            @Override
            public void onHandleFail(int code, String message) {
                mView.onReportFail(code, message);
            }
        });
    }
}
