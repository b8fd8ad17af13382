package com.dalvetor.project.widget.webView;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * Web views for pages that are shown as plain content rather than browsed.
 */
public class JsWeb {

    /**
     * Web view that never scrolls by itself: it measures to the full height of its page, so the
     * page shows at full length inside a scrolling parent.
     */
    public static class NoScrollWebView extends WebView {

        public NoScrollWebView(Context context) {
            super(context);
        }

        public NoScrollWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }
}
