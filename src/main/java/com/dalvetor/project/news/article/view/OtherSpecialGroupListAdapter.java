/*
 * Binds TopicViewObj items so that each row's llArticle view shows only when the item's type is 0,
 * and is set gone for type 7 and every other type.
 */
package com.dalvetor.project.news.article.view;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.TopicViewObj;

import java.util.List;

public class OtherSpecialGroupListAdapter extends BaseQuickAdapter<TopicViewObj,BaseViewHolder> {

    private Context context;

    public OtherSpecialGroupListAdapter(int layotResId, List<TopicViewObj> data, Context context) {
        super(layotResId, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, TopicViewObj topicViewObj) {
        // In setGone, false keeps the view in the layout and true removes it, so only type 0 rows
        // show llArticle.
        if (topicViewObj.getType() == 0) {
            baseViewHolder.setGone(R.id.llArticle, false);
        } else if (topicViewObj.getType() == 7) {
            baseViewHolder.setGone(R.id.llArticle, true);
        }else{
            baseViewHolder.setGone(R.id.llArticle, true);
        }
    }
}
