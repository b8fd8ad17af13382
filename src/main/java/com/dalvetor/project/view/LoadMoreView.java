package com.dalvetor.project.view;

/**
 * Paged-loading view that takes untyped data plus a flag for whether more can be loaded.
 */
public interface LoadMoreView extends BaseView {
    void loadData(Object data, boolean canLoadMore);

    void completeLoad();
}
