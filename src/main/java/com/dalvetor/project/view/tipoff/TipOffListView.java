/*
 * List view of TipOffInfo items typed to TipOffListPresenter, reporting support and report results
 * by item position or by error code and message, and opening the disclose screen.
 */
package com.dalvetor.project.view.tipoff;

import com.dalvetor.project.model.entity.TipOffInfo;
import com.dalvetor.project.presenter.tipoff.TipOffListPresenter;
import com.dalvetor.project.view.ListView;

public interface TipOffListView extends ListView<TipOffInfo, TipOffListPresenter> {
    void onSupportSuccess(int position);

    void onSupportFail(int errorCode, String errorMessage);

    void onReportSuccess(int position);

    void onReportFail(int errorCode, String errorMessage);

    void gotoDisclose();
}
