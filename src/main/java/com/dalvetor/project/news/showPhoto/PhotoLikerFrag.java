/*
 * Shows the users who liked a photo as a list of avatars and names. It builds a
 * PhotoLikersPresenter from the "id" and "photoId" arguments and then starts the first load. A
 * refresh reloads the first page, and a load-more request asks for the next page. The list's own
 * load-more is switched off and a bottom tip is shown instead.
 */
package com.dalvetor.project.news.showPhoto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.LikerInfo;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.tools.SimpleListFragment;

public class PhotoLikerFrag extends SimpleListFragment<LikerInfo, PhotoLikerContract.Presenter> implements PhotoLikerContract.View {

    private PhotoLikerContract.Presenter mPresenter;

    @Override
    protected void iniPresenter() {
        // The bundle comes from PhotoDetailHolder: "id" is the topic id and "photoId" the photo
        // id.
        Bundle arguments = getArguments();
        String srcId = arguments.getString("id");
        String photoId = arguments.getString("photoId");

        // the presenter registers itself through setPresenter
        new PhotoLikersPresenter(this, srcId, photoId);
        // mPresenter was assigned inside the constructor call above, so it is set before this
        // first load.
        mPresenter.loadLikers();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mToolbar.setTitle(R.string.command_user_list_tip);
        initAppbar();
        // Turns off the list's load-more and makes the bottom tip view visible.
        mRecyclerView.setHasLoadMore(false);

        view.findViewById(R.id.load_bottom_tip_text).setVisibility(View.VISIBLE);
    }

    @Override
    public BaseRecyclerViewAdapter<LikerInfo> getAdapter() {
        return new Adapter();
    }

    @Override
    public void loadMoreData() {
        // Does nothing until a presenter has registered.
        if (mPresenter != null) {
            mPresenter.loadMoreLikes();
        }
    }

    @Override
    public void refresh() {
        // Reloads from page 1 through the presenter, if one has registered.
        if (mPresenter != null) {
            mPresenter.loadLikers();
        }
    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    @Override
    public void onLoadTopicInfoOther() {

    }

    @Override
    public void setPresenter(PhotoLikerContract.Presenter presenter) {
        mPresenter = presenter;
    }


    /**
     * Holds the avatar and name views of one item_liker_info row.
     */
    private static class ViewHolder extends BaseRecyclerViewHolder {

        ImageView mImageView;
        TextView mNameText;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView)itemView.findViewById(R.id.avatar);
            mNameText = (TextView)itemView.findViewById(R.id.user_name_text);
        }

        @Override
        protected View getView() {
            return itemView;
        }
    }



    private static class Adapter extends BaseRecyclerViewAdapter<LikerInfo> {


        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_liker_info, parent, false);
            return new ViewHolder(view);
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            LikerInfo info = getItemData(position);
            ViewHolder viewHolder = (ViewHolder)holder;
            viewHolder.mNameText.setText(info.getFullName());
            GlideImageLoader.loadAvatarImageWithFixedSize(viewHolder.itemView.getContext(), ImageUrlBuilder.getAbsUrl(info.getHeadImg()), viewHolder.mImageView);
        }

    }
}
