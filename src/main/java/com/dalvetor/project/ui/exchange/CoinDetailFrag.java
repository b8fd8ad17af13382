/*
 * Shows the weekly coin ranking as a list of RankInfo rows under a header holding the current
 * user's total and weekly coins. The presenter created in iniPresenter hands itself back through
 * setPresenter, so mPresenter is set before loadWeekCoinTop runs; refresh repeats that same load,
 * and paging is off. Header figures arrive through UpdateMasterInfo, the toolbar's right button
 * opens a web page, and the exchange button opens the exchange screen. The presenter is released
 * when the view is destroyed.
 */
package com.dalvetor.project.ui.exchange;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.RankInfo;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.presenter.user.CoinDetailPresenter;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.WebViewActivity;
import com.dalvetor.project.ui.tools.SimpleListFragment;

public class CoinDetailFrag extends SimpleListFragment<RankInfo, CoinDetailContract.Presenter> implements CoinDetailContract.View {
    /**
     * Header views looked up in initViews; they are null until then, so UpdateMasterInfo must not
     * run earlier.
     */
    TextView mCoinCountText;
    TextView mWeekCoinText;
    TextView mExchangeBtn;
    /**
     * Set only through setPresenter; null until a presenter registers.
     */
    CoinDetailContract.Presenter mPresenter;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_coin_rank_list, container, false);
    }

    @Override
    protected void initViews(View contentView) {
        // Base setup runs first; mToolbar and mRecyclerView used below are base-class fields.
        super.initViews(contentView);
        mCoinCountText = contentView.findViewById(R.id.coin_count_text);
        mWeekCoinText = contentView.findViewById(R.id.week_coin_text);
        mExchangeBtn = contentView.findViewById(R.id.exchange_btn);
        mToolbar.setTitle(R.string.mine_coin_info);
        initAppbar();
        // The ranking comes as a single page, so loading more is switched off and loadMoreData
        // does nothing.
        mRecyclerView.setHasLoadMore(false);
        // Logs a screen-view event through StatUtils with a fixed screen label.
        StatUtils.addAppViewScreenEvent(1, "金币排行");
    }

    @Override
    public void updateCoinInfo(int count, int weekCount) {
    }

    @Override
    protected void iniPresenter() {
        // the presenter registers itself through setPresenter
        new CoinDetailPresenter(this);
        // Relies on the constructor above having called setPresenter; otherwise mPresenter would
        // still be null here.
        mPresenter.loadWeekCoinTop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.meun_common, menu);
        // Swaps the shared menu's right action icon for the help icon.
        menu.findItem(R.id.action_right).setIcon(R.drawable.ic_nav_help);
    }

    @Override
    protected boolean OnClickRightBtn() {
        // The address is the server base URL followed by "/get" and then ".html", giving
        // BASE_SERVER_URL/get.html; returning true marks the click as handled.
        String url = ServerUrlConfig.BASE_SERVER_URL + "/get";
        url+=".html";
        WebViewActivity.startActivity(getActivity(),url,false,false);
        return true;
    }

    private static class ViewHolder extends BaseRecyclerViewHolder {
        ImageView mImageView;
        TextView mRankText;
        TextView mNameText;
        TextView mCountText;

        public ViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.avatar_img);
            mNameText = view.findViewById(R.id.username_tv);
            mCountText = view.findViewById(R.id.coin_count_text);
            mRankText = view.findViewById(R.id.rank_number);
        }

        @Override
        protected View getView() {
            return itemView;
        }
    }

    private static class Adapter extends BaseRecyclerViewAdapter<RankInfo> {

        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_rank_info, parent, false);
            return new ViewHolder(v);
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            RankInfo rankInfo = getItemData(position);
            ViewHolder h = (ViewHolder)holder;
            // Rows past the top three show a 1-based rank, e.g. position 3 shows "4". Text and
            // drawables are reset in every branch because holders are recycled: a row reused from
            // position 0 would otherwise keep its medal, and one reused from position 5 would keep
            // its number beside a medal.
            if(position>2){
                h.mRankText.setText(String.valueOf(position+1));
                h.mRankText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }else if(position==0){
                // The top three show a medal drawable at the start of the text instead of a
                // number.
                h.mRankText.setText("");
                h.mRankText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coin_rank_no1,0,0,0);
            }else if(position==1){
                h.mRankText.setText("");
                h.mRankText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coin_rank_no2,0,0,0);
            }else if(position==2){
                h.mRankText.setText("");
                h.mRankText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coin_rank_no3,0,0,0);

            }
            h.mNameText.setText(rankInfo.getNinkname());
            h.mCountText.setText(rankInfo.getCoin()+"");
            // The avatar path is made absolute before it is loaded at a fixed size.
            GlideImageLoader.loadAvatarImageWithFixedSize(h.itemView.getContext(),
                    ImageUrlBuilder.getAbsUrl(rankInfo.getAvatar()),  h.mImageView);
        }
    }

    @Override
    public BaseRecyclerViewAdapter getAdapter() {
        return new Adapter();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mExchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentActivity.startActivity(getContext(), ExchangeIndexFragNew.class, null);
            }
        });
    }

    @Override
    public void UpdateMasterInfo(MasterInfo masterInfo){
        // masterInfo must be non-null; the weekly figure is formatted into the coin_rank_week_tip
        // string resource.
        mCoinCountText.setText(String.valueOf(masterInfo.getCoin()));
        mWeekCoinText.setText(getString(R.string.coin_rank_week_tip, masterInfo.getWeekcoin()));
    }


    @Override
    public void loadMoreData() {

    }

    @Override
    public void refresh() {
        mPresenter.loadWeekCoinTop();
    }

    @Override
    public void onLoadTopicInfoOther() {
    }

    @Override
    public void onLoadTopicInfoBaiXing() {
    }

    @Override
    public void setPresenter(CoinDetailContract.Presenter presenter) {
        mPresenter =presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mPresenter is null if the view goes away before a presenter registered, so release is
        // guarded.
        if(mPresenter!=null)mPresenter.release();
    }
}
