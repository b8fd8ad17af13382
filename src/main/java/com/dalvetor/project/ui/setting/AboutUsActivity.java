/*
 * Shows the installed version name on the about screen. The view is found in initView and its text
 * is set in initData.
 */
package com.dalvetor.project.ui.setting;

import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.ui.BaseToolbarActivity;

/**
 * About screen opened from the settings: the app name and the installed version.
 */
public class AboutUsActivity extends BaseToolbarActivity {

    private TextView mVersionText;

    @Override
    protected int getLayoutId() {
        return R.layout.ui_about_us;
    }

    @Override
    protected void initView() {
        mVersionText = (TextView) findViewById(R.id.about_version_text);
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initData() {
        // A version name of "3.2.1", for example, is shown as "V3.2.1".
        mVersionText.setText(String.format("V%s", AppUtil.getVersionName(this)));
    }
}
