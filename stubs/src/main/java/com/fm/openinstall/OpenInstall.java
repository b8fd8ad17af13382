// Stand-in for the OpenInstall attribution SDK (com.fm.openinstall), not served by any registry.
// There is no attribution server here, so no install was ever traced to a link: getInstall
// answers, on the main thread, an AppData with an empty channel and empty data, which is what the
// SDK reports for an install without parameters. reportRegister only counts the registrations.
package com.fm.openinstall;

import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    private static int registrations;

    private OpenInstall() {
    }

    public static void getInstall(final AppInstallAdapter adapter) {
        if (adapter == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(new AppData("", ""));
            }
        });
    }

    public static void reportRegister() {
        registrations++;
    }
}
