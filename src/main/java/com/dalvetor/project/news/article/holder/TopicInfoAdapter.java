/*
 * Turns a list of TopicViewObj entries into RecyclerView rows for a topic page. getItemViewType
 * hands each entry's getType() code to createItem, which picks a layout and one of eight holders.
 * bindData then casts the entry's payload to the type that holder expects and binds it. The inner
 * holders fill an ad banner, a topic cover with its description, a group title and a flow of
 * group-name chips. The sub-item listener reaches holders only when they are created, so
 * setSubItemListener has to be called before the list first lays out rows.
 */
package com.dalvetor.project.news.article.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.subject.AdInfo;
import com.dalvetor.project.model.domain.home.subject.SubjectArticle;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.entity.TopicArticleGroup;
import com.dalvetor.project.model.entity.TopicInfo;
import com.dalvetor.project.model.entity.TopicViewObj;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

import java.util.List;

public class TopicInfoAdapter extends BaseRecyclerViewAdapter<TopicViewObj> {
    /**
     * Click callback shared with the nav, banner and group-chip holders; it is read in createItem,
     * so a later change reaches only holders created afterwards.
     */
    private HomeHolder.OnSubItemListener mSubItemListener;


    /**
     * Maps the type code from getItemViewType to a holder. Each branch inflates its layout with
     * attachToRoot false so RecyclerView can add the view itself, except the banner holder, which
     * is given the parent and builds its own view. Types 2, 3 and 5 also receive mSubItemListener.
     */
    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup viewGroup, int i) {
        LogUtil.eTJ("viewType:" + i);
        if (i == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_subject_group_ad_layout, viewGroup, false);
            return new ViewAdHolder(view);
        } else if (i == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_promo_nav, viewGroup, false);
            IndexNavHolder promoProductHolder = new IndexNavHolder(view);
            promoProductHolder.setSubItemListener(mSubItemListener);
            return promoProductHolder;
        } else if (i == 0) {
            View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_promo_article, viewGroup, false);
            return new ItemArticleHolder(layout);

        } else if (i == 3) {
            IndexBannerHolder2 itemHolder = new IndexBannerHolder2(viewGroup);
            itemHolder.setSubItemListener(mSubItemListener);
            return itemHolder;
        } else if (i == 4) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_topic_info, viewGroup, false);
            return new TopicInfoHolder(view);
        } else if (i == 6) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_topic_info_title, viewGroup, false);
            return new GroupTitleHolder(view);
        } else if (i == 5) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_topic_group_info, viewGroup, false);
            GroupInfoHolder groupInfoHolder = new GroupInfoHolder(view);
            groupInfoHolder.setItemListener(mSubItemListener);
            return groupInfoHolder;
        }else if (i==7){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_list_1, viewGroup, false);
            return new ItemLiveHolder(view);
        }
        return null;
    }

    /**
     * Dispatches on the holder's class, then binds only when the payload is non-null and of the
     * class that holder expects. On a mismatch the holder is left untouched and keeps whatever it
     * showed before it was recycled.
     */
    @Override
    protected void bindData(BaseRecyclerViewHolder baseRecyclerViewHolder, int i) {
        TopicViewObj data = getItemData(i);
        if (baseRecyclerViewHolder instanceof ViewAdHolder) {
            if (data.getData() != null && data.getData() instanceof AdInfo) {
                ((ViewAdHolder) baseRecyclerViewHolder).bind((AdInfo) data.getData());
            }
        } else if (baseRecyclerViewHolder instanceof IndexNavHolder) {
            if (data.getData() != null && data.getData() instanceof IndexItem) {
                ((IndexNavHolder) baseRecyclerViewHolder).bind((IndexItem) data.getData());
            }
        } else if (baseRecyclerViewHolder instanceof ItemArticleHolder) {
            if (data.getData() != null && data.getData() instanceof SubjectArticle) {
                ((ItemArticleHolder) baseRecyclerViewHolder).update((SubjectArticle) data.getData());
            }

        } else if (baseRecyclerViewHolder instanceof IndexBannerHolder2) {
            if (data.getData() != null && data.getData() instanceof IndexItem) {
                ((IndexBannerHolder2) baseRecyclerViewHolder).bind((IndexItem) data.getData());
            }
        } else if (baseRecyclerViewHolder instanceof TopicInfoHolder) {
            if (data.getData() != null && data.getData() instanceof TopicInfo) {
                ((TopicInfoHolder) baseRecyclerViewHolder).bind((TopicInfo) data.getData());
            }
        } else if (baseRecyclerViewHolder instanceof GroupTitleHolder) {
            if (data.getData() != null && data.getData() instanceof TopicArticleGroup) {
                ((GroupTitleHolder) baseRecyclerViewHolder).bind((TopicArticleGroup) data.getData());
            }
        } else if (baseRecyclerViewHolder instanceof GroupInfoHolder) {
            // Only List can be checked at runtime, so the TopicArticleGroup element type rests on
            // the row's type code rather than on this check.
            if (data.getData() != null && data.getData() instanceof List) {
                ((GroupInfoHolder) baseRecyclerViewHolder).bind((List<TopicArticleGroup>) data.getData());
            }
        }else if (baseRecyclerViewHolder instanceof ItemLiveHolder){
            if (data.getData() != null && data.getData() instanceof LiveInfoBean) {
                ((ItemLiveHolder) baseRecyclerViewHolder).bind((LiveInfoBean) data.getData());
            }
        }

    }

    public void setSubItemListener(HomeHolder.OnSubItemListener subItemListener) {
        this.mSubItemListener = subItemListener;
    }

    /**
     * Each TopicViewObj's stored type must be one of the codes createItem handles, since it alone
     * decides which holder and layout the row gets.
     */
    @Override
    public int getItemViewType(int position) {
        return getItemData(position).getType();
    }

    /**
     * Shows an ad's name and image and opens its URL on tap.
     */
    private class ViewAdHolder extends HomeHolder<AdInfo> {
        public ImageView adImageView;
        public TextView adNameTextView;

        public ViewAdHolder(View itemView) {
            super(itemView);
            adImageView = (ImageView) itemView.findViewById(R.id.subject_ad_image);
            adNameTextView = (TextView) itemView.findViewById(R.id.subject_ad_name);
        }

        @Override
        public void bind(final AdInfo adInfo) {
            if (adInfo != null) {
                adNameTextView.setText(adInfo.getAdvtname());
                // The image path goes through ImageUrlBuilder.getLiveCoverUrl before loading, with
                // ic_default passed along as the drawable for the load.
                GlideImageLoader.loadImageWithFixedSize(getContext(), ImageUrlBuilder.getLiveCoverUrl(adInfo.getImg()), adImageView, R.drawable.ic_default);
                // The listener is replaced on every bind, so a recycled row opens the link of the
                // ad it now shows, captured through the final parameter.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adInfo != null) {
                            InternalLinksTool.gotoLink(v.getContext(), adInfo.getUrl());
                        }
                    }
                });
            }
        }

        @Override
        protected View getView() {
            return itemView;
        }
    }

    /**
     * Shows a topic's home image and its description.
     */
    private class TopicInfoHolder extends HomeHolder<TopicInfo> {
        public ImageView adImageView;
        public TextView adNameTextView;

        public TopicInfoHolder(View itemView) {
            super(itemView);
            adImageView = (ImageView) itemView.findViewById(R.id.topic_cover);
            adNameTextView = (TextView) itemView.findViewById(R.id.text_description);
        }

        @Override
        public void bind(final TopicInfo info) {
            if (info != null) {
                adNameTextView.setText(info.getDescription());
                GlideImageLoader.loadImageWithFixedSize(getContext(), ImageUrlBuilder.getLiveCoverUrl(info.getHomeImg()), adImageView, R.drawable.ic_default);
                // An empty or null description hides the text with GONE so it takes no space;
                // otherwise it is made visible again, which matters when a recycled row had hidden
                // it.
                if (!TextUtils.isEmpty(info.getDescription())){
                    adNameTextView.setText(info.getDescription());
                    adNameTextView.setVisibility(View.VISIBLE);
                }else {
                    adNameTextView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected View getView() {
            return itemView;
        }
    }

    /**
     * Header row showing a topic article group's name in tv_catalog.
     */
    private class GroupTitleHolder extends HomeHolder<TopicArticleGroup> {
        public TextView adNameTextView;

        public GroupTitleHolder(View itemView) {
            super(itemView);
            adNameTextView = (TextView) itemView.findViewById(R.id.tv_catalog);
        }

        @Override
        public void bind(final TopicArticleGroup info) {
            adNameTextView.setText(info.getName());
        }

        @Override
        protected View getView() {
            return itemView;
        }
    }

    /**
     * Lays out one tappable name chip per group inside a FlexboxLayout that wraps them across
     * lines.
     */
    private class GroupInfoHolder extends HomeHolder<List<TopicArticleGroup>> {
        public FlexboxLayout mFlexboxLayout;
        private OnSubItemListener mItemListener;

        public GroupInfoHolder(View itemView) {
            super(itemView);
            // The inflated root of item_topic_group_info is itself the FlexboxLayout, so this cast
            // fails if that layout's root element changes.
            mFlexboxLayout = (FlexboxLayout) itemView;
        }

        @Override
        public void bind(final List<TopicArticleGroup> data) {
            // A recycled holder still holds chips from its previous list, so they are cleared
            // before the new ones are added.
            mFlexboxLayout.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                final TopicArticleGroup info = data.get(i);
                // Each chip is inflated against the flex layout for its layout params but attached
                // only afterwards by addView.
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_topic_group_name, mFlexboxLayout, false);
                textView.setText(info.getName());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the whole group list, the row's adapter position as read at
                        // click time, and the tapped group.
                        mItemListener.OnClickSubItem(data,getAdapterPosition(),info);
                    }
                });
                mFlexboxLayout.addView(textView);
            }

        }

        @Override
        protected View getView() {
            return itemView;
        }

        /**
         * Called from createItem with the adapter's listener when the holder is created.
         */
        public void setItemListener(OnSubItemListener itemListener) {
            this.mItemListener = itemListener;
        }
    }

}
