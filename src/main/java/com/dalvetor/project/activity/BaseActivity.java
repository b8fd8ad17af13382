package com.dalvetor.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.PhotoUtil;
import com.dalvetor.project.model.utils.common.VersionAlbumUtil;
import com.jaeger.library.StatusBarUtil;

/**
 * Screen template: onCreate reads the intent (onInitIntentData), sets getCurrentLayoutId(), then
 * runs onInitViews, registerListener and onInitLoadDatas in that order; onDestroy runs
 * clearRequestTask so a screen can drop its pending requests.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The layout's back button (id common_back_btn), which finishes the screen; null when the
     * layout has none.
     */
    protected View mBackBtn;

    private AlertDialog mLoadingDialog;
    private TextView mLoadingTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSetting()) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.black));
        }
        onInitIntentData(getIntent());
        setContentView(getCurrentLayoutId());
        mBackBtn = findViewById(R.id.common_back_btn);
        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        onInitViews();
        registerListener();
        onInitLoadDatas();
    }

    @Override
    protected void onDestroy() {
        clearRequestTask();
        dismissLoadingDialog();
        super.onDestroy();
    }

    public abstract int getCurrentLayoutId();

    public abstract void onInitViews();

    public void clearRequestTask() {
    }

    /**
     * Whether the screen takes the app's status bar colour; screens that draw their own return
     * false.
     */
    protected boolean isSetting() {
        return true;
    }

    protected void onInitIntentData(Intent intent) {
    }

    protected void registerListener() {
    }

    protected void onInitLoadDatas() {
    }

    /**
     * Opens the system album; the picked picture's file path comes back through getAlbumPath.
     */
    protected void forward2Album() {
        PhotoUtil.forword2Alumb(this);
    }

    protected void getAlbumPath(String albumPath) {
    }

    protected void getCameraPath(String cameraPath) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoUtil.REQUEST_CODE_ALBUM && resultCode == RESULT_OK && data != null) {
            String path = VersionAlbumUtil.getPath(this, data.getData());
            if (path != null) {
                getAlbumPath(path);
            }
        }
    }

    protected void showLoadingDialog(int tip) {
        if (mLoadingDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_load_dailog, null);
            mLoadingTip = (TextView) view.findViewById(R.id.text);
            mLoadingDialog = new AlertDialog.Builder(this).setView(view).create();
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingTip.setText(tip);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
