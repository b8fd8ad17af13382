/*
 * Binds one prize to a list row and sends clicks to the prize detail screen. bind fills the same
 * views in one of two ways chosen by prize type: type 1 shows how many have been collected, and
 * any other type shows how many remain. In both cases the status button is disabled once supply
 * reaches zero. A row tap notifies an optional listener and then opens the exchange page, while a
 * status-button tap only opens the page.
 */
package com.dalvetor.project.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.interactors.PrizeInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.news.article.holder.HomeHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class PrizeViewHolder extends HomeHolder<PrizeInfo> {

    ImageView mThumbImg;
    TextView mTitleText;
    TextView mStatusBtn;

    TextView mRaiseCoin;
    ProgressBar mRaiseProgress;
    TextView mRaiseCount;

    /**
     * Optional; when it is null, row taps still open the detail page.
     */
    OnSubItemListener onSubItemListener;

    public PrizeViewHolder(View itemView) {
        super(itemView);
        mThumbImg = (ImageView) itemView.findViewById(R.id.thumb_img);
        mTitleText = (TextView) itemView.findViewById(R.id.title_text);
        mStatusBtn = (TextView) itemView.findViewById(R.id.status_btn);
        mRaiseCoin = (TextView) itemView.findViewById(R.id.raise_coin);
        mRaiseProgress = (ProgressBar) itemView.findViewById(R.id.raise_progress);
        mRaiseCount = (TextView) itemView.findViewById(R.id.raise_count);
    }

    public void setOnSubItemListener(OnSubItemListener onSubItemListener) {
        this.onSubItemListener = onSubItemListener;
    }

    @Override
    public void bind(PrizeInfo prizeInfo) {
        // Only type 1 takes the collection branch; every other value falls to exchange.
        if (prizeInfo.getPrizepaperType() == 1) {
            //集赞
            bindRaisePrise(prizeInfo);
        } else {
            //兑换
            bindExchangePrise(prizeInfo);
        }

        GlideImageLoader.loadImageWithFixedSize(getContext(), prizeInfo.getThumbibalPhotoImage(), mThumbImg);

        // Listeners are replaced on every bind, so a recycled row opens the prize it currently
        // shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSubItemListener != null) {
                    // The prize is passed both as the item and as the extra data, with position 0.
                    onSubItemListener.OnClickSubItem(prizeInfo, 0, prizeInfo);
                }
                gotoDetail(prizeInfo.getId());
            }
        });

        // When supply is zero this button is disabled and gets no clicks, so only the row tap
        // still opens the page.
        mStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDetail(prizeInfo.getId());
            }
        });

    }


    /**
     * Both click paths open the exchange page, whatever the prize type.
     */
    void gotoDetail(String id) {
        PrizeDetailUI.startExchangePrize(getContext(), id);
    }

    @Override
    protected View getView() {
        return itemView;
    }

    protected void showToast(String msg) {
        // A failure without a message shows no toast.
        if (msg != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 奖品抢兑申请
     */
    private void exchangePrize(String id) {
        V2Activity activity = (V2Activity) getContext();
        activity.showResidentLoadingDialog("正在抢兑中...", "exchangePrize");

        PrizeInteractor prizeinteractor = ModelFactory.getModel(PrizeInteractor.class);
        prizeinteractor.exchangePrize(id, new HandlerCallback() {
            @Override
            public void onHandleSuccess(String successMsg) {
                activity.dismissLoadingDialog();
                showToast(getContext().getString(R.string.exchange_prize_success));
                JSONObject jsonObject = new JSONObject();
                try {
                    //标记当前有抢兑行为
                    jsonObject.put("exchangeFlag", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHandleFail(int errorCode, String errorMsg) {
                showToast(errorMsg);
                activity.dismissLoadingDialog();
            }
        });
    }

    /**
     * 集赞 处理状态显示
     *
     * @param prizeInfo
     */
    private void bindRaisePrise(PrizeInfo prizeInfo) {
        mTitleText.setText(prizeInfo.getTitle());

        //绑定分数
        mRaiseCoin.setText(getContext().getString(R.string.prize_coin_values, prizeInfo.getCoin()));

        // The collected count is total minus remaining; for example, a total of 50 with 12 left
        // shows 38 and fills the bar to 38 of 50.
        int supply = prizeInfo.getAllSupply() - prizeInfo.getSupply();
        //已获赞人数
        mRaiseCount.setText(getContext().getString(R.string.prize_raise_count, supply));

        mRaiseProgress.setMax(prizeInfo.getAllSupply());//进度
        mRaiseProgress.setProgress(supply);
        // Any remaining supply keeps the button active; zero or less shows the completed text and
        // disables it.
        if (prizeInfo.getSupply() > 0) {
            //立即集赞
            mStatusBtn.setText(R.string.prize_go_raise);
            mStatusBtn.setEnabled(true);
        } else {
            //待领取，抢兑完
            mStatusBtn.setText(R.string.prize_exchange_complete);
            mStatusBtn.setEnabled(false);
        }
    }

    /**
     * 兑换
     */
    private void bindExchangePrise(PrizeInfo prizeInfo) {
        mTitleText.setText(prizeInfo.getTitle());

        //绑定分数/兑换所需分数
        mRaiseCoin.setText(getContext().getString(R.string.prize_coin_values, prizeInfo.getCoin()));

        // Shows the remaining count while the bar shows the used share: a total of 20 with 5 left
        // shows 5 and a bar at 15 of 20.
        mRaiseCount.setText(getContext().getString(R.string.prize_residue_count, prizeInfo.getSupply()));
        mRaiseProgress.setMax(prizeInfo.getAllSupply());//总份数
        mRaiseProgress.setProgress(prizeInfo.getAllSupply() - prizeInfo.getSupply());

        if (prizeInfo.getSupply() > 0) {
            //立即兑换
            mStatusBtn.setText(R.string.prize_go_exchange);
            mStatusBtn.setEnabled(true);
        } else {
            //待领取，抢兑完
            mStatusBtn.setText(R.string.prize_exchange_complete);
            mStatusBtn.setEnabled(false);
        }
    }
}
