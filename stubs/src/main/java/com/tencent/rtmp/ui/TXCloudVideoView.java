// Stand-in for Tencent LiteAV (com.tencent.rtmp): the surface a player renders into. Nothing is
// decoded here, so it stays an empty frame.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearLastFrame(boolean clear) {
        if (clear) {
            invalidate();
        }
    }

    public void onDestroy() {
        removeAllViews();
    }
}
