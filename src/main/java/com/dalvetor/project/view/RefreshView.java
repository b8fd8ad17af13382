package com.dalvetor.project.view;

/**
 * Extends the raw ListView and adds refresh delivery of untyped data plus a completion signal.
 */
public interface RefreshView extends ListView {
    void refreshData(Object data, boolean canLoadMore);

    void completeRefresh();
}
