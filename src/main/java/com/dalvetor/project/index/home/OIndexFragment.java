/*
 * Drives the home feed screen: a pull-to-refresh list with paging, a header bar whose coin area
 * and background fade in as the list scrolls, and a floating button whose menu comes from
 * AssistInteractor. initViews builds the adapter and button, initListeners wires clicks, refresh,
 * load-more and scroll, and initDatas hands this view to IndexPrst. The presenter reaches the
 * fragment through setPresenter and reports back through the IndexView callbacks, which fill or
 * extend the adapter and end the refresh or load-more indicators. The floating button and its
 * popup share the FAB image: opening the popup swaps in a close icon, and dismissing it reloads
 * the menu icon.
 */
package com.dalvetor.project.index.home;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.main.image.CircleTransform;
import com.dalvetor.project.model.entity.FloatMenu;
import com.dalvetor.project.model.entity.FloatMenuItem;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.model.interactors.AssistInteractor;
import com.dalvetor.project.model.interactors.impl.ArticleManager;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.news.article.holder.HomeHolder;
import com.dalvetor.project.news.article.holder.HomeRecycleAdapter;
import com.dalvetor.project.presenter.article.IndexPresenter;
import com.dalvetor.project.presenter.article.IndexPrst;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.SignDialog;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.ui.exchange.CoinDetailFrag;
import com.dalvetor.project.ui.mine.view.NoticeMessageFrag;
import com.dalvetor.project.view.article.IndexView;
import com.dalvetor.project.widget.PtrV2ClassFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.List;

public class OIndexFragment extends BaseFragment implements IndexView, View.OnClickListener {

