package com.dalvetor.project.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvetor.project.R;

/**
 * Header of a chat list: pulling down loads the older messages rather than refreshing, and the
 * hints say so.
 */
public class V2ClassicHeaderChat extends V2ClassicHeader {

    public V2ClassicHeaderChat(Context context) {
        super(context);
    }

    public V2ClassicHeaderChat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getPullText() {
        return R.string.ptr_pull_down_to_load_history;
    }

    @Override
    protected int getReleaseText() {
        return R.string.ptr_release_to_load_history;
    }

    @Override
    protected int getLoadingText() {
        return R.string.ptr_loading_history;
    }

    @Override
    protected int getCompleteText() {
        return R.string.ptr_load_history_complete;
    }
}
