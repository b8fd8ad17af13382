/*
 * Shows a countdown header above one row per prize, and opens a prize's detail screen when its row
 * is tapped. updateView stores the info, starts the countdown and rebinds the rows, reusing child
 * views that already exist. The header stays at child index 0, so the prize at list position n
 * sits at index n+1. On detach the countdown stops, and on reattach updateView runs again with the
 * stored info.
 */
package com.dalvetor.project.ui.exchange;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.entity.PrizePrevueInfo;
import com.dalvetor.project.model.event.PrizeEvent;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.ui.PrizeDetailUI;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 兑现 抢礼品的预览 模块
 */

public class ExchangePrevueView extends LinearLayout {
    CountdownView mCountdownView;
    /**
     * The last info passed to updateView, read again by the delayed countdown retry and on
     * reattach.
     */
    private PrizePrevueInfo mPrizePrevueInfo;

    public ExchangePrevueView(Context context) {
        super(context);
        init();
    }

    public ExchangePrevueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExchangePrevueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LogUtil.d("app", "ExchangePrevueView  init : ");
        setOrientation(LinearLayout.VERTICAL);
        // Inflated without attaching and then added at index 0, so the header always comes before
        // the prize rows.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.view_exchange_pre_countdown, this, false);
        mCountdownView = headView.findViewById(R.id.count_down_text);
        addView(headView, 0);
    }

    public void setCountdown(PrizePrevueInfo PrizePrevueInfo) {
        if (mCountdownView == null) {
            return;
        }
        // Remaining milliseconds: resetTime is scaled as seconds, the time elapsed since
        // instanceTime is subtracted in ms, and one extra second is added. For example, resetTime
        // 60 with 2300 ms elapsed gives 60000 - 2300 + 1000 = 58700.
        long time = PrizePrevueInfo.getResetTime() * 1000L - (AppUtil.getSyncTime() - PrizePrevueInfo.getInstanceTime()) + 1000L ;
        long right = time % 1000L;
        // If more than 2 s remain and the sub-second part is over 200 ms, the value is only shown
        // and the check runs again later, so ticking starts near a second boundary. With 58700,
        // right is 700 and the retry runs 650 ms later. Time is then about 58050 and right is 50,
        // so start is called.
        if(time > 2000L && right > 200L){
            mCountdownView.updateShow(time);
            Dispatcher.delayRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The retry reads the field rather than the argument, so it uses whatever info
                    // updateView stored last. It is skipped while the view is detached, since
                    // onAttachedToWindow sets the countdown again.
                    if (getWindowToken() != null) {
                        setCountdown(mPrizePrevueInfo);
                    }
                }
            }, right-50L);
        }else{
            mCountdownView.start(time);
        }


    }

    public void updateView(PrizePrevueInfo PrizePrevueInfo) {

        mPrizePrevueInfo = PrizePrevueInfo;
        setCountdown(PrizePrevueInfo);
        mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // Fires when the countdown reaches zero and posts an event with the fixed code 4.
                EventBus.getDefault().post(new PrizeEvent(4));
            }
        });
        List<PrizeInfo> PrizeInfos = PrizePrevueInfo.getList();
        // With no list there are no prize rows, so every child after the header is removed.
        if (PrizeInfos == null) {
            if (getChildCount() > 1) {
                this.removeViews(1, getChildCount() - 1);
            }
            return;
        }
        // The layout needs the header plus one row per prize, and surplus rows are removed first.
        // For example, 4 children and 2 prizes give enable_count 3, and removeViews(3, 1) leaves
        // indexes 0 to 2.
        int enable_count = PrizeInfos.size() + 1;
        int count = getChildCount();
        if (count > enable_count) {
            this.removeViews(enable_count, count - enable_count);
        }

        // Existing rows are rebound in place. A row is inflated and added only when its index is
        // past the current children, and because rows are added in order the indexes stay
        // contiguous.
        for (int i = 1; i < enable_count; i++) {
            View old_view = getChildAt(i);
            boolean needAdd = (old_view == null ? true : false);
            PrizeInfo PrizeInfo = PrizeInfos.get(i - 1);
            View view = getArticleItemVIew(PrizeInfo, old_view,this);
            if (needAdd)
                addView(view, i);
        }
    }

    void gotoDetail(String id) {
        StatUtils.setPreset(StatUtils.Preset.LIST_EXCHANGE);
        PrizeDetailUI.startExchangePrize(getContext(), id);
    }

    /**
     * With a null convertView, this inflates a row and tags it with a new ViewHolder; otherwise it
     * reuses the tagged holder. The click listener is replaced on every bind, so it opens the
     * prize the row currently shows.
     */
    private View getArticleItemVIew(final PrizeInfo PrizeInfo, View convertView, ExchangePrevueView parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_exchange_pre_prize, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTitleText.setText(PrizeInfo.getTitle());
        holder.mRaiseCoin.setText(getContext().getString(R.string.prize_coin_values, PrizeInfo.getCoin()));
        holder.mRaiseCount.setText(getContext().getString(R.string.prize_number_count, PrizeInfo.getAllSupply()));
        GlideImageLoader.loadImageWithFixedSize(getContext(), PrizeInfo.getThumbibalPhotoImage(), holder.mThumbImg);
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoDetail(PrizeInfo.getId());

            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView mThumbImg;
        TextView mTitleText;
        TextView mRaiseCoin;
        TextView mRaiseCount;

        public ViewHolder(View view) {
            mThumbImg = view.findViewById(R.id.thumb_img);
            mTitleText = view.findViewById(R.id.tv_title);
            mRaiseCoin = view.findViewById(R.id.raise_coin);
            mRaiseCount = view.findViewById(R.id.raise_count);
        }
    }
    /**
     * Both values are recorded on detach, but here they are only read as a gate in
     * onAttachedToWindow. The countdown is rebuilt from the stored info rather than resumed from
     * remainTime.
     */
    private long remainTime = 0;
    private long detached = 0;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCountdownView != null) {
            remainTime = mCountdownView.getRemainTime();
            detached = System.currentTimeMillis();
            mCountdownView.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCountdownView != null && remainTime > 0 && detached > 0) {
            updateView(mPrizePrevueInfo);
        }
    }
}
