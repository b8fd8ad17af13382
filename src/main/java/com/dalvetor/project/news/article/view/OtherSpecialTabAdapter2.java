/*
 * Binds ClubDetailInfo.NavInfo entries to a round logo and a title label. The background image
 * value is used as the full image address, with no server prefix.
 */
package com.dalvetor.project.news.article.view;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.ClubDetailInfo;
import com.dalvetor.project.ui.live.StringUtilsTj;

import java.util.List;

public class OtherSpecialTabAdapter2 extends BaseQuickAdapter<ClubDetailInfo.NavInfo,BaseViewHolder> {

    private Context context;


    public OtherSpecialTabAdapter2(int layoutResId, List<ClubDetailInfo.NavInfo> data, Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClubDetailInfo.NavInfo data) {
        // bgImg is passed on as is; a null value becomes "" and the load is still called.
        GlideImageLoader.loadRoundImageWithFixedSize(context, StringUtilsTj.getNoNullString(data.getBgImg(),""),(ImageView)baseViewHolder.getView(R.id.ivLogo));
        // Uses the title field for the label, and a null title shows as empty text.
        baseViewHolder.setText(R.id.tvName,StringUtilsTj.getNoNullString(data.getTitle(),""));
    }
}
