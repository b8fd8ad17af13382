/*
 * A HomeHolder for LiveLineBean whose bind does nothing, so the row keeps whatever its inflated
 * layout shows; getView returns the whole item view.
 */
package com.dalvetor.project.ui.live;

import android.view.View;

import com.dalvetor.project.model.entity.LiveLineBean;
import com.dalvetor.project.news.article.holder.HomeHolder;

public class LiveLineHolder extends HomeHolder<LiveLineBean> {

    public LiveLineHolder(View view) {
        super(view);
    }

    @Override
    protected View getView() {
        return itemView;
    }

    @Override
    public void bind(LiveLineBean liveLineBean) {

    }
}
