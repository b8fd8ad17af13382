/*
 * Binds one search result category's full list, the rows shown after "more" is chosen, and routes
 * a tap to the detail screen for that category. A caller sets the category with setType and the
 * search word with setKey. Each bind resolves the cover address, hides the cover when there is
 * none, colors the first match of the search word in the title, and attaches a click handler
 * chosen by the category. The view logic in convert matches SearchResultTwoAdapter, except that
 * this adapter logs the image address and gets its type and key through setters.
 */
package com.dalvetor.project.news.article.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.SearchMoreResult;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.news.tipoff.TipoffDetailUI;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.live.LiveIndexUI;
import com.dalvetor.project.ui.live.StringUtilsTj;

import java.util.List;

public class SearchResultMoreAdapter extends BaseQuickAdapter<SearchMoreResult.ResultBean, BaseViewHolder> {

    /**
     * Category: 1 article, 2 topic, 3 live, 4 tip-off; any other value gives no click target.
     */
    private int type;
    /**
     * Search word to highlight; it must be non-null whenever a title is non-empty, since
     * String.indexOf(null) throws.
     */
    private String key;
    private Context context;

    public SearchResultMoreAdapter(int layoutResId, List<SearchMoreResult.ResultBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final SearchMoreResult.ResultBean item) {
        // Each type branch reads item.getImg() the same way, so the result is the image path, or
        // "" when it is null.
        String imgUrl = "";
        if (type == 1) {//文章
            imgUrl = StringUtilsTj.getNoNullString(item.getImg(), "");
        } else if (type == 2) {//专题
            imgUrl = StringUtilsTj.getNoNullString(item.getImg(), "");
        } else if (type == 3) {//直播
            imgUrl = StringUtilsTj.getNoNullString(item.getImg(), "");//封面地址
        } else if (type == 4) {//吱口令
            imgUrl = StringUtilsTj.getNoNullString(item.getImg(), "");
        } else {

            imgUrl = StringUtilsTj.getNoNullString(item.getImg(), "");
        }

        LogUtil.eTJ("imgUrl:" + ServerUrlConfig.getPhotoServerUrl() + imgUrl);
        // With no image path the whole cover container is removed, not just the image.
        if (imgUrl.isEmpty()) {
            holder.getView(R.id.ivImage_lay).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ivImage_lay).setVisibility(View.VISIBLE);
            String realUrl = "";
            // For video resources (resType 2), an .mp4 path gets the video server base URL and any
            // other path goes through ImageUrlBuilder.getAbsUrl. All other resources go through
            // getSpecifiedImageUrl.
            if (item.getResType() == 2) {//视频
                if (imgUrl.contains(".mp4")) {
                    realUrl = ServerUrlConfig.getVideoServerUrl() + imgUrl;
                } else {
                    realUrl = ImageUrlBuilder.getAbsUrl(imgUrl);
                }

            } else {
                realUrl = ImageUrlBuilder.getSpecifiedImageUrl(imgUrl, 1, 130, 0);
            }

            LogUtil.e("lbturl", realUrl);
            GlideImageLoader.loadRoundImageWithFixedSize(context, realUrl, (ImageView) holder.getView(R.id.ivImage));
        }

        // The nickname and time row is visible only for tip-offs (type 4), and the video marker
        // only for resType 2.
        holder.setVisible(R.id.tvNameAndTime, type == 4).
                setText(R.id.tvNameAndTime, item.getNickName() + "   " + DateUtil.formatNewArticleTime(item.getCreateTime())).
                setVisible(R.id.isVideo, item.getResType() == 2);

        // When the title is null or empty, tvTitle is cleared in this bind.
        if (!StringUtilsTj.stringIsNull(item.getTitle())) {
            stringInterceptionChangeRed((TextView) holder.getView(R.id.tvTitle), StringUtilsTj.getNoNullString(item.getTitle(), ""), key);
        } else {
            holder.setText(R.id.tvTitle, "");
        }

        ((LinearLayout) holder.getView(R.id.llContent)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type is read when the row is tapped, not when it is bound, so a setType call
                // after binding changes the destination.
                if (type == 1) {//文章
                    Intent intent_article = new Intent(getContext(), ArticleDetailUI.class);
                    intent_article.putExtra("id", item.getId());
                    intent_article.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getContext().startActivity(intent_article);
                } else if (type == 2) {//专题
                    Bundle _bundle = new Bundle();
                    _bundle.putString("id", item.getId());
                    ContentActivity.startActivity(context, TopicInfoFrag.class, _bundle);
                } else if (type == 3) {//直播
                    LiveIndexUI.startActivity(context, item.getId());
                } else if (type == 4) {//吱口令
                    TipoffDetailUI.start(context, item.getId());
                }
            }
        });
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Colors the first match of key in str; for example, "hello world" with key "wor" gives start
     * 6 and end 9, so characters 6 to 8 turn blue. If key is not found, start is -1 and the plain
     * text is set. end is 0 only when key is empty and start is 0.
     */
    private void stringInterceptionChangeRed(TextView mArticleTitle, String str, String key) {
        int start = str.indexOf(key);
        int end = key.length() + start;
        if (end != 0 && start != -1) {
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#329BF5")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //设置指定位置文字的前景颜色
            mArticleTitle.setText(style);
        } else {
            mArticleTitle.setText(str);
        }
    }

    public void setType(int type) {
        this.type = type;
    }
}
