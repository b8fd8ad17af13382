package com.dalvetor.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalvetor.project.R;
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
}
