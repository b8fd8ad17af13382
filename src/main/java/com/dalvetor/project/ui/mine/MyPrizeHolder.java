/*
 * Binds one PrizeInfo into a prize row and sets the state of its single action button from the
 * prize's status, end flag, receive type and paper type. Button clicks go to the
 * MyPrizesFrag.PrizeActionListener given through setListener, either to receive the prize or to
 * show a result. Because rows are reused, the button is first reset to visible and enabled, and
 * the branches below then change it.
 */
package com.dalvetor.project.ui.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.mine.view.MyPrizesFrag;

public class MyPrizeHolder extends BaseRecyclerViewHolder {
    ImageView mPrizeLogoImg;
    TextView mPrizeTitleText;
    TextView mActionBtn;
    TextView mPrizeDescriptionText;
    TextView mExpiryDateText;
    TextView mShowResultBtn;
    private MyPrizesFrag.PrizeActionListener mListener;

    public MyPrizeHolder(View itemView) {
        super(itemView);
        mPrizeLogoImg = (ImageView) itemView.findViewById(R.id.prize_logo_img);
        mPrizeTitleText = (TextView) itemView.findViewById(R.id.prize_title_text);
        mActionBtn = (TextView) itemView.findViewById(R.id.action_btn);
        mPrizeDescriptionText = (TextView) itemView.findViewById(R.id.prize_description_text);
        mExpiryDateText = (TextView) itemView.findViewById(R.id.expiry_date_text);
        mShowResultBtn = (TextView) itemView.findViewById(R.id.show_result);
    }

    @Override
    protected View getView() {
        return itemView;
    }

    public void bindView(final PrizeInfo prizeInfo, final int position) {
        // A null prize returns before touching any view, so the row keeps what the previous bind
        // showed.
        if (prizeInfo == null) {
            return;
        }
        GlideImageLoader.loadImageWithFixedSize(getContext(), prizeInfo.getThumbibalPhotoImage(),
                mPrizeLogoImg);
        mPrizeTitleText.setText(prizeInfo.getTitle());
        mPrizeDescriptionText.setText(prizeInfo.getDescription());
        // %S upper-cases the formatted argument, so any letters in the end-time string appear in
        // upper case.
        mExpiryDateText.setText(String.format("过期时间:%S", prizeInfo.getEndTimeString()));

        mActionBtn.setVisibility(View.VISIBLE);
        mActionBtn.setEnabled(true);
        // Unreceived prize: once ended (end flag 1) the button is disabled with the unreceived
        // label. Otherwise its label follows receive type 0, 1 or 2, and a type outside those
        // keeps the button's previous text.
        if (prizeInfo.getStatus() == 0) { //未领取
            if (prizeInfo.getEndFlag() == 1) {
                mActionBtn.setEnabled(false);
                mActionBtn.setText(R.string.prize_status_unreceived);
            } else {
                if (prizeInfo.getReceiveType() == 0) { //直接领取
                    mActionBtn.setText(R.string.profile_przie_zhijie_tip);
                } else if (prizeInfo.getReceiveType() == 1) { //现场领取
                    mActionBtn.setText(R.string.profile_przie_xianchang_tip);
                } else if (prizeInfo.getReceiveType() == 2) { //快递领取
                    mActionBtn.setText(R.string.profile_prize_post_tip);
                }
                mActionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mListener is read at click time, so setListener may be called before or
                        // after bindView.
                        if (mListener != null) {
                            mListener.receivePrize(prizeInfo, position);
                        }
                    }
                });
            }
        } else if (prizeInfo.getStatus() == 1) {
            if (prizeInfo.getEndFlag() == 1) {
                mActionBtn.setEnabled(false);
                mActionBtn.setText(R.string.prize_status_received);
            } else {
                mActionBtn.setVisibility(View.GONE);
            }
        }
        // Paper type 1 overrides the status branches: the button is shown, enabled and relabelled,
        // and its click now asks for the result, even where the status branch had hidden or
        // disabled it.
        if (prizeInfo.getPrizepaperType() == 1) { //众筹
            mActionBtn.setVisibility(View.VISIBLE);
            mActionBtn.setText(R.string.profile_przie_zhong_chou_result_tip);
            mActionBtn.setEnabled(true);
            mActionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.showResult(prizeInfo, position);
                    }
                }
            });
        }

    }

    private Context getContext() {
        return itemView.getContext();
    }

    public void setListener(MyPrizesFrag.PrizeActionListener listener) {
        mListener = listener;
    }
}
