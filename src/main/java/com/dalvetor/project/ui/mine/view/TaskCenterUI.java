/*
 * Shows the user's check-in status using data held by the master interactor. initData returns
 * early for logged-out users. For a user who has signed in, it passes the stored SignInfo to
 * updateSignInfo and then records a screen-view event. updateSignInfo fills three text views from
 * string resources, two of them through Html.fromHtml. The task-list and presenter callbacks do
 * nothing.
 */
package com.dalvetor.project.ui.mine.view;

import android.text.Html;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.SignInfo;
import com.dalvetor.project.model.entity.TaskInfo;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.ui.BaseToolbarActivity;
import com.dalvetor.project.ui.mine.TaskCenterContract;

import java.util.List;

public class TaskCenterUI extends BaseToolbarActivity implements TaskCenterContract.View {

    TextView mSignInfoText;
    TextView mSignIntroduceText;
    TextView mSignIntroduceText2;

    @Override
    protected void initData() {
        // A logged-out user keeps the layout's default texts, and no view event is logged.
        if (!MasterManager.getInteractor().isLogin()) {
            return;
        }
        if (MasterManager.getInteractor().isSignIn()) {
            updateSignInfo(MasterManager.getInteractor().getSignInfo());
        }
        StatUtils.addAppViewScreenEvent(14, "任务中心");
    }

    @Override
    protected void initView() {
        mSignInfoText = (TextView) findViewById(R.id.sign_info_text);
        mSignIntroduceText = (TextView) findViewById(R.id.sign_introduce_text);
        mSignIntroduceText2 = (TextView) findViewById(R.id.sign_introduce_text_2);
    }

    @Override
    public void updateSignInfo(SignInfo signInfo) {
        // Null or not-signed-in info leaves all three texts unchanged. Sign days and gained coins
        // are formatted into resource strings, and Html.fromHtml styles any markup they contain.
        if(null!=signInfo&&signInfo.isSignIn()){
            mSignInfoText.setText(getString(R.string.sign_days_tip,signInfo.getSignDays()));
            mSignIntroduceText.setText(Html.fromHtml(getString(R.string.sign_yet_get_tip,signInfo.getGainCoin())));
            mSignIntroduceText2.setText(Html.fromHtml(getString(R.string.con_sign_tip)));
        }
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_task_center;
    }

    @Override
    public void onUpdateTasks(List<TaskInfo> list, List<TaskInfo> list1) {

    }

    @Override
    public void setPresenter(TaskCenterContract.Presenter presenter) {

    }

}
