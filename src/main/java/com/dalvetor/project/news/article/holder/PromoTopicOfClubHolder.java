/*
 * Binds a club promotion block: the first three PromoItems of the bound IndexItem become rows
 * stacked in a LinearLayout, and any items from index 3 on become pages of an auto-scrolling
 * ADViewPager carousel. Row holders are kept in a pool that later binds reuse. The carousel
 * Adapter is created on the first bind with more than three items and is refilled on later binds.
 * Rows and carousel pages both send clicks to onClickItem, which logs a statistics event and opens
 * the item's app link. onPause, onResume and the HolderActivated callbacks stop and restart
 * carousel autoplay.
 */
package com.dalvetor.project.news.article.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.views.RatioImageView;
import com.dalvetor.project.widget.page.ADViewPager;

import java.util.ArrayList;
import java.util.List;

public class PromoTopicOfClubHolder extends PromoTitleOfClubHolder implements HolderActivated {
    LinearLayout mTopicListLayout;
    ADViewPager mTopicScroll;
    List<TopicHolder2> mHolder2List;
    Adapter         mAdapter;
    Context         mContext;

    public PromoTopicOfClubHolder(View itemView) {
        super(itemView);
        mTopicScroll = itemView.findViewById(R.id.topic_scroll);
        mTopicListLayout = itemView.findViewById(R.id.topic_List_layout);
        mHolder2List = new ArrayList<>();
        mContext = itemView.getContext();
        float pageWidth = 2.16f;
        // Sets the carousel height to the screen width minus 24dp, divided by 2.16. For example, a
        // 1080px screen at density 3 gives (1080 - 72) / 2.16 = 466.6, truncated to 466px.
        mTopicScroll.getLayoutParams().height = (int) ((DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dp2px(mContext, 24f)) / pageWidth);
    }

    @Override
    public void bind(IndexItem item) {
        super.bind(item);
        if (item != null) {
            List<PromoItem> list = item.getList();
            if (list != null) {
                // Both calls read the same list: the rows take indices 0 to 2 and the carousel
                // takes index 3 onward.
                bindListTopic(list);
                bindScrollTopic(list);
            }
        }
    }

