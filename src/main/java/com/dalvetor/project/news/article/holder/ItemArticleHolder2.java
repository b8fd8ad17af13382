/*
 * Binds one article row that switches between a full-width banner and a detail layout, chosen by
 * the article's type code. update is the single entry point. Type 13 shows only the banner image,
 * which opens the article's href through InternalLinksTool. Any other type fills the title,
 * thumbnail, page views and the month-day and hour-minute times. A switch on the type then decides
 * the badge text, the tag text and the multi-line description block. Clicking a detail row
 * notifies the optional sub-item listener and then opens a news-group, topic or article screen,
 * chosen by the type and special id.
 */
package com.dalvetor.project.news.article.holder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.ChinaDate;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.news.article.DateUtilsTj;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.news.article.view.NewsGroupDetailUI;
import com.dalvetor.project.news.article.view.TopicInfoFrag;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.ContentActivity;

public class ItemArticleHolder2 extends BaseRecyclerViewHolder {
    ImageView item_banner_img;
    LinearLayout item_detail_lay;
    LinearLayout item_banner_layout;
    TextView tvMonthDay;
    TextView tvTime;
    TextView mDateOrTag;
    TextView mArticleType;
    ImageView mThumbArticle;

    TextView mTitleArticle;
    TextView mTopicCount;
    TextView mTimeText;
    TextView mArticleLabel;
    TextView mArticleTag;
    /**
     * Holds one inflated row per extra description line; only type 9 fills it, and every other
     * case hides it.
     */
    LinearLayout mMorningNewsDescription;

    ImageView mVideoIcon;

    private OnItemClick mSubItemListener;

    /**
     * Views are looked up once here and reused across binds, so update must set both the
     * visibility and the content of anything a previous item may have changed.
     */
    public ItemArticleHolder2(View itemView) {
        super(itemView);
        item_banner_img = (ImageView) itemView.findViewById(R.id.item_banner_img);
        item_detail_lay = (LinearLayout) itemView.findViewById(R.id.item_detail_lay);
        item_banner_layout = (LinearLayout) itemView.findViewById(R.id.item_banner_layout);
        tvMonthDay = (TextView) itemView.findViewById(R.id.tvMonthDay);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        mDateOrTag = (TextView) itemView.findViewById(R.id.tv_date_or_tag);
        mArticleType = (TextView) itemView.findViewById(R.id.tv_article_type);
        mThumbArticle = (ImageView) itemView.findViewById(R.id.thumb_article);
        mTitleArticle = (TextView) itemView.findViewById(R.id.title_article);
        mTopicCount = (TextView) itemView.findViewById(R.id.topic_count);
        mTimeText = (TextView) itemView.findViewById(R.id.time_text);
        mArticleLabel = (TextView) itemView.findViewById(R.id.article_label);
        mArticleTag = (TextView) itemView.findViewById(R.id.article_tag);
        mVideoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
        mMorningNewsDescription = (LinearLayout) itemView.findViewById(R.id.ll_morning_news_description);
    }

    public void setSubItemListener(OnItemClick mSubItemListener) {
        this.mSubItemListener = mSubItemListener;
    }

