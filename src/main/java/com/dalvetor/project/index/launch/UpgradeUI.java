/*
 * Shows a new version and lets the user download it. The version comes as an intent extra, from
 * VersionManager or from the caller. The confirm button queues the file with the system
 * DownloadManager and registers a DownLoadCompleteReceiver for that download id. Type 2 hides the
 * cancel button, ignores back and keeps the screen open after the download starts.
 */
package com.dalvetor.project.index.launch;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvetor.project.R;
import com.dalvetor.project.main.DownLoadCompleteReceiver;
import com.dalvetor.project.model.domain.VersionInfo;
import com.dalvetor.project.model.manager.VersionManager;

/**
 * 升级页：显示服务器公布的新版本，立即升级时下载安装包，下载完成后由 DownLoadCompleteReceiver 打开安装。
 * type 为 2（强制升级页）时不能取消，也不能返回。
 */
public class UpgradeUI extends AppCompatActivity {

    private static final String EXTRA_VERSION = "version";

    private VersionInfo mVersionInfo;

    /** The version VersionManager holds from the server's last answer. */
    public static void startActivity(Context context) {
        startActivity(context, VersionManager.getsVersionInfo());
    }

    public static void startActivity(Context context, VersionInfo info) {
        Intent intent = new Intent(context, UpgradeUI.class);
        intent.putExtra(EXTRA_VERSION, info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_upgrade);
        mVersionInfo = (VersionInfo) getIntent().getSerializableExtra(EXTRA_VERSION);
        // Without an extra, an empty VersionInfo is used, so the getters below work on an object
        // and not on null.
        if (mVersionInfo == null) {
            mVersionInfo = new VersionInfo();
        }
        ((TextView) findViewById(R.id.upgrade_version_text)).setText(
                getString(R.string.upgrade_version_tip, mVersionInfo.getVername()));
        findViewById(R.id.upgrade_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        View cancel = findViewById(R.id.upgrade_cancel_btn);
        cancel.setVisibility(isForced() ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * AppManager.forceUpgrade sets type 2 to mark a forced upgrade. The user can cancel any other
     * type.
     */
    private boolean isForced() {
        return mVersionInfo.getType() == 2;
    }

    private void download() {
        String url = mVersionInfo.getDownloadUrl();
        // A missing or empty address only shows a tip and leaves the screen open.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, R.string.upgrade_no_url_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse(url))
                .setTitle(getString(R.string.app_name))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
        // The receiver is registered on the application context because this screen may finish
        // right after.
        getApplicationContext().registerReceiver(new DownLoadCompleteReceiver(id),
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Toast.makeText(this, R.string.upgrade_downloading_tip, Toast.LENGTH_SHORT).show();
        // A forced upgrade stays on this screen while the file downloads.
        if (!isForced()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // On a forced upgrade, the back key does nothing.
        if (!isForced()) {
            super.onBackPressed();
        }
    }
}
