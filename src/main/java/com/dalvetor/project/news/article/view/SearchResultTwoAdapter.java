/*
 * Binds the preview items shown under one category in the search summary. The category type and
 * search word are fixed when the adapter is built. For each item it resolves a cover address,
 * hiding the cover when there is none, shows the name and time for tip-offs, colors the first
 * match of the key in the title, and opens the matching detail screen on tap. A row is bound
 * without a result, so a failed image address only affects that row's cover.
 */
package com.dalvetor.project.news.article.view;

import android.app.Activity;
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
import com.dalvetor.project.model.domain.home.SearchResult;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.news.tipoff.TipoffDetailUI;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.live.LiveIndexUI;
import com.dalvetor.project.ui.live.StringUtilsTj;

import java.util.List;

public class SearchResultTwoAdapter extends BaseQuickAdapter<SearchResult.ResultBean.ListBean, BaseViewHolder> {

    /**
     * Category of every row in this adapter: 1 article, 2 topic, 3 live, 4 tip-off; any other
     * value makes taps do nothing.
     */
    private int type;
    /**
     * Search word from the parent row; a null key throws in indexOf whenever a title is present.
     */
    private String key;
    /**
     * An Activity, so startActivity here needs no new-task flag.
     */
    private Activity context;

    public SearchResultTwoAdapter(int layoutResId, int type, String key, List<SearchResult.ResultBean.ListBean> data, Activity context) {
        super(layoutResId, data);
        this.context = context;
        this.type = type;
        this.key = key;
    }

    @Override
    protected void convert(BaseViewHolder holder, final SearchResult.ResultBean.ListBean item) {
        // Every branch gives the same result: the image path, with null turned into "".
        String imgUrl = "";
        if (type == 1) {//文章
            imgUrl = StringUtilsTj.getNoNullString(item.getImg(), "");
        } else if (type == 2) {//专题
            imgUrl = StringUtilsTj.getNoNullString(item.getImg(), "");//封面地址
        } else if (type == 3) {//直播
            imgUrl = StringUtilsTj.getNoNullString(item.getImg(), "");//封面地址
        } else if (type == 4) {//吱口令
            imgUrl = StringUtilsTj.getNoNullString(item.getImg(), "");
        } else {
            imgUrl = StringUtilsTj.getNoNullString(item.getImg(), "");
        }

        // With no path, the cover container is gone and no image load is started.
        if (imgUrl.isEmpty()) {
            holder.getView(R.id.ivImage_lay).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ivImage_lay).setVisibility(View.VISIBLE);
            String realUrl = "";
            // For video resources (resType 2), .mp4 paths are prefixed with the video server URL,
            // and other paths are made absolute by ImageUrlBuilder.getAbsUrl.
            if (item.getResType() == 2) {//视频
                if (imgUrl.contains(".mp4")) {
                    realUrl = ServerUrlConfig.getVideoServerUrl() + imgUrl;
                } else {
                    realUrl = ImageUrlBuilder.getAbsUrl(imgUrl);
                }

            } else {
                // Non-video covers go through getSpecifiedImageUrl with the fixed arguments 1, 130
                // and 0.
                realUrl = ImageUrlBuilder.getSpecifiedImageUrl(imgUrl, 1, 130, 0);
            }
            GlideImageLoader.loadRoundImageWithFixedSize(context, realUrl, (ImageView) holder.getView(R.id.ivImage));
        }

        // The nickname plus creation time row is shown only for type 4; the video marker follows
        // resType 2 alone.
        holder.setVisible(R.id.tvNameAndTime, type == 4).
                setText(R.id.tvNameAndTime, item.getNickName() + "   " + DateUtil.formatNewArticleTime(item.getCreateTime())).
                setVisible(R.id.isVideo, item.getResType() == 2);

        // When the title is null or empty, tvTitle is cleared.
        if (!StringUtilsTj.stringIsNull(item.getTitle())){
            stringInterceptionChangeRed((TextView) holder.getView(R.id.tvTitle), StringUtilsTj.getNoNullString(item.getTitle(), ""), key);
        } else {
            holder.setText(R.id.tvTitle, "");
        }


        ((LinearLayout) holder.getView(R.id.llContent)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Articles open with FLAG_ACTIVITY_CLEAR_TOP, so an ArticleDetailUI already on the
                // stack is brought back and the activities above it are closed.
                if (type == 1) {//文章
                    Intent intent_article = new Intent(context, ArticleDetailUI.class);
                    intent_article.putExtra("id", item.getId());
                    intent_article.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent_article);
                } else if (type == 2) {//专题
                    // Topics open TopicInfoFrag inside ContentActivity, with the item id in the
                    // arguments under "id".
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

    /**
     * Sets str, with the first match of key colored blue; for example, "news today" with key
     * "today" gives the span 5 to 10. A key that is not found gives start -1, so the text is set
     * without color.
     */
    private void stringInterceptionChangeRed(TextView mArticleTitle, String str, String key) {
        int start = str.indexOf(key);
        int end = key.length() + start;
        // end is 0 only for an empty key matched at index 0, and then the text is shown plain.
        if (end != 0 && start != -1) {
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#329BF5")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //设置指定位置文字的前景颜色
            mArticleTitle.setText(style);
        } else {
            mArticleTitle.setText(str);
        }
    }
}