    private void bindScrollTopic(List<PromoItem> list) {
        // The carousel only has content past the third item. With 5 items the sublist holds
        // indices 3 and 4, which makes two pages; with 3 or fewer items the carousel is hidden.
        if (list.size() > 3) {
            mTopicScroll.setVisibility(View.VISIBLE);
            // subList is a view of the bound list, but Adapter.setList copies its elements into
            // the adapter's own list, so the adapter keeps its contents until the next bind
            // refills it.
            List<PromoItem> mLists = list.subList(3, list.size());
            // The adapter and its click listener are set up only once; later binds refill that
            // same adapter.
            if (mAdapter == null) {
                mAdapter = new Adapter(mLists);
                mTopicScroll.setAdapter(mAdapter);
                mTopicScroll.setPositionChange(-2);
                mAdapter.setItemClick(new BaseRecyclerViewHolder.OnItemClick() {
                    @Override
                    public void onClick(View v, int position, Object data) {
                        if (data != null && data instanceof PromoItem) {
                            PromoItem item = (PromoItem) data;
                            onClickItem(item);
                        }
                    }
                });
            } else {
                // Autoplay is stopped before notifying, and the block below restarts it when there
                // is more than one page.
                try {
                    mAdapter.setList(mLists);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTopicScroll.stop();
                mTopicScroll.notifyDataSetChanged();
            }

            // A single page (exactly four items in total) turns off swiping and autoplay. Two or
            // more pages turn both on, with an interval argument of 3000.
            if (mLists.size() <= 1) {
                mTopicScroll.setScanScroll(false);
                mTopicScroll.stop();
            } else {
                mTopicScroll.setScanScroll(true);
                mTopicScroll.play(3000);
            }
        } else {
            mTopicScroll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        if (mTopicScroll != null && mTopicScroll.isPlaying()) {
            mTopicScroll.stop();
        }
    }

    @Override
    void onClickItem(PromoItem item) {
        // Records click event 22 with the item's special name inside the label. It then navigates
        // only when the app link is non-empty, so items without a link still log the click.
        StatUtils.addAppClickEvent(22, String.format("俱乐部推广位{%s}", item.getSpecialName()));
        if (!TextUtils.isEmpty(item.getAppLink()))
            InternalLinksTool.gotoLink(itemView.getContext(), item.getAppLink());
    }

    @Override
    public void onResume() {
        // Autoplay resumes only when the pager has an adapter and the carousel has more than one
        // page, the same rule bindScrollTopic applies.
        if (mTopicScroll != null && !mTopicScroll.isPlaying() && mTopicScroll.getAdapter() != null) {
            if (mAdapter != null && mAdapter.getCount() > 1)
                mTopicScroll.play(3000);
        }
    }

    @Override
    public void onActivate() {
        // Activation and deactivation reuse the resume and pause logic.
        onResume();
    }

    @Override
    public void disActivate() {
        onPause();
    }

    @Override
    protected void onClickMore() {
        super.onClickMore();
    }

    private void bindListTopic(List<PromoItem> list) {
        if (list != null) {
            // At most three rows are shown: 2 items give size 2, and 7 items give size 3.
            int size = list.size() < 3 ? list.size() : 3;
            for (int i = 0; i < size; i++) {
                final PromoItem info = list.get(i);
                TopicHolder2 holder2;
                // Holders are reused by index. A new one is inflated and appended to the layout
                // only when the pool holds i or fewer holders, so binds never shrink the pool.
                if (mHolder2List.size() > i) {
                    holder2 = mHolder2List.get(i);
                } else {
                    holder2 = new TopicHolder2(mTopicListLayout);
                    mHolder2List.add(holder2);
                    mTopicListLayout.addView(holder2.itemView);
                }
                holder2.updateView(info);
                holder2.itemView.setVisibility(View.VISIBLE);
                // The listener is replaced on every bind so that it captures the current item
                // rather than one from an earlier bind.
                holder2.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickItem(info);
                    }
                });
            }
            // Surplus rows from an earlier, longer bind are hidden rather than removed. For
            // example, after a bind of 3 items, a bind of 1 item shows row 0 and hides rows 1 and
            // 2.
            for (int i = size; i < mHolder2List.size(); i++) {
                mHolder2List.get(i).itemView.setVisibility(View.GONE);
            }
        } else {
            mHolder2List.clear();
            mTopicListLayout.removeAllViews();
        }
    }

    @Override
    protected View getView() {
        return itemView;
    }

    /**
     * Carousel pages, backed by the adapter's own copy of the items. Clicks go to the OnItemClick
     * set by setItemClick, together with the page position and its PromoItem.
     */
    private static class Adapter extends BaseAdapter {
        private List<PromoItem> mList;
        BaseRecyclerViewHolder.OnItemClick mItemClick;

        public Adapter() {
            mList = new ArrayList<>();
        }

        public Adapter(List<PromoItem> list) {
            setList(list);
        }

        public void setList(List<PromoItem> list) {
            // mList has no initializer, so when the list constructor calls setList the field is
            // still null and is created here.
            if (mList == null) {
                mList = new ArrayList<>();
            }
            mList.clear();
            mList.addAll(list);
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final PromoItem item = (PromoItem) getItem(position);
            LogUtil.d("Topic >>getView" + convertView + "  item >>" + item.getTitle());
            final TopicHolder1 holder1;
            // Recycles the page view through its tag: a new view is inflated and stores a
            // TopicHolder1 as its tag, and a reused view hands that holder back.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promo_topic_1, parent, false);
                holder1 = new TopicHolder1(convertView);
                convertView.setTag(holder1);
            } else {
                holder1 = (TopicHolder1) convertView.getTag();
            }
            holder1.mTopicName.setText(item.getSpecialName());
            // A fresh listener on each call captures the current position and item. If no
            // OnItemClick has been set, the click does nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClick != null) {
                        mItemClick.onClick(v, position, item);
                    }
                }
            });
            LogUtil.d("Topic1 >>getView" + convertView + "  item >>" + item.getTitle());
            GlideImageLoader.loadRoundImageWithFixedSize(parent.getContext(), ImageUrlBuilder.getTopicCoverUrl(item.getImageUrl()), holder1.mTopicCover, R.drawable.ic_default, 4);
            return convertView;
        }

        public void setItemClick(BaseRecyclerViewHolder.OnItemClick itemClick) {
            mItemClick = itemClick;
        }
    }

    private static class TopicHolder1 {
        RatioImageView mTopicCover;
        TextView        mTopicName;

        public TopicHolder1(View itemView) {
            mTopicCover = itemView.findViewById(R.id.topic_cover);
            mTopicName = itemView.findViewById(R.id.topic_name);
        }

    }

    /**
     * One stacked row. Its view is inflated against the parent only to get layout parameters and
     * is not attached, so bindListTopic adds it to the layout itself.
     */
    private static class TopicHolder2 {
        View itemView;
        ImageView mThumbArticle;
        TextView mTitleArticle;
        TextView mTopicName;
        TextView mTopicCount;
        TextView mTimeText;

        public TopicHolder2(ViewGroup parent) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promo_topic_2_new, parent, false);
            mThumbArticle = itemView.findViewById(R.id.thumb_article);
            mTitleArticle = itemView.findViewById(R.id.title_article);
            mTopicCount = itemView.findViewById(R.id.topic_count);
            mTopicName = itemView.findViewById(R.id.topic_name);
            mTimeText = itemView.findViewById(R.id.time_text);
        }

        private void updateView(PromoItem item) {
            GlideImageLoader.loadRoundImageWithFixedSize(itemView.getContext(), ImageUrlBuilder.getThumbUrl(item.getImageUrl()), mThumbArticle, R.drawable.ic_default, 4);
            mTitleArticle.setText(item.getTitle());
            AppUtil.setPageView(item.getPageView(), mTopicCount);
            mTimeText.setText(DateUtil.formatArticleTime(item.getPublishedtime()));
            mTopicName.setText(item.getSpecialName());
        }

    }

}
