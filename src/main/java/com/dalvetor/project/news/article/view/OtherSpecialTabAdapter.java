/*
 * Binds NavBarViewObj tab entries to a round logo and a name label. The logo address is the photo
 * server base URL joined with the entry's background image path.
 */
package com.dalvetor.project.news.article.view;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.NavBarViewObj;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.ui.live.StringUtilsTj;

import java.util.List;

public class OtherSpecialTabAdapter extends BaseQuickAdapter<NavBarViewObj,BaseViewHolder> {

    private Context context;


    public OtherSpecialTabAdapter(int layoutResId, List<NavBarViewObj> data, Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NavBarViewObj data) {
        // A null bgImg becomes "", so the load is still called, with only the photo server base
        // URL.
        GlideImageLoader.loadRoundImageWithFixedSize(context, ServerUrlConfig.getPhotoServerUrl()+ StringUtilsTj.getNoNullString(data.getBgImg(),""),(ImageView)baseViewHolder.getView(R.id.ivLogo));
        // A null name shows as empty text rather than "null".
        baseViewHolder.setText(R.id.tvName,StringUtilsTj.getNoNullString(data.getName(),""));
    }
}
