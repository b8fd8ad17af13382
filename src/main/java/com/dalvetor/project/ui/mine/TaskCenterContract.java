/*
 * Contract for the task center: the presenter has two task loads, loadLocalTasks and loadTasks,
 * and the view receives sign-in info and the tasks split into oneDays and strikes lists.
 */
package com.dalvetor.project.ui.mine;

import com.dalvetor.project.model.entity.SignInfo;
import com.dalvetor.project.model.entity.TaskInfo;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.BaseView;

import java.util.List;

public interface TaskCenterContract {
    interface View extends BaseView<Presenter> {
        void updateSignInfo(SignInfo signInfo);

        void onUpdateTasks(List<TaskInfo> oneDays, List<TaskInfo> strikes);

    }

    interface Presenter extends BasePresenter {
        void loadLocalTasks();

        void loadTasks();
    }
}
