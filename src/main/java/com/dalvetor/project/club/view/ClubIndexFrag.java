/*
 * Shows one club's home page as a fragment that TransContentActivity hosts: a collapsing header
 * with the club's name, logo, background, follow buttons, nav tabs and a banner, above a recycler
 * list of mixed IndexItem rows. The fragment passes the club id from its arguments to a
 * ClubIndexContract.Presenter, and the presenter calls back into the View methods here
 * (updateBaseInfo, updateRecyclerList, loadMoreClubInformationListSuccess and the others).
 * Pull-down refresh clears the list and asks the presenter to refresh. Pull-up asks it for the
 * next page of club information. Header chrome (title bar alpha, icons, status bar colour, the
 * second follow buttons) follows the AppBarLayout offset. EventBus ClubEvents either patch one
 * activity row or reload the club detail.
 */
package com.dalvetor.project.club.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.club.ClubIndexContract;
import com.dalvetor.project.club.holder.ActListAdapter;
import com.dalvetor.project.club.presenter.ClubDetailPresenter;
import com.dalvetor.project.index.home.HomeFragment;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.db.entity.ClubActivityEntity;
import com.dalvetor.project.model.db.entity.NewActivityResult;
import com.dalvetor.project.model.domain.InternalUrlInfo;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.entity.ClubActivityInfo;
import com.dalvetor.project.model.entity.ClubBaseInfo;
import com.dalvetor.project.model.entity.ClubDetailInfo;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.LiveAcountVo;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.model.entity.Weather;
import com.dalvetor.project.model.event.ClubEvent;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener;
import com.dalvetor.project.news.article.holder.ClubIndexRecycleAdapter;
import com.dalvetor.project.news.article.holder.PromoTitleOfClubHolder;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.news.article.view.NoScrollGridLayoutManager;
import com.dalvetor.project.news.article.view.OtherSpecialTabAdapter2;
import com.dalvetor.project.ui.BaseListFragment;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.TransContentActivity;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.ui.live.LiveIndexUI;
import com.dalvetor.project.ui.live.StringUtilsTj;
import com.dalvetor.project.ui.share.SharePanelFrag;
import com.dalvetor.project.widget.page.CardTransformer;
import com.dalvetor.project.widget.page.ConflictUltraVP;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description:俱乐部首页
 */
public class ClubIndexFrag extends BaseListFragment<ClubActivityInfo, ClubIndexContract.Presenter> implements ClubIndexContract.View {
    /**
     * Only setPresenter assigns this field. Every presenter call in the fragment reads it.
     */
    ClubIndexContract.Presenter mPresenter;
    private ClubIndexRecycleAdapter mClubIndexRecycleAdapter;
    private LinearLayout llTitle;
    private ImageView ivBg;
    private ImageView ivColse;
    private ImageView ivShare;
    private TextView tvTitle;
    private AppBarLayout appBarLayout;
    private ImageView ivLogo;
    private TextView tvName;
    private TextView tvInfo;
    private TextView tvCollectNo, tvCollectNo2;
    private TextView tvCollectYes, tvCollectYes2;
    private View viewStatus;
    private View viewStatus2;
    /**
     * Club name from the last updateBaseInfo. The title bar shows it only once the header has
     * collapsed past the alpha threshold.
     */
    private String title = "";
    /**
     * Mirrors the server's follow flag from updateBaseInfo. The offset listener reads it to choose
     * between the follow and the followed button in the collapsed bar.
     */
    private boolean isCollect = false;
    /**
     * True only while the app bar sits at an offset of -255 or beyond. It tells updateBaseInfo
     * whether the collapsed-bar follow buttons are on screen and must be switched too.
     */
    private boolean isCollect2Show = false;
    private RecyclerView recyclerViewTab;
    private ConflictUltraVP bannerLayout;
    private BannerAdapter mBannerAdapter;
    private ImageView ivBanner;
    /**
     * Link for the single-image banner card. It is set only when the club has exactly one slider
     * and stays null until then, so the card click turns it into an empty string.
     */
    private String oneBannerAppLink;
    private CardView cardViewBanner;
    private SharePanelFrag sharePanelFrag;


