/*
 * Base activity holding shared UI helpers: a black status bar, one lazily built loading dialog, a
 * reusable share panel and photo preview, a throttled offline toast and a download-complete
 * receiver. The loading dialog is tied to a request tag in mWaitTag, and dismissing it cancels
 * every request under that tag through RequestManager. Back presses are offered first to the
 * fragment whose tag is stored in mCurrentFrag. onDestroy dismisses the dialog and unregisters the
 * receiver if one was registered.
 */
package com.dalvetor.project.ui;

import android.app.DownloadManager;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jaeger.library.StatusBarUtil;
import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.main.AppManager;
import com.dalvetor.project.main.DownLoadCompleteReceiver;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.http.RequestManager;
import com.dalvetor.project.model.utils.common.NetUtil;
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener;
import com.dalvetor.project.ui.share.SharePanelFrag;
import com.dalvetor.project.ui.tools.PhotoPreviewDialog;

import java.util.List;

public class V2Activity extends AppCompatActivity {
    /**
     * Tag of the fragment that gets the first chance at back presses; subclasses set it through
     * setCurrentTag.
     */
    protected String mCurrentFrag;
    private TextView mDialogTip;
    private AlertDialog mWaitDialog;
    /**
     * Request tag cancelled when the loading dialog is dismissed; the two-argument show methods
     * set it and dismissLoadingDialog clears it.
     */
    protected String mWaitTag;
    private SharePanelFrag sharePanelFrag;
    private DownLoadCompleteReceiver mDownloadReceiver;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.black));
    }

    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void setCurrentTag(String frag) {
        this.mCurrentFrag = frag;
    }

    /**
     * Builds the dialog only on first use and reuses it afterwards. An empty or null tip falls
     * back to the common_wait string, and show is skipped when the dialog is already visible.
     */
    public void showLoadingDialog(String tip) {
        if (this.mWaitDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_load_dailog, null);
            builder.setView(view);
            this.mDialogTip = (TextView) view.findViewById(R.id.text);
            this.mWaitDialog = builder.create();
            // Dismissal by any route, including the back key, cancels the requests under the tag
            // current at that moment.
            this.mWaitDialog.setOnDismissListener(dialogInterface -> {
                if (!TextUtils.isEmpty(V2Activity.this.mWaitTag)) {
                    RequestManager.cancelAll(V2Activity.this.mWaitTag);
                }
            });
            this.mWaitDialog.setCanceledOnTouchOutside(false);
        }
        if (TextUtils.isEmpty(tip)) {
            this.mDialogTip.setText(R.string.common_wait);
        } else {
            this.mDialogTip.setText(tip);
        }
        if (!this.mWaitDialog.isShowing()) {
            this.mWaitDialog.show();
        }
    }

    public void showResidentLoadingDialog(String tip) {
        if (this.mWaitDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_load_dailog, null);
            builder.setView(view);
            this.mDialogTip = (TextView) view.findViewById(R.id.text);
            this.mWaitDialog = builder.create();
            this.mWaitDialog.setOnDismissListener(dialogInterface -> {
                if (!TextUtils.isEmpty(V2Activity.this.mWaitTag)) {
                    RequestManager.cancelAll(V2Activity.this.mWaitTag);
                }
            });
            this.mWaitDialog.setCanceledOnTouchOutside(false);
        }
        // The flag stays on the shared dialog, and showLoadingDialog never resets it, so later
        // plain loading dialogs also can't be closed with the back key.
        this.mWaitDialog.setCancelable(false);
        if (TextUtils.isEmpty(tip)) {
            this.mDialogTip.setText(R.string.common_wait);
        } else {
            this.mDialogTip.setText(tip);
        }
        if (!this.mWaitDialog.isShowing()) {
            this.mWaitDialog.show();
        }
    }

    public void showShareDialog(ShareInfo info, CustomPlatformActionListener actionListener) {
        // One panel instance is kept per activity. Its share info and callback are replaced on
        // every call, and it is shown only if it isn't already added.
        if (sharePanelFrag == null) {
            sharePanelFrag = SharePanelFrag.Companion.newInstance();
        }
        sharePanelFrag.setShareInfo(info);
        sharePanelFrag.setShareCallback(actionListener);
        if (!sharePanelFrag.isAdded()) {
            sharePanelFrag.show(getSupportFragmentManager(), SharePanelFrag.class.getSimpleName());
        }
    }

    public void onBackPressed() {
        if (!TextUtils.isEmpty(this.mCurrentFrag)) {
            Fragment fm = getSupportFragmentManager().findFragmentByTag(this.mCurrentFrag);
            // A BaseFragment that returns true from onPressBack consumes the press; any other
            // fragment, or a false result, lets the activity handle it.
            if ((fm instanceof BaseFragment) && ((BaseFragment) fm).onPressBack()) {
                return;
            }
        }
        super.onBackPressed();
    }

    public void checkNetWork() {
        // The last toast time lives in static AppManager.lastCheckTime, so all activities share
        // the 2 s throttle: after a toast at 10000 ms, a call at 11500 ms stays silent and one at
        // 12100 ms shows another.
        if (!NetUtil.isConnected(this)) {
            long current = System.currentTimeMillis();
            if (current - AppManager.lastCheckTime > 2000) {
                CharSequence tip = getString(R.string.network_error_tip);
                AppManager.lastCheckTime = current;
                Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showLoadingDialog(int tip) {
        showLoadingDialog(getString(tip));
    }

    public void showNetLoadingDialog(String tip, String tag) {
        this.mWaitTag = tag;
        showLoadingDialog(tip);
    }

    public void showResidentLoadingDialog(String tip, String tag) {
        this.mWaitTag = tag;
        showResidentLoadingDialog(tip);
    }

    /**
     * The dismiss listener runs later through the message queue, after the tag is cleared, so the
     * tagged requests are cancelled here before the tag is cleared.
     */
    public void dismissLoadingDialog() {
        // Any exception from dismiss is swallowed so that the tag cancel and reset below still
        // run.
        try {
            if (this.mWaitDialog != null) {
                this.mWaitDialog.dismiss();
            }
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(this.mWaitTag)) {
            RequestManager.cancelAll(this.mWaitTag);
        }
        this.mWaitTag = null;
    }

    public Resources getResources() {
        Resources resources = super.getResources();
        // Each call resets the Resources configuration to default values, for example a font scale
        // of 1, before returning it.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here also cancels any requests still under mWaitTag.
        dismissLoadingDialog();
        if (mDownloadReceiver != null) {
            unregisterReceiver(mDownloadReceiver);
        }
    }

    public void registerDownloadReceiver(long download) {
        // Only one receiver is registered per activity; later download ids are added to it instead
        // of registering another.
        if (mDownloadReceiver != null) {
            mDownloadReceiver.addNoticeId(download);
            return;
        }
        mDownloadReceiver = new DownLoadCompleteReceiver(download);
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(mDownloadReceiver, filter);
    }

    public void previewImages(List<String> images, int position) {
        // An existing preview found by its class-name tag is reused and gets the new images and
        // start position; a new one is created only when none is found.
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(PhotoPreviewDialog.class.getName());
        if (!(dialog instanceof PhotoPreviewDialog)) {
            dialog = new PhotoPreviewDialog();
        }
        ((PhotoPreviewDialog) dialog).setDate(images, position);
        if (!dialog.isAdded()) {
            ((PhotoPreviewDialog) dialog).show(getSupportFragmentManager(), PhotoPreviewDialog.class.getName());
        }
    }
}
