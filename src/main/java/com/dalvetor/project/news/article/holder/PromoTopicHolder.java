/*
 * Shows a topic promotion block under the section header that PromoTitleHolder binds. The first
 * three list entries become stacked rows. Entries from the fourth onward go to an ADViewPager that
 * auto-plays when it holds more than one page. Rows and pages both route taps to onClickItem,
 * which logs the topic name and opens its app link. The HolderActivated callbacks and
 * onPause/onResume stop and restart the pager's playback.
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

/**
 * 描述：推广位--专题 两种展示样式
 */
public class PromoTopicHolder extends PromoTitleHolder implements HolderActivated {
    /**滚动布局*/
    ADViewPager mTopicScroll;
    /**列表布局*/
    LinearLayout mTopicListLayout;
    /**
     * Created on the first bind with more than three entries, then reused and refilled by later
     * binds.
     */
    Adapter mAdapter;

    /**
     * Row holders indexed by position. This list grows to at most three and never shrinks, and
     * rows that are not needed are hidden.
     */
    List<TopicHolder2> mHolder2List;

    Context mContext;

    public PromoTopicHolder(View itemView) {
        super(itemView);
        mTopicScroll = (ADViewPager) itemView.findViewById(R.id.topic_scroll);
        mTopicListLayout = (LinearLayout) itemView.findViewById(R.id.topic_List_layout);
        mHolder2List= new ArrayList<>();
        mContext = itemView.getContext();
        // The pager height is the screen width minus 24dp, divided by 2.16. For example, a 1080 px
        // screen with 24dp equal to 72 px gives 1008 / 2.16, which is 466 px.
        mTopicScroll.getLayoutParams().height = (int) ((DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dp2px(mContext, 24))/2.16f);
    }

    @Override
    public void bind(IndexItem items) {
        super.bind(items);
        if (items == null)
            return;


        // The raw list is treated as PromoItems by both bind helpers. Other element types fail
        // when they are cast there.
        List promoItems = items.getList();
        if (promoItems == null)
            return;
        //列表专题部分
        bindListTopic(promoItems);
        //滚动专题部分
        bindScrollTopic(promoItems);
    }

