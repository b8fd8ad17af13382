/*
 * Fragment that shows one list screen chosen by its "frag" argument. It logs a view-screen event
 * for that choice and puts the matching list fragment into its child container. It also sets the
 * toolbar title to match. getContentView loads the event names that initDatas later indexes, so
 * the view must be built before the data step.
 */
package com.dalvetor.project.news.article.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.ui.live.LiveListFrag;

import java.util.ArrayList;
import java.util.List;

public class AllListFrag extends BaseFragment {
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    public static final int FRAG_ALL = 0;
    public static final int FRAG_LIVE = 1;
    public static final int FRAG_VIDEO = 2;
    public static final int FRAG_TOPIC = 3;
    /**
     * Filled in getContentView from R.array.event_type_list and indexed by the frag value; it is
     * null until then.
     */
    private String[] mEventNames = null;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.ui_all_list_content, container, false);
        mEventNames = getContext().getResources().getStringArray(R.array.event_type_list);
        return v;
    }

    @Override
    protected void initViews(View v) {
        initAppbar();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The title is set on mToolbar by addFragment, so the action bar's own title and the
        // navigation icon are turned off.
        mToolbar.setNavigationIcon(null);
    }

    @Override
    protected void initDatas() {
        int frag = getArguments().getInt("frag", 0);
        // Event ids follow the frag value: frag 2 logs id 9 with the third event name.
        StatUtils.addAppViewScreenEvent(7 + frag, mEventNames[frag]);
        initFragments(frag);
    }

    @Override
    protected void initListeners() {

    }

    protected void initFragments(int frag) {
        switch (frag) {
            case FRAG_LIVE:
                addFragment(LiveListFrag.class.getName(), "直播");
                break;
            case FRAG_VIDEO:
                addFragment(VideoListFrag.class.getName(), getContext().getString(R.string.video));
                break;
            case FRAG_TOPIC:
                addFragment(TopicListFrag.class.getName(), "专题");
                break;
            // Covers FRAG_ALL and any value not matched above.
            default:
                addFragment(ConcernList2Frag.class.getName(), "看新闻");
                break;
        }
    }

    private void addFragment(String name, String title) {
        Fragment fragment = Fragment.instantiate(getContext(), name, null);
        if (fragment != null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // replace swaps out whatever is already in fl_frame, so calling this again leaves only
            // the newest list; the class name serves as the tag.
            transaction.replace(R.id.fl_frame, fragment, name);
            transaction.commitAllowingStateLoss();
        }
        if (mToolbar != null) mToolbar.setTitle(title);
    }
}
