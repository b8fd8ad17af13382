package com.dalvetor.project.main;

import com.dalvetor.stubserver.StubServer;

/**
 * Robolectric uses this in place of DalveTorApplication (its Test-prefix rule): it starts the
 * server stand-in on this machine and points the app at it before the app's first request.
 */
public class TestDalveTorApplication extends DalveTorApplication {

    public static StubServer server;

    @Override
    public void onCreate() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("dalvetor.server", server.getBaseUrl());
        }
        super.onCreate();
    }
}
