/*
 * Base class for home-feed row holders. Subclasses implement bind for their data type and may
 * override the empty onPause and onResume hooks, which HomeRecycleAdapter calls through
 * partial-bind payloads. onClickItem opens a PromoItem's app link.
 */
package com.dalvetor.project.news.article.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

public abstract class HomeHolder<D> extends BaseRecyclerViewHolder {

    public HomeHolder(View itemView) {
        super(itemView);
    }

    public HomeHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    public abstract void bind(D data);


    public void onPause() {

    }

    public void onResume() {
    }

    void onClickItem(PromoItem item) {
        // A null or empty app link makes the click do nothing.
        if (!TextUtils.isEmpty(item.getAppLink())) {
            InternalLinksTool.gotoLink(itemView.getContext(), item.getAppLink());
        }
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public interface OnSubItemListener {
        void OnClickSubItem(Object source, int position, Object data);
    }

}
