/*
 * Reacts to the system's download-complete broadcast for the download ids it was given. On a
 * successful finish it asks DownloadManager for the file's uri and type and opens the file with a
 * view intent. Each id is handled once, because its first broadcast removes it from the set.
 */
package com.dalvetor.project.main;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.dalvetor.project.model.utils.common.LogUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Waits for the downloads a web page started (V2WebView through V2Activity). When one of them has
 * finished, the file is opened with the app that handles its type: an apk goes to the package
 * installer.
 */
public class DownLoadCompleteReceiver extends BroadcastReceiver {

    private static final String TAG = "DownLoadCompleteReceiver";

    /**
     * Ids still awaited, read and changed under this object's lock.
     */
    private final Set<Long> mNoticeIds = new HashSet<>();

    public DownLoadCompleteReceiver(long downloadId) {
        mNoticeIds.add(downloadId);
    }

    public synchronized void addNoticeId(long downloadId) {
        mNoticeIds.add(downloadId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        synchronized (this) {
            // Broadcasts for other downloads, and repeats for an id already handled, return here.
            if (!mNoticeIds.remove(id)) {
                return;
            }
        }
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // A failed download, or one the query no longer finds (status -1), is only logged.
        if (dm == null || queryStatus(dm, id) != DownloadManager.STATUS_SUCCESSFUL) {
            LogUtil.d(TAG, "download " + id + " did not complete");
            return;
        }
        Uri uri = dm.getUriForDownloadedFile(id);
        if (uri == null) {
            return;
        }
        Intent open = new Intent(Intent.ACTION_VIEW);
        open.setDataAndType(uri, dm.getMimeTypeForDownloadedFile(id));
        // The new-task flag is needed because a receiver context is not an activity. The read
        // grant lets the opening app read the content uri.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(open);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "no app opens " + uri, e);
        }
    }

    private static int queryStatus(DownloadManager dm, long id) {
        Cursor c = dm.query(new DownloadManager.Query().setFilterById(id));
        if (c == null) {
            return -1;
        }
        try {
            return c.moveToFirst() ? c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) : -1;
        } finally {
            c.close();
        }
    }
}
