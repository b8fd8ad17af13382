// Stand-in for ultra-ptr with load-more (in.srain.cube.views.ptr), whose served 1.0.11 lacks
// load-more: what a pull-down does.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {
    /** Whether a pull-down may start now (header may be null when the frame has none). */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
