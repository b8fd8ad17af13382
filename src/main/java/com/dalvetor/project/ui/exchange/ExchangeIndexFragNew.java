/*
 * Fragment hosting the exchange index list. It builds ExchangeIndexAdapter2, adds an inflated
 * header with coin text and two buttons to the recycler view, and forwards taps, pull-to-refresh
 * and load-more to the presenter. iniPresenter constructs ExchangeIndexPrecenter1 with this
 * fragment, and setPresenter stores the presenter that all later calls use. The presenter's
 * results arrive through updateList, updateCoinInfo and the navigation methods. initListeners
 * needs the header views that iniHeaderView looks up during initViews. onDestroyView releases the
 * presenter.
 */
package com.dalvetor.project.ui.exchange;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.entity.GoodsInfo;
import com.dalvetor.project.model.entity.PrizePrevueInfo;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener;
import com.dalvetor.project.presenter.ExchangeIndexPrecenter1;
import com.dalvetor.project.ui.BaseListFragment;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.WebViewActivity;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.widget.LimitClickListener;

import java.util.List;

public class ExchangeIndexFragNew extends BaseListFragment<ExchangeIndexVO, ExchangeIndexContract.Presenter>
        implements ExchangeIndexContract.View1 {

    /**
     * Assigned only through setPresenter. Clicks, share, refresh, load-more and onDestroyView all
     * dereference it, so it must be set before any of them run.
     */
    ExchangeIndexContract.Presenter mPresenter;

    private TextView mPrizesBtn;
    private TextView mCoinInfoText;
    private TextView mExchangeExplanBtn;

    private ExchangeIndexAdapter2 mIndexAdapter;

    /**
     * One rate-limited listener serves all three header views, which it tells apart by view id.
     */
    private View.OnClickListener mListener = new LimitClickListener() {
        @Override
        public void onLimitClick(View v) {
            if (v.getId() == R.id.my_prizes_btn) {
                mPresenter.onClickMyPrize();

            } else if (v.getId() == R.id.exchange_explain) {
                // The explanation page URL is built from the base server URL here instead of
                // coming from the presenter.
                String urlStr = ServerUrlConfig.BASE_SERVER_URL + "/get.html";
                WebViewActivity.startActivity(getActivity(), urlStr, false,false);

            } else if (v.getId() == R.id.coin_info) {
                mPresenter.onClickCoin();

            }
        }


    };
    View mHeader;

    @Override
    public BaseRecyclerViewAdapter<ExchangeIndexVO> getAdapter() {
        // A new adapter is built on each call. It is kept in mIndexAdapter because updateList and
        // indexToPlaying work on this exact instance.
        mIndexAdapter = new ExchangeIndexAdapter2();
        return mIndexAdapter;
    }

    @Override
    protected boolean OnClickRightBtn() {
        final ShareInfo shareInfo = mPresenter.getShareInfo();
        // The share dialog opens only when the presenter has share info, but the method returns
        // true either way.
        if (null != shareInfo) {
            // Without a context, no platform action listener is passed to the dialog.
            showShareDialog(shareInfo, getContext() != null ?
                    new CustomPlatformActionListener(getContext(), null, shareInfo)
                    : null);
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mToolbar.setTitle(R.string.activity_tab_main_change_tip);
        initAppbar();

        view.findViewById(R.id.action_share).setVisibility(View.VISIBLE);

        // The header is inflated with a null parent, so the layout_* attributes on its XML root
        // are ignored.
        mHeader = LayoutInflater.from(getContext()).inflate(R.layout.view_exchange_index_header, null);
        iniHeaderView();
        // Records the page-view statistic each time the view is created.
        StatUtils.addAppViewScreenEvent(4, "兑换首页");
    }

    private void iniHeaderView() {
        mCoinInfoText = mHeader.findViewById(R.id.coin_info);
        mPrizesBtn = mHeader.findViewById(R.id.my_prizes_btn);
        mExchangeExplanBtn = mHeader.findViewById(R.id.exchange_explain);
        mRecyclerView.addHeaderView(mHeader);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mPrizesBtn.setOnClickListener(mListener);
        mCoinInfoText.setOnClickListener(mListener);
        mExchangeExplanBtn.setOnClickListener(mListener);

    }

    @Override
    public void gotoCoinInfo() {
        ContentActivity.startActivity(getActivity(), CoinDetailFrag.class, null);
    }

    @Override
    public void indexToPlaying() {
        // The check is > 0, so a title at index 0, or -1 when it is absent, causes no scroll.
        // Otherwise the title row is aligned to the top with zero offset. The cast assumes a
        // LinearLayoutManager.
        if(mIndexAdapter.getPlayingTitleIndex()>0){
            ((LinearLayoutManager)mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(mIndexAdapter.getPlayingTitleIndex(),0);
        }
    }

    @Override
    public void updateCoinInfo(boolean login, int coin) {
        if (login) {
            // Example: with coin 120, the text "120" is coloured with colorAccent and appended
            // after the left-coin label.
            SpannableString coinText = new SpannableString(String.valueOf(coin));
            coinText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)),
                    0, coinText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCoinInfoText.setText(TextUtils.concat(getString(R.string.profile_user_left_coin), coinText));
        } else {
            mCoinInfoText.setText(R.string.mine_un_login_tip);
        }
    }

    @Override
    public void gotoMyPrize() {
        // requireContext throws if the fragment is no longer attached.
        WebViewActivity.startActivity(requireContext(), ServerUrlConfig.PRIZE_URL);
    }

    @Override
    public void goLogin() {
        Intent intent = new Intent(getActivity(), LoginUI.class);
        startActivity(intent);
    }

    @Override
    protected void iniPresenter() {
        new ExchangeIndexPrecenter1(this);
    }

    @Override
    public void updateExchangeData(List<PrizePrevueInfo> prevueInfoList, List<GoodsInfo> goodsInfos) {

    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    @Override
    public void onLoadTopicInfoOther() {

    }

    @Override
    public void updateList(List<ExchangeIndexVO> list) {
        // Replaces the adapter data wholesale and redraws every row, bypassing the base class's
        // OnRefresh and OnLoadData paths.
        mIndexAdapter.setData(list);
        mIndexAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnRefresh(List<ExchangeIndexVO> list, boolean isEnd) {
        super.OnRefresh(list, isEnd);
    }

    @Override
    public void OnLoadData(List<ExchangeIndexVO> list, boolean isEnd) {
        super.OnLoadData(list, isEnd);
    }

    @Override
    public void loadMoreData() {
        // Load-more pages only the playing prizes, while refresh reloads the whole index.
        mPresenter.loadNextPlayingPrizes();
    }

    @Override
    public void refresh() {
        mPresenter.loadExchangeIndexData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter after the base teardown, each time the view is destroyed.
        mPresenter.release();
    }

    @Override
    public void setPresenter(ExchangeIndexContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
