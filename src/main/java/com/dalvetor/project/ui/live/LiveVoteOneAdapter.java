/*
 * Binds vote options to list rows in two display modes chosen by the adapter-wide isVoted flag.
 * Once voted, every row shows a white title and its count, and only rows whose item status is 1
 * keep the selected background. Before voting, counts stay hidden. Taps go to LiveVoteCallBack:
 * status 1 rows ask for details, and other rows report their position, frame, option and target
 * id. When the static LiveTopicFragment.selectVoteId matches a bound option, the id is cleared and
 * the row's selected background widens step by step through a Handler-posted runnable while the
 * number animates. The runnable works on fields shared by all rows.
 */
package com.dalvetor.project.ui.live;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.InteractionOptionInfo;

import java.util.List;

import me.trojx.dancingnumber.DancingNumberView;

public class LiveVoteOneAdapter extends BaseQuickAdapter<InteractionOptionInfo, BaseViewHolder> {
    private LiveVoteCallBack callBack;
    private AppCompatActivity activity;
    /**
     * Applies to every row at once, not to single options.
     */
    private boolean isVoted = false;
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

    public LiveVoteOneAdapter(int layoutResId, List<InteractionOptionInfo> data, AppCompatActivity activity,
                              LiveVoteCallBack callBack) {
        super(layoutResId, data);
        this.activity = activity;
        this.callBack = callBack;
        typeFace = Typeface.createFromAsset(activity.getAssets(), "BrushScriptStd.otf");
        ivBackSelectWidth = PixelUtils.getScreenWidth(activity) - PixelUtils.dp2px(activity, 64);
    }
    /**
     * Only stores the flag. Rows already on screen change only when they are bound again, so the
     * caller must refresh the list for the change to show.
     */
    public void setVoted(boolean isVoted) {
        this.isVoted = isVoted;
    }

    @Override
    protected void convert(BaseViewHolder helper, final InteractionOptionInfo item) {
        if (item.getContent() != null) {
            helper.setText(R.id.tvTitle, item.getContent());
        }
        final FrameLayout frameLayout = helper.getView(R.id.frameLayout);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getStatus() == 1) {
                    callBack.callLookDetail(item.getTargetId(), true);
                } else {
                    // Passes false here, where LiveVoteMoreAdapter passes true in the same call.
                    callBack.callBack(helper.getLayoutPosition(), frameLayout, item, false, item.getTargetId());
                }
            }
        });

        final DancingNumberView tvNumber = helper.getView(R.id.tvNumber);
        // In voted mode every row, whatever its status, gets the white title and a count. A count
        // of zero or below shows as "0".
        if (isVoted) {
            helper.setTextColor(R.id.tvTitle, Color.parseColor("#FFFFFF"));
            helper.setGone(R.id.ivBack, true);
            helper.setGone(R.id.tvNumber, false);
            tvNumber.setTypeface(typeFace);
            if (item.getCount() > 0) {
                tvNumber.setText(item.getCount() + "");

            } else {
                tvNumber.setText("0");
            }
        } else {
            // Before voting, the count is hidden and the title colour is left as it is.
            helper.setGone(R.id.tvNumber, true);

        }

        // Status 1 rows always show the selected background in place of the unselected one,
        // whether or not isVoted is set.
        if (item.getStatus() == 1) {

            ivBackSelect = helper.getView(R.id.ivBackSelect);

            helper.setGone(R.id.ivBackSelect, false);
            helper.setGone(R.id.ivBackUnSelect, true);

            // The animation runs only once per matching id. Clearing selectVoteId stops rebinds of
            // this row from replaying the growth or the number animation.
            if (!StringUtilsTj.stringIsNull(LiveTopicFragment.selectVoteId) && LiveTopicFragment.selectVoteId.equals(item.getId())) {

                LiveTopicFragment.selectVoteId = "";

                ivBackSelect = helper.getView(R.id.ivBackSelect);
                ivBackSelectWidthRun = 0;
                ivBackSelectLayoutParams = (FrameLayout.LayoutParams) ivBackSelect.getLayoutParams();
                mHandler.post(runnable);

                tvNumber.dance();
            }

        } else {
            // Only in voted mode are non-status-1 rows switched to the unselected background.
            // Unvoted rows leave both backgrounds as the layout or an earlier bind set them.
            if (isVoted) {
                helper.setGone(R.id.ivBackSelect, true);
                helper.setGone(R.id.ivBackUnSelect, false);
            }

        }

    }

    // Grows the selected background by 55px per step until it reaches full width
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Worked trace with a target of 500 px: widths go 55, 110, …, 495 over 9 steps. On the
            // 10th run, 495 + 55 ≥ 500, so the width snaps to 500 and the loop stops.
            if ((ivBackSelectWidthRun + 55) >= (ivBackSelectWidth)) {
                ivBackSelectWidthRun = (ivBackSelectWidth);
                ivBackSelectLayoutParams.width = ivBackSelectWidthRun;
                ivBackSelect.requestLayout();
                mHandler.removeCallbacks(runnable);
                return;
            } else {
                ivBackSelectWidthRun = ivBackSelectWidthRun + 55;
            }
            ivBackSelectLayoutParams.width = ivBackSelectWidthRun;
            ivBackSelect.requestLayout();
            // Next step about 2 ms later; progress and target are read from the shared fields on
            // each run.
            mHandler.postDelayed(runnable, 2);
        }
    };
}
