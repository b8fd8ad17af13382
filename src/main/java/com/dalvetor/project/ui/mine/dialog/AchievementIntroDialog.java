/*
 * Shows a cancelable dialog that loads a page from the configured server into a WebView with
 * JavaScript turned on. The close view, a back press or a touch outside the dialog dismisses it,
 * and all setup happens in the constructor.
 */
package com.dalvetor.project.ui.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;

public class AchievementIntroDialog extends Dialog {
    public AchievementIntroDialog(Context context) {
        super(context, R.style.grade_dialog);
        setContentView(R.layout.dialog_achievement_intro);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.close).setOnClickListener(v -> this.dismiss());


        // The page URL is the server base URL joined with a fixed path, so the dialog loads
        // whatever page that server returns.
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        //show the web page
        webView.loadUrl(ServerUrlConfig.BASE_SERVER_URL + "/dalvetor/pages/honorrole.html");
    }
}
