/*
 * Binds one home-feed row showing an article thumbnail, title, page-view count, publish time,
 * optional label and video icon. The data can come from any of three source types. bind chooses
 * the source: the first PromoItem of the item's list if there is one, otherwise an ArticleInfo
 * stored as the item's extra. Each update overload fills the same views and installs a click
 * listener. That listener first notifies the optional sub-item listener with position 0 and then
 * navigates. mInfoId keeps the last promo or article id so onResume can refresh the read state
 * when the host comes back.
 */
package com.dalvetor.project.news.article.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.subject.SubjectArticle;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.model.interactors.impl.ArticleManager;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

public class ItemArticleHolder extends HomeHolder<IndexItem> {

    ImageView mThumbArticle;

    TextView mTitleArticle;
    TextView mTopicCount;
    TextView mTimeText;
    TextView mArticleLabel;
    TextView mArticleTag;
    View viewEmpty;
    /**
     * Id of the last bound promo or article, read by onResume; only the PromoItem and ArticleInfo
     * overloads assign it.
     */
    private String mInfoId;
    ImageView mVideoIcon;

    /**
     * Optional callback told about every click before navigation; while it is null, clicks only
     * navigate.
     */
    private BaseRecyclerViewHolder.OnItemClick mSubItemListener;

    public ItemArticleHolder(View itemView) {
        super(itemView);
        viewEmpty = itemView.findViewById(R.id.viewEmpty);
        mThumbArticle = (ImageView) itemView.findViewById(R.id.thumb_article);
        mTitleArticle = (TextView) itemView.findViewById(R.id.title_article);
        mTopicCount = (TextView) itemView.findViewById(R.id.topic_count);
        mTimeText = (TextView) itemView.findViewById(R.id.time_text);
        mArticleLabel = (TextView) itemView.findViewById(R.id.article_label);
        mArticleTag = (TextView) itemView.findViewById(R.id.article_tag);
        mVideoIcon =  (ImageView) itemView.findViewById(R.id.video_icon);
        // The adapter's static isShowEmpty flag is consumed here. The first holder built while the
        // flag is true shows its viewEmpty and clears the flag, so holders built afterwards hide
        // theirs until the adapter sets it again. Layouts without a viewEmpty id skip this step.
        if(viewEmpty != null){
            if(ClubIndexRecycleAdapter.isShowEmpty){
                viewEmpty.setVisibility(View.VISIBLE);
                ClubIndexRecycleAdapter.isShowEmpty = false;
            }else {
                viewEmpty.setVisibility(View.GONE);
            }
        }
    }

    public void setSubItemListener(BaseRecyclerViewHolder.OnItemClick mSubItemListener) {
        this.mSubItemListener = mSubItemListener;
    }

    public void bind(IndexItem item) {
        // A non-empty list wins over the extra, and only its first PromoItem is shown. With an
        // empty list and an extra that is not an ArticleInfo, the views are left untouched.
        if (item.getList() != null && item.getList().size() > 0) {
            PromoItem itemInfo = item.getList().get(0);
            update(itemInfo);
        } else {
            if (item.getExtra() != null && item.getExtra() instanceof ArticleInfo) {
                ArticleInfo itemInfo = (ArticleInfo) item.getExtra();
                if (itemInfo != null) {
                    update(itemInfo);
                }
            }
        }
    }


