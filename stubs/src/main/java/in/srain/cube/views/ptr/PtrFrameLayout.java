// Stand-in for ultra-ptr with load-more (in.srain.cube.views.ptr), whose served 1.0.11 lacks
// load-more: a frame holding an optional header above, the content, and an optional footer below.
// Dragging the content down (mode REFRESH or BOTH, handler's checkCanDoRefresh true) or up (mode
// LOAD_MORE or BOTH, a PtrHandler2 whose checkCanDoLoadMore is true, and a footer view) moves it
// with resistance; releasing past the header's (footer's) height starts onRefreshBegin
// (onLoadMoreBegin) and holds the header (footer) in view until refreshComplete(). autoRefresh()
// and autoLoadMore() start the same at once, whatever the mode. The default mode is REFRESH.
// From XML the frame takes its children in order: header, content, footer when it has three,
// header and content when two, content when one (views set by setHeaderView/setFooterView aside).
package in.srain.cube.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Resistance and the settle duration are fixed here. Ultra-ptr lets XML attributes and setters
     * change the resistance, the close durations, whether the header is kept while refreshing and
     * the refresh ratio, and this stub has none of these.
     */
    private static final float RESISTANCE = 1.7f;
    private static final int DEFAULT_OFFSET_DP = 64;
    private static final int SETTLE_MS = 200;

    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    final PtrIndicator indicator = new PtrIndicator();
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final int touchSlop;
    private View header;
    private View footer;
    private View content;
    private PtrHandler ptrHandler;
    private Mode mode = Mode.REFRESH;
    private byte status = PTR_STATUS_INIT;
    private boolean pullToRefresh;
    private boolean disableWhenHorizontalMove;
    private int offset;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean horizontalMove;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public PtrHandler getPtrHandler() {
        return ptrHandler;
    }

    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.NONE : mode;
    }

    public Mode getMode() {
        return mode;
    }

    /** When true, refresh starts as soon as the pull passes the header height, before release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public boolean isPullToRefresh() {
        return pullToRefresh;
    }

    /** When true, a gesture that starts mostly sideways is left to the content (e.g. a pager). */
    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    /** Replaces the header; a replaced header stops getting UI callbacks. */
    public void setHeaderView(View view) {
        header = replace(header, view);
    }

    /** Replaces the footer; a replaced footer stops getting UI callbacks. */
    public void setFooterView(View view) {
        footer = replace(footer, view);
    }

    private View replace(View old, View view) {
        if (old != null && old != view) {
            removeView(old);
            if (old instanceof PtrUIHandler) {
                // In ultra-ptr, setHeaderView only swaps the view and leaves registered UI
                // handlers in place, while this stub also unregisters an old view that is a
                // PtrUIHandler.
                uiHandlers.remove(old);
            }
        }
        if (view != null && view.getParent() != this) {
            LayoutParams lp = view.getLayoutParams();
            addView(view, lp == null ? new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) : lp);
        }
        return view;
    }

    public void autoRefresh() {
        if (status != PTR_STATUS_INIT) {
            return;
        }
        indicator.setIsHeader(true);
        prepare();
        startLoading();
    }

    public void autoLoadMore(boolean atOnce) {
        if (status != PTR_STATUS_INIT) {
            return;
        }
        indicator.setIsHeader(false);
        prepare();
        startLoading();
    }

    /** Ends a refresh or load-more: the header (footer) slides away, then the frame resets. */
    public void refreshComplete() {
        // This stub completes at once. In ultra-ptr, setLoadingMinTime can make refreshComplete
        // wait until the loading state has lasted that long.
        if (status == PTR_STATUS_LOADING) {
            status = PTR_STATUS_COMPLETE;
            for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
                h.onUIRefreshComplete(this, true);
            }
            settleTo(0, true);
        } else if (status == PTR_STATUS_PREPARE && !dragging) {
            settleTo(0, true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> others = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                others.add(child);
            }
        }
        if (others.size() >= 2 && header == null) {
            header = others.remove(0);
        }
        if (!others.isEmpty()) {
            content = others.remove(0);
        }
        if (!others.isEmpty() && footer == null) {
            footer = others.remove(0);
        }
    }

    /** The content: found in onFinishInflate, or for a frame built in code its first other child. */
    private View content() {
        if (content != null && content.getParent() != this) {
            content = null;
        }
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header && child != footer) {
                    content = child;
                    break;
                }
            }
        }
        return content;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        content();
        int maxW = 0;
        int contentH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE && child != content) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxW = Math.max(maxW, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            if (child == content) {
                contentH = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        int w = resolveSize(maxW + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(contentH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = top + offset;
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int ct = top + lp.topMargin + offset;
            content.layout(left + lp.leftMargin, ct, left + lp.leftMargin + content.getMeasuredWidth(),
                    ct + content.getMeasuredHeight());
            contentBottom = ct + content.getMeasuredHeight() + lp.bottomMargin;
        }
        if (header != null) {
            MarginLayoutParams lp = (MarginLayoutParams) header.getLayoutParams();
            int hb = top + offset - lp.bottomMargin;
            header.layout(left + lp.leftMargin, hb - header.getMeasuredHeight(),
                    left + lp.leftMargin + header.getMeasuredWidth(), hb);
        }
        if (footer != null) {
            MarginLayoutParams lp = (MarginLayoutParams) footer.getLayoutParams();
            int ft = contentBottom + lp.topMargin;
            footer.layout(left + lp.leftMargin, ft, left + lp.leftMargin + footer.getMeasuredWidth(),
                    ft + footer.getMeasuredHeight());
        }
        indicator.setOffsetToRefresh(refreshDistance());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || content() == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                horizontalMove = false;
                indicator.setUnderTouch(true);
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDrag(ev)) {
                    return super.dispatchTouchEvent(ev);
                }
                float delta = (ev.getY() - lastY) / RESISTANCE;
                lastY = ev.getY();
                int next = Math.round(offset + delta);
                moveTo(indicator.isHeader() ? Math.max(0, next) : Math.min(0, next));
                if (pullToRefresh && status == PTR_STATUS_PREPARE && Math.abs(offset) >= refreshDistance()) {
                    startLoading();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                indicator.setUnderTouch(false);
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    private boolean startDrag(MotionEvent ev) {
        if (horizontalMove || status == PTR_STATUS_LOADING || status == PTR_STATUS_COMPLETE) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (disableWhenHorizontalMove && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            horizontalMove = true;
            return false;
        }
        if (Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0 && canRefresh()) {
            indicator.setIsHeader(true);
        } else if (dy < 0 && canLoadMore()) {
            indicator.setIsHeader(false);
        } else {
            return false;
        }
        dragging = true;
        lastY = ev.getY();
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        if (animator != null) {
            animator.cancel();
        }
        if (status == PTR_STATUS_INIT) {
            prepare();
        }
        return true;
    }

    private boolean canRefresh() {
        return (mode == Mode.REFRESH || mode == Mode.BOTH) && ptrHandler != null
                && ptrHandler.checkCanDoRefresh(this, content, header);
    }

    private boolean canLoadMore() {
        return (mode == Mode.LOAD_MORE || mode == Mode.BOTH) && footer != null
                && ptrHandler instanceof PtrHandler2
                && ((PtrHandler2) ptrHandler).checkCanDoLoadMore(this, content, footer);
    }

    private void prepare() {
        status = PTR_STATUS_PREPARE;
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIRefreshPrepare(this);
        }
    }

    private void release() {
        if (status == PTR_STATUS_PREPARE && Math.abs(offset) >= refreshDistance()) {
            startLoading();
        } else if (status == PTR_STATUS_LOADING) {
            settleTo(holdOffset(), false);
        } else {
            settleTo(0, true);
        }
    }

    private void startLoading() {
        status = PTR_STATUS_LOADING;
        boolean isHeader = indicator.isHeader();
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIRefreshBegin(this);
        }
        if (!dragging) {
            settleTo(holdOffset(), false);
        }
        if (isHeader) {
            if (ptrHandler != null) {
                ptrHandler.onRefreshBegin(this);
            }
        } else if (ptrHandler instanceof PtrHandler2) {
            ((PtrHandler2) ptrHandler).onLoadMoreBegin(this);
        }
    }

    /** Where the content rests while loading: the header's (footer's) height, signed. */
    private int holdOffset() {
        View v = indicator.isHeader() ? header : footer;
        int h = v != null && v.getMeasuredHeight() > 0 ? v.getMeasuredHeight() : 0;
        return indicator.isHeader() ? h : -h;
    }

    /**
     * Loading starts at exactly the header's (footer's) measured height. Ultra-ptr multiplies the
     * header height by a ratio, 1.2 by default, which setRatioOfHeaderHeightToRefresh can change.
     */
    private int refreshDistance() {
        View v = indicator.isHeader() ? header : footer;
        if (v != null && v.getMeasuredHeight() > 0) {
            return v.getMeasuredHeight();
        }
        return (int) (DEFAULT_OFFSET_DP * getResources().getDisplayMetrics().density);
    }

    private void settleTo(final int target, final boolean resetAtEnd) {
        if (animator != null) {
            animator.cancel();
        }
        if (offset == target) {
            if (resetAtEnd) {
                reset();
            }
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(SETTLE_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                moveTo((Integer) a.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (!cancelled) {
                    moveTo(target);
                    if (resetAtEnd) {
                        reset();
                    }
                }
            }
        });
        animator.start();
    }

    private void reset() {
        if (status == PTR_STATUS_INIT || status == PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_INIT;
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIReset(this);
        }
    }

    private void moveTo(int to) {
        int delta = to - offset;
        if (delta == 0) {
            return;
        }
        offset = to;
        if (content != null) {
            content.offsetTopAndBottom(delta);
        }
        if (header != null) {
            header.offsetTopAndBottom(delta);
        }
        if (footer != null) {
            footer.offsetTopAndBottom(delta);
        }
        invalidate();
        indicator.setCurrentPos(Math.abs(offset));
        if (offset == 0 && !indicator.isUnderTouch()) {
            // Back in place: the frame is reset before this last move is reported.
            reset();
        }
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIPositionChange(this, indicator.isUnderTouch(), status, indicator);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Ultra-ptr gives its children its own PtrFrameLayout.LayoutParams subclass, while this stub
     * uses plain MarginLayoutParams for all children.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
