package com.dalvetor.project.main;

import com.android.volley.RequestQueue;
import com.dalvetor.project.model.http.RequestManager;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.utils.dao.DbService;
import com.dalvetor.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Robolectric uses this in place of DalveTorApplication (its Test-prefix rule): it starts the
 * server stand-in on this machine and points the app at it before the app's first request. Each
 * test is a fresh start of the app, as after its process ended: request queue, models, response
 * cache and event bus are new.
 */
public class TestDalveTorApplication extends DalveTorApplication implements TestLifecycleApplication {

    public static StubServer server;

    @Override
    public void onCreate() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("dalvetor.server", server.getBaseUrl());
        }
        try {
            Field models = ModelFactory.class.getDeclaredField("sModels");
            models.setAccessible(true);
            ((Map<?, ?>) models.get(null)).clear();
            dropRequestQueue();
            Field cache = DbService.class.getDeclaredField("sInstance");
            cache.setAccessible(true);
            cache.set(null, null);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * Answers still on their way to the app are dropped with its request queue, at the end of its
     * test (so that none reaches the next test's start) and at the next start.
     */
    private static void dropRequestQueue() throws ReflectiveOperationException {
        Field queue = RequestManager.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        RequestQueue old = (RequestQueue) queue.get(null);
        if (old != null) {
            old.cancelAll(request -> true);
            old.stop();
            queue.set(null, null);
        }
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            dropRequestQueue();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
