package com.dalvetor.project.widget.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.dalvetor.project.R;
import com.tencent.smtt.sdk.WebView;

/**
 * V2WebView that sets itself up (settings, clients, JS interface) when it is created and shows a
 * thin bar across its top while a page loads; the bar hides once loading reaches 100.
 */
public class ProgressWebView extends V2WebView {

    private ProgressBar mProgressBar;
    private IonReceiveTitleCallback mReceiveTitleCallback;

    /** Hands on the title of each page that loads. */
    public interface IonReceiveTitleCallback {
        void onReceiveTitle(String title);
    }

    public ProgressWebView(Context context) {
        super(context);
        init();
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.web_progress_bar));
        mProgressBar.setVisibility(GONE);
        int height = getResources().getDimensionPixelSize(R.dimen.web_progress_height);
        // FrameLayout's own addView: the bar stays over the page instead of scrolling with it.
        addView(mProgressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));

        initWebViewSettings();
        addWebViewCallback(new WebViewCallback() {
            @Override
            public void onProgress(int progress) {
                mProgressBar.setProgress(progress);
                mProgressBar.setVisibility(progress >= 100 ? GONE : VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(GONE);
            }

            @Override
            public void onReceiveTitle(String title) {
                if (mReceiveTitleCallback != null) {
                    mReceiveTitleCallback.onReceiveTitle(title);
                }
            }

            @Override
            public boolean onShouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public boolean onLoginAction(WebView webView, CallBackFunction function) {
                return false;
            }
        });
    }

    public void setOnReceiveTitleCallback(IonReceiveTitleCallback callback) {
        mReceiveTitleCallback = callback;
    }
}
