/*
 * Binds each media item: the local file at item.path is loaded into the preview image. The play
 * icon is shown only for VIDEO items, and the delete icon only for IMG or VIDEO items.
 */
package com.dalvetor.project.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvetor.project.R
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.news.tipoff.PublishEditImagePreViewBean

class ImagePreViewRecyclerViewAdapter: BaseQuickAdapter<PublishEditImagePreViewBean, BaseViewHolder>(R.layout.layout_publish_edit_img_item) {

    override fun convert(holder: BaseViewHolder, item: PublishEditImagePreViewBean) {
        holder.getView<ImageView>(R.id.preViewImageView).let {
            GlideImageLoader.loadLocalFileDrawable(context, item.path, it)
        }
        // setGone removes the play icon from layout, while setVisible uses INVISIBLE, so the
        // delete icon keeps its space.
        holder.setGone(R.id.videoPlayImageView, item.type != PublishEditImagePreViewBean.Type.VIDEO)
                .setVisible(R.id.delPreViewImageView, item.type == PublishEditImagePreViewBean.Type.IMG || item.type == PublishEditImagePreViewBean.Type.VIDEO)
    }
}
