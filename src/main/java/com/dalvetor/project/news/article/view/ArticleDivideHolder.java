/*
 * List row holder that shows its item view unchanged: bind ignores the given object, so the row
 * looks the same for any data.
 */
package com.dalvetor.project.news.article.view;

import android.view.View;

import com.dalvetor.project.news.article.holder.HomeHolder;

public class ArticleDivideHolder extends HomeHolder {
    public ArticleDivideHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected View getView() {
        return itemView;
    }

    @Override
    public void bind(Object obj) {

    }
}
