package com.dalvetor.project.model.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work on the UI thread (posted to the main Looper, also when called from it), on a common
 * pool, on one single background thread (tasks run in order) or on the web thread used for
 * file and network work.
 */
public class Dispatcher {

    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService sCommonPool = Executors.newCachedThreadPool(factory("dispatcher-common"));
    private static final ExecutorService sSingleThread = Executors.newSingleThreadExecutor(factory("dispatcher-single"));
    private static final ExecutorService sWebThread = Executors.newSingleThreadExecutor(factory("dispatcher-web"));

    private Dispatcher() {
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    public static void runOnUiThread(Runnable action) {
        sUiHandler.post(action);
    }

    public static void delayRunOnUiThread(Runnable action, long delayMillis) {
        sUiHandler.postDelayed(action, delayMillis);
    }

    public static void delayRunOnUiThread(Runnable action, int delayMillis) {
        delayRunOnUiThread(action, (long) delayMillis);
    }

    /**
     * Drops every pending run of this action posted with runOnUiThread or delayRunOnUiThread.
     */
    public static void removeDelayAction(Runnable action) {
        sUiHandler.removeCallbacks(action);
    }

    public static void runOnCommonThread(Runnable action) {
        sCommonPool.execute(action);
    }

    public static void runOnSingleThread(Runnable action) {
        sSingleThread.execute(action);
    }

    public static void runOnWebThread(Runnable action) {
        sWebThread.execute(action);
    }
}
