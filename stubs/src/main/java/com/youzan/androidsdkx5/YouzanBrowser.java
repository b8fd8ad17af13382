// Stand-in for the Youzan shop SDK (com.youzan), not served by any registry: the shop web view on
// the X5 WebView. It keeps the subscribed page events; sharePage() raises every AbsShareEvent
// with the current page's title and URL (no description or image: there is no Youzan page
// protocol here to ask for them). Auth, phone-check and file-chooser events are never raised, so
// receiveFile() has nothing pending and answers false. sync() hands the token to YouzanSDK.
package com.youzan.androidsdkx5;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {

    private final List<Event> events = new ArrayList<>();
    private boolean needLoading = true;

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void subscribe(Event event) {
        if (event != null) {
            events.add(event);
        }
    }

    public void sync(YouzanToken token) {
        YouzanSDK.sync(getContext(), token);
    }

    /** Goes back one page if there is one; answers whether it did. */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void sharePage() {
        GoodsShareModel model = new GoodsShareModel(getTitle(), "", getUrl(), "");
        for (Event event : new ArrayList<>(events)) {
            if (event instanceof AbsShareEvent) {
                ((AbsShareEvent) event).call(getContext(), model);
            }
        }
    }

    public void needLoading(boolean need) {
        needLoading = need;
    }

    public boolean receiveFile(int requestCode, Intent data) {
        return false;
    }
}
