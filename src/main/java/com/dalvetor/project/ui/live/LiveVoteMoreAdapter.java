/*
 * Binds vote options to list rows. Rows whose item status is 1 get a white title, a count in the
 * asset typeface and the selected background. Other rows get the plain background, with no count
 * and their original title colour. A tap on a row goes to LiveVoteCallBack: status 1 rows ask for
 * details, and other rows report their position, frame, option and target id. When the static
 * LiveTopicFragment.selectVoteId matches a bound option, that id is cleared and the row's selected
 * background widens step by step through a Handler-posted runnable while the number animates. The
 * runnable's view, layout params and progress are adapter fields, shared by every row.
 */
package com.dalvetor.project.ui.live;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.InteractionOptionInfo;

import java.util.List;

import me.trojx.dancingnumber.DancingNumberView;

public class LiveVoteMoreAdapter extends BaseQuickAdapter<InteractionOptionInfo, BaseViewHolder> {
    private LiveVoteCallBack callBack;
    private AppCompatActivity activity;
    private Typeface typeFace;
    private ImageView ivBackSelect;
    private FrameLayout.LayoutParams ivBackSelectLayoutParams;
    private int ivBackSelectWidth;
    private int ivBackSelectWidthRun;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public LiveVoteMoreAdapter(int layoutResId, List<InteractionOptionInfo> data, AppCompatActivity activity,
                               LiveVoteCallBack callBack) {
        super(layoutResId, data);
        this.activity = activity;
        this.callBack = callBack;
        typeFace = Typeface.createFromAsset(activity.getAssets(), "BrushScriptStd.otf");
        // Target width for the growing background: the screen width in pixels minus 64dp converted
        // to pixels. It is computed once here, so it stays fixed for the adapter's life.
        ivBackSelectWidth = PixelUtils.getScreenWidth(activity) - PixelUtils.dp2px(activity, 64);
    }


    @Override
    protected void convert(BaseViewHolder helper, final InteractionOptionInfo item) {
        if (item.getContent() != null) {
            helper.setText(R.id.tvTitle, item.getContent());
        }
        TextView tvTitle = helper.getView(R.id.tvTitle);
        // Saves the layout's original title colours on the view the first time it is bound. A
        // recycled row that a status 1 item painted white can then get them back in the else
        // branch.
        if (tvTitle.getTag(R.id.tvTitle) == null) {
            tvTitle.setTag(R.id.tvTitle, tvTitle.getTextColors());
        }
        final FrameLayout frameLayout = helper.getView(R.id.frameLayout);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item and holder are captured when the row is bound, and each bind installs a
                // fresh listener, so the status checked here is that of the last bound item.
                if (item.getStatus() == 1) {
                    callBack.callLookDetail(item.getTargetId(), true);
                } else {
                    // Passes true here, where LiveVoteOneAdapter passes false in the same call.
                    callBack.callBack(helper.getLayoutPosition(), frameLayout, item, true, item.getTargetId());
                }
            }
        });

        if (item.getStatus() == 1) {
            helper.setGone(R.id.ivBack, true);
            helper.setGone(R.id.ivBackUnSelect, true);
            final DancingNumberView tvNumber = helper.getView(R.id.tvNumber);
            tvNumber.setTypeface(typeFace);
            // A count of zero or below shows as "0".
            if (item.getCount() > 0) {
                tvNumber.setText(item.getCount() + "");

            } else {
                tvNumber.setText("0");
            }
            helper.setTextColor(R.id.tvTitle, Color.parseColor("#FFFFFF"));
            helper.setGone(R.id.ivBackSelect, false);
            helper.setGone(R.id.tvNumber, false);

            // Only the option whose id matches animates. selectVoteId is cleared first, so a later
            // rebind of the same row, for example after scrolling, does not replay the growth or
            // the number animation.
            if (!StringUtilsTj.stringIsNull(LiveTopicFragment.selectVoteId) && LiveTopicFragment.selectVoteId.equals(item.getId())) {
                LiveTopicFragment.selectVoteId = "";
                ivBackSelect = helper.getView(R.id.ivBackSelect);
                // Progress restarts from zero, and the layout params are taken from this row's
                // background so that the runnable resizes this view.
                ivBackSelectWidthRun = 0;
                ivBackSelectLayoutParams = (FrameLayout.LayoutParams) ivBackSelect.getLayoutParams();
                mHandler.post(runnable);

                tvNumber.dance();
            }
        } else {
            helper.setGone(R.id.ivBack, false);
            helper.setGone(R.id.ivBackSelect, true);
            helper.setGone(R.id.tvNumber, true);
            // Puts back the colours saved above. Without this, a recycled view would keep the
            // white set for a status 1 row.
            tvTitle.setTextColor((ColorStateList) tvTitle.getTag(R.id.tvTitle));
        }


    }

    // Grows the selected background by 55px per step until it reaches full width
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Worked trace with a target of 1000 px: widths go 55, 110, …, 990 over 18 steps. On
            // the 19th run, 990 + 55 ≥ 1000, so the width snaps to exactly 1000 and the loop
            // stops.
            if ((ivBackSelectWidthRun + 55) >= (ivBackSelectWidth)) {
                ivBackSelectWidthRun = (ivBackSelectWidth);
                ivBackSelectLayoutParams.width = ivBackSelectWidthRun;
                ivBackSelect.requestLayout();
                // Drops any further queued posts of this runnable before returning, so the width
                // is not pushed again after it has reached the target.
                mHandler.removeCallbacks(runnable);
                return;
            } else {
                ivBackSelectWidthRun = ivBackSelectWidthRun + 55;
            }
            ivBackSelectLayoutParams.width = ivBackSelectWidthRun;
            ivBackSelect.requestLayout();
            // Schedules the next step about 2 ms later; each run reads the shared fields again.
            mHandler.postDelayed(runnable, 2);
        }
    };
}