    /**
     * With 5 entries, the pager shows entries 3 and 4 and scrolls. With 4 entries, it shows one
     * page and stops. With 3 or fewer, the pager is hidden.
     */
    private void bindScrollTopic(List<PromoItem> promoItems) {
        if (promoItems.size() > 3){
            mTopicScroll.setVisibility(View.VISIBLE);
            // subList is a view of the item's list. The adapter copies it in setList, so the pager
            // does not hold the view itself.
            promoItems = promoItems.subList(3, promoItems.size());//显示第3项以后的内容
            if (null == mAdapter){
                mAdapter = new Adapter(promoItems);
                mTopicScroll.setAdapter(mAdapter);
                mTopicScroll.setPositionChange(-2);
                mAdapter.setItemClick(new BaseRecyclerViewHolder.OnItemClick() {
                    @Override
                    public void onClick(View view, int position, Object data) {
                        if (data != null && data instanceof PromoItem) {
                            PromoItem promoItem = (PromoItem) data;
                            onClickItem(promoItem);
                        }
                    }
                });
            } else {
                // If setList throws, the error is printed and the pager is still stopped and
                // refreshed with whatever the adapter holds.
                try {
                    mAdapter.setList(promoItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stopping before notifyDataSetChanged keeps the pager from scrolling while its
                // pages change. Playback restarts below only when there are two or more pages.
                mTopicScroll.stop();
                mTopicScroll.notifyDataSetChanged();
            }
            if (promoItems.size() <= 1) {//不足两个时，则停掉滚动
                mTopicScroll.setScanScroll(false);
                mTopicScroll.stop();
            } else {
                mTopicScroll.setScanScroll(true);
                mTopicScroll.play(3000);
            }

        }else {
            mTopicScroll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause(){
        // Only a playing pager is stopped.
        if (mTopicScroll != null && mTopicScroll.isPlaying()){
            mTopicScroll.stop();
        }
    }

    @Override
    void onClickItem(PromoItem item) {
        StatUtils.addAppClickEvent(7, item.getSpecialName());
        if (!TextUtils.isEmpty(item.getAppLink())) {
            InternalLinksTool.gotoLink(itemView.getContext(), item.getAppLink());
        }
    }

    @Override
    public void onResume() {
        // Playback restarts only when the pager is idle, an adapter is attached and there is more
        // than one page. This is the same rule that bind applies.
        if (mTopicScroll != null && !mTopicScroll.isPlaying()) {
            if (mTopicScroll.getAdapter() != null) {
                if (mAdapter != null && mAdapter.getCount() > 1) {
                    mTopicScroll.play(3000);
                }
            }
        }
    }

    @Override
    public void onActivate() {
        onResume();
    }

    @Override
    public void disActivate() {
        onPause();

    }

    /**
     * Feeds the pager from its own copy of the entries, so later changes to the source list are
     * not seen until setList runs again.
     */
    private static class Adapter extends BaseAdapter {

        private List<PromoItem> mList;
        public Adapter(List<PromoItem> list) {
            setList(list);
        }
        public Adapter() {
            mList = new ArrayList<>();
        }

        public void setList(List<PromoItem> list) {
            // The field has no initializer, so the first call from the list constructor creates
            // the backing list here.
            if(null == mList) {
                mList = new ArrayList<>();
            }
            mList.clear();
            mList.addAll(list);
        }

        @Override
        public int getCount() {
            return null == mList ? 0 : mList.size();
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
            //加入监听
            final PromoItem item = (PromoItem) getItem(position);
            LogUtil.d("Topic >>getView"+ convertView+"  item >>"+item.getTitle());
            TopicHolder1 holder;
            if(null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promo_topic_1, parent, false);
                holder = new TopicHolder1(convertView);
                convertView.setTag(holder);

            } else {
                holder = (TopicHolder1) convertView.getTag();
            }

            holder.mTopicName.setText(item.getSpecialName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != mItemClick) {
                        mItemClick.onClick(v, position, item);
                    }
                }
            });
            LogUtil.d("Topic1 >>getView"+ convertView+"  item >>"+item.getTitle());
            GlideImageLoader.loadRoundImageWithFixedSize(parent.getContext(),
                    ImageUrlBuilder.getTopicCoverUrl(item.getImageUrl()), holder.mTopicCover, R.drawable.ic_default, 4);

            return convertView;
        }

        private static class TopicHolder1 {
            RatioImageView mTopicCover; //封面
            TextView mTopicName;//专题名称
            public TopicHolder1(View convertView) {
                mTopicCover = (RatioImageView) convertView.findViewById(R.id.topic_cover);
                mTopicName= (TextView) convertView.findViewById(R.id.promo_topic_name);
            }
        }
        /**
         * Null until setItemClick is called. Until then, page taps do nothing.
         */
        BaseRecyclerViewHolder.OnItemClick mItemClick;
        public void setItemClick(BaseRecyclerViewHolder.OnItemClick itemClick) {
            this.mItemClick = itemClick;
        }
    }
    @Override
    protected void onClickMore(){
        super.onClickMore();
    }
    //填充列表专题部分
    private void bindListTopic(List<PromoItem> promoItems) {
        // A null list removes every row view and forgets their holders.
        if(promoItems == null) {
            mHolder2List.clear();
            mTopicListLayout.removeAllViews();
            return;
        }

        //如果个数小于3则显示个数为集合长度，否则显示3个
        int count  = promoItems.size() < 3 ? promoItems.size(): 3;

        for(int i = 0; i < count; i ++){
            PromoItem info = promoItems.get(i);
            TopicHolder2 holder;
            // An existing holder at index i is reused. Otherwise a new row is inflated and
            // appended, so the layout's child order matches the holder order.
            if(mHolder2List.size() > i) {
                holder = mHolder2List.get(i);
            } else {
                holder = new TopicHolder2(mTopicListLayout);
                mHolder2List.add(holder);
                mTopicListLayout.addView(holder.itemView);
            }
            holder.itemView.setVisibility(View.VISIBLE);
            holder.updateView(info);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem(info);
                }
            });

        }
        // Extra rows are hidden rather than removed. After a 3-row bind, a 1-entry bind hides rows
        // 1 and 2.
        for (int i = count; i < mHolder2List.size(); i++) {
            mHolder2List.get(i).itemView.setVisibility(View.GONE);
        }
    }

    @Override
    protected View getView() {
        return itemView;
    }

    /**
     * Holds one inflated row view. The row is added to the layout by bindListTopic, not by this
     * constructor.
     */
    private static class TopicHolder2 {
        View itemView;
        ImageView mThumbArticle;
        TextView mTitleArticle;
        TextView mTopicCount;
        TextView mTopicName;
        TextView mTimeText;

        public TopicHolder2(ViewGroup parent){
            itemView =LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_promo_topic_2, parent, false);
            mThumbArticle= (ImageView) itemView.findViewById(R.id.thumb_article);
            mTitleArticle= (TextView) itemView.findViewById(R.id.title_article);
            mTopicCount= (TextView) itemView.findViewById(R.id.topic_count);
            mTopicName= (TextView) itemView.findViewById(R.id.promo_topic_name);
            mTimeText= (TextView) itemView.findViewById(R.id.time_text);
        }

        /**
         * Fills the row's thumbnail, title, view count, formatted publish time and topic name from
         * one entry.
         */
        private void updateView(PromoItem info) {
            GlideImageLoader.loadRoundImageWithFixedSize(itemView.getContext(),
                    ImageUrlBuilder.getThumbUrl(info.getImageUrl()), mThumbArticle, R.drawable.ic_default, 4);
            mTitleArticle.setText(info.getTitle());
            AppUtil.setPageView(info.getPageView(), mTopicCount);
            mTimeText.setText(DateUtil.formatArticleTime(info.getPublishedtime()));
            mTopicName.setText(info.getSpecialName());
        }

    }
    
}
