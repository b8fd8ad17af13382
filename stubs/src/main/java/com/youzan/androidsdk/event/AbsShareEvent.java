// Stand-in for the Youzan shop SDK (com.youzan), not served by any registry: the page is to be
// shared (raised by YouzanBrowser.sharePage()).
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent extends Event {
    public abstract void call(Context context, GoodsShareModel model);
}
