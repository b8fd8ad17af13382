/*
 * Single-pane activity that hosts any Fragment named in its intent. The static helpers put the
 * fragment's class name under "class" and an optional argument bundle under "data". onCreate posts
 * addFragment to run after a short delay. addFragment reuses a fragment that is already attached
 * under the class-name tag, creates a new one otherwise, and closes the activity when no class
 * name was given.
 */
package com.dalvetor.project.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalvetor.project.R;
import com.dalvetor.project.model.thread.Dispatcher;

public class ContentActivity extends V2Activity {

    public static void startActivity(Context context, Class<? extends Fragment> clazz, Bundle data) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra("class", clazz.getName());
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<? extends Fragment> clazz, Bundle data) {
        Intent intent = new Intent(activity, ContentActivity.class);
        intent.putExtra("class", clazz.getName());
        intent.putExtra("data", data);
        // Request code 1 is fixed, so callers match results on that value.
        activity.startActivityForResult(intent, 1);
    }

    public static Intent getIntent(Context context, Class<? extends Fragment> clazz, Bundle data) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra("class", clazz.getName());
        intent.putExtra("data", data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_content);
        // The fragment is added 100 ms after onCreate rather than at once.
        Dispatcher.delayRunOnUiThread(() -> addFragment(), 100);
        // The result is set to 1 up front, so the caller receives it whatever way the activity
        // ends.
        setResult(1);
    }

    private void addFragment() {
        String instantiateClass = getIntent().getStringExtra("class");
        setCurrentTag(instantiateClass);
        boolean added = false;
        // The class name doubles as the fragment tag, so after a restore the existing fragment is
        // found and not added a second time.
        if (instantiateClass != null && getSupportFragmentManager().findFragmentByTag(instantiateClass) != null) {
            // A restored instance is already in the container.
            added = true;
        } else if (instantiateClass != null) {
            Bundle data = getIntent().getBundleExtra("data");
            // The "data" bundle becomes the new fragment's arguments.
            Fragment fragment = Fragment.instantiate(this, instantiateClass, data);
            if (fragment != null) {
                added = true;
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.layout_content, fragment, instantiateClass);
                ft.show(fragment);
                // Committing while allowing state loss means the delayed add still goes through if
                // the activity state was saved in the meantime.
                ft.commitAllowingStateLoss();
                fragment.setUserVisibleHint(true);
            }
        }
        if (!added) {
            finish();
        }
    }
}
