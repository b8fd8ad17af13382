/*
 * Waits for the config and then moves on. next runs at once when the toolbars are already loaded,
 * or later on a LOAD_CONFIG SystemEvent delivered on the main thread. It opens the ad screen or
 * the main screen depending on hasAds.
 */
package com.dalvetor.project.index.launch;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.model.event.SystemEvent;
import com.dalvetor.project.model.interactors.AssistInteractor;
import com.dalvetor.project.model.manager.ModelFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 闪屏页（启动页）：等待 Application 开始加载的 /welcome/config，
 * 配置里有欢迎页广告时进入 StartPageAdUI，否则进入 TabMainUI。加载失败时也进入主页。
 */
public class SplashUI extends AppCompatActivity {

    private AssistInteractor mAssistInteractor;
    /**
     * Set by the first call to next, so the immediate path and a later event cannot both start a
     * screen.
     */
    private boolean mLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_splash);
        mAssistInteractor = ModelFactory.getModel(AssistInteractor.class);
        EventBus.getDefault().register(this);
        // The config may have arrived before this screen registered.
        if (!mAssistInteractor.getToolbars().isEmpty()) {
            next();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemEvent(SystemEvent event) {
        if (event.getWhat() == SystemEvent.LOAD_CONFIG) {
            next();
        }
    }

    private void next() {
        if (mLeft) {
            return;
        }
        mLeft = true;
        Class<?> target = mAssistInteractor.hasAds() ? StartPageAdUI.class : TabMainUI.class;
        startActivity(new Intent(this, target));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Without this, EventBus would keep holding the finished screen and sending it events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
