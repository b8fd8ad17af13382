/*
 * Shop web view that turns a back-key release into one step back in page history and consumes the
 * key. Other keys, key-downs, and back with no history go to the default dispatch.
 */
package com.dalvetor.project.index.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.youzan.androidsdkx5.YouzanBrowser;

public class YZShopWebView extends YouzanBrowser {
    public YZShopWebView(Context context) {
        super(context);
    }

    public YZShopWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YZShopWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The back key-down still reaches the superclass. Only ACTION_UP navigates, so one press moves
     * back exactly one page.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (KeyEvent.ACTION_UP == action) {
                    if (canGoBack()) {
                        pageGoBack();
                        return true;
                    }
                }
                break;

        }
        return super.dispatchKeyEvent(event);
    }
}
