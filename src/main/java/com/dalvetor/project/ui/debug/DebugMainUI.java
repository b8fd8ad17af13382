package com.dalvetor.project.ui.debug;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.ui.BaseToolbarActivity;

/**
 * Debug entry of the settings, shown in debug builds or after the hidden version taps: it lists
 * the version and the servers the app talks to.
 */
public class DebugMainUI extends BaseToolbarActivity {

    private TextView mInfoText;

    public static void startActivity(Context context) {
        Intent starter = new Intent(context, DebugMainUI.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_debug_main;
    }

    @Override
    protected void initView() {
        mInfoText = (TextView) findViewById(R.id.debug_info_text);
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initData() {
        String info = "版本：" + AppUtil.getVersionName(this) + " (" + AppUtil.getVersionCode(this) + ")\n"
                + "服务器：" + ServerUrlConfig.BASE_SERVER_URL + "\n"
                + "接口：" + ServerUrlConfig.SERVER_URL;
        mInfoText.setText(info);
    }
}
