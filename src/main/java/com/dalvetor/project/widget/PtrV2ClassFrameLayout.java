package com.dalvetor.project.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The app's pull-to-refresh frame: V2ClassicHeader on top and the classic load-more footer below.
 * Both pulls are on (Mode.BOTH): a pull-up only starts when the handler is a PtrHandler2, so a
 * list with a plain PtrHandler only refreshes; callers narrow it with setMode.
 */
public class PtrV2ClassFrameLayout extends PtrClassicFrameLayout {

    public PtrV2ClassFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrV2ClassFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrV2ClassFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        V2ClassicHeader header = new V2ClassicHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
        setMode(Mode.BOTH);
    }
}