    RecyclerViewFinal mRecyclerView;
    PtrV2ClassFrameLayout mPtrLayout;
    TextView mBtnSign;
    View mNoticeLayout;
    LinearLayout mCoinLayout;
    TextView mLeftCoin;
    View mActionBar;
    TextView mNiticeCount;
    private FloatingActionButton mFAB;
    private static final String TAG = "IndexFragment";
    private HomeRecycleAdapter mHomeAdapter;
    /**
     * Set only through setPresenter; several callbacks check it for null, but the refresh and
     * load-more handlers call it directly.
     */
    private IndexPresenter mPresenter;
    /**
     * Created on the first multi-item FAB click and kept for reuse until onDestroyView drops it.
     */
    private FloatMenuPopup menuPopup;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ui_index_, container, false);
    }

    @Override
    public void onDestroyView() {
        // The dismiss listener is cleared before dismissing so that teardown does not call
        // setFabResouce, which loads into mFAB through getActivity, while the view is being
        // destroyed.
        if (menuPopup != null) {
            menuPopup.setOnDismissListener(null);
            menuPopup.dismiss();
            // Nulling the popup makes the next view build a fresh one anchored to its own FAB.
            menuPopup = null;
        }
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    /**
     * Sends ext as a change payload to the items from the first visible position through the
     * number of attached children, so holders can react to lifecycle events without a full rebind.
     */
    private void updateRecyclerViewStatus(String ext) {
        if (mRecyclerView != null && mHomeAdapter != null) {
            RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                int start = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                int count = lm.getChildCount();
                mRecyclerView.getAdapter().notifyItemRangeChanged(start, count, ext);
            }
        }
    }

    @Override
    protected void initViews(View root) {
        mRecyclerView = root.findViewById(R.id.fragment_home_recommend_RecycleView);
        mPtrLayout = root.findViewById(R.id.fragment_home_recycleview_layout);
        mBtnSign = root.findViewById(R.id.fragment_home_btn_sign);
        mLeftCoin = root.findViewById(R.id.fragment_home_tv_left_coin);
        mCoinLayout = root.findViewById(R.id.fragment_home_coin_layout);
        mNoticeLayout = root.findViewById(R.id.notice_layout);
        mNiticeCount = root.findViewById(R.id.index_notice_tips);
        mActionBar = root.findViewById(R.id.common_app_action_bar);
        // The coin area starts fully transparent; setHeaderAlpha raises it as the list scrolls
        // down.
        mCoinLayout.setAlpha(0f);
        Drawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.colorAccent));
        mActionBar.setBackgroundDrawable(colorDrawable);
        // Alpha is set on the same ColorDrawable instance the action bar now holds, so the bar
        // starts with no visible background and setHeaderAlpha later changes it through
        // getBackground.
        colorDrawable.setAlpha(0);
        setAdapter();
        FloatMenu menu = ModelFactory.getModel(AssistInteractor.class).getFloatMenu();

        mFAB = root.findViewById(R.id.fab);
        // With no menu or no item list the button is hidden and disabled and gets no click
        // listener.
        if (menu == null || menu.getList() == null) {
            mFAB.setVisibility(View.GONE);
            mFAB.setEnabled(false);
        } else {
            setFabResouce();
            mFAB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickFab(v);
                }
            });
        }
    }

    private void onClickFab(View v) {
        FloatMenu menu = ModelFactory.getModel(AssistInteractor.class).getFloatMenu();
        // More than one item opens the popup, exactly one jumps straight to that item's app link,
        // and an empty list does nothing.
        if (menu.getList().size() > 1) {
            showFloatPopup(v);
        } else if (menu.getList().size() == 1) {
            InternalLinksTool.gotoLink(getActivity(), ((FloatMenuItem) menu.getList().get(0)).getAppLink());
        }
    }

    public void setFabResouce() {
        FloatMenu menu = ModelFactory.getModel(AssistInteractor.class).getFloatMenu();
        // Loads the menu icon as a circular bitmap into the FAB, cached on disk as the transformed
        // resource.
        Glide.with(getActivity())
                .asBitmap()
                .load(ImageUrlBuilder.getAbsUrl(menu.getIcon()))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        LogUtil.d("app ", " onException loadImageWithHomeBottomIcon: " + model + " ex "+e);
                        // Returning false lets Glide carry on with its normal failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        LogUtil.d("app ", " onResourceReady loadImageWithHomeBottomIcon: " + model+" isFromMemoryCache : ");
                        // Returning true tells Glide the result is handled, so the icon is not set
                        // while the popup is open and the close icon shown then stays in place.
                        return menuPopup != null && menuPopup.isShowing();
                    }
                })
                .apply(new RequestOptions()
                        .priority(Priority.HIGH)
                        .transform(new CircleTransform())
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                )
                .into(mFAB);
    }

    private void showFloatPopup(View anchor) {
        // The popup and its dismiss listener are created once; the listener restores the menu icon
        // whenever the popup closes.
        if (menuPopup == null) {
            menuPopup = new FloatMenuPopup(anchor);
            menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setFabResouce();
                }
            });
        }
        FloatMenu menu = ModelFactory.getModel(AssistInteractor.class).getFloatMenu();
        if (menu != null && !menuPopup.isShowing()) {
            // While the popup is open the FAB shows a close icon instead of the menu icon.
            Glide.with(getContext())
                    .load(R.drawable.ic_dialog_cha)
                    .into(mFAB);
            int[] locations = new int[2];
            anchor.getLocationInWindow(locations);
            int w = menuPopup.getWidth();
            int h = menuPopup.getHeight();
            int offset = getResources().getDimensionPixelOffset(R.dimen.statusbar_padding_top);
            // Places the popup's right edge past the anchor's centre by 40dp: for an anchor at x
            // 900 and 160px wide, a 500px popup and 40dp as 120px, x is 900 - 500 + 80 + 120 =
            // 600.
            int x = locations[0] - w + (int) (anchor.getWidth() * 0.5) + DeviceUtil.dp2px(getContext(), 40);
            // Puts the popup above the anchor, shifted down by the statusbar_padding_top
            // dimension: anchor top 1800, popup height 600 and offset 72 give y 1272.
            int y = locations[1] - h + offset;

            // Shown relative to the refresh layout's window with no gravity, so x and y are used
            // as window coordinates.
            menuPopup.showAtLocation(mPtrLayout, Gravity.NO_GRAVITY, x, y);
            menuPopup.updateLines();
        }
    }

    private void setAdapter() {
        mHomeAdapter = new HomeRecycleAdapter();
        // Sub-item clicks open a PromoItem's app link if it has one; other data types and empty
        // links are ignored.
        mHomeAdapter.setSubItemListener(new HomeHolder.OnSubItemListener() {
            @Override
            public void OnClickSubItem(Object tag, int pos, Object data) {
                if (data instanceof PromoItem) {
                    PromoItem item = (PromoItem) data;
                    if (!TextUtils.isEmpty(item.getAppLink())) {
                        InternalLinksTool.gotoLink(getActivity(), item.getAppLink());
                    }
                }
            }
        });
        // Banner clicks work the same way but first record click event 5 with the item's title.
        mHomeAdapter.setBannerListener(new HomeHolder.OnSubItemListener() {
            @Override
            public void OnClickSubItem(Object tag, int pos, Object data) {
                if (data instanceof PromoItem) {
                    PromoItem item = (PromoItem) data;
                    StatUtils.addAppClickEvent(5, item.getTitle());
                    if (!TextUtils.isEmpty(item.getAppLink())) {
                        InternalLinksTool.gotoLink(OIndexFragment.this.getActivity(), item.getAppLink());
                    }
                }
            }
        });

        mRecyclerView.setAdapter(mHomeAdapter);
        // With no item animator, payload updates and full refreshes redraw in place without change
        // animations.
        mRecyclerView.setItemAnimator(null);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
    }

    @Override
    protected void initListeners() {
        mBtnSign.setOnClickListener(this);
        mNoticeLayout.setOnClickListener(this);
        mCoinLayout.setOnClickListener(this);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull on the refresh layout asks the presenter to reload; onLoadHomeData later
                // ends the pull indicator.
                mPresenter.refreshData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The paging event is recorded before the presenter loads the next page;
                // updateConcernList or onLoadConcernData ends the load-more state.
                StatUtils.addLoadMoreEvent(StatUtils.Preset.INDEX);
                mPresenter.loadMoreData();
            }
        });

        mPtrLayout.addPtrUIHandler(new PtrUIHandler() {
            // Last status handled, so repeated position callbacks in the same status are skipped.
            int status = 0;

            @Override
            public void onUIReset(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame, boolean isSuccess) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrUIHandlerHook) {
                LogUtil.d(TAG, "onUIPositionChange: isHeader:" + ptrUIHandlerHook.isHeader() + " isUnderTouch " + isUnderTouch + " status " + status);
                if (status == this.status) {
                    return;
                }
                // Only header movement changes the status; footer movement leaves it untouched.
                if (!ptrUIHandlerHook.isHeader()) {
                    return;
                }
                this.status = status;
                // In status 1 sign-in and notice are shown, then setHeaderAlpha(0) makes the coin
                // area transparent and, because alpha is zero, GONE again, and clears the action
                // bar background.
                if (status == 1) {
                    setHeaderVisible(true);
                    mCoinLayout.setVisibility(View.VISIBLE);
                    setHeaderAlpha(0);
                } else if (status == 2) {
                    setHeaderVisible(false);
                }

            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastOffset;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Total pixels scrolled from the top of the list, not the change dy of this step.
                int offset = recyclerView.computeVerticalScrollOffset();
                // The header only fades while the previous or current offset is under 512px. Offset 256
                // gives alpha 0.5. The step that crosses 512 clamps to 1, after which alpha is
                // left alone until the list scrolls back.
                if (lastOffset < 512 || offset < 512) {
                    final float max = 512;
                    float al = offset / max;
                    if (al > 1f) {
                        al = 1;
                    }
                    if (al < 0f) {
                        al = 0f;
                    }
                    if (al >= 0 && al <= 1f) {
                        setHeaderAlpha(al);
                    }
                }
                // Kept so the next step can tell whether the previous offset was still inside the
                // fade band.
                lastOffset = offset;
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not trigger onResume, so the unread count is refreshed
        // here when the fragment becomes visible again.
        if (!hidden) {
            if (mPresenter != null) {
                mPresenter.loadUnreadPushMessage();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_home_btn_sign://签到
                goSignIn();
                break;
            // Records click event 4 with the coin tip text, then sends logged-out users to login
            // and logged-in users to the coin detail screen.
            case R.id.fragment_home_coin_layout:
                StatUtils.addAppClickEvent(4, getString(R.string.coin_tip));
                if (!MasterManager.getInteractor().isLogin()) {
                    LoginUI.startActivity(getContext());
                } else {
                    ContentActivity.startActivity(getActivity(), CoinDetailFrag.class, null);
                }
                break;
            case R.id.notice_layout:
                clickTipOff();
                break;
        }
    }

    private void clickTipOff() {
        ContentActivity.startActivity(getContext(), NoticeMessageFrag.class, null);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Visible items receive an "onResume" payload, and onPause sends "onPause" the same way.
        updateRecyclerViewStatus("onResume");
        if (mPresenter != null) {
            mPresenter.loadUnreadPushMessage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        updateRecyclerViewStatus("onPause");
    }


    @Override
    protected void initDatas() {
        // The presenter is built with this view and the ArticleManager instance; mPresenter stays
        // null until setPresenter is called.
        new IndexPrst(this, ArticleManager.getInstance());
    }

    @Override
    public void goRevealed() {
    }

    @Override
    public void setPresenter(IndexPresenter presenter) {
        mPresenter = presenter;
        // init runs as soon as the presenter is attached, so the view fields from initViews must
        // already be bound.
        mPresenter.init();
    }

    @Override
    public void setHeaderVisible(boolean isVisible) {
        // Sign-in and notice are toggled together; the coin area is controlled by setHeaderAlpha
        // instead.
        mNoticeLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        mBtnSign.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHeaderAlpha(float alpha) {
        mCoinLayout.setAlpha(alpha);

        Drawable drawable = mActionBar.getBackground();
        if (drawable != null) {
            // Alpha 0 to 1 becomes 0 to 255 with truncation: 0.5 gives 127.
            drawable.setAlpha((int) (alpha * 0xFF));
        }
        // The coin area is GONE only at exactly zero alpha, so any scroll above the top keeps it
        // clickable.
        mCoinLayout.setVisibility(alpha == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void goSignIn() {
        // Logged-out users go to login; otherwise a SignDialog already registered under its
        // class-name tag is reused, and a new one is created only if none is found.
        if (!MasterManager.getInteractor().isLogin()) {
            LoginUI.startActivity(getActivity());
        } else {
            Fragment fragment = getFragmentManager().findFragmentByTag(SignDialog.class.getName());
            SignDialog dialog;
            if (fragment != null && fragment instanceof SignDialog) {
                dialog = (SignDialog) fragment;
            } else {
                dialog = new SignDialog();
            }
            dialog.show(getFragmentManager(), SignDialog.class.getName());
        }
    }

    @Override
    public void updatePushMsg(int count) {
        // Zero or negative counts hide the badge; 1 to 99 show the number, and 100 or more show
        // "99+".
        if (count > 0) {
            String countText = String.valueOf(count);
            if (count > 99) {
                countText = "99+";
            }
            mNiticeCount.setVisibility(View.VISIBLE);
            mNiticeCount.setText(countText);
        } else {
            mNiticeCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void updatePromote(List<IndexItem> promoItems) {
        // A null list keeps the current data, but the adapter is still fully refreshed.
        if (promoItems != null) {
            mHomeAdapter.setData(promoItems);
        }
        mHomeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadHomeData(List<IndexItem> data, String error) {
        // Data wins over an error; the error is shown only when data is null and the message is
        // non-empty.
        if (data != null) {
            updatePromote(data);
        } else if (!TextUtils.isEmpty(error)) {
            showToast(error);
        }
        // The pull indicator always ends and paging is re-enabled, whether or not the reload
        // succeeded.
        mPtrLayout.refreshComplete();
        mRecyclerView.setHasLoadMore(true);
    }

    @Override
    public void onLoadConcernData(int startPos, String error) {
        // Only reports the error and ends the load-more spinner; the list itself is not changed.
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        }
        mRecyclerView.onLoadMoreComplete();
    }

    @Override
    public void updateConcernList(List<IndexItem> data, boolean isLastPage) {
        // The new page is appended, and paging is turned off once the presenter reports the last
        // page.
        mHomeAdapter.addData(data);
        mRecyclerView.onLoadMoreComplete();
        mRecyclerView.setHasLoadMore(!isLastPage);
    }

    @Override
    public void updateCoin(int value) {
        mLeftCoin.setText(String.valueOf(value));
    }

    @Override
    public void checkNetError() {
        // Delegates the network check to the base fragment's checkNetWork.
        checkNetWork();
    }
}
