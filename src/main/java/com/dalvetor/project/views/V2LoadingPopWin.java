/*
 * Fullscreen dialog whose only content is a V2LoadingView. The view's animation is tied to the
 * dialog lifecycle: it starts in onStart and stops in onStop or when the window detaches.
 */
package com.dalvetor.project.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dalvetor.project.R;
import com.dalvetor.project.widget.V2LoadingView;

public class V2LoadingPopWin extends Dialog {

    V2LoadingView mView;

    /**
     * Defaults to the fullscreen dialog style; the other constructor lets the caller pick a theme.
     */
    public V2LoadingPopWin(Context context) {
        super(context, R.style.Dialog_Fullscreen);
    }

    public V2LoadingPopWin(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in onCreate, so mView is null until then; the null checks below cover
        // callbacks that arrive first.
        mView = new V2LoadingView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mView, params);
        // The window itself is stretched too, since the content params alone do not size the
        // dialog window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (null != mView) {
            mView.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mView) {
            mView.stop();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stopping here as well as in onStop means detachment also halts the animation.
        if (null != mView) {
            mView.stop();
        }
    }
}
