/*
 * Adds refresh and loadMore to the base presenter contract for list screens.
 */
package com.dalvetor.project.presenter;

public interface ListPresenter extends BasePresenter{
    void refresh();
    void loadMore();
}
