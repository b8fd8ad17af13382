/*
 * Shows one special topic page: a collapsing header with the topic's name, logo, background and
 * description, optional link tiles, a banner, and a pager of article lists, plus share and follow
 * controls. Once the view exists, initView binds widgets, sets the status bar and calls
 * initListener, which wires clicks and starts two server requests: topic detail, and follow state
 * if the user is logged in. The topic-detail callback drives showData, which fills the header and
 * hands off to showTab, showBanner and showViewPager. Follow state lives in isCollect and is only
 * changed by re-reading it from the server after each follow or unfollow call. The header's
 * collapse offset decides which pair of follow buttons is shown and how the title bar looks.
 */
package com.dalvetor.project.news.article.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.TopicApi;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.domain.home.subject.SubjectArticle;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.entity.NavBarViewObj;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.model.entity.SliderViewObj;
import com.dalvetor.project.model.entity.TopicArticleGroup;
import com.dalvetor.project.model.entity.TopicInfo;
import com.dalvetor.project.model.entity.TopicInfoDetail;
import com.dalvetor.project.model.entity.TopicViewObj;
import com.dalvetor.project.model.interactors.impl.ArticleManager;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener;
import com.dalvetor.project.model.utils.share.ShareUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.ui.live.StringUtilsTj;
import com.dalvetor.project.ui.share.ShareContract;
import com.dalvetor.project.ui.share.SharePanelFrag;
import com.dalvetor.project.widget.page.CardTransformer;
import com.dalvetor.project.widget.page.ConflictUltraVP;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class OtherSpecialFragment extends Fragment {

    private View viewStatus, viewStatus2;
    private LinearLayout llTitle;
    private ImageView ivColse, ivShare, ivBanner,ivLogo,ivBg;
    private TextView tvTitle, tvName, tvInfo, tvCollectNo,tvCollectNo2 , tvCollectYes,tvCollectYes2;
    private AppBarLayout appBarLayout;
    private RecyclerView recyclerViewTab;
    private ConflictUltraVP bannerLayout;
    private SlidingTabLayout slidingTabLayout;
    private NoScrollViewPager viewPager;
    private CardView cardViewBanner;
    private String specialId;
    /**
     * title starts empty and holds the topic name once loaded, so the collapsed bar shows nothing
     * before data arrives; isHomeTop holds the "isTop" argument, and when it is non-empty
     * setStatusBarColor leaves the window untouched.
     */
    private String title = "", isHomeTop;

    /**
     * Link for the single-slide card; set by showData only when exactly one slider exists, and
     * read when that card is clicked.
     */
    private String oneBannerAppLink;
    private BannerAdapter mBannerAdapter;

    private ArrayList<Fragment> fragmentlist = new ArrayList<>();

    private SharePanelFrag sharePanelFrag;
    /**
     * Last follow state reported by the server; false until getSpecialFollow succeeds with "true".
     */
    private boolean isCollect = false;
    /**
     * True only while the header is fully collapsed, which is when the second pair of follow
     * buttons in the title bar may be shown.
     */
    private boolean isCollect2Show = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both arguments are read here, before initView runs, because setStatusBarColor and every
        // request depend on them.
        specialId = getArguments().getString("id");
        isHomeTop = getArguments().getString("isTop");
        return inflater.inflate(R.layout.fragment_other_special, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner may never have been bound if the view was not created, hence the null check;
        // stopping auto-scroll here keeps the carousel from advancing pages after the fragment is
        // gone.
        if(bannerLayout!=null){
            bannerLayout.disableAutoScroll();
        }
    }

    /**
     * 监听回调:涉及登录成功回调刷新关注数据
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.eTJ("onActivityResult: -> requestCode:" + requestCode + " -> resultCode:" + resultCode);
        // Follow state is fetched again only for request code 6 with RESULT_OK, and only if the
        // user is now logged in, so a cancelled login leaves the buttons unchanged.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            if (MasterManager.getInteractor().isLogin()) {
                getSpecialFollow();
            }
        }
    }

    private void initView(View view){
        llTitle = view.findViewById(R.id.llTitle);
        ivBg = view.findViewById(R.id.ivBg);
        ivColse = view.findViewById(R.id.ivColse);
        ivShare = view.findViewById(R.id.ivShare);
        tvTitle = view.findViewById(R.id.tvTitle);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        ivLogo = view.findViewById(R.id.ivLogo);
        tvName = view.findViewById(R.id.tvName);
        tvInfo = view.findViewById(R.id.tvInfo);
        tvCollectNo = view.findViewById(R.id.tvCollectNo);
        tvCollectNo2 = view.findViewById(R.id.tvCollectNo2);
        tvCollectYes = view.findViewById(R.id.tvCollectYes);
        tvCollectYes2 = view.findViewById(R.id.tvCollectYes2);

        recyclerViewTab = view.findViewById(R.id.recyclerViewTab);
        bannerLayout = view.findViewById(R.id.bannerLayout);
        ivBanner = view.findViewById(R.id.ivBanner);
        cardViewBanner = view.findViewById(R.id.cardViewBanner);

        slidingTabLayout = view.findViewById(R.id.slidingTabLayout);
        viewPager = view.findViewById(R.id.viewPager);

        viewStatus = view.findViewById(R.id.viewStatus);
        viewStatus2 = view.findViewById(R.id.viewStatus2);
        // Starts in the expanded-header look (transparent bar, flag false); the offset listener
        // switches it as the header collapses.
        OtherSpecialFragment.this.setStatusBarColor(getActivity(), R.color.transparent, false);

        initListener();
    }

    /**
     * The panel is created once and reused on later clicks; each call replaces its share info and
     * callback before showing it in the child fragment manager.
     */
    public void showShareDialog(ShareInfo info, CustomPlatformActionListener listener) {
        if (sharePanelFrag == null) {
            sharePanelFrag = SharePanelFrag.Companion.newInstance();
        }
        sharePanelFrag.setShareInfo(info);
        sharePanelFrag.setShareCallback(listener);
        sharePanelFrag.show(getChildFragmentManager(), SharePanelFrag.class.getSimpleName());
    }

    private void initListener(){
        ivColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing relies on a cached TopicInfo for this id; with no cache entry shareInfo
                // stays null and the click does nothing.
                TopicInfo topicInfo = ArticleManager.getInstance().getCacheTopic(specialId);
                CustomPlatformActionListener listener = null;
                ShareInfo shareInfo = null;
                if (topicInfo != null) {
                    shareInfo = new ShareInfo();
                    shareInfo.setTitle(topicInfo.getName());
                    shareInfo.setImageUrl(ImageUrlBuilder.getAbsUrl(topicInfo.getHomeImg()));
                    shareInfo.setDescription(topicInfo.getDescription());
                    shareInfo.setHref(ShareUtils.getTopicDetailUrl(topicInfo.getId()));
                    shareInfo.setSrcName(topicInfo.getName());
                    shareInfo.setSrcType(ShareContract.SHARE_TYPE.TOPIC_DETAIL);
                }
                if (shareInfo != null) {
                    // Without a context the listener stays null and the panel is still shown, just
                    // with a null callback.
                    if (getContext() != null)
                        listener = new CustomPlatformActionListener(getContext(), null, shareInfo);

                    showShareDialog(shareInfo, listener);
                }
            }
        });

        // verticalOffset is 0 when the header is fully expanded and grows more negative as it
        // collapses.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fully expanded: the title bar background is fully transparent, and white icons
                // with no title sit over the header image.
                if(verticalOffset == 0){
                    llTitle.getBackground().mutate().setAlpha(0);
                    OtherSpecialFragment.this.setStatusBarColor(getActivity(), R.color.transparent, false);
                    ivColse.setImageResource(R.mipmap.arrow_white);
                    ivShare.setImageResource(R.mipmap.fenxiang);
                    tvTitle.setText("");
                }else if(verticalOffset > -255){
                    isCollect2Show = false;

                    llTitle.getBackground().mutate().setAlpha(-verticalOffset);
                    tvCollectNo2.setVisibility(View.GONE);
                    tvCollectYes2.setVisibility(View.GONE);
                }else {
                    isCollect2Show = true;
                    llTitle.getBackground().mutate().setAlpha(255);
                    OtherSpecialFragment.this.setStatusBarColor(getActivity(), R.color.transparent, true);
                    ivColse.setImageResource(R.drawable.nav_menu_back);
                    ivShare.setImageResource(R.mipmap.link_black);
                    tvTitle.setText(title);
                    if(isCollect){
                        tvCollectNo2.setVisibility(View.GONE);
                        tvCollectYes2.setVisibility(View.VISIBLE);
                    }else {
                        tvCollectNo2.setVisibility(View.VISIBLE);
                        tvCollectYes2.setVisibility(View.GONE);
                    }
                }
            }
        });

        cardViewBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing link is passed on as an empty string rather than null.
                InternalLinksTool.gotoLink(getContext(), StringUtilsTj.getNoNullString(oneBannerAppLink,""));
            }
        });

        tvCollectNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Following needs a login; the login screen is opened for a result so
                // onActivityResult can refresh the follow state afterwards.
                if (!MasterManager.getInteractor().isLogin()) {
                    LoginUI.startActivityForResult(OtherSpecialFragment.this);
                } else {
                    addSpecialFollow();
                }
            }
        });
        tvCollectNo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!MasterManager.getInteractor().isLogin()) {
                    LoginUI.startActivityForResult(OtherSpecialFragment.this);
                } else {
                    addSpecialFollow();
                }
            }
        });
        tvCollectYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unfollowing goes straight to the server without a login check.
                cancelSpecialFollow();
            }
        });
        tvCollectYes2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelSpecialFollow();
            }
        });


        // Both requests run in parallel; their callbacks touch different widgets except the follow
        // buttons, which only getSpecialFollow sets.
        getTopicInfo();

        if (MasterManager.getInteractor().isLogin()) {
            getSpecialFollow();
        }
    }

    private void getTopicInfo(){
        ApiFactory.getApi(TopicApi.class).getTopicInfo(specialId,new HttpCallback<TopicInfoDetail>() {

            @Override
            public void onSuccess(int code,TopicInfoDetail t, Object... params) {
                // The response can arrive after the fragment is detached; showData uses
                // getActivity() and child fragments, so it is skipped then.
                if (!isAdded()) return;

                showData(t);
            }

            @Override
            public void onError(int code,String message,Object... params) {

            }
        });
    }

    private void getSpecialFollow(){
        ApiFactory.getApi(TopicApi.class).getSpecialFollow(specialId
                , new HttpCallback<String>() {

                    @Override
                    public void onSuccess(int code, String result, Object... params) {
                        LogUtil.eTJ("getSpecialFollow:onSuccess:" + result);
                        // Only the exact string "true" counts as followed; null, empty, "false" or
                        // any other text shows the Follow button instead.
                        if (!StringUtilsTj.stringIsNull(result) && "true".equals(result)){
                            isCollect = true;
                            tvCollectNo.setVisibility(View.GONE);
                            tvCollectYes.setVisibility(View.VISIBLE);
                            // The title-bar pair is updated only while it is meant to be visible;
                            // otherwise the offset listener sets it from isCollect on the next
                            // full collapse.
                            if(isCollect2Show){
                                tvCollectNo2.setVisibility(View.GONE);
                                tvCollectYes2.setVisibility(View.VISIBLE);
                            }
                        }else {
                            isCollect = false;
                            tvCollectNo.setVisibility(View.VISIBLE);
                            tvCollectYes.setVisibility(View.GONE);
                            if(isCollect2Show){
                                tvCollectNo2.setVisibility(View.VISIBLE);
                                tvCollectYes2.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message, Object... params) {
                        // A failed lookup is shown as not followed.
                        isCollect = false;
                        tvCollectNo.setVisibility(View.VISIBLE);
                        tvCollectYes.setVisibility(View.GONE);
                        if(isCollect2Show){
                            tvCollectNo2.setVisibility(View.VISIBLE);
                            tvCollectYes2.setVisibility(View.GONE);
                        }
                    }

                });
    }

    private void addSpecialFollow(){
        ApiFactory.getApi(TopicApi.class).addSpecialFollow(specialId
                , new HttpCallback<String>() {

                    @Override
                    public void onSuccess(int code, String result, Object... params) {
                        getSpecialFollow();
                    }

                    // Either way the follow state is read again from the server, so the buttons
                    // match it.
                    @Override
                    public void onError(int code, String message, Object... params) {
                        getSpecialFollow();
                    }

                });
    }

    private void cancelSpecialFollow(){
        ApiFactory.getApi(TopicApi.class).cancelSpecialFollow(specialId
                , new HttpCallback<String>() {

                    @Override
                    public void onSuccess(int code, String result, Object... params) {
                        getSpecialFollow();
                    }

                    // As with adding, either outcome re-reads the follow state from the server.
                    @Override
                    public void onError(int code, String message, Object... params) {
                        getSpecialFollow();
                    }

                });
    }

    private void showData(TopicInfoDetail t){
        if(t == null){
            return;
        }
        // The name is kept in title so the collapsed title bar can show it later.
        title = StringUtilsTj.getNoNullString(t.getName(),"");
        tvName.setText(title);

        // Image URLs are the photo server prefix plus the stored path; a missing path becomes an
        // empty string, so only the prefix is requested.
        GlideImageLoader.loadRoundImageWithFixedSize(getActivity(), ServerUrlConfig.getPhotoServerUrl()
                + StringUtilsTj.getNoNullString(t.getIcon(),"")
                ,ivLogo);
        GlideImageLoader.loadRoundImageWithFixedSize(getActivity(), ServerUrlConfig.getPhotoServerUrl()
                + StringUtilsTj.getNoNullString(t.getHomeImg(),"")
                ,ivBg);
        tvInfo.setText(StringUtilsTj.getNoNullString(t.getDescription(),""));

        // The link tiles are shown only for a non-empty navigation bar list.
        if(t.getNavigationBars() != null && !t.getNavigationBars().isEmpty()){
            recyclerViewTab.setVisibility(View.VISIBLE);
            showTab(t.getNavigationBars());
        }else {
            recyclerViewTab.setVisibility(View.GONE);
        }

        if(t.getSliders() != null && !t.getSliders().isEmpty()){
            // Two or more sliders use the auto-scrolling carousel; exactly one uses the static
            // card, whose click opens oneBannerAppLink.
            if(t.getSliders().size()>1){
                cardViewBanner.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);
                // The carousel gets its own copy of the slider list.
                List<SliderViewObj> list = new ArrayList<>();
                list.addAll(t.getSliders());
                showBanner(list);
            }else {
                cardViewBanner.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.GONE);
                oneBannerAppLink = StringUtilsTj.getNoNullString(t.getSliders().get(0).getAppLink(),"");
                String path = ImageUrlBuilder.getIndexBannerUrl(t.getSliders().get(0).getImageUrl());
                GlideImageLoader.loadRoundImageWithFixedSize(getActivity(), path,ivBanner);
            }
        }else {
            // No sliders hides both banner forms.
            bannerLayout.setVisibility(View.GONE);
            cardViewBanner.setVisibility(View.GONE);
        }
        // Called whether or not sliders or tiles exist; a null or empty group list is handled
        // there.
        showViewPager(t.getGroups());
    }

    private void showTab(final List<NavBarViewObj> list){
        // Tiles are laid out two per row.
        recyclerViewTab.setLayoutManager(new NoScrollGridLayoutManager(getActivity(),2));
        OtherSpecialTabAdapter adapter = new OtherSpecialTabAdapter(R.layout.item_other_special_tab,list,getActivity());

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NotNull BaseQuickAdapter<?, ?> adapter, @NotNull View view, int position) {
                // The click reads the link from the same list the adapter was built with, by the
                // clicked position.
                InternalLinksTool.gotoLink(getContext(), list.get(position).getAppLink());
            }
        });

        recyclerViewTab.setAdapter(adapter);
    }


    /**
     * Pager adapter for the carousel: each page is inflated fresh per position and is itself the
     * key object, so isViewFromObject compares by identity.
     */
    private class BannerAdapter extends PagerAdapter {

        private List<SliderViewObj> items;
        /**
         * Count of pages still to be reported as removed after the last notifyDataSetChanged.
         */
        private int mChildCount = 0;

        public BannerAdapter(List<SliderViewObj> items) {
            this.items = items;
        }

        /**
         * Swaps in a new list and forces every current page to be rebuilt through
         * notifyDataSetChanged.
         */
        public void updatItems(List<SliderViewObj> items) {
            this.items = items;
            notifyDataSetChanged();
        }


        /**
         * Loads the slide's banner image and makes the whole page open that slide's app link.
         */
        public void fillBannerItem(@NonNull View view, PromoItem item, int position) {

            //轮播图2
            ImageView bannerImg = (ImageView) view.findViewById(R.id.daimajia_slider_image);
            String path = ImageUrlBuilder.getIndexBannerUrl(item.getImageUrl());

            GlideImageLoader.loadRoundImageWithFixedSize(getActivity(), path, bannerImg);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link is looked up in items at click time, so after updatItems a
                    // still-showing page uses the new list's entry at that position.
                    InternalLinksTool.gotoLink(getContext(), items.get(position).getAppLink());
                }
            });
        }


        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without a parent and then added to the container by hand, because the
            // pager, not the layout, decides placement.
            ViewGroup layout = (ViewGroup) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_other_special_banner, null);
            fillBannerItem(layout, items.get(position), position );

            container.addView(layout);
            return layout;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return items == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject( View view,  Object object) {
            return view == object;
        }

        @Override
        public void destroyItem( ViewGroup container, int position,  Object object) {
            container.removeView((ViewGroup) object);
        }



        /**
         * Records the page count before the pager re-queries positions.
         */
        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // For the first mChildCount queries after a data change, pages report POSITION_NONE so
            // the pager destroys and re-creates them with new data; for 4 items the first 4
            // queries return POSITION_NONE, then the default applies.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }


    }

    private void showBanner( List<SliderViewObj> list) {
        LogUtil.eTJ("showBanner:size:" + list.size());
        mBannerAdapter = new BannerAdapter(list);
        bannerLayout.setAdapter(mBannerAdapter);
        // Item ratio 6, a 10000 cap on height and auto-measuring let the pager size itself from
        // its pages.
        bannerLayout.setItemRatio(6);
        bannerLayout.setMaxHeight(10000);
        bannerLayout.setAutoMeasureHeight(true);
        bannerLayout.setPageTransformer(false, new CardTransformer());
        // Fewer than two slides: no looping and no auto-scroll; two or more advance every 3000 ms
        // and wrap around.
        if (list.size() < 2) {
            bannerLayout.setInfiniteLoop(false);
            bannerLayout.disableAutoScroll();
        } else {
            bannerLayout.setAutoScroll(3000);
            bannerLayout.setInfiniteLoop(true);
        }
    }

    private void showViewPager(List<TopicArticleGroup> list){
        // A rebuilt view asks for the topic again, so the pages of the last build go first.
        fragmentlist.clear();
        // With no groups the tab strip is hidden and a single list page for the whole topic is
        // shown.
        if(list == null || list.isEmpty()){
            slidingTabLayout.setVisibility(View.GONE);
            getTopicArticleList();
            return;
        }

        // Tab titles follow group order, one per group, matching the page order in fragmentlist.
        String[] tabTitles = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {

            tabTitles[i] = list.get(i).getName();

            String groupId = list.get(i).getId();
            int type = list.get(i).getType();

            List<TopicViewObj> items = new ArrayList<TopicViewObj>();
            if(list.get(i) instanceof TopicArticleGroup.ArticleGroup){
                for (SubjectArticle article : (List<SubjectArticle>)list.get(i).getList()) {
                    items.add(new TopicViewObj(0, article));
                }
            }else if(list.get(i) instanceof TopicArticleGroup.LiveGroup){
                for (LiveInfoBean bean : (List<LiveInfoBean>)list.get(i).getList()) {
                    items.add(new TopicViewObj(7, bean));
                }
            }

            // Each group gets one list page keyed by topic id, group id and group type; the final
            // true marks it as a group page, unlike the false used in getTopicArticleList.
            OtherSpecialListFragment otherSpecialListFragment = new OtherSpecialListFragment(specialId,groupId,type,true);
            fragmentlist.add(otherSpecialListFragment);
        }

        TabLayoutVPAdapterTwo vpAdapter = new TabLayoutVPAdapterTwo(getChildFragmentManager(), fragmentlist);
        viewPager.setAdapter(vpAdapter);
        // Limit equals the page count, so every tab's page stays alive once created.
        viewPager.setOffscreenPageLimit(fragmentlist.size());

        // The strip is bound after the adapter is set, so it reads the same number of pages as
        // titles.
        slidingTabLayout.setViewPager(viewPager, tabTitles);
    }

    private void getTopicArticleList(){
        // Reached from a network callback path, so the child fragment manager is only used while
        // attached.
        if (!isAdded()) return;

        // fragmentlist was just cleared, so this leaves exactly one page.
        OtherSpecialListFragment otherSpecialListFragment = new OtherSpecialListFragment(specialId,false);
        fragmentlist.add(otherSpecialListFragment);
        TabLayoutVPAdapterTwo vpAdapter = new TabLayoutVPAdapterTwo(getChildFragmentManager(), fragmentlist);
        viewPager.setAdapter(vpAdapter);
        viewPager.setOffscreenPageLimit(fragmentlist.size());
    }

    /**
     * 沉浸式状态栏
     *
     * @param activity        the activity
     * @param color           状态栏颜色值
     * @param clearStatusText 亮色：true 暗色：false
     */
    public void setStatusBarColor(Activity activity, int color, final boolean clearStatusText) {

        // Any non-empty "isTop" argument hides the close button and both status-bar spacer views
        // and skips all window changes.
        if(!StringUtilsTj.stringIsNull(isHomeTop)){
            ivColse.setVisibility(View.INVISIBLE);
            viewStatus.setVisibility(View.GONE);
            viewStatus2.setVisibility(View.GONE);
            return;
        }

        /***
         * android 5.0（api 21）以上设置方式
         */
        if (Build.VERSION.SDK_INT >= 21) {
            // The translucent flag is cleared and system-bar backgrounds enabled so the color set
            // next is actually drawn; color is a resource id resolved here.
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(color));
        }
        // Runs on every API level that reaches this point; it sets the status bar icon appearance.
        setAndroidNativeLightStatusBar(activity, clearStatusText);
    }

    /**
     * Android 6.0以上的设置方法
     *
     * @param activity
     * @param dark
     */
    private void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        // The flags set here replace any earlier system UI visibility flags on the decor view
        // rather than adding to them.
        View decor = activity.getWindow().getDecorView();
        // true adds the light-status-bar flag, which draws dark icons for the opaque collapsed
        // bar; false keeps default light icons over the header image.
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
