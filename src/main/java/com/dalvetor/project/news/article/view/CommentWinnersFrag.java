/*
 * Shows the list of winners for one news item. The id from the fragment arguments goes to a
 * NewsWinnersPresenter, which loads the winners and reports back through onLoadWinners. That
 * callback fills a header line with the returned date, replaces the list data and hides the
 * loading view started in iniPresenter. Each row shows a winner's avatar, full name and phone
 * number through the nested Adapter and ViewHolder. The list has no paging, and the presenter is
 * released when the view is destroyed.
 */
package com.dalvetor.project.news.article.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.WinnerInfo;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.news.article.NewsWinnersContract;
import com.dalvetor.project.presenter.article.NewsWinnersPresenter;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.tools.SimpleListFragment;

import java.util.List;

public class CommentWinnersFrag extends SimpleListFragment<WinnerInfo, NewsWinnersContract.Presenter> implements NewsWinnersContract.View {


    private TextView mDateText;
    private NewsWinnersContract.Presenter mPresenter;

    @Override
    protected void iniPresenter() {
        // Requires an arguments Bundle; without one, getArguments returns null and this call
        // throws.
        String id =  getArguments().getString("id");
        new NewsWinnersPresenter(this,id);
        // mPresenter is assigned only in setPresenter, so the presenter built on the line above
        // must already have passed itself there, or this call fails on null.
        mPresenter.loadWinners();
        showLoadView();
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_news_winner_list, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        mToolbar.setTitle(R.string.news_winner_title);
        initAppbar();
        // Paging is switched off, so the list is filled only by onLoadWinners.
        mRecyclerView.setHasLoadMore(false);

        mDateText = (TextView) rootView.findViewById(R.id.date_text);
        View headContainer = rootView.findViewById(R.id.head_container);
        headContainer.setVisibility(View.VISIBLE);

    }

    @Override
    public BaseRecyclerViewAdapter<WinnerInfo> getAdapter() {
        return  new Adapter();
    }

    @Override
    public void setPresenter(NewsWinnersContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onLoadWinners(String date, List<WinnerInfo> list) {
        // The date is inserted into the tips format string, and the loading indicator is hidden
        // only after the list has been replaced.
        mDateText.setText(getString(R.string.news_winner_info_tips,date));
        updateList(list);
        hintLoadView();

    }

    private static class Adapter extends BaseRecyclerViewAdapter<WinnerInfo>{

        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
            View contentView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_winner_info,parent,false);
            return  new ViewHolder(contentView);
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            WinnerInfo itemData = getItemData(position);
            ViewHolder viewHolder =(ViewHolder)holder;
            viewHolder.mNameText.setText(itemData.getFullName());
            viewHolder.mPhoneText.setText(itemData.getPhone());
            // The stored head image path is turned into an absolute URL before the avatar is
            // loaded into the row's image view.
            GlideImageLoader.loadAvatarImageWithFixedSize(viewHolder.itemView.getContext(), ImageUrlBuilder.getAbsUrl(itemData.getHeadImg()),viewHolder.mImageView);

        }
    }

    private static class ViewHolder extends BaseRecyclerViewHolder{

        ImageView mImageView;
        TextView mNameText;
        TextView mPhoneText ;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView)itemView.findViewById(R.id.image);
            mNameText = (TextView)itemView.findViewById(R.id.name_text);
            mPhoneText = (TextView)itemView.findViewById(R.id.phone_number_text);
        }

        @Override
        protected View getView() {
            return  itemView;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because mPresenter stays null if setPresenter was never called.
        if (mPresenter !=null){
            mPresenter.release();
        }
    }



    @Override
    public void loadMoreData() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    @Override
    public void onLoadTopicInfoOther() { }
}