    public void update(final PromoItem itemInfo) {
        mInfoId = itemInfo.getInfoid();
        GlideImageLoader.loadRoundImageWithFixedSize(itemView.getContext(),
                ImageUrlBuilder.getThumbUrl(itemInfo.getImageUrl()), mThumbArticle);


        // Read state is looked up in ArticleManager by info id and shown through the title's
        // selected state. It is recomputed on every bind because the same holder is reused for
        // other rows.
        final boolean haveRead = ArticleManager.getInstance().articleRead(itemInfo.getInfoid());

        mTitleArticle.setSelected(haveRead);

        mTitleArticle.setText(itemInfo.getTitle());
        AppUtil.setPageView(itemInfo.getPageView(),mTopicCount,R.string.Index_page_view);
        mTimeText.setText(DateUtil.formatArticleTime(itemInfo.getPublishedtime()));
        if(!TextUtils.isEmpty(itemInfo.getLabel())){
            LogUtil.eTJ("getLabel:"+itemInfo.getLabel());
            mArticleLabel.setText(itemInfo.getLabel());
            mArticleLabel.setVisibility(View.VISIBLE);
        }else{
            mArticleLabel.setVisibility(View.GONE);
        }
        // Only an isVideo value of exactly 1 shows the video icon; 0 or any other value hides it.
        if (itemInfo.getIsVideo() == 1) {
            mVideoIcon.setVisibility(View.VISIBLE);
        } else {
            mVideoIcon.setVisibility(View.GONE);
        }
        // The listener captures this itemInfo, so each bind replaces it, and the sub-item callback
        // sees the item before onClickItem navigates.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSubItemListener != null) {
                    mSubItemListener.onClick(v, 0, itemInfo);
                }
                onClickItem(itemInfo);
            }
        });
    }

    /**
     * A non-empty app link is handed to HomeHolder's onClickItem. Otherwise the detail screen
     * opens with the promo's info id as the "id" extra. CLEAR_TOP brings an existing detail
     * activity in the task forward and closes the activities above it.
     */
    void onClickItem(PromoItem promoItem){
        if(!TextUtils.isEmpty(promoItem.getAppLink())){
            super.onClickItem(promoItem);
        }else{
            Intent intent = new Intent(getContext(), ArticleDetailUI.class);
            intent.putExtra("id", promoItem.getInfoid());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Re-reads the read state when the host resumes, so a row whose article was just opened
        // can show as read. This is skipped while no id has been bound.
        if (!TextUtils.isEmpty(mInfoId)) {
            final boolean haveRead = ArticleManager.getInstance().articleRead(mInfoId);
            mTitleArticle.setSelected(haveRead);
        }
    }

    /**
     * Same layout as the promo overload but sourced from ArticleInfo. The thumbnail URL is used as
     * given rather than passed through ImageUrlBuilder, and the label text is the special name.
     */
    public void update(final ArticleInfo itemInfo) {
        mInfoId = itemInfo.getId();
        GlideImageLoader.loadRoundImageWithFixedSize(itemView.getContext(), itemInfo.getThumbialUrl(), mThumbArticle);
        mTitleArticle.setText(itemInfo.getTitle());
        AppUtil.setPageView(itemInfo.getBrower(),mTopicCount,R.string.Index_page_view);
        mTimeText.setText(DateUtil.formatArticleTime(itemInfo.getPublishTime()));
        final boolean haveRead = ArticleManager.getInstance().articleRead(itemInfo.getId());
        mTitleArticle.setSelected(haveRead);
        if(!TextUtils.isEmpty(itemInfo.getSpecialName())){
            mArticleLabel.setText(itemInfo.getSpecialName());
            mArticleLabel.setVisibility(View.VISIBLE);
        }else{
            mArticleLabel.setVisibility(View.GONE);
        }
        if (itemInfo.getVideo() == 1) {
            mVideoIcon.setVisibility(View.VISIBLE);
        } else {
            mVideoIcon.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSubItemListener != null) {
                    mSubItemListener.onClick(v, 0, itemInfo);
                }
                // Unlike the promo path, the app link here is only logged; every click opens
                // ArticleDetailUI with the article id.
                LogUtil.d("ddd", "itemInfo.getHref() = " + itemInfo.getAppLink());
                Intent intent = new Intent(v.getContext(), ArticleDetailUI.class);
                intent.putExtra("id", itemInfo.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                v.getContext().startActivity(intent);
            }
        });

    }
    /**
     * Fills only the thumbnail, title, page views, time and video icon. The label, the title's
     * read state and mInfoId keep whatever earlier binds set.
     */
    public void update(final SubjectArticle itemInfo) {
        GlideImageLoader.loadRoundImageWithFixedSize(itemView.getContext(), itemInfo.getThumbialUrl(), mThumbArticle);
        mTitleArticle.setText(itemInfo.getTitle());
        AppUtil.setPageView(itemInfo.getBrowser(),mTopicCount,R.string.Index_page_view);
        mTimeText.setText(DateUtil.formatArticleTime(itemInfo.getPublishedtime()));

        if (itemInfo.getVideo() == 1) {
            mVideoIcon.setVisibility(View.VISIBLE);
        } else {
            mVideoIcon.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSubItemListener != null) {
                    mSubItemListener.onClick(v, 0, itemInfo);
                }
                Intent intent = new Intent(v.getContext(), ArticleDetailUI.class);
                intent.putExtra("id", itemInfo.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    protected View getView() {
        return itemView;
    }

}
