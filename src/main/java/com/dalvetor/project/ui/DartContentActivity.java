/*
 * Hosts one fragment chosen at launch time. Callers pass a Fragment class and an arguments bundle,
 * stored in the intent as the class name under "class" and the bundle under "data". After the
 * layout is set, adding waits 100 ms. The class name is then used both to instantiate the fragment
 * and as its fragment-manager tag, and the activity finishes when no class name was supplied.
 */
package com.dalvetor.project.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalvetor.project.R;
import com.dalvetor.project.model.thread.Dispatcher;

public class DartContentActivity extends V2Activity {
    public DartContentActivity() {
    }

    public static void startActivity(Context context, Class<? extends Fragment> clazz, Bundle bundle) {
        Intent intent = new Intent(context, DartContentActivity.class);
        intent.putExtra("class", clazz.getName());
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }


    /**
     * Builds the same intent as startActivity without launching it. This static overload is
     * separate from the inherited no-argument getIntent() that addFragment reads.
     */
    public static Intent getIntent(Context context, Class<? extends Fragment> clazz, Bundle bundle) {
        Intent intent = new Intent(context, DartContentActivity.class);
        intent.putExtra("class", clazz.getName());
        intent.putExtra("data", bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_trans_content);
        Dispatcher.delayRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                addFragment();
            }
        },100);
    }

    private void addFragment() {
        boolean result = true;
        String tag = getIntent().getStringExtra("class");
        setCurrentTag(tag);
        // A fragment already registered under this tag, such as one restored by the fragment
        // manager after recreation, is kept rather than added a second time.
        if (tag != null && getSupportFragmentManager().findFragmentByTag(tag) != null) {
            return;
        }
        if (tag != null) {
            Fragment fragment = Fragment.instantiate(this, tag, getIntent().getBundleExtra("data"));
            if (fragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.trans_fragment_container, fragment, tag);
                ft.show(fragment);
                // The add runs from a delayed callback, possibly after state was saved, so a
                // state-loss commit avoids the exception a plain commit throws then.
                ft.commitAllowingStateLoss();
                fragment.setUserVisibleHint(true);
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        if (!result) {
            finish();
        }
    }
}
