/*
 * Builds a titled horizontal row of promo cards; each card shows a picture, a title, a user name
 * with avatar and a heat count. bind hands the item's list to the inner adapter and sets the row
 * title from the item's label. Tapping a card passes the adapter position to changeSource, which
 * opens that card's app link through InternalLinksTool. The holder and the adapter share one list
 * instance, so adapter positions index mInfos directly. The more action falls back to a fixed
 * default link when none was supplied.
 */
package com.dalvetor.project.news.article.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.common.StringUtil;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

import java.util.List;

public class PromoEayHolder extends PromoTitleHolder {

    /**
     * Created once in the constructor and refilled with new data on each bind.
     */
    Adapter mAdapter;
    /**
     * The same list given to the adapter, so a click position from the adapter indexes it
     * directly; it stays null until a bind brings a non-null list.
     */
    List<PromoItem> mInfos;
    private RecyclerView mRecycler;
    private int selectorPosition;

    public PromoEayHolder(View itemView) {
        super(itemView);
        mRecycler = itemView.findViewById(R.id.topic_scroll);
        // A horizontal LinearLayoutManager lays the cards side by side, so the row scrolls
        // sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycler.setLayoutManager(linearLayoutManager);
        mAdapter = new Adapter();
        // Every card tap is routed to changeSource with the tapped adapter position.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                changeSource(position);
            }
        });
        mRecycler.setAdapter(mAdapter);
    }


    /**
     * Opens the app link of the tapped card. It returns without action before any list has been
     * bound; position comes from the adapter that shows this same list, so it lies inside mInfos.
     */
    void changeSource(int position) {
        if (mInfos == null) {
            return;
        }
        PromoItem info = mInfos.get(position);
        InternalLinksTool.gotoLink(getContext(), info.getAppLink());
    }

    @Override
    protected void onClickMore() {
        // When no link was supplied for the more action, a fixed default link is written into
        // mAppLink, so it stays set for later clicks and super.onClickMore always has a link to
        // use.
        if (TextUtils.isEmpty(mAppLink)) {
            mAppLink = "dalvetor://?type=33&pos=1";
        }
        super.onClickMore();
    }

    @Override
    protected View getView() {
        return itemView;
    }

    @Override
    public void bind(IndexItem item) {
        // The parent bind runs first; the row title is then replaced by the item's label only when
        // a list is present.
        super.bind(item);
        // With a null list nothing below runs, so the adapter and mInfos keep the data from the
        // previous bind.
        if (item.getList() != null) {
            mInfos = item.getList();
            mAdapter.setData(mInfos);
            mAdapter.notifyDataSetChanged();
            mTitle.setText(item.getLabel());
        }
    }

    /**
     * Views of one card, looked up once for each inflated item_home_weitu_eay layout.
     */
    private static class SourceHolder extends BaseRecyclerViewHolder {
        TextView nameTV;
        ImageView mImageView;
        ImageView is_video_img;
        TextView countTv;
        ImageView achievement;
        TextView eay_detail;
        public SourceHolder(View itemView) {
            super(itemView);
            is_video_img = itemView.findViewById(R.id.is_video_img);
            mImageView = itemView.findViewById(R.id.imageView12);
            eay_detail = itemView.findViewById(R.id.eay_detail);
            achievement = itemView.findViewById(R.id.imageView13);
            nameTV = itemView.findViewById(R.id.textView14);
            countTv = itemView.findViewById(R.id.textView16);


        }

        @Override
        protected View getView() {
            return itemView;
        }

    }

    private class Adapter extends BaseRecyclerViewAdapter<PromoItem> {
        private int select;
        private int width;

        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches the item view
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_weitu_eay, parent, false);
            return new SourceHolder(view);
        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }


        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            SourceHolder sourceHolder = (SourceHolder) holder;
            PromoItem carousel = getItemData(position);

            sourceHolder.eay_detail.setText(carousel.getTitle());
            //图片
            String url = "";
            // For resource type 2 the picture is the item's href made absolute; any other type
            // uses the image URL passed through getSpecifiedImageUrl with arguments 1, 180 and 0.
            if (carousel.getResType() == 2){
                url = ImageUrlBuilder.getAbsUrl(carousel.getHref());
            }else {
                url = ImageUrlBuilder.getSpecifiedImageUrl(carousel.getImageUrl(), 1, 180, 0);
            }
            LogUtil.e("lbt_url",url);
            // Drawn with corner radius 4, and ic_default is shown while loading or on failure.
            GlideImageLoader.loadRoundImageWithFixedSize(sourceHolder.mImageView.getContext(), url, sourceHolder.mImageView, R.drawable.ic_default, 4);
            //资源类型为2时显示视频标识
            if (carousel.getResType() == 2){
                sourceHolder.is_video_img.setVisibility(View.VISIBLE);
            }else {
                sourceHolder.is_video_img.setVisibility(View.GONE);
            }
            //用户名称
            sourceHolder.nameTV.setText(carousel.getNbBrokeUserName());
            //热度
            sourceHolder.countTv.setText(StringUtil.getCount(carousel.getHeat()));
            //头像
            String achievementUrl = ImageUrlBuilder.getSpecifiedImageUrl(carousel.getNbBrokeUserHeadImg(),
                    1, 40, 0);
            // The avatar URL is requested with 40 instead of 180 and drawn with radius 20 against
            // the picture's 4, so it is rounded much more strongly.
            GlideImageLoader.loadRoundImageWithFixedSize(
                    sourceHolder.achievement.getContext(),achievementUrl,sourceHolder.achievement
                    , R.drawable.ic_default,20);

        }

        public void setSelect(int select) {
            this.select = select;
            notifyDataSetChanged();
        }
    }
}
