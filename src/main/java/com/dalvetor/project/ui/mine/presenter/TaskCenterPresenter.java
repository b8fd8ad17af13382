package com.dalvetor.project.ui.mine.presenter;

import android.util.Log;

import com.dalvetor.project.model.db.entity.BadgeEntity;
import com.dalvetor.project.model.entity.TaskInfo;
import com.dalvetor.project.model.interactors.MasterInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.ui.mine.TaskCenterContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the task lists for a task-center view and splits them into daily tasks (type 2) and growth
 * tasks (type 1) before passing both lists to the view. Tasks come from the interactor's remote
 * load and from its local copy. loadLocalTasks reads the local list, starts the remote load, and
 * after 100 ms shows the local list only if no non-null remote result arrived in between. The
 * constructor registers with EventBus, a badge event of type 13 triggers a reload, and release
 * unregisters.
 */
public class TaskCenterPresenter extends FragmentPresenter implements TaskCenterContract.Presenter {


    private TaskCenterContract.View mView;
    /**
     * Counts the non-null remote results received so far. loadLocalTasks saves a copy of it to
     * tell whether a remote result came in during its delay. Volatile makes each write visible to
     * reads on other threads.
     */
    private volatile int mRemoteLoads;

    public TaskCenterPresenter(TaskCenterContract.View view) {
        mView = view;
        setBaseView(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadTasks() {
        MasterInteractor master = MasterManager.getInteractor();
        master.loadTask(new MasterInteractor.TaskCallback() {
            @Override
            public void onDoTaskSuccess(int type, String url) {
            }

            @Override
            public void onLoadTask(List<TaskInfo> taskInfos) {
                // Only non-null results are counted, so a null remote answer still lets the
                // delayed local list through.
                if (taskInfos != null) {
                    mRemoteLoads++;
                }
                mapTasks(taskInfos);
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BadgeEntity badge) {
        Log.d("app", "onEventMainThread() called with: badge = [" + badge + "]");
        // Only badge type 13 causes a reload. Other badge types are only logged.
        if (badge.getType() == 13) {
            loadLocalTasks();
        }
    }

    @Override
    public void loadLocalTasks() {

        // The local tasks are read before the remote request starts. Both results pass through
        // mapTasks; the local tasks are skipped once a remote result has arrived.
        List<TaskInfo> tasks = MasterManager.getInteractor().getLocalTask();//load local firstly
        // The count is saved before the remote call starts. If it is 2 here and a remote list
        // raises it to 3 within the 100 ms, the runnable sees 3, which differs from 2, and drops
        // the older local list.
        final int remoteLoads = mRemoteLoads;
        loadTasks();//load remote tasks
        // map the local tasks after a short delay
        Dispatcher.delayRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRemoteLoads == remoteLoads) {
                    mapTasks(tasks);
                }
            }
        }, 100);


    }

    private void mapTasks(List<TaskInfo> taskInfos) {

        // A null list leaves the view unchanged. Tasks with a type other than 1 or 2 go into
        // neither list.
        if (taskInfos != null) {
            List<TaskInfo> dailTasks = new ArrayList<>();
            List<TaskInfo> growthTasks = new ArrayList<>();
            for (TaskInfo taskInfo : taskInfos) {
                if (taskInfo.getType() == 2) {
                    dailTasks.add(taskInfo);
                } else if (taskInfo.getType() == 1) {
                    growthTasks.add(taskInfo);
                }
            }
            // isActive guards the view call, so a result that arrives while it returns false
            // reaches no view.
            if (isActive()) {
                mView.onUpdateTasks(dailTasks, growthTasks);
            }
        }


    }

    @Override
    public void release() {
        super.release();
        // This unregisters the subscription made in the constructor. Without this call EventBus
        // keeps a reference to the presenter.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void init() {

    }
}
