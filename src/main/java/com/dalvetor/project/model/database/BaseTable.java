package com.dalvetor.project.model.database;

import com.dalvetor.project.model.utils.common.LogUtil;
import com.lidroid.xutils.DbUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One table of a BaseDb. Work passed to submit runs on a single database thread shared by all
 * tables, one task at a time, while the caller waits for its result.
 */
public abstract class BaseTable {

    private static final ExecutorService sDbExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "database");
        thread.setDaemon(true);
        return thread;
    });

    protected DbUtils mDbUtils;

    public BaseTable(DbUtils dbUtils) {
        mDbUtils = dbUtils;
    }

    public abstract void createTable();

    protected void submit(Runnable task) {
        submit(Executors.callable(task));
    }

    /**
     * Returns the task's result, or null when the task throws; the error is only logged.
     */
    protected <T> T submit(Callable<T> task) {
        try {
            return sDbExecutor.submit(task).get();
        } catch (Exception e) {
            e.printStackTrace();
            log("db task error. " + e.toString());
            return null;
        }
    }

    protected void log(String log) {
        LogUtil.d("database", log);
    }
}
