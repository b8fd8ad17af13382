/*
 * Activity for one live account: a collapsing header with the account's icon, name and description
 * sits above a list of its live items that grows as the user scrolls to the end. After initData
 * builds the presenter and passes it the account id from the intent, the presenter drives the
 * screen by calling back updateAccountInfo, OnRefresh, OnLoadData, onShare and the failure
 * methods. The end of the list, the share icon and the share menu item all call back into the
 * presenter. onDestroy releases the presenter.
 */
package com.dalvetor.project.ui.live;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.entity.LiveAccountBean;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener;
import com.dalvetor.project.news.article.holder.ItemLiveHolder;
import com.dalvetor.project.presenter.live.LiveAccountPresenter;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.BaseToolbarActivity;

import java.util.List;

public class LiveAccountUI extends BaseToolbarActivity implements LiveAccountContract.View {

    protected RecyclerViewFinal mRecyclerView;
    protected BaseRecyclerViewAdapter<LiveInfoBean> mAdapter;
    /**
     * Assigned only in setPresenter; every presenter call in this class assumes it is already set,
     * and only onDestroy checks it for null.
     */
    LiveAccountContract.Presenter mPresenter;
    ImageView mAccountIcon;
    TextView mAccountName;
    TextView mDescriptionText;
    CollapsingToolbarLayout mCollapsingLayout;
    private ImageView ivClose;

    private ImageView ivShare;

