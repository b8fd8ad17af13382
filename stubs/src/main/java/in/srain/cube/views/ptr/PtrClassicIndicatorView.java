// Stand-in for ultra-ptr with load-more (in.srain.cube.views.ptr): the plain header or footer of
// PtrClassicFrameLayout, built in code: a spinner while loading and a line of text that follows
// the pull on its own side.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Unlike ultra-ptr's classic default header, this view has no rotating arrow and no last-update
 * time, and its texts are fixed strings rather than string resources.
 */
class PtrClassicIndicatorView extends LinearLayout implements PtrUIHandler {

    private final boolean header;
    private final ProgressBar spinner;
    private final TextView text;

    PtrClassicIndicatorView(Context context, boolean header) {
        super(context);
        this.header = header;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        spinner.setVisibility(GONE);
        addView(spinner);
        text = new TextView(context);
        text.setPadding(pad / 2, 0, 0, 0);
        addView(text);
        showIdle();
    }

    private boolean mine(PtrFrameLayout frame) {
        return frame.indicator.isHeader() == header;
    }

    private void showIdle() {
        spinner.setVisibility(GONE);
        text.setText(header ? "下拉刷新" : "上拉加载更多");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        showIdle();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (mine(frame)) {
            showIdle();
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (mine(frame)) {
            spinner.setVisibility(VISIBLE);
            text.setText(header ? "正在刷新..." : "正在加载...");
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame, boolean isSuccess) {
        if (mine(frame)) {
            spinner.setVisibility(GONE);
            text.setText(header ? "刷新完成" : "加载完成");
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (indicator.isHeader() != header || status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        boolean past = indicator.getCurrentPosY() >= indicator.getOffsetToRefresh();
        if (header) {
            text.setText(past ? "释放立即刷新" : "下拉刷新");
        } else {
            text.setText(past ? "释放立即加载" : "上拉加载更多");
        }
    }
}
