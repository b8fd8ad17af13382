/*
 * Shows either a WebViewFragment for a URL or a LocalWebViewFragment for raw content, chosen by
 * the boolean "local" extra. The fragment arguments travel in the "data" bundle. File-chooser
 * results are handed to the first WebViewFragment found, and everything else goes to the default
 * handling.
 */
package com.dalvetor.project.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalvetor.project.R;
import com.dalvetor.project.widget.webView.V2WebView;

import java.util.List;

public class WebViewActivity extends V2Activity {
    public static void startActivity(Context context, String url, boolean showLoading, boolean showMore) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("showLoading", showLoading);
        args.putBoolean("showMore", showMore);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("data", args);
        context.startActivity(intent);
    }

    public static void startActivityContent(Context context, String content) {
        Bundle args = new Bundle();
        args.putString("content", content);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("data", args);
        intent.putExtra("local", true);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String url) {
        // Both showLoading and showMore default to true.
        startActivity(context, url, true, true);
    }

    protected void onCreate(Bundle savedInstanceState) {
        Fragment fm;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_content);
        if (getIntent().getBooleanExtra("local", false)) {
            fm = new LocalWebViewFragment();
        } else {
            fm = new WebViewFragment();
        }
        // The class name becomes the tag used both here and by V2Activity.onBackPressed.
        setCurrentTag(fm.getClass().getName());
        fm.setArguments(getIntent().getBundleExtra("data"));
        // A new fragment is built on every onCreate but added only when no fragment holds the tag,
        // so after recreation the restored fragment stays and the new one is discarded.
        if (getSupportFragmentManager().findFragmentByTag(mCurrentFrag) == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.root_content, fm, mCurrentFrag);
            ft.commitAllowingStateLoss();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == V2WebView.FILECHOOSER_RESULTCODE) {
            List<Fragment> frags = getSupportFragmentManager().getFragments();
            if (frags != null && !frags.isEmpty()) {
                // Only the first WebViewFragment gets the result, and super is then skipped for
                // this request code.
                for (Fragment fm : frags) {
                    if (fm instanceof WebViewFragment) {
                        fm.onActivityResult(requestCode, resultCode, data);
                        return;
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