    private TextView tvTitle;
    /**
     * Guards the screen-view event in updateAccountInfo so it is sent at most once per activity
     * instance.
     */
    private boolean tracked;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_live_account_info;
    }

    @Override
    protected void initData() {
        setStatusBarColor(this, R.color.white);
        // The new object is not kept here; mPresenter is filled only by setPresenter, so the next
        // line depends on this constructor calling it.
        new LiveAccountPresenter(this);
        String accountId = getIntent().getStringExtra("accountId");
        mPresenter.setAccountId(accountId);
    }

    @Override
    public void onLoadFail(int errorCode, String error) {
        // A null or empty message shows no toast, and the error code is not used.
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        }
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerViewFinal)findViewById(R.id.mRecyclerView);
        mRecyclerView.onLoadMoreComplete();
        mAdapter = getAdapter();
        LinearLayoutManager layout = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layout);
        mRecyclerView.setAdapter(mAdapter);
        mAccountIcon = (ImageView)findViewById(R.id.live_account_icon);
        mAccountName = (TextView)findViewById(R.id.live_account_name);
        mDescriptionText = (TextView)findViewById(R.id.description_text);
        mCollapsingLayout = (CollapsingToolbarLayout)findViewById(R.id.collapse_layout);

        ivClose = findViewById(R.id.ivClose);
        tvTitle = findViewById(R.id.tvTitle);
        ivShare = findViewById(R.id.ivShare);

        // Hides the large title while the header is expanded, since the header views already show
        // the name; the account name set in updateAccountInfo shows only as the layout collapses.
        mCollapsingLayout.setExpandedTitleColor(Color.TRANSPARENT);


        View emptyLayout = findViewById(R.id.empty_layout);
        mRecyclerView.setEmptyView(emptyLayout);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both this icon and the menu's right item ask the presenter to share; the dialog itself
        // is opened in onShare.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.shareInfo();
            }
        });

        String title = getIntent().getStringExtra("title");
        // Without a title extra the text from the layout stays.
        if (title != null){
            tvTitle.setText(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.meun_common, menu);
        MenuItem menuItem = menu.findItem(R.id.action_right);
        // The common menu is reused, with its right item turned into a share button.
        menuItem.setIcon(R.drawable.ic_toolbar_share);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_right:
                mPresenter.shareInfo();
                return true;
        }
        // Returning false leaves every other item unconsumed.
        return false;
    }

    @Override
    protected void addListener() {
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreData();
            }
        });
    }

    /**
     * Returns a new instance on each call; initView calls it once and keeps the result in
     * mAdapter.
     */
    public BaseRecyclerViewAdapter getAdapter() {
        return new Adapter();
    }

    @Override
    public void updateAccountInfo(LiveAccountBean accountBean) {
        if (accountBean != null){
            GlideImageLoader.loadImageWithFixedSize(this, ImageUrlBuilder.getThumbUrlV6(accountBean.getIcon()),
                    mAccountIcon, R.drawable.ic_default);
            mAccountName.setText(accountBean.getName());
            mDescriptionText.setText(accountBean.getDescription());
            mCollapsingLayout.setTitle(accountBean.getName());

            // Waits for a non-empty name before tracking: a first bean with an empty name leaves
            // tracked false. A later bean named, say, "A" then sends one event, and every bean
            // after that sends none.
            if (!tracked && !TextUtils.isEmpty(accountBean.getName())){
                StatUtils.addAppViewScreenEvent(17, accountBean.getName());
                tracked = true;
            }
        }
    }

    @Override
    public void onShare(ShareInfo shareInfo) {
        showShareDialog(shareInfo, new CustomPlatformActionListener(LiveAccountUI.this, null, shareInfo));
    }

    @Override
    public void loadMoreData() {
        mPresenter.loadMore();
    }

    @Override
    public void refresh() {
            mPresenter.refresh();
    }

    @Override
    public void onCompleteLoad(boolean isEnd) {

    }

    @Override
    public void OnLoadData(List<LiveInfoBean> list, boolean isEnd) {
        // A null list means the load failed. A non-null list replaces the whole adapter data
        // through updateList, and load-more stays on only while isEnd is false.
        if (list != null) {
            updateList(list);
            mRecyclerView.setHasLoadMore(!isEnd);
        } else {
            checkNetError();
        }
        // Runs after success and failure alike, so the list always leaves its load-more state;
        // OnRefresh does not call this.
        mRecyclerView.onLoadMoreComplete();
    }

    @Override
    public void OnRefresh(List<LiveInfoBean> list, boolean isEnd) {
        if (list != null) {
            updateList(list);
            mRecyclerView.setHasLoadMore(!isEnd);
        } else {
            checkNetError();
        }
    }

    @Override
    public void updateList(List<LiveInfoBean> list) {
        // Replaces rather than appends, so each list passed in must hold every row to show.
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void insertedList(List<LiveInfoBean> list) {

    }

    @Override
    public void onFirstLoadFail(boolean firstEnter, String error) {
        // Hides the loading view whether or not this was the first entry, then runs the same
        // network check as a null list.
        hintLoadView();
        checkNetError();
    }

    @Override
    public void checkNetError() {
        checkNetWork();
    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    @Override
    public void onLoadTopicInfoOther() {

    }

    @Override
    public void setPresenter(LiveAccountContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released only if setPresenter was ever called.
        if (mPresenter != null){
            mPresenter.release();
        }
    }


    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(Activity activity, int statusColor) {
        // Setting the status bar color needs API 21. FLAG_TRANSLUCENT_STATUS must be cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, or the color is not drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(statusColor));
        }

        // Runs outside the version check, so the light-status-bar flags are applied on every API
        // level.
        setAndroidNativeLightStatusBar(activity, true);
    }

    /**
     * With dark true it sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which draws dark status icons so
     * they stay visible on the white bar. LAYOUT_FULLSCREEN in both branches lets content lay out
     * beneath the status bar. setSystemUiVisibility replaces earlier flags rather than adding to
     * them.
     */
    private void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }


    /**
     * Single view type: every row inflates item_live_list_1 and binds its LiveInfoBean through
     * ItemLiveHolder, and holders of any other type are left unbound.
     */
    private static class Adapter extends BaseRecyclerViewAdapter<LiveInfoBean>{

        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int type) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View contentView = inflater.inflate(R.layout.item_live_list_1, parent, false);
            return new ItemLiveHolder(contentView);
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int pos) {
            LiveInfoBean itemInfo = getItemData(pos);
            if (holder instanceof ItemLiveHolder) {
                ((ItemLiveHolder) holder).bind(itemInfo);
            }
        }
    }
}
