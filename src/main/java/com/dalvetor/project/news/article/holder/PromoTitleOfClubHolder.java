/*
 * Binds the club variant of the promotion section header. It matches PromoTitleHolder, except that
 * a tap logs event 22 with the label formatted into a club promotion string. bind saves the source
 * type, label and app link, then makes the whole row call onClickMore. onClickMore prefers the app
 * link and falls back to the source type. loadIcon is available to subclasses but is not called
 * here.
 */
package com.dalvetor.project.news.article.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.ImageUrlBuilder;

public class PromoTitleOfClubHolder extends HomeHolder<IndexItem> {

    protected ImageView mIcon;
    protected TextView mTitle;
    protected TextView mMore;
    /**
     * Set from the last bind. It is forwarded only when the stored app link is empty.
     */
    private int srcType;

    protected String mLabel;
    protected String mAppLink;

    public PromoTitleOfClubHolder(View itemView) {
        super(itemView);
        mIcon = (ImageView) itemView.findViewById(R.id.promo_icon);
        mTitle = (TextView) itemView.findViewById(R.id.promo_title);
        mMore = (TextView) itemView.findViewById(R.id.promo_more);

    }

    @Override
    protected View getView() {
        return itemView;
    }

    @Override
    public void bind(IndexItem item) {
        srcType = item.getSrcType();
        mLabel = item.getLabel();
        mTitle.setText(item.getLabel());
        mAppLink = item.getAppLink();
        // A tap anywhere on the row triggers the "more" handling.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMore();
            }
        });
    }

    /**
     * Does nothing for an empty icon path, so a reused view keeps its earlier icon.
     */
    protected void loadIcon(IndexItem item) {
        if(TextUtils.isEmpty(item.getIcon())) {
            return;
        }
        // Loads the absolute icon URL fitted to the view, with no animation, cached on disk for
        // both the source and the result.
        Glide.with(this.itemView.getContext()).load(ImageUrlBuilder.getAbsUrl(item.getIcon())).apply(new RequestOptions()
                .fitCenter()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(mIcon);
    }

    /**
     * The event text is built from the stored label, so a null label is formatted as "null".
     */
    protected void onClickMore() {
        StatUtils.addAppClickEvent(22, String.format("俱乐部推广位{%s}", mLabel));
        // Without a listener, the tap is only logged.
        if (null != mOnMoreClick) {
            if (TextUtils.isEmpty(mAppLink)) {
                mOnMoreClick.onClickMore(srcType);
            } else {
                mOnMoreClick.onClickMore(mAppLink);
            }
        }
    }

    /**
     * This nested interface is separate from PromoTitleHolder.OnMoreClick, so a listener written
     * for one cannot be passed to the other.
     */
    protected OnMoreClick mOnMoreClick;

    public void setOnMoreClick(OnMoreClick onMoreClick) {
        this.mOnMoreClick = onMoreClick;
    }

    /**
     * Returns the text set from the label in the last bind.
     */
    public String getTitle() {
        return mTitle.getText().toString();
    }

    public interface OnMoreClick {
        public void onClickMore(int type);
        public void onClickMore(String appLink);
    }
}
