/*
 * Task center screen for a logged-in user: it shows sign-in days and coins and lists tasks as
 * TaskItemView rows in two sections. initDatas builds a TaskCenterPresenter and asks it for local
 * tasks; results arrive in onUpdateTasks. Rows are cached by task id and reused across updates.
 * Each row's action button carries its TaskInfo as a tag that the shared TaskAction listener uses
 * to open the screen for that task, and the presenter is released in onDestroyView.
 */
package com.dalvetor.project.ui.mine;

import android.content.Intent;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.activity.profile.InviteFriendUI;
import com.dalvetor.project.club.view.ActHomeFragment;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.model.entity.SignInfo;
import com.dalvetor.project.model.entity.TaskInfo;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.news.article.view.AllListUI;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.mine.presenter.TaskCenterPresenter;
import com.dalvetor.project.ui.mine.view.MineInfoUI;

import java.util.List;

public class TaskCenterFrag extends BaseFragment implements TaskCenterContract.View {


    TextView mSignInfoText;
    TextView mSignIntroduceText;
    TextView mSignIntroduceText2;
    LinearLayout mDaysTaskLayout;
    LinearLayout mUnrepeatableLayout;
    TextView mDaysTaskLabel;
    TextView mUnrepeatableLabel;

    /**
     * Rows keyed by the hash code of the task id, so each update reuses the row of a task it has
     * seen before instead of creating a new one.
     */
    SparseArray<TaskItemView> mTaskViews;

    /**
     * One listener for all action buttons. The TaskInfo is read from the clicked button's tag, and
     * a click whose tag is missing or of another type does nothing.
     */
    View.OnClickListener TaskAction = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            if (v.getTag() != null && v.getTag() instanceof TaskInfo) {
                TaskInfo taskInfo = (TaskInfo) v.getTag();
                gotoTaskAction(taskInfo);
            }
        }
    };
    protected TaskCenterContract.Presenter mPresenter;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ui_task_center, container, false);
    }

    @Override
    protected void initViews(View view) {
        mSignInfoText = (TextView) view.findViewById(R.id.sign_info_text);
        mSignIntroduceText = (TextView) view.findViewById(R.id.sign_introduce_text);
        mSignIntroduceText2 = (TextView) view.findViewById(R.id.sign_introduce_text_2);
        mDaysTaskLabel = (TextView) view.findViewById(R.id.days_task_label);
        mDaysTaskLayout = (LinearLayout) view.findViewById(R.id.days_task_layout);
        mUnrepeatableLabel = (TextView) view.findViewById(R.id.unrepeatable_label);
        mUnrepeatableLayout = (LinearLayout) view.findViewById(R.id.unrepeatable_layout);
        mTaskViews = new SparseArray<>();
        initAppbar();
    }


    @Override
    protected void initListeners() {

    }

    @Override
    public void updateSignInfo(SignInfo signInfo) {
        // Only a signed-in state updates the texts; otherwise they keep what the layout or an
        // earlier call set.
        if (signInfo == null) {
            return;
        }
        if (signInfo.isSignIn()) {
            mSignInfoText.setText(getString(R.string.sign_days_tip, signInfo.getSignDays()));
            // The coin tip is parsed as HTML, so markup in the string resource is rendered in the
            // TextView.
            mSignIntroduceText.setText(Html.fromHtml(getString(R.string.sign_yet_get_tip, signInfo.getGainCoin())));
            mSignIntroduceText2.setText(Html.fromHtml(getString(R.string.con_sign_tip)));
        }
    }

    @Override
    protected void initDatas() {
        // Logged-out users get no title, no presenter and no task list. mPresenter stays null,
        // which onDestroyView allows for.
        if (!MasterManager.getInteractor().isLogin()) {
            return;
        }
        if (MasterManager.getInteractor().isSignIn()) {
            updateSignInfo(MasterManager.getInteractor().getSignInfo());
        }
        setTitle("任务中心");
        // The new presenter is not stored here, so its constructor must call setPresenter;
        // otherwise the next line throws NullPointerException.
        new TaskCenterPresenter(this);
        mPresenter.loadLocalTasks();

        StatUtils.addAppViewScreenEvent(14, "任务中心");
    }

    @Override
    public void onUpdateTasks(List<TaskInfo> oneDays, List<TaskInfo> strikes) {
        if (oneDays.isEmpty()) {
            mDaysTaskLabel.setVisibility(View.GONE);
            mDaysTaskLayout.setVisibility(View.GONE);
        } else {
            mDaysTaskLabel.setVisibility(View.VISIBLE);
            mDaysTaskLayout.setVisibility(View.VISIBLE);
            // Cached rows from the last update are still children of this layout. Clearing it
            // first is needed because adding a view that already has a parent throws
            // IllegalStateException.
            mDaysTaskLayout.removeAllViews();
            for (TaskInfo taskInfo : oneDays) {
                TaskItemView taskItemView = createTaskView(taskInfo);
                mDaysTaskLayout.addView(taskItemView);
            }
        }
        if (strikes.isEmpty()) {
            mUnrepeatableLabel.setVisibility(View.GONE);
            mUnrepeatableLayout.setVisibility(View.GONE);
        } else {
            mUnrepeatableLabel.setVisibility(View.VISIBLE);
            mUnrepeatableLayout.setVisibility(View.VISIBLE);
            mUnrepeatableLayout.removeAllViews();
            for (TaskInfo taskInfo : strikes) {
                TaskItemView taskItemView = createTaskView(taskInfo);
                mUnrepeatableLayout.addView(taskItemView);
            }
        }

    }

    private TaskItemView createTaskView(TaskInfo taskInfo) {
        // Example: task id "3" has hash code 51, so its row is stored and found under key 51.
        TaskItemView taskItemView = mTaskViews.get(taskInfo.getId().hashCode());
        if (taskItemView == null) {
            taskItemView = new TaskItemView(getContext());
            taskItemView.setPadding(12, 12, 12, 12);
            mTaskViews.put(taskInfo.getId().hashCode(), taskItemView);
        }
        // Task data and the click listener are set on every call, for new and cached rows alike,
        // so a reused row shows the latest state.
        taskItemView.setTaskInfo(taskInfo);
        taskItemView.setDescription(taskInfo.getDescription());
        taskItemView.setTaskAction(TaskAction);
        return taskItemView;
    }


    private void gotoTaskAction(TaskInfo taskInfo) {
        // Ids are matched as exact strings with equals, so an id such as "03" falls through to the
        // TabMainUI branch.
        if (taskInfo.getId().equals("3")) { //邀请好友
            Intent intent = new Intent(getActivity(), InviteFriendUI.class);
            getActivity().startActivity(intent);
        } else if (taskInfo.getId().equals("4")) { //参与社团

            ContentActivity.startActivity(getActivity(), ActHomeFragment.class, null);
        } else if (taskInfo.getId().equals("1") || taskInfo.getId().equals("2")) { //注册 完善个人信息

            Intent intent = new Intent(getActivity(), MineInfoUI.class);
            getActivity().startActivity(intent);
        } else if (taskInfo.getId().equals("6") ||
                taskInfo.getId().equals("5")) {

            AllListUI.startActivity(getActivity());
        } else {
            // Fallback for any id not listed above; it opens TabMainUI with TAB_position 0 as an
            // extra.
            Intent intent = new Intent(getActivity(), TabMainUI.class);
            intent.putExtra("TAB_position", 0);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void setPresenter(TaskCenterContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when initDatas returned early for a logged-out user.
        if (mPresenter != null) {
            mPresenter.release();
        }
    }
}
