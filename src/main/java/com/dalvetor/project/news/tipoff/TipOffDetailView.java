/*
 * Callbacks a detail screen implements to refresh its UI, show messages, report results and
 * request login.
 */
package com.dalvetor.project.news.tipoff;

public interface TipOffDetailView {
    void updateDetailUI();

    void showMsg(String msg);

    void onReportSuccess(int reportDataType);

    void onReportFail(int reportDataType, String error);

    void goLogin();
}
