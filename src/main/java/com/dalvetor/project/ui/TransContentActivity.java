/*
 * Shows a single fragment whose class name and argument bundle arrive in the launching Intent as
 * the "class" and "data" extras, and both static helpers build that same Intent. onCreate sets the
 * layout and waits 100 ms through Dispatcher before calling addFragment. addFragment instantiates
 * the class, adds it to root_content tagged with its class name and records that tag for back
 * handling. When the Intent carries no class name, the activity finishes instead.
 */
package com.dalvetor.project.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalvetor.project.R;
import com.dalvetor.project.model.thread.Dispatcher;

public class TransContentActivity extends V2Activity {
    public static void startActivity(Context context, Class<? extends Fragment> cls, Bundle bundle) {
        Intent intent = new Intent(context, TransContentActivity.class);
        intent.putExtra("class", cls.getName());
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, Class<? extends Fragment> cls, Bundle bundle) {
        Intent intent = new Intent(context, TransContentActivity.class);
        intent.putExtra("class", cls.getName());
        intent.putExtra("data", bundle);
        return intent;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_trans_content);
        Dispatcher.delayRunOnUiThread(new Runnable() {
            public void run() {
                TransContentActivity.this.addFragment();
            }
        }, 100);
    }

    private void addFragment() {
        boolean finish = true;
        // The class name serves both as the fragment tag and as the current tag that
        // V2Activity.onBackPressed looks up.
        String cls = getIntent().getStringExtra("class");
        setCurrentTag(cls);
        if (cls != null) {
            // A fragment already held under this tag, such as one restored after recreation, is
            // kept, and no second copy is added.
            if (getSupportFragmentManager().findFragmentByTag(cls) != null) {
                return;
            }
            Fragment fragment = Fragment.instantiate(this, cls, getIntent().getBundleExtra("data"));
            if (fragment != null) {
                finish = false;
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.root_content, fragment, cls);
                ft.show(fragment);
                // Allowing state loss keeps the commit from throwing if the activity saved its
                // state during the 100 ms delay.
                ft.commitAllowingStateLoss();
                fragment.setUserVisibleHint(true);
            }
        }
        if (finish) {
            finish();
        }
    }
}