    /**
     * Opens the page by id alone. The "clubId" key is read in iniPresenter only when no "club"
     * parcelable is present.
     */
    public static void startAct(Context context, String clubId) {
        Bundle bundle = new Bundle();
        bundle.putString("clubId", clubId);
        TransContentActivity.startActivity(context, ClubIndexFrag.class, bundle);
    }
    /**
     * Opens the page with a club object. iniPresenter takes its id and, when the object is a
     * ClubDetailInfo, also hands it to the presenter.
     */
    public static void startAct(Context context, ClubBaseInfo clubBaseInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("club",clubBaseInfo);
        TransContentActivity.startActivity(context, ClubIndexFrag.class, bundle);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.club_club_index_frag, container, false);
    }

    @Override
    protected void initDatas() {
        super.initDatas();

    }

    @Override
    protected void iniPresenter() {
        // The constructed presenter is not kept in a local. The lines below use mPresenter, so
        // they depend on setPresenter having been called with it by the time this constructor
        // returns.
        new ClubDetailPresenter(this);
        // The "club" argument wins when present and its id is used; otherwise the "clubId" string
        // from the other startAct is used.
        // startAct puts a ClubBaseInfo, which comes back as one, so it is read under that type;
        // the presenter loads by id either way.
        ClubBaseInfo clubBaseInfo = getArguments().getParcelable("club");
        String clubId;
        if(clubBaseInfo!=null){
            clubId = clubBaseInfo.getId();
            if (clubBaseInfo instanceof ClubDetailInfo) {
                mPresenter.setClubBaseInfo((ClubDetailInfo) clubBaseInfo);
            }
        }else{
            clubId=getArguments().getString("clubId");
        }
        // The id is set before any load call, so later presenter loads have a club to fetch.
        mPresenter.setClubId(clubId);
        StatUtils.addAppViewScreenEvent(20,clubId);
        // With the mode set to BOTH in initViews, pulling down triggers refresh() and pulling up
        // at the end triggers loadMoreClubInformation().
        mClassFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                loadMoreClubInformation();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }


        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in onCreate is paired with unregistration in onDestroy. Club events can
        // therefore arrive on the main thread for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the visible rows with the payload "onResume" (and "onPause" below), so holders
        // can react to the page's visibility without a full rebind.
        updateRecyclerViewStatus("onResume");
    }


    @Override
    public void onPause() {
        super.onPause();
        updateRecyclerViewStatus("onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收俱乐部事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClubEvent event) {
        if (event.getWhat() == 2) {
            if (event.getObj() != null && event.getObj() instanceof ClubActivityEntity) {
                ClubActivityEntity clubActivityEntity = (ClubActivityEntity) event.getObj();
                ClubActivityInfo clubActivityInfo = mPresenter.findClubAct(clubActivityEntity.getId());
                if (clubActivityInfo != null) {
                    clubActivityInfo.setLocalNewsId(clubActivityEntity.getNewestId());
                }
                // Redraws from the presenter's whole activity list even when no activity matched
                // the event's id.
                updateList(mPresenter.getmClubActivitys());
            }
        } else if (event.getWhat() == 1) {//更新数据
            mPresenter.loadClubDetail();
        }
    }


    @Override
    protected void initViews(View contentView) {
        super.initViews(this.contentView);
        setAdapter();
        mRecyclerView.setAdapter(mClubIndexRecycleAdapter);
        mRecyclerView.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // Horizontal drags, such as swiping the banner pager, do not start a pull. BOTH enables
        // pull-down refresh and pull-up loading.
        mClassFrameLayout.disableWhenHorizontalMove(true);
        mClassFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        llTitle = contentView.findViewById(R.id.llTitle);
        ivBg = contentView.findViewById(R.id.ivBg);
        ivColse = contentView.findViewById(R.id.ivColse);
        ivShare = contentView.findViewById(R.id.ivShare);
        tvTitle = contentView.findViewById(R.id.tvTitle);
        appBarLayout = contentView.findViewById(R.id.appBarLayout);
        ivLogo = contentView.findViewById(R.id.ivLogo);
        tvName = contentView.findViewById(R.id.tvName);
        tvInfo = contentView.findViewById(R.id.tvInfo);
        tvCollectNo = contentView.findViewById(R.id.tvCollectNo);
        tvCollectNo2 = contentView.findViewById(R.id.tvCollectNo2);
        tvCollectYes = contentView.findViewById(R.id.tvCollectYes);
        tvCollectYes2 = contentView.findViewById(R.id.tvCollectYes2);
        recyclerViewTab = contentView.findViewById(R.id.recyclerViewTab);
        bannerLayout = contentView.findViewById(R.id.bannerLayout);
        ivBanner = contentView.findViewById(R.id.ivBanner);
        cardViewBanner = contentView.findViewById(R.id.cardViewBanner);
        viewStatus = contentView.findViewById(R.id.viewStatus);
        viewStatus2 = contentView.findViewById(R.id.viewStatus2);

        // Starts with a transparent bar and light icons, the same state the offset listener sets
        // when the header is fully expanded (offset 0).
        setStatusBarColor(getActivity(), R.color.transparent, false);

        initListener();

    }

    /**
     * Wires the close, share, banner-card and four follow buttons, plus the app-bar offset
     * listener that drives the title bar's look.
     */
    private void initListener() {
        ivColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            // Nothing happens until the presenter has share info. The platform listener is created
            // only while the fragment has a context, otherwise the dialog is shown with a null
            // listener.
            @Override
            public void onClick(View v) {
                ShareInfo shareInfo = mPresenter.getShareInfo();
                if (shareInfo != null) {
                    CustomPlatformActionListener listener = null;
                    if (getContext() != null) {
                        listener = new CustomPlatformActionListener(getContext(), null, shareInfo);
                    }
                    showShareDialog(shareInfo, listener);
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    llTitle.getBackground().mutate().setAlpha(0);
                    setStatusBarColor(getActivity(), R.color.transparent, false);
                    ivColse.setImageResource(R.mipmap.arrow_white);
                    ivShare.setImageResource(R.mipmap.fenxiang);
                    tvTitle.setText("");
                } else if (verticalOffset > -255) {
                    isCollect2Show = false;
                    llTitle.getBackground().mutate().setAlpha(-verticalOffset);
                    tvCollectNo2.setVisibility(View.GONE);
                    tvCollectYes2.setVisibility(View.GONE);

                } else {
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
            public void onClick(View v) {
                // Falls back to an empty string when no single-banner link has been set.
                InternalLinksTool.gotoLink(getContext(), StringUtilsTj.getNoNullString(oneBannerAppLink,""));
            }
        });

        tvCollectNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login for a result instead of following. The second
                // follow button below behaves the same way.
                if (!MasterManager.getInteractor().isLogin()) {
                    LoginUI.startActivityForResult(ClubIndexFrag.this);
                } else {
                    mPresenter.followClub();
                }

            }
        });
        tvCollectNo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MasterManager.getInteractor().isLogin()) {
                    LoginUI.startActivityForResult(ClubIndexFrag.this);
                } else {
                    mPresenter.followClub();
                }

            }
        });
        // Both "followed" buttons open club settings with the presenter's current club info.
        tvCollectYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClubSettingUI.startAct(getContext(), mPresenter.getClubInfo());

            }
        });
        tvCollectYes2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClubSettingUI.startAct(getContext(), mPresenter.getClubInfo());

            }
        });

    }

    /**
     * Builds the list adapter and its click callbacks: promo items and banners open their app link
     * only when it is non-empty, live rows open the live page, and weather rows open an article.
     */
    private void setAdapter() {
        mClubIndexRecycleAdapter = new ClubIndexRecycleAdapter();
        // A static flag, so setting it here affects every ClubIndexRecycleAdapter instance, not
        // just this one.
        ClubIndexRecycleAdapter.isShowEmpty = true;
        mClubIndexRecycleAdapter.setSubItemListener((recyclerView, view, data) -> {
            if (data instanceof PromoItem) {
                PromoItem promoItem = (PromoItem) data;
                if (!TextUtils.isEmpty(promoItem.getAppLink())) {
                    InternalLinksTool.gotoLink(getActivity(), promoItem.getAppLink());
                }
            }
        });

        mClubIndexRecycleAdapter.setBannerListener((recyclerView, view, data) -> {
            if (data instanceof PromoItem) {
                PromoItem promoItem = (PromoItem) data;
                StatUtils.addAppClickEvent(20, String.format("俱乐部大图轮播{%s}", promoItem.getTitle()));
                if (!TextUtils.isEmpty(promoItem.getAppLink())) {
                    InternalLinksTool.gotoLink(getActivity(), promoItem.getAppLink());
                }
            }
        });

        mClubIndexRecycleAdapter.setIngLiveListener((recyclerView, view, data) -> {
            if (data instanceof LiveAcountVo) {
                LiveAcountVo liveAcountVo = (LiveAcountVo) data;
                LiveIndexUI.startActivity(getContext(), liveAcountVo.getId());
            }
        });
        // Maps a section's "more" type to a HomeFragment page: 0→7, 2→2, 1→3, 4→8. Any other type
        // does nothing.
        mClubIndexRecycleAdapter.setClickMoreListener(new PromoTitleOfClubHolder.OnMoreClick() {
            @Override
            public void onClickMore(int type) {
                if (type == 0) {
                    gotoMorePage(7);
                } else if (type == 2) {
                    gotoMorePage(2);
                } else if (type == 1) {
                    gotoMorePage(3);
                } else if (type == 4) {
                    gotoMorePage(8);
                }
            }

            @Override
            public void onClickMore(String appLink) {
                InternalUrlInfo internalUrlInfo = InternalLinksTool.parseInternalUrl(appLink);
                if (internalUrlInfo != null) {
                    if (internalUrlInfo.getType() == 31) {
                        gotoMorePage(appLink, internalUrlInfo.getSrcId());
                    } else {
                        InternalLinksTool.gotoLink(getActivity(), appLink);
                    }
                }
            }
        });
        // The clicked view's tag must hold a Weather whose vinformation supplies the article id
        // passed to ArticleDetailUI.
        mClubIndexRecycleAdapter.setWeatherOnListener(view -> {
            Weather weather = (Weather) view.getTag();
            Intent intent = new Intent(getContext(), ArticleDetailUI.class);
            intent.putExtra("id", weather.getVinformation().getId());
            getContext().startActivity(intent);

        });
        mRecyclerView.setAdapter(mClubIndexRecycleAdapter);
        // Paging starts enabled. loadMoreClubInformationListSuccess turns it off when a page comes
        // back with fewer than 10 items.
        mRecyclerView.setHasLoadMore(true);
        mRecyclerView.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Acts only when this fragment is nested in a HomeFragment. Otherwise the more-click is
     * dropped.
     */
    private void gotoMorePage(int type) {
        Fragment fragment = getParentFragment();
        if (fragment instanceof HomeFragment) {
            HomeFragment homeFragment = (HomeFragment) fragment;
            homeFragment.changeFrag(type);
        }

    }

    /**
     * Unlike the int overload, this one falls back to opening the link itself when there is no
     * HomeFragment parent.
     */
    private void gotoMorePage(String appLink, String id) {
        Fragment fragment = getParentFragment();
        if (fragment instanceof HomeFragment) {
            HomeFragment homeFragment = (HomeFragment) fragment;
            homeFragment.changeFrag(id);
        } else {
            InternalLinksTool.gotoLink(getActivity(), appLink);
        }
    }

    /**
     * 刷新显示
     */
    private void updateRecyclerViewStatus(String refreshCause) {
        // Runs only when the fragment is both shown and user-visible, and only after the list and
        // adapter exist. It rebinds just the rows on screen, passing refreshCause as the payload.
        if (isVisible() && getBaseUserVisibleHint()) {
            if (mRecyclerView != null && mClubIndexRecycleAdapter != null) {
                RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) lm;
                    int firstPos = llm.findFirstVisibleItemPosition();
                    int count = lm.getChildCount();
                    // Notifies a range from the first visible position across the number of
                    // attached children. For example, rows 4–9 on screen give (4, 6, cause).
                    mRecyclerView.getAdapter().notifyItemRangeChanged(firstPos, count, refreshCause);
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.meun_common, menu);
        MenuItem item = menu.findItem(R.id.action_right);
        item.setTitle("");
        item.setIcon(R.drawable.ic_toolbar_share);
    }

    @Override
    protected boolean OnClickRightBtn() {
        ShareInfo shareInfo = mPresenter.getShareInfo();
        if (shareInfo != null) {
            CustomPlatformActionListener listener = null;
            if (getContext() != null) {
                listener = new CustomPlatformActionListener(getContext(), null, shareInfo);
            }
            showShareDialog(shareInfo, listener);
        }
        return true;

    }


    @Override
    public void unLogin() {
        dismissWaitDialog();
        LoginUI.startActivity(getContext());
    }

    @Override
    public BaseRecyclerViewAdapter<ClubActivityInfo> getAdapter() {
        return new ActListAdapter(false);
    }

    public void setLayoutManager() {

    }

    /**
     * 加载更多
     */
    private void loadMoreClubInformation() {
        LogUtil.eTJ("loadMoreClubInformation:");
        if (mPresenter != null) {
            mPresenter.loadClubInformationList();
            mRecyclerView.scrollToPosition(0);
        }

    }

    @Override
    public void loadMoreData() {
        if (mPresenter != null) {
            mPresenter.loadClubInformationList();
            mRecyclerView.onLoadMoreComplete();
        }

    }

    @Override
    public void refresh() {
        if (mPresenter != null) {
            mClubIndexRecycleAdapter.clearData();
            mPresenter.refresh();
        }
    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    @Override
    public void onLoadTopicInfoOther() {

    }

    @Override
    public void onCompleteLoad(boolean auto) {
        if (auto) {
            mRecyclerView.onLoadMoreComplete();
        }
        mClassFrameLayout.refreshComplete();
    }

    @Override
    public void updateDetailInfo(ClubDetailInfo.ClubUserDetail detailInfo) {
        LogUtil.eTJ("updateDetailInfo");

    }

    @Override
    public void updateBaseInfo(ClubDetailInfo clubDetailInfo, ClubDetailInfo.ClubUserDetail data) {
        LogUtil.eTJ("updateBaseInfo");
        String bgUrl;
        if (clubDetailInfo == null || data == null) {
            return;
        }
        title = StringUtilsTj.getNoNullString(data.getName(), "");
        tvName.setText(title);
        bgUrl = StringUtilsTj.getNoNullString(data.getIcon(), "");
        // Image paths are relative and prefixed with the photo server URL. A null path becomes ""
        // and leaves just the prefix.
        bgUrl = ServerUrlConfig.getPhotoServerUrl() + bgUrl;
        GlideImageLoader.loadRoundImageWithFixedSize(getActivity(), bgUrl, ivLogo);
        bgUrl = StringUtilsTj.getNoNullString(data.getBgImg(), "");
        bgUrl = ServerUrlConfig.getPhotoServerUrl() + bgUrl;
        GlideImageLoader.loadRoundImageWithFixedSize(getActivity(), bgUrl, ivBg);
        tvInfo.setText(StringUtilsTj.getNoNullString(data.getIntro(), ""));
        // The header buttons are always switched. The collapsed-bar pair is switched only while
        // visible, because the offset listener sets that pair itself when it appears.
        if (data.isAttention()) {
            isCollect = true;
            tvCollectNo.setVisibility(View.GONE);
            tvCollectYes.setVisibility(View.VISIBLE);
            if (isCollect2Show) {
                tvCollectNo2.setVisibility(View.GONE);
                tvCollectYes2.setVisibility(View.VISIBLE);
            }
        } else {
            isCollect = false;
            tvCollectNo.setVisibility(View.VISIBLE);
            tvCollectYes.setVisibility(View.GONE);
            if (isCollect2Show) {
                tvCollectNo2.setVisibility(View.VISIBLE);
                tvCollectYes2.setVisibility(View.GONE);
            }
        }
        // The tab grid is shown only for a non-empty nav list.
        if (clubDetailInfo.getNavInfos() != null && !clubDetailInfo.getNavInfos().isEmpty()) {

            recyclerViewTab.setVisibility(View.VISIBLE);
            showTab(clubDetailInfo.getNavInfos());
        } else {
            recyclerViewTab.setVisibility(View.GONE);
        }

        if (clubDetailInfo.getSliders() != null && !clubDetailInfo.getSliders().isEmpty()) {
            // Two or more sliders go into the paging banner. Exactly one is shown as a static card
            // whose click uses oneBannerAppLink. With no sliders, both are hidden.
            if (clubDetailInfo.getSliders().size() > 1) {
                cardViewBanner.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);
                List<ClubDetailInfo.Sliders> slidersList = new ArrayList<>();
                slidersList.addAll(clubDetailInfo.getSliders());
                showBanner(slidersList);
            } else {
                cardViewBanner.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.GONE);
                oneBannerAppLink = StringUtilsTj.getNoNullString(clubDetailInfo.getSliders().get(0).getAppLink(),"");
                String imgSrl = ServerUrlConfig.getPhotoServerUrl()+clubDetailInfo.getSliders().get(0).getUrl();
                GlideImageLoader.loadImageWithNoFixedSize(getActivity(), imgSrl, ivBanner);        //先显示
            }
        } else {
            bannerLayout.setVisibility(View.GONE);
            cardViewBanner.setVisibility(View.GONE);
        }
    }

    private void showTab(List<ClubDetailInfo.NavInfo> navInfos) {
        // Lays the nav tabs out two per row. A tap opens the link of the tab at the tapped
        // position.
        recyclerViewTab.setLayoutManager(new NoScrollGridLayoutManager(getActivity(), 2));
        OtherSpecialTabAdapter2 adapter = new OtherSpecialTabAdapter2(R.layout.item_other_special_tab, navInfos, getActivity());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                InternalLinksTool.gotoLink(getContext(), navInfos.get(position).getAppLink());
            }
        });
        recyclerViewTab.setAdapter(adapter);
    }

    /**
     * 显示轮播图
     */
    private void showBanner(List<ClubDetailInfo.Sliders> slidersList) {
        // Builds a new pager adapter on each call, so the banner always shows the list it was
        // given.
        LogUtil.eTJ("showBanner:size:"+slidersList.size());
        mBannerAdapter = new BannerAdapter(slidersList);
        bannerLayout.setAdapter(mBannerAdapter);
        bannerLayout.setItemRatio(6);
        bannerLayout.setMaxHeight(800);
        bannerLayout.setAutoMeasureHeight(true);
        bannerLayout.setPageTransformer(false, new CardTransformer());
        // Below two slides, looping and auto-scroll are off. Otherwise the pages loop and advance
        // every 3000 ms.
        if (slidersList.size() < 2) {
            bannerLayout.setInfiniteLoop(false);
            bannerLayout.disableAutoScroll();
        } else {
            bannerLayout.setAutoScroll(3000);
            bannerLayout.setInfiniteLoop(true);
        }

    }

    @Override
    public void updateRecyclerList(List<IndexItem> indexItems) {
        mClubIndexRecycleAdapter.addData(indexItems);
        mClassFrameLayout.refreshComplete();
    }

    @Override
    public void loadMoreClubInformationListSuccess(ArrayList<IndexItem> indexItems, int cpage) {
        LogUtil.eTJ("loadMoreClubInformationListSuccess:size:"+indexItems.size());
        LogUtil.eTJ("loadMoreClubInformationListSuccess:page:"+cpage);
        // A page shorter than 10 items is taken as the last one and load-more is turned off. For
        // example, 7 items are added and paging stops, while 10 leave it on.
        if (indexItems.size() < 10) {
            mClubIndexRecycleAdapter.addData(indexItems);
            mRecyclerView.setHasLoadMore(false);
        } else {
            mClubIndexRecycleAdapter.addData(indexItems);
        }
        // The second page comes right after the first load, and here the list is returned to its
        // top.
        if (cpage == 2) {
            mRecyclerView.scrollToPosition(0);
        }
        mRecyclerView.onLoadMoreComplete();
    }

    @Override
    public void loadMoreClubInformationListError(String msg) {
        mClassFrameLayout.refreshComplete();
        mRecyclerView.onLoadMoreComplete();
    }

    @Override
    public void showFollowFail(String msg) {
        dismissWaitDialog();
        showToast(msg);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void updateNewActivities(List<NewActivityResult> newActivityResults) {
        if (newActivityResults != null) {
            Set<String> activityIdSet = new HashSet<>();
            for (NewActivityResult r : newActivityResults) {
                activityIdSet.add(r.getId());
            }
            if (mAdapter instanceof ActListAdapter) {
                ((ActListAdapter) mAdapter).setNewActivityIds(activityIdSet);
            }
        }
    }
    @Override
    public void showFollowSucceed(final ClubDetailInfo.ClubUserDetail bean) {
        dismissWaitDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("恭喜您，成功关注了" + bean.getName() + "俱乐部");
        builder.setMessage("设置偏好信息，得到更佳的用户体验，还能增加活页度，享受更多的权益");
        builder.setPositiveButton("设置偏好", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClubSettingUI.startAct(getContext(), bean);
            }
        });

        builder.setNegativeButton("稍后设置", null);
        AlertDialog dialog = builder.create();
        // The buttons are recoloured in onShow, once the dialog has created them.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (dialog instanceof AlertDialog) {
                    Button b = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                    b.setTextColor(getResources().getColorStateList(R.color.color_exchange_btn));
                    Button b2 = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                    b2.setTextColor(getResources().getColorStateList(R.color.color_grey_btn));
                }
            }
        });
        dialog.show();
    }

    @Override
    public void setPresenter(ClubIndexContract.Presenter presenter) {
        mPresenter = presenter;
    }


    /**
     * On API 21 and up, clears the translucent flag and lets the window draw the bar background so
     * the given colour applies. The light-status-bar flag then picks dark or light icons.
     */
    public void setStatusBarColor(Activity context, int color, boolean dark) {
        if (Build.VERSION.SDK_INT > 20) {
            Window window = context.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(context.getResources().getColor(color));

        }
        setAndroidNativeLightStatusBar(context, dark);
    }

    private void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // setSystemUiVisibility replaces the whole flag set. Both branches keep LAYOUT_FULLSCREEN
        // so content stays drawn under the status bar, and dark=true adds the light-status-bar
        // flag for dark icons.
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

    }

    /**
     * Pager adapter for the multi-slide banner. It inflates one page per slider and removes the
     * page when the pager destroys it.
     */
    private class BannerAdapter extends PagerAdapter {

        /**
         * Countdown used by getItemPosition to force page recreation after a data change.
         */
        private int mChildCount = 0;
        private List<ClubDetailInfo.Sliders> items;

        public BannerAdapter(List<ClubDetailInfo.Sliders> items) {
            this.items = items;
        }

        /**
         * Swaps the list and notifies. The overridden notifyDataSetChanged arms the countdown so
         * existing pages get rebuilt.
         */
        public void updatItems(List<ClubDetailInfo.Sliders> items) {
            this.items = items;
            notifyDataSetChanged();
        }


        public void fillBannerItem(View banner, final ClubDetailInfo.Sliders sliders, final int position) {
            ImageView imageView = banner.findViewById(R.id.daimajia_slider_image);
            String imgSrl = ServerUrlConfig.getPhotoServerUrl()+sliders.getUrl();
            GlideImageLoader.loadRoundImageWithFixedSize(getActivity(), imgSrl, imageView);        //先显示
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the link at click time, so after updatItems a page opens the link
                    // of the new list at that index.
                    InternalLinksTool.gotoLink(getContext(), items.get(position).getAppLink());
                }
            });
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh and added to the container. The returned view is the key
            // that isViewFromObject compares.
            ViewGroup banner = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.item_other_special_banner, null);
            fillBannerItem(banner, items.get(position), position);
            container.addView(banner);
            return banner;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ViewGroup) object);

        }

        @Override
        public void notifyDataSetChanged() {
            // Sets the countdown to the item count before the pager asks each page for its
            // position.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // 重写这个方法，将设置每个Item的位置为POSITION_NONE，
            // 意味着这个Item的View是可以会变的，然后就会重新生成
            if (mChildCount > 0) {
                // For example, with 3 items the first 3 calls return POSITION_NONE, so those pages
                // are destroyed and recreated. Later calls fall back to the default position.
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, so identity comparison is enough.
            return view == object;
        }


    }
}
