/*
 * Shows the first welcome ad and then leaves for the main screen by one of three paths: the
 * mEnterMain timer, the skip button, or a tap on the ad, which also passes the ad's link. All
 * three go through enterMain, which acts only once and cancels the timer.
 */
package com.dalvetor.project.index.launch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.WelcomeItemInfo;
import com.dalvetor.project.model.interactors.AssistInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.manager.config.SystemConfig;
import com.dalvetor.project.model.manager.config.SystemConfigManager;
import com.dalvetor.project.model.thread.Dispatcher;

import java.util.List;

/**
 * 启动广告页：显示配置里的第一张欢迎页广告，停留 SHOW_BOOT_TIME 秒后进入 TabMainUI；
 * 可跳过，点击广告进入主页后打开广告链接。
 */
public class StartPageAdUI extends AppCompatActivity {

    private final Runnable mEnterMain = new Runnable() {
        @Override
        public void run() {
            enterMain(null);
        }
    };
    /**
     * True once enterMain has run, so a later timer call or second tap returns early.
     */
    private boolean mLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_start_page_ad);
        List<WelcomeItemInfo> ads = ModelFactory.getModel(AssistInteractor.class).getWelcomeAds();
        // With no ads the image stays empty and cannot be tapped, so only the skip button and the
        // timer lead on.
        final WelcomeItemInfo ad = ads.isEmpty() ? null : ads.get(0);
        ImageView image = findViewById(R.id.start_ad_image);
        if (ad != null) {
            GlideImageLoader.loadImageWithNoFixedSize(this, ad.getUrl(), image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterMain(ad.getHerf());
                }
            });
        }
        // SHOW_BOOT_TIME is read as any Number and cut to whole seconds. For example, 3 gives a
        // skip label with 3 and a 3000 ms delay.
        int seconds = ((Number) SystemConfigManager.getConfig(SystemConfig.SHOW_BOOT_TIME)).intValue();
        TextView skip = findViewById(R.id.start_ad_skip);
        skip.setText(getString(R.string.start_ad_skip, seconds));
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMain(null);
            }
        });
        Dispatcher.delayRunOnUiThread(mEnterMain, seconds * 1000L);
    }

    private void enterMain(String link) {
        if (mLeft) {
            return;
        }
        mLeft = true;
        // Cancels the pending timer when the user leaves by skip or tap.
        Dispatcher.removeDelayAction(mEnterMain);
        startActivity(new Intent(this, TabMainUI.class));
        // The main screen starts first, and then the link opens from this screen.
        if (!TextUtils.isEmpty(link)) {
            InternalLinksTool.gotoLink(this, link);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Also cancels the timer when the screen is destroyed without going through enterMain, for
        // example by the back key.
        Dispatcher.removeDelayAction(mEnterMain);
        super.onDestroy();
    }
}
