/*
 * Activity form of the same list screen. Callers start it with a frag code; it logs the matching
 * view-screen event and, after a short delay, adds one list fragment built with the intent's
 * "data" bundle. The screen title is set to match. String codes that are not numbers fall back to
 * 0, the news list.
 */
package com.dalvetor.project.news.article.view;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvetor.project.R;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.ui.BaseToolbarActivity;
import com.dalvetor.project.ui.live.LiveListFrag;

public class AllListUI extends BaseToolbarActivity {
    public static final int FRAG_ALL = 0;
    public static final int FRAG_LIVE = 1;
    public static final int FRAG_VIDEO = 2;
    public static final int FRAG_TOPIC = 3;
    private String[] mEventNames = null;

    public static void startActivity(Context context, int frag) {
        Intent intent = new Intent(context, AllListUI.class);
        intent.putExtra("frag", frag);
        context.startActivity(intent);
    }

    /**
     * A frag of "abc" or null fails to parse; the exception is printed and frag 0 opens.
     */
    public static void startActivity(Context context, String frag) {
        int fr = 0;
        try {
            fr = Integer.parseInt(frag);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        startActivity(context, fr);
    }

    public static Intent getIntent(Context context, String frag) {
        Intent intent = new Intent(context, AllListUI.class);
        int fr = 0;
        try {
            fr = Integer.parseInt(frag);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        intent.putExtra("frag", fr);
        return intent;
    }

    /**
     * No "frag" extra is put, so initData reads the default 0 and shows the news list.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AllListUI.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_all_list_content;
    }

    @Override
    protected void initView() {
        // Loaded here for initData, which indexes it by frag.
        mEventNames = getResources().getStringArray(R.array.event_type_list);
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected void initData() {
        final int frag = getIntent().getIntExtra("frag", 0);
        StatUtils.addAppViewScreenEvent(7 + frag, mEventNames[frag]);
        // Fragment creation runs 50 ms later on the UI thread, after the event is logged; frag is
        // final so the Runnable can read it.
        Dispatcher.delayRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                initFragments(frag);
            }
        }, 50);
    }

    protected void initFragments(int frag) {
        switch (frag) {
            case FRAG_LIVE:
                addFragment(LiveListFrag.class.getName(), "直播列表");
                break;
            case FRAG_VIDEO:
                addFragment(VideoListFrag.class.getName(), "视频列表");
                break;
            case FRAG_TOPIC:
                addFragment(TopicListFrag.class.getName(), "专题列表");
                break;
            // Covers FRAG_ALL and any other value.
            default:
                addFragment(ConcernListFrag.class.getName(), "看新闻");
                break;
        }
    }

    private void addFragment(String name, String title) {
        // The intent's "data" bundle becomes the fragment arguments, or there are none if that
        // extra was not set.
        Fragment fragment = Fragment.instantiate(this, name, getIntent().getBundleExtra("data"));
        // The tag is the class name, so a fragment of the same class already in the manager blocks
        // a second add.
        if (fragment != null && getSupportFragmentManager().findFragmentByTag(name) == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // add, not replace: a fragment is stacked in fl_frame only when none with this tag exists.
            transaction.add(R.id.fl_frame, fragment, name);
            transaction.commitAllowingStateLoss();
        }
        // Runs even when no fragment was added, so the title still follows frag.
        setTitle(title);
    }
}
