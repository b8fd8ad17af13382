/*
 * Builds the home screen's tabbed pager from toolbar items supplied by the presenter. Each item's
 * content type picks a child fragment, which is added with the item's name as tab title. The
 * fragments then back a FragmentPagerAdapter linked to the sliding tab strip. initDatas creates
 * the presenter and asks it for the toolbar, which arrives in onLoadToolbar. Callers can switch
 * tabs by content type or id through changeFrag. Each page selection records a screen stat and
 * forces portrait unless the page is a video list.
 */
package com.dalvetor.project.index.home;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.index.home.presenter.HomePresenter;
import com.dalvetor.project.model.entity.TopToolbarItem;
import com.dalvetor.project.model.manager.config.SystemConfig;
import com.dalvetor.project.model.manager.config.SystemConfigManager;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.news.article.view.ArticleSearchFrag;
import com.dalvetor.project.news.article.view.ConcernList2Frag;
import com.dalvetor.project.news.article.view.ConcernListFrag;
import com.dalvetor.project.news.article.view.TopicInfoFrag;
import com.dalvetor.project.news.article.view.TopicListFrag;
import com.dalvetor.project.news.article.view.VideoListFrag;
import com.dalvetor.project.news.tipoff.TipOffList2Frag;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.WebViewFragment;
import com.dalvetor.project.ui.live.LiveListFrag;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements HomeContract.View{
    protected SlidingTabLayout mTabLayout;
    protected ViewPager mPager;
    /**
     * mFragments and mTitles are parallel lists with one entry per page, appended together by
     * addFragment; the adapter reads both by position.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    private List<String> mTitles = new ArrayList<>();
    /**
     * createFragment never returns null, so position i in this list matches pager page i;
     * changeFrag relies on that.
     */
    private List<TopToolbarItem> mToolbars = new ArrayList<>();
    HomeContract.Presenter mPresenter;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.ui_home_tab, parent, false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(View parentView) {
        mTabLayout = (SlidingTabLayout) parentView.findViewById(R.id.tab_layout);
        mPager = (ViewPager) parentView.findViewById(R.id.index_view_pager);
        initAppbar();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        View button = parentView.findViewById(R.id.search_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentActivity.startActivity(getActivity(), ArticleSearchFrag.class, null);
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Picks the first tab whose content type equals index, using the same codes createFragment
     * switches on; if nothing matches, the page stays as it is.
     */
    public void changeFrag(int index) {
        if (mToolbars==null){
            return;
        }
        for (int i =0;i<mToolbars.size();i++){
            TopToolbarItem topToolbarItem = mToolbars.get(i);
            LogUtil.eTJ("name:"+topToolbarItem.getToolName());
            if (topToolbarItem.getContentType()==index){
                mPager.setCurrentItem(i);
                break;
            }
        }
    }
    
    /**
     * The same search by toolbar item id; the first match wins.
     */
    public void changeFrag(String id){
        if (mToolbars==null){
            return;
        }
        for (int i =0;i<mToolbars.size();i++){
            if (mToolbars.get(i).getId().equals(id)){
                mPager.setCurrentItem(i);
                break;
            }
        }
    }


    @Override
    protected void initDatas() {
        mToolbar.setNavigationIcon(null);
        // mPresenter is read on the next line, so this relies on the HomePresenter constructor
        // passing itself back through setPresenter.
        new HomePresenter(this);
        mPresenter.loadLocalToolbar();
    }

    @Override
    protected boolean OnClickRightBtn() {
        return false;
    }

    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }

    @Override
    public void onLoadToolbar(List<TopToolbarItem> list) {

        // A null list skips page creation, but an adapter is still installed with whatever pages
        // already exist.
        if (list != null) {
            for (TopToolbarItem topToolbarItem : list) {
                Fragment fragment = createFragment(topToolbarItem);
                if(fragment != null){
                    addFragment(fragment, topToolbarItem.getToolName());
                }
            }
            mToolbars.clear();
            mToolbars.addAll(list);
        }
        mPager.setAdapter(new Adapter(getChildFragmentManager()));
        mTabLayout.setViewPager(mPager);
        // The default index comes from system config. The stat call is wrapped because an index
        // outside mTitles throws; ViewPager clamps setCurrentItem to its page range. The listener
        // is added only after the initial selection, so onPageSelected is not fired for it, which
        // is why the first stat is recorded here.
        int index = (int) SystemConfigManager.getConfig(SystemConfig.NEWS_DEFAULT_INDEX);
        try {
            StatUtils.addAppViewScreenEvent(19,mTitles.get(index));
        }catch (Exception e){
            e.printStackTrace();
        }
        mPager.setCurrentItem(index);
        mPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * Content types 3, 7 and 9 pass the toolbar URL as channelId, 4 passes it as a topic id with
     * the nav hidden, and 6 passes it as a web URL. Any other type gets an empty Fragment, so the
     * tab and its position still exist.
     */
    private Fragment createFragment(TopToolbarItem toolbarItem){
        Fragment fragment;
        switch (toolbarItem.getContentType()){
            case 1:
                fragment = new IndexFragment();
                break;
            case 2:
                fragment = new LiveListFrag();
                break;
            case 3:
                Bundle bundle = new Bundle();
                bundle.putString("channelId", toolbarItem.getToolUrl());
                fragment = new VideoListFrag();
                fragment.setArguments(bundle);
                break;
            case 4:
                bundle = new Bundle();
                bundle.putBoolean("hideNav", true);
                bundle.putString("id", toolbarItem.getToolUrl());
                bundle.putString("isHomeTop","1");
                fragment = new TopicInfoFrag();
                fragment.setArguments(bundle);
                break;
            case 5:
                fragment = TipOffList2Frag.newInstance();
                break;
            case 6:
                bundle = new Bundle();
                bundle.putString("url",toolbarItem.getToolUrl());
                bundle.putBoolean("hideNav", true);
                fragment = new WebViewFragment();
                fragment.setArguments(bundle);
                break;
            case 7:
                bundle = new Bundle();
                bundle.putString("channelId", toolbarItem.getToolUrl());
                fragment = new ConcernListFrag();
                fragment.setArguments(bundle);
                break;
            case 8:
                fragment = new TopicListFrag();
                break;
            case 9:
                bundle = new Bundle();
                bundle.putString("channelId", toolbarItem.getToolUrl());
                fragment = new ConcernList2Frag();
                fragment.setArguments(bundle);
                break;
            default:
                fragment = new Fragment();
                break;
        }
        return fragment;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the current page is told of the change. The size check covers an empty pager, whose
        // current item is 0.
        if (mFragments!=null&& mPager.getCurrentItem()<mFragments.size()){
            Fragment fragment = mFragments.get(mPager.getCurrentItem());
            if (fragment!=null){
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Pages and titles are read by position from mFragments and mTitles, so both lists must stay
     * the same length.
     */
    private class Adapter extends FragmentPagerAdapter {

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }

    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            try {
                StatUtils.addAppViewScreenEvent(19,mTitles.get(position));
            }catch (Exception e){
                e.printStackTrace();
            }
            if(!(mFragments.get(position) instanceof VideoListFrag)){
                AppUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


}