    public void update(final ArticleInfo itemInfo) {
        // Type 13 takes the banner path: title, time, date, badge, tag and the detail layout are
        // hidden, and only the banner layout stays visible.
        if (itemInfo.getType() == 13) {
            mDateOrTag.setVisibility(View.GONE);
            mTitleArticle.setVisibility(View.GONE);
            mTimeText.setVisibility(View.GONE);
            tvMonthDay.setVisibility(View.GONE);
            // tvTime is cleared rather than hidden here, because the whole detail layout that
            // holds it is hidden anyway.
            tvTime.setText("");
            mArticleType.setVisibility(View.GONE);
            item_detail_lay.setVisibility(View.GONE);
            item_banner_layout.setVisibility(View.VISIBLE);
            // The banner uses the original-height loader on an absolute URL built by
            // ImageUrlBuilder, instead of the rounded fixed-size loader used for detail rows.
            GlideImageLoader.loadImageOriginalHeiSize(itemView.getContext(), ImageUrlBuilder.getAbsUrl(itemInfo.getThumbialUrl(), 1125), item_banner_img, 170);
            // Banner clicks go straight to the article's href through InternalLinksTool; this
            // listener does not notify mSubItemListener.
            item_banner_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("lbt" + itemInfo.getHref());
                    InternalLinksTool.gotoLink(v.getContext(), itemInfo.getHref());
                }
            });
            return;
        } else {
            mDateOrTag.setVisibility(View.VISIBLE);
            AppUtil.setPageView(itemInfo.getBrower(), mTopicCount, R.string.Index_page_view);
            tvMonthDay.setVisibility(View.VISIBLE);
            mTimeText.setVisibility(View.VISIBLE);
            mTitleArticle.setVisibility(View.VISIBLE);
            mTimeText.setText(DateUtil.formatArticleTime(itemInfo.getPublishTime()));
            mTitleArticle.setText(itemInfo.getTitle());
            // isShowDate only controls whether the month-day header appears, while tvTime always
            // gets the hour-minute text. Both are formatted by DateUtilsTj from the publish time
            // converted to a string.
            if (itemInfo.isShowDate()) {
                tvMonthDay.setVisibility(View.VISIBLE);
                tvMonthDay.setText(DateUtilsTj.dateToString(String.valueOf(itemInfo.getPublishTime()), "M月d日"));
            } else {
                tvMonthDay.setVisibility(View.GONE);
            }
            tvTime.setText(DateUtilsTj.dateToString(String.valueOf(itemInfo.getPublishTime()), "HH:mm"));
            GlideImageLoader.loadRoundImageWithFixedSize(itemView.getContext(),
                    itemInfo.getThumbialUrl(), mThumbArticle);
            item_detail_lay.setVisibility(View.VISIBLE);
            item_banner_layout.setVisibility(View.GONE);

            // Every case sets the visibility of the badge, the tag and the description block, so a
            // reused holder does not keep another type's layout. Types not listed fall to the
            // default and hide all three.
            switch (itemInfo.getType()) {
                case 1:
                    // Type 1 shows the same topic badge and special-name tag as type 7, but only
                    // when the special name is non-empty; otherwise it hides them as the default
                    // case does.
                    if (itemInfo.getSpecialName() != null && itemInfo.getSpecialName().length() > 0) {
                        mArticleType.setVisibility(View.VISIBLE);
                        mDateOrTag.setVisibility(View.VISIBLE);
                        mMorningNewsDescription.setVisibility(View.GONE);
                        mArticleType.setText("专题");
                        if (itemInfo.getSpecialName() == null) {
                            mDateOrTag.setText("");
                        } else {
                            mDateOrTag.setText("" + itemInfo.getSpecialName());
                        }
                    } else {
                        mArticleType.setVisibility(View.GONE);
                        mDateOrTag.setVisibility(View.GONE);
                        mMorningNewsDescription.setVisibility(View.GONE);
                    }
                    break;
                case 7://专题
                    mArticleType.setVisibility(View.VISIBLE);
                    mDateOrTag.setVisibility(View.VISIBLE);
                    mMorningNewsDescription.setVisibility(View.GONE);
                    mArticleType.setText("专题");
                    if (itemInfo.getSpecialName() == null) {
                        mDateOrTag.setText("");
                    } else {
                        mDateOrTag.setText("" + itemInfo.getSpecialName());
                    }
                    break;
                case 9: //晨报早车
                    mArticleType.setVisibility(View.VISIBLE);
                    mDateOrTag.setVisibility(View.VISIBLE);
                    mMorningNewsDescription.setVisibility(View.VISIBLE);
                    // Old rows are removed first, so the child count starts at zero. The check
                    // inside the loop below then adds exactly one row per line after the first.
                    mMorningNewsDescription.removeAllViews();
                    mArticleType.setText("微兔早班车");
                    mDateOrTag.setText(ChinaDate.morningNewsLunarDate(itemInfo.getPublishTime()));
                    if (itemInfo.getDescription() != null) {
                        // With a newline, the first line becomes the title and the remaining lines
                        // become rows. Without one, the whole description replaces the title.
                        // Example: "Headline\nB\nC" gives the title "Headline" and the rows "B"
                        // and "C". Because split drops trailing empty strings, "Headline\n" gives
                        // a title and no rows.
                        if (itemInfo.getDescription().contains("\n")) {
                            String[] items = itemInfo.getDescription().split("\n");
                            if (items[0] != null && items[0].length() > 0) {
                                mTitleArticle.setText(items[0]);
                                // Rows are added only when the first line has at least two
                                // characters: "X\nY" sets the title to "X" and hides the
                                // description block. An empty first line keeps the title from
                                // getTitle and adds no rows.
                                if (items[0] != null && items[0].length() > 1) {
                                    for (int i = 1; i < items.length; i++) {
                                        LogUtil.eTJ("导读:" + items[i]);
                                        // only lines without an existing child view get one inflated
                                        if (i - 1 >= mMorningNewsDescription.getChildCount()) {
                                            View itemView = LayoutInflater.from(mMorningNewsDescription.getContext())
                                                    .inflate(R.layout.item_article_morning_news_description, mMorningNewsDescription, false);
                                            mMorningNewsDescription.addView(itemView);
                                            ((TextView) itemView.findViewById(R.id.tv_description)).setText(items[i]);
                                        }
                                    }
                                } else {
                                    mMorningNewsDescription.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            mTitleArticle.setText(itemInfo.getDescription());
                        }
                    }
                    break;
                case 10: //news group
                    mArticleType.setVisibility(View.VISIBLE);
                    mDateOrTag.setVisibility(View.VISIBLE);
                    mMorningNewsDescription.setVisibility(View.GONE);
                    mArticleType.setText("时刻");
                    // The tag text is the news-group name formatted into the
                    // article_news_group_name string resource.
                    mDateOrTag.setText("" + mDateOrTag.getResources().getString(R.string.article_news_group_name, itemInfo.getNewsGroupName()));
                    break;
                default:
                    mArticleType.setVisibility(View.GONE);
                    mDateOrTag.setVisibility(View.GONE);
                    mMorningNewsDescription.setVisibility(View.GONE);
                    break;
            }
            if (!TextUtils.isEmpty(itemInfo.getSpecialName())) {
                mArticleLabel.setText(itemInfo.getSpecialName());
                mArticleLabel.setVisibility(View.VISIBLE);
            } else {
                mArticleLabel.setVisibility(View.GONE);
            }
            if (itemInfo.getVideo() == 1) {
                mVideoIcon.setVisibility(View.VISIBLE);
            } else {
                mVideoIcon.setVisibility(View.GONE);
            }
            // The sub-item listener runs first when it is set. Type 10 then opens the news-group
            // detail with the whole ArticleInfo. Other types open TopicInfoFrag inside
            // ContentActivity, with the special id under "id", when a special id is present.
            // Otherwise they open ArticleDetailUI with the article id and CLEAR_TOP.
            itemView.setOnClickListener((View v) -> {
                if (mSubItemListener != null) {
                    mSubItemListener.onClick(v, 0, itemInfo);
                }
               /*在News Group列表点击后跳转到News Group详情
                  */
                if (itemInfo.getType() == 10) {
                    NewsGroupDetailUI.start(v.getContext(), itemInfo);
                } else {
                    if (TextUtils.isEmpty(itemInfo.getSpecialId())) {
                        Intent intent = new Intent(v.getContext(), ArticleDetailUI.class);
                        intent.putExtra("id", itemInfo.getId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        v.getContext().startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", itemInfo.getSpecialId());
                        ContentActivity.startActivity(v.getContext(), TopicInfoFrag.class, bundle);
                    }
                }
            });
            mArticleLabel.setVisibility(View.GONE);
            mTimeText.setVisibility(View.GONE);
        }
    }


    /**
     * Returns the row's root view for the BaseRecyclerViewHolder base class.
     */
    @Override
    protected View getView() {
        return itemView;
    }

    private void stringInterceptionChangeRed(TextView my_cm_history, String str, String find) {
        int start = str.indexOf(find);
        int end = start + find.length();
        if (end == 0 || start == -1) {
            return;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        my_cm_history.setText(style);
    }
}
