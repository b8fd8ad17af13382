/*
 * Shows the text of the asset file product_desc.txt as plain text in a single TextView.
 */
package com.dalvetor.project.ui.setting;

import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.ReadAssetsUtils;
import com.dalvetor.project.ui.BaseToolbarActivity;

public class ProductDescriptionUI extends BaseToolbarActivity {

    private TextView mText;

    @Override
    protected void initData() {
        // This writes into mText, so it relies on initView having bound the view first; the text
        // is set as read, with no HTML parsing.
        String text = ReadAssetsUtils.readAssertResource(this,"product_desc.txt");
        mText.setText(text);
    }

    @Override
    protected void initView() {
        mText = (TextView) findViewById(R.id.product_desc_layout_text);
        initAppbar();
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.product_description_activity_layout;
    }
}
