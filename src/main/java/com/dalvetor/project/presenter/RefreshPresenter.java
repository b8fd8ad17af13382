/*
 * Presenter contract that adds a single refreshData call to BasePresenter.
 */
package com.dalvetor.project.presenter;

public interface RefreshPresenter extends BasePresenter {
     void refreshData();
}
