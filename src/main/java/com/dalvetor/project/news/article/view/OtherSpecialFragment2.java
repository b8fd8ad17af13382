/*
 * Shows one topic page. When the view is created it fetches the topic detail and, for a logged-in
 * user, the follow state. The detail fills the header, a two-column link grid, a banner and a
 * tabbed pager. The banner is a paging carousel for two or more sliders and a single card for one.
 * The pager has one list page per group, or one ungrouped page when the topic has no groups. The
 * collapsing app bar sets the title bar's alpha, icons, title text and status-bar style; the
 * scroll listener and the follow callbacks share isCollect and isCollect2Show to decide which
 * second follow button is shown. Follow and unfollow always end by re-reading the follow state
 * from the server.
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

import java.util.ArrayList;
import java.util.List;

public class OtherSpecialFragment2 extends Fragment {
    /**
     * Topic id sent with every TopicApi request and passed to each list page; it is reloaded from
     * the arguments in onCreateView.
     */
    private String specialId;
    /**
     * Topic name set by showData. It appears in the title bar only while the app bar is fully
     * collapsed, and it starts empty so the title stays blank until the detail arrives.
     */
    private String title = "";
    /**
     * When StringUtilsTj.stringIsNull reports this as not null, setStatusBarColor hides the back
     * button and both spacer views and leaves the window untouched.
     */
    private String isHomeTop;
    private LinearLayout llTitle;
    private ImageView ivBg;
    private ImageView ivColse;
    private ImageView ivShare;
    private TextView tvTitle;

    private ImageView ivLogo;
    private TextView tvName;
    private TextView tvInfo;
    /**
     * The "2" buttons sit in the collapsed title bar and the others in the header; the two pairs
     * call the same follow and unfollow requests.
     */
    private TextView tvCollectNo;
    private TextView tvCollectNo2;
    private TextView tvCollectYes;
    private TextView tvCollectYes2;
    private RecyclerView recyclerViewTab;
    private ConflictUltraVP bannerLayout;
    private BannerAdapter mBannerAdapter;


    private ImageView ivBanner;
    private CardView cardViewBanner;
    /**
     * App link of the single-slider card, taken from the first slider in showData; it is an empty
     * string when that slider has no link.
     */
    private String oneBannerAppLink;


    private SlidingTabLayout slidingTabLayout;
    private NoScrollViewPager viewPager;
    /**
     * Pages of viewPager. showViewPager clears and refills this list, and getTopicArticleList adds
     * to it, so both builds share the same list.
     */
    private ArrayList<Fragment> fragmentlist = new ArrayList<>();

    /**
     * Spacer views under the status bar; both are hidden when isHomeTop is set.
     */
    private View viewStatus;
    private View viewStatus2;


    /**
     * Used by the system when it re-creates the fragment; the ids come back from the arguments in
     * onCreateView.
     */
    public OtherSpecialFragment2() {
    }

    /**
     * Copies both values into the arguments bundle under "id" and "isTop", which onCreateView
     * reads back.
     */
    public OtherSpecialFragment2(String specialId, String isHomeTop) {
        this.specialId = specialId;
        this.isHomeTop = isHomeTop;
        Bundle bundle = new Bundle();
        bundle.putString("id", specialId);
        bundle.putString("isTop", isHomeTop);
        setArguments(bundle);
        LogUtil.eTJ("isHomeTop:" + isHomeTop);
    }

    /**
     * Created on the first share and reused afterwards; each call replaces its share info and
     * callback before showing it.
     */
    private SharePanelFrag sharePanelFrag;
    /**
     * Shows the panel through the child fragment manager, so the panel belongs to this fragment
     * and not to the activity.
     */
    public void showShareDialog(ShareInfo shareInfo
            , CustomPlatformActionListener platformActionListener) {
        if (sharePanelFrag == null) {
            sharePanelFrag = SharePanelFrag.Companion.newInstance();
        }
        sharePanelFrag.setShareInfo(shareInfo);
        // 传递分享回调
        sharePanelFrag.setShareCallback(platformActionListener);
        sharePanelFrag.show(this.getChildFragmentManager(), SharePanelFrag.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These reads must happen before onViewCreated: initView's first setStatusBarColor call
        // reads isHomeTop, and the requests started from initListener send specialId.
        specialId = getArguments().getString("id");
        isHomeTop = getArguments().getString("isTop");
        return inflater.inflate(R.layout.fragment_other_special, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the carousel auto-scroll that showBanner starts when there are two or more slides.
        if (bannerLayout != null) {
            bannerLayout.disableAutoScroll();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.eTJ("onActivityResult: -> requestCode:" + requestCode + " -> resultCode:" + resultCode);
        // Only request code 6 with RESULT_OK is handled. After that, the follow state is fetched
        // again if the user is now logged in, so the buttons match the account.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            if (MasterManager.getInteractor().isLogin()) {
                getSpecialFollow();
            }
        }
    }

    private AppBarLayout appBarLayout;

    /**
     * All views are bound before setStatusBarColor runs, because that method may touch ivColse and
     * the spacer views. initListener then wires clicks and starts the network loads.
     */
    private void initView(View view) {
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


        // Starts in the expanded look: transparent bar with light status icons, matching the
        // offset-0 branch of the scroll listener.
        setStatusBarColor(getActivity(), R.color.transparent, false);

        initListener();
    }

    /**
     * Follow state from the last getSpecialFollow response. It is false until a response arrives
     * and stays false on error.
     */
    private boolean isCollect = false;
    /**
     * True only while the app bar is fully collapsed (offset -255 or less); the follow callbacks
     * update the second button pair only then.
     */
    private boolean isCollect2Show = false;

    private void initListener() {

        ivColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherSpecialFragment2.this.getActivity().finish();
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 定义分享参数
                ShareInfo shareInfo = null;
                //先从本地文章中查
                TopicInfo articleInfo = ArticleManager.getInstance().getCacheTopic(specialId);
                if (articleInfo != null) {
                    shareInfo = new ShareInfo();
                    shareInfo.setTitle(articleInfo.getName());
                    shareInfo.setImageUrl(ImageUrlBuilder.getAbsUrl(articleInfo.getHomeImg()));
                    shareInfo.setDescription(articleInfo.getDescription());
                    shareInfo.setHref(ShareUtils.getTopicDetailUrl(articleInfo.getId()));
                    shareInfo.setSrcName(articleInfo.getName());
                    shareInfo.setSrcType(ShareContract.SHARE_TYPE.TOPIC_DETAIL);
                }


                // 分享
                if (shareInfo != null) {
                    // 构造分享回调参数
                    CustomPlatformActionListener shareEventInfo = null;
                    // Without a context the panel gets a null callback but is still shown.
                    if (OtherSpecialFragment2.this.getContext() != null) {
                        shareEventInfo = new CustomPlatformActionListener(OtherSpecialFragment2.this.getContext()
                                , null, shareInfo);
                    }
                    // 分享对话框
                    showShareDialog(shareInfo, shareEventInfo);
                }

            }
        });


        // Maps the app-bar offset to three looks. 0 is fully expanded; -1 to -254 is a partial
        // fade with alpha equal to minus the offset, so -100 gives alpha 100; -255 or less is
        // fully collapsed. In the middle range the icons and status-bar style keep whatever the
        // last extreme branch set.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    // mutate() gives this view its own drawable state, so the alpha change does
                    // not reach other users of the same background resource.
                    llTitle.getBackground().mutate().setAlpha(0);

                    setStatusBarColor(getActivity(), R.color.transparent, false);

                    ivColse.setImageResource(R.mipmap.arrow_white);
                    ivShare.setImageResource(R.mipmap.fenxiang);
                    tvTitle.setText("");

                } else if (verticalOffset > -255) {
                    int temp = (int) (verticalOffset);

                    isCollect2Show = false;
                    // verticalOffset is between -254 and -1 here, so the alpha lands between 1 and
                    // 254.
                    llTitle.getBackground().mutate().setAlpha(-temp);

                    tvCollectNo2.setVisibility(View.GONE);
                    tvCollectYes2.setVisibility(View.GONE);

                } else {
                    // Collapsed look: opaque bar, dark status icons via the light-status-bar flag,
                    // dark nav icons, and the title. The second follow button shown matches
                    // isCollect.
                    isCollect2Show = true;
                    llTitle.getBackground().mutate().setAlpha(255);

                    setStatusBarColor(getActivity(), R.color.transparent, true);

                    ivColse.setImageResource(R.drawable.nav_menu_back);
                    ivShare.setImageResource(R.mipmap.link_black);
                    tvTitle.setText(title);

                    if (isCollect) {
                        tvCollectNo2.setVisibility(View.GONE);
                        tvCollectYes2.setVisibility(View.VISIBLE);
                    } else {
                        tvCollectNo2.setVisibility(View.VISIBLE);
                        tvCollectYes2.setVisibility(View.GONE);
                    }
                }

            }
        });


        cardViewBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the single slider's link, or an empty link when none was stored.
                InternalLinksTool.gotoLink(getContext(), StringUtilsTj.getNoNullString(oneBannerAppLink, ""));
            }
        });

        tvCollectNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A guest is sent to login for a result, which comes back through
                // onActivityResult. A logged-in user follows at once.
                if (!MasterManager.getInteractor().isLogin()) {
                    LoginUI.startActivityForResult(OtherSpecialFragment2.this);
                } else {
                    addSpecialFollow();
                }
            }
        });

        tvCollectNo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!MasterManager.getInteractor().isLogin()) {
                    LoginUI.startActivityForResult(OtherSpecialFragment2.this);
                } else {
                    addSpecialFollow();
                }
            }
        });


        // Unfollow is sent without a login check; the refreshed state after the call decides what
        // is shown.
        tvCollectYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelSpecialFollow();
            }
        });

        tvCollectYes2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelSpecialFollow();
            }
        });

        // Loading starts only after every listener is set. Without a login the follow request is
        // skipped, so the buttons keep their layout visibility.
        getTopicInfo();
        if (MasterManager.getInteractor().isLogin()) {
            getSpecialFollow();
        }
    }

    /**
     * Errors are ignored, so a failed load leaves the page as laid out, with no groups and no
     * fallback list.
     */
    private void getTopicInfo() {
        ApiFactory.getApi(TopicApi.class)
                .getTopicInfo(specialId, new HttpCallback<TopicInfoDetail>() {
                    @Override
                    public void onSuccess(int code, TopicInfoDetail data, Object... args) {
                        // showData builds the group pages with getChildFragmentManager.
                        if (!isAdded()) return;
                        showData(data);
                    }

                    @Override
                    public void onError(int code, String msg, Object... args) {
                    }
                });

    }

    /**
     * Only the exact body "true" counts as followed. A null or empty body, any other text, or an
     * error all show the follow button. The second pair changes only while collapsed; otherwise
     * the scroll listener applies isCollect when the bar next collapses.
     */
    private void getSpecialFollow() {
        ApiFactory.getApi(TopicApi.class)
                .getSpecialFollow(specialId, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(int code, String data, Object... args) {
                        LogUtil.eTJ("getSpecialFollow:onSuccess:" + data);
                        if (StringUtilsTj.stringIsNull(data) || !"true".equals(data)) {
                            isCollect = false;
                            tvCollectNo.setVisibility(View.VISIBLE);
                            tvCollectYes.setVisibility(View.GONE);

                            if (isCollect2Show) {
                                tvCollectNo2.setVisibility(View.VISIBLE);
                                tvCollectYes2.setVisibility(View.GONE);
                            }


                        } else {
                            isCollect = true;
                            tvCollectNo.setVisibility(View.GONE);
                            tvCollectYes.setVisibility(View.VISIBLE);

                            if (isCollect2Show) {
                                tvCollectNo2.setVisibility(View.GONE);
                                tvCollectYes2.setVisibility(View.VISIBLE);
                            }


                        }
                    }

                    @Override
                    public void onError(int code, String msg, Object... args) {
                        isCollect = false;
                        tvCollectNo.setVisibility(View.VISIBLE);
                        tvCollectYes.setVisibility(View.GONE);

                        if (isCollect2Show) {
                            tvCollectNo2.setVisibility(View.VISIBLE);
                            tvCollectYes2.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void addSpecialFollow() {
        ApiFactory.getApi(TopicApi.class)
                .addSpecialFollow(specialId, new HttpCallback<String>() {
                    // Either way the real state is fetched again so the buttons match the
                    // server.
                    @Override
                    public void onSuccess(int code, String data, Object... args) {
                        getSpecialFollow();
                    }

                    @Override
                    public void onError(int code, String msg, Object... args) {
                        getSpecialFollow();
                    }
                });
    }

    private void cancelSpecialFollow() {
        ApiFactory.getApi(TopicApi.class)
                .cancelSpecialFollow(specialId, new HttpCallback<String>() {
                    // Same as addSpecialFollow: either outcome re-reads the follow state.
                    @Override
                    public void onSuccess(int code, String data, Object... args) {
                        getSpecialFollow();
                    }

                    @Override
                    public void onError(int code, String msg, Object... args) {
                        getSpecialFollow();
                    }
                });
    }


    /**
     * Fills the header and then builds the grid, banner and pager. A null detail leaves everything
     * untouched, including the pager.
     */
    private void showData(TopicInfoDetail data) {
        if (data == null) {
            return;
        }
        title = StringUtilsTj.getNoNullString(data.getName(), "");
        tvName.setText(title);

        // Icon and cover paths are appended to the photo server URL; a missing path leaves just
        // the server URL.
        GlideImageLoader.loadRoundImageWithFixedSize(getActivity()
                , ServerUrlConfig.getPhotoServerUrl() + StringUtilsTj.getNoNullString(data.getIcon(), "")
                , ivLogo);
        GlideImageLoader.loadRoundImageWithFixedSize(getActivity()
                , ServerUrlConfig.getPhotoServerUrl() + StringUtilsTj.getNoNullString(data.getHomeImg(), "")
                , ivBg);

        tvInfo.setText(StringUtilsTj.getNoNullString(data.getDescription(), ""));

        //RecyclerView
        if (data.getNavigationBars() != null && !data.getNavigationBars().isEmpty()) {
            recyclerViewTab.setVisibility(View.VISIBLE);
            showTab(data.getNavigationBars());
        } else {
            recyclerViewTab.setVisibility(View.GONE);
        }

        if (data.getSliders() != null && !data.getSliders().isEmpty()) {
            // With 3 sliders the carousel gets a copy of all 3 and the card is hidden. With
            // exactly 1, only the card shows. With none, both are hidden.
            if (data.getSliders().size() > 1) {
                cardViewBanner.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);
                List<SliderViewObj> newBanners = new ArrayList<>();
                newBanners.addAll(data.getSliders());
                showBanner(newBanners);
            } else {
                // one Banner
                cardViewBanner.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.GONE);
                oneBannerAppLink = StringUtilsTj.getNoNullString(data.getSliders().get(0).getAppLink(), "");
                // Single-slider image URL goes through getIndexBannerUrl, the same helper the
                // carousel pages use.
                String imgUrl = ImageUrlBuilder.getIndexBannerUrl(data.getSliders().get(0).getImageUrl());
                GlideImageLoader.loadRoundImageWithFixedSize(getActivity(), imgUrl, ivBanner);
            }
        } else {
            bannerLayout.setVisibility(View.GONE);
            cardViewBanner.setVisibility(View.GONE);
        }


        // Runs even when groups is null; showViewPager then takes the fallback path.
        showViewPager(data.getGroups());

    }

    private void showTab(List<NavBarViewObj> list) {
        // Two columns.
        NoScrollGridLayoutManager layoutManager = new NoScrollGridLayoutManager(getActivity(), 2);
        recyclerViewTab.setLayoutManager(layoutManager);
        OtherSpecialTabAdapter adapter = new OtherSpecialTabAdapter(R.layout.item_other_special_tab, list, getActivity());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Reads the clicked position from the same list handed to the adapter, so the grid
                // and the clicks stay aligned.
                InternalLinksTool.gotoLink(getContext(), list.get(position).getAppLink());
            }
        });
        recyclerViewTab.setAdapter(adapter);

    }


    /**
     * Configures the carousel with an item ratio of 6, a maximum height of 800, auto-measured
     * height and the card page transformer.
     */
    private void showBanner(List<SliderViewObj> banners) {
        LogUtil.eTJ("showBanner:size:" + banners.size());
        mBannerAdapter = new BannerAdapter(banners);
        bannerLayout.setAdapter(mBannerAdapter);

        double ratio = 6;
        bannerLayout.setItemRatio(ratio);
        bannerLayout.setMaxHeight(800);
        bannerLayout.setAutoMeasureHeight(true);
        bannerLayout.setPageTransformer(false, new CardTransformer());
        // With fewer than two slides the carousel neither loops nor auto-scrolls; otherwise it
        // loops and setAutoScroll gets 3000.
        if (banners.size() < 2) {
            bannerLayout.setInfiniteLoop(false);
            bannerLayout.disableAutoScroll();
        } else {
            bannerLayout.setAutoScroll(3000);
            bannerLayout.setInfiniteLoop(true);
        }
    }


    private void showViewPager(List<TopicArticleGroup> groups) {
        // A rebuilt view asks for the topic again, so the pages of the last build go first.
        fragmentlist.clear();
        if (groups != null && !groups.isEmpty()) {

            // Tab titles are index-aligned with groups, one per group, and so are the pages.
            String[] strings = new String[groups.size()];
            for (int i = 0; i < groups.size(); i++) {
                strings[i] = groups.get(i).getName();

                List<TopicViewObj> list = new ArrayList<>();
                if (groups.get(i) instanceof TopicArticleGroup.ArticleGroup) {
                    for (Object item : groups.get(i).getList()) {
                        SubjectArticle article = (SubjectArticle) item;
                        // 0: article item
                        TopicViewObj data = new TopicViewObj(0, article);
                        list.add(data);
                    }

                } else if (groups.get(i) instanceof TopicArticleGroup.LiveGroup) {
                    for (Object item : groups.get(i).getList()) {
                        LiveInfoBean article = (LiveInfoBean) item;
                        // 7: live item
                        TopicViewObj data = new TopicViewObj(7, article);
                        list.add(data);
                    }
                }
                // Each page loads its own group's list by the topic and group ids.
                fragmentlist.add(new OtherSpecialListFragment(specialId, groups.get(i).getId(), groups.get(i).getType(), true));
            }

            TabLayoutVPAdapterTwo vpAdapter = new TabLayoutVPAdapterTwo(this.getChildFragmentManager(), fragmentlist);
            viewPager.setAdapter(vpAdapter);
            // The limit equals the page count, so with 4 groups all 4 list pages stay alive when
            // the user switches tabs.
            viewPager.setOffscreenPageLimit(fragmentlist.size()); //不销毁界面
            // Tab titles come from the groups' names, in the same order as fragmentlist.
            slidingTabLayout.setViewPager(viewPager, strings);


        } else {
            // No groups: the tab strip is hidden and one ungrouped page is requested instead.
            slidingTabLayout.setVisibility(View.GONE);
            getTopicArticleList();
        }

    }

    /**
     * Asks for page 1 of the topic's article list, only to decide whether to build the single
     * ungrouped page.
     */
    private void getTopicArticleList() {
        ApiFactory.getApi(TopicApi.class)
                .getTopicArticleList(specialId, 1, new HttpCallback<List<SubjectArticle>>() {
                    @Override
                    public void onSuccess(int code, List<SubjectArticle> data2, Object... args) {
                        // getChildFragmentManager needs the fragment to be attached.
                        if (!isAdded()) return;
                        // A null list leaves the pager without an adapter.
                        if (data2 != null) {
                            List<TopicViewObj> list = new ArrayList<>();
                            for (SubjectArticle article : data2) {
                                TopicViewObj data = new TopicViewObj(0, article);
                                list.add(data);
                            }
                            // One ungrouped page for the whole topic; it loads and pages the list itself.
                            fragmentlist.add(new OtherSpecialListFragment(specialId, false));

                            TabLayoutVPAdapterTwo vpAdapter = new TabLayoutVPAdapterTwo(getChildFragmentManager(), fragmentlist);
                            viewPager.setAdapter(vpAdapter);
                            viewPager.setOffscreenPageLimit(fragmentlist.size()); //不销毁界面
                        }

                    }

                    @Override
                    public void onError(int code, String msg, Object... args) {
                        if (!isAdded()) return;
                        // On error the adapter gets whatever fragmentlist holds. After the clear
                        // in showViewPager that is no pages, so the pager shows nothing.
                        TabLayoutVPAdapterTwo vpAdapter = new TabLayoutVPAdapterTwo(getChildFragmentManager(), fragmentlist);
                        viewPager.setAdapter(vpAdapter);
                        viewPager.setOffscreenPageLimit(fragmentlist.size()); //不销毁界面
                    }
                });
    }



    /**
     * 设置状态栏颜色
     *
     * @param activity
     * @param colorId
     */
    public void setStatusBarColor(Activity activity, int colorId, boolean isDark) {
        // Early return: the window flags and status-bar color are left as they are.
        if (!StringUtilsTj.stringIsNull(isHomeTop)) {
            ivColse.setVisibility(View.INVISIBLE);
            viewStatus.setVisibility(View.GONE);
            viewStatus2.setVisibility(View.GONE);
            return;
        }

        // On Lollipop and later, the translucent flag is cleared and the system-bar-background
        // flag is added so that setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(activity.getResources().getColor(colorId));
        }
        setAndroidNativeLightStatusBar(activity, isDark);
    }

    /**
     * dark true adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which draws dark status icons. Both branches
     * keep LAYOUT_FULLSCREEN, so content runs under the bar. Each call replaces all earlier
     * visibility flags on the decor view.
     */
    private void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Pager adapter for the carousel, one inflated view per slider. mChildCount forces a full
     * rebuild on a data change: after notifyDataSetChanged, getItemPosition returns POSITION_NONE
     * for as many calls as there are items, so with 3 items the first 3 calls report every page as
     * gone and each is instantiated again.
     */
    private class BannerAdapter extends PagerAdapter {
        private int mChildCount = 0;

        private List<SliderViewObj> items;

        public BannerAdapter(List<SliderViewObj> items) {
            this.items = items;
        }

        /**
         * Swaps the slider list and rebuilds every page through the mChildCount countdown.
         */
        public void updatItems(List<SliderViewObj> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * The click reads items.get(position) when the tap happens, so it follows the list
         * currently held. SliderViewObj values are passed here as PromoItem, so the slider type
         * must be assignable to it.
         */
        public void fillBannerItem(View root, PromoItem item, final int position) {
            ImageView imageView = root.findViewById(R.id.daimajia_slider_image);
            String imgUrl = ImageUrlBuilder.getIndexBannerUrl(item.getImageUrl());
            GlideImageLoader.loadRoundImageWithFixedSize(getActivity(), imgUrl, imageView);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InternalLinksTool.gotoLink(getContext(), items.get(position).getAppLink());
                }
            });
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ViewGroup root = (ViewGroup) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_other_special_banner, null);

            // The inflated root is filled, added to the container and returned as the page key.
            // isViewFromObject then matches by identity.
            fillBannerItem(root, items.get(position), position);

            container.addView(root);
            return root;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((ViewGroup) object);
        }

        @Override
        public void notifyDataSetChanged() {
            // Records the item count before the base class asks for item positions.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

}
