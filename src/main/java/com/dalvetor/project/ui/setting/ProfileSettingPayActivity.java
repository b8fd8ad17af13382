/*
 * Shows the asset file user_pay.txt in a TextView, with its contents read as HTML markup.
 */
package com.dalvetor.project.ui.setting;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.ReadAssetsUtils;
import com.dalvetor.project.ui.BaseToolbarActivity;

public class ProfileSettingPayActivity extends BaseToolbarActivity {

    private TextView mTvText;
    @Override
    protected void initData() {
        String text = ReadAssetsUtils.readAssertResource(this,"user_pay.txt");
        // An empty or null read leaves the layout's own text in place instead of setting it.
        if(!TextUtils.isEmpty(text)){
            // Html.fromHtml turns tags in the file into styled spans before display.
            mTvText.setText(Html.fromHtml(text));
        }
    }

    @Override
    protected void initView() {
        mTvText = (TextView) findViewById(R.id.profile_setting_pay_text);
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_pay_statement;
    }
}
