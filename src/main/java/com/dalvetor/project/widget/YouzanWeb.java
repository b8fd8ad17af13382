/*
 * Wraps the library's browser view and passes its vertical scroll offset to one optional listener
 * each time the content scrolls.
 */
package com.dalvetor.project.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.youzan.androidsdkx5.YouzanBrowser;

public class YouzanWeb extends YouzanBrowser {
    private IScrollListener mScrollListener;

    public YouzanWeb(Context context) {
        super(context);
    }

    public YouzanWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouzanWeb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            // Only the new top offset t is forwarded. A later setOnScrollListener call replaces
            // the listener, and passing null stops forwarding.
            mScrollListener.onScrollChanged(t);
        }
    }

    public void setOnScrollListener(IScrollListener listener) {
        mScrollListener = listener;
    }

    public interface IScrollListener{
        void onScrollChanged(int t);
    }
}
