// Stand-in for ultra-ptr with load-more (in.srain.cube.views.ptr): a view that follows the pull.
// Order: onUIRefreshPrepare when a pull starts, onUIPositionChange while it moves,
// onUIRefreshBegin when refresh/load-more starts, onUIRefreshComplete(frame, true) on
// refreshComplete(), onUIReset once the content is back in place.
package in.srain.cube.views.ptr;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public interface PtrUIHandler {
    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame, boolean isSuccess);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator);
}
