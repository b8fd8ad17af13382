// Stand-in for ultra-ptr with load-more (in.srain.cube.views.ptr): what a pull-up does. A pull-up
// needs a footer view, so footer is never null here.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
