/*
 * Renders a topic page's mixed rows, choosing a holder for each row from its TopicViewObj type
 * code. getItemViewType returns the item's type, createItem maps codes 0 to 8 to holders, and
 * bindData picks the bind call by holder class. bindData checks the item's data type before
 * casting, so a row whose data does not match its holder stays unbound. The shared sub-item
 * listener is handed to the nav, banner and group-chip holders when they are created, so it has to
 * be set before the list first lays out.
 */
package com.dalvetor.project.news.article.view;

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
import com.dalvetor.project.news.article.holder.HomeHolder;
import com.dalvetor.project.news.article.holder.IndexBannerHolder2;
import com.dalvetor.project.news.article.holder.IndexNavHolder;
import com.dalvetor.project.news.article.holder.ItemArticleHolder;
import com.dalvetor.project.news.article.holder.ItemLiveNewHolder;
import com.dalvetor.project.news.article.holder.ItemLiveNewHolderNew;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

import java.util.List;

public class TopicInfoNewAdapter extends BaseRecyclerViewAdapter<TopicViewObj> {

    /**
     * Copied into holders at creation, so setting a new listener affects only holders created
     * afterwards.
     */
    private HomeHolder.OnSubItemListener mSubItemListener;

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        LogUtil.eTJ("TopicInfoNewAdapter:viewType:" + viewType);
        // Any type code other than 0 to 8 falls through to return null.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_subject_group_ad_layout, parent, false);
            return new ViewAdHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_promo_nav, parent, false);
            IndexNavHolder holder = new IndexNavHolder(view);
            holder.setSubItemListener(mSubItemListener);
            return holder;
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_promo_article_new, parent, false);
            return new ItemArticleHolder(view);
        } else if (viewType == 3) {
            // The banner holder inflates its own view from the parent instead of taking an
            // inflated one.
            IndexBannerHolder2 holder = new IndexBannerHolder2(parent);
            holder.setSubItemListener(mSubItemListener);
            return holder;
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_info, parent, false);
            return new TopicInfoHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_info_title, parent, false);
            return new GroupTitleHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_group_info, parent, false);
            GroupInfoHolder holder = new GroupInfoHolder(view);
            holder.setItemListener(mSubItemListener);
            return holder;
        } else if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_promo_article_new_live, parent, false);
            return new ItemLiveNewHolder(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_promo_article_new_live_new, parent, false);
            return new ItemLiveNewHolderNew(view);
        }
        return null;
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {
        // Data that is null or of the wrong class is skipped. The holder then keeps whatever it
        // showed for its previous item.
        TopicViewObj viewObj = getItemData(position);
            if (holder instanceof ViewAdHolder) {
                if (viewObj.getData() != null && viewObj.getData() instanceof AdInfo) {
                    ((ViewAdHolder) holder).bind((AdInfo) viewObj.getData());
                }
            } else if (holder instanceof IndexNavHolder) {
                if (viewObj.getData() != null && viewObj.getData() instanceof IndexItem) {
                    ((IndexNavHolder) holder).bind((IndexItem) viewObj.getData());
                }
            } else if (holder instanceof ItemArticleHolder) {
                if (viewObj.getData() != null && viewObj.getData() instanceof SubjectArticle) {
                    ((ItemArticleHolder) holder).update((SubjectArticle) viewObj.getData());
                }
            } else if (holder instanceof IndexBannerHolder2) {
                if (viewObj.getData() != null && viewObj.getData() instanceof IndexItem) {
                    ((IndexBannerHolder2) holder).bind((IndexItem) viewObj.getData());
                }
            } else if (holder instanceof TopicInfoHolder) {
                if (viewObj.getData() != null && viewObj.getData() instanceof TopicInfo) {
                    ((TopicInfoHolder) holder).bind((TopicInfo) viewObj.getData());
                }
            } else if (holder instanceof GroupTitleHolder) {
                if (viewObj.getData() != null && viewObj.getData() instanceof TopicArticleGroup) {
                    ((GroupTitleHolder) holder).bind((TopicArticleGroup) viewObj.getData());
                }
            } else if (holder instanceof GroupInfoHolder) {
                // Only the outer type is checked here; the elements are assumed to be
                // TopicArticleGroup when the cast list is bound.
                if (viewObj.getData() != null && viewObj.getData() instanceof List) {
                    ((GroupInfoHolder) holder).bind((List<TopicArticleGroup>) viewObj.getData());
                }
            } else if (holder instanceof ItemLiveNewHolder) {
                if (viewObj.getData() != null && viewObj.getData() instanceof LiveInfoBean) {
                    ((ItemLiveNewHolder) holder).bind((LiveInfoBean) viewObj.getData());
                }
            } else if (holder instanceof ItemLiveNewHolderNew) {
                if (viewObj.getData() != null && viewObj.getData() instanceof LiveInfoBean) {
                    ((ItemLiveNewHolderNew) holder).bind((LiveInfoBean) viewObj.getData());
                }
            }

    }

    /**
     * Call this before the adapter creates holders, because createItem passes the current listener
     * into the nav, banner and group-info holders.
     */
    public void setSubItemListener(HomeHolder.OnSubItemListener listener) {
        this.mSubItemListener = listener;
    }

    /**
     * Shows an ad row with its name and an image loaded at a fixed size. Tapping the row opens the
     * ad's URL through InternalLinksTool.
     */
    private class ViewAdHolder extends HomeHolder<AdInfo> {

        public ImageView adImageView;

        public TextView adNameTextView;


        public ViewAdHolder(View view) {
            super(view);
            adImageView = (ImageView) view.findViewById(R.id.subject_ad_image);
            adNameTextView = (TextView) view.findViewById(R.id.subject_ad_name);

        }

        @Override
        public void bind(final AdInfo adInfo) {
            if (adInfo != null) {
                adNameTextView.setText(adInfo.getAdvtname());

                GlideImageLoader.loadImageWithFixedSize(getContext(), ImageUrlBuilder.getLiveCoverUrl(adInfo.getImg()), adImageView, R.drawable.ic_default);
                // The listener is replaced on each bind, so a recycled row opens the ad it
                // currently shows.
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
            return this.itemView;
        }
    }

    /**
     * Uses the row's root view as a FlexboxLayout and fills it with one tappable name label per
     * article group.
     */
    private class GroupInfoHolder extends HomeHolder<List<TopicArticleGroup>> {

        public FlexboxLayout mFlexboxLayout;

        private HomeHolder.OnSubItemListener mItemListener;

        public GroupInfoHolder(View view) {
            super(view);
            mFlexboxLayout = (FlexboxLayout) view;
        }

        @Override
        public void bind(final List<TopicArticleGroup> data) {
            // Recycled rows still hold the previous item's labels, so they are cleared before
            // rebuilding.
            mFlexboxLayout.removeAllViews();

            for (int i = 0; i < data.size(); i++) {
                final TopicArticleGroup group = data.get(i);
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_topic_group_name, mFlexboxLayout, false);
                textView.setText(group.getName());

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position is read at tap time, not at bind time, so it stays
                        // correct after rows move. The fragment's listener adds the group's index
                        // to this position to pick the scroll target.
                        mItemListener.OnClickSubItem(data, getAdapterPosition(), group);
                    }
                });
                mFlexboxLayout.addView(textView);
            }
        }

        /**
         * Set from createItem right after construction; the label clicks above depend on it being
         * non-null.
         */
        public void setItemListener(HomeHolder.OnSubItemListener mItemListener) {
            this.mItemListener = mItemListener;
        }

        @Override
        protected View getView() {
            return this.itemView;
        }
    }

    /**
     * Shows a single group's name as a section title.
     */
    private class GroupTitleHolder extends HomeHolder<TopicArticleGroup> {

        public TextView adNameTextView;

        public GroupTitleHolder(View view) {
            super(view);
            adNameTextView = (TextView) view.findViewById(2131297573);

        }

        @Override
        public void bind(TopicArticleGroup adInfo) {
            adNameTextView.setText(adInfo.getName());

        }

        @Override
        protected View getView() {
            return this.itemView;
        }
    }

    /**
     * The topic header row: a cover loaded from the topic's home image, plus its description.
     */
    private class TopicInfoHolder extends HomeHolder<TopicInfo> {

        public ImageView adImageView;

        public TextView adNameTextView;


        public TopicInfoHolder(View view) {
            super(view);
            adImageView = (ImageView) view.findViewById(R.id.topic_cover);
            adNameTextView = (TextView) view.findViewById(R.id.text_description);

        }

        @Override
        public void bind(final TopicInfo adInfo) {
            if (adInfo != null) {
                adNameTextView.setText(adInfo.getDescription());

                GlideImageLoader.loadImageWithFixedSize(getContext(), ImageUrlBuilder.getLiveCoverUrl(adInfo.getHomeImg()), adImageView, R.drawable.ic_default);
                // An empty description hides the text view entirely so no blank gap is left under
                // the cover.
                if (!TextUtils.isEmpty(adInfo.getDescription())) {
                    adNameTextView.setText(adInfo.getDescription());
                    adNameTextView.setVisibility(View.VISIBLE);
                } else {
                    adNameTextView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected View getView() {
            return this.itemView;
        }
    }

    @Override
    public int getItemViewType(int position) {
        TopicViewObj obj = getItemData(position);
        return obj.getType();
    }
}
