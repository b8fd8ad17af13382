/*
 * Binds achievement entries into a RecyclerView, showing for each row an avatar, the achievement
 * image, its name, its description and a button. Callers fill the list through getList and set
 * master mode and the avatar before binding. They receive clicks through
 * OnAchievementClickListener. In master mode the button marks whether a gained achievement matches
 * the master's current achievementImgurl. Otherwise it shows the date the achievement was gained.
 */
package com.dalvetor.project.ui.mine

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalvetor.project.R
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.entity.AchievementInfo
import com.dalvetor.project.model.interactors.impl.MasterManager
import java.text.SimpleDateFormat
import java.util.Locale

class AchievementAdapter : RecyclerView.Adapter<AchievementAdapter.Holder>() {

    /**
     * This is the backing data, and it is only changed through the reference returned by getList,
     * so the caller must call the notify methods after editing it.
     */
    private val list = ArrayList<AchievementInfo>()
    private var mOnUseClickListener: OnAchievementClickListener? = null

    private val mDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
    private var isMaster: Boolean = false
    private var thumbialAvatar: String? = null

    fun setOnUseClickListener(onUseClickListener: OnAchievementClickListener?) {
        this.mOnUseClickListener = onUseClickListener
    }

    fun setMaster(master: Boolean) {
        isMaster = master
    }

    fun setThumbialAvatar(thumbialAvatar: String?) {
        this.thumbialAvatar = thumbialAvatar
    }

    fun getList(): ArrayList<AchievementInfo> {
        return list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AchievementAdapter.Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_achievement, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val info = list[position]

        val masterInfo = MasterManager.getInteractor().masterInfo
        // The first bind that finds no avatar copies the master's thumbialAvatar into the field,
        // and every later row keeps using it.
        if (thumbialAvatar == null) {
            thumbialAvatar = masterInfo.thumbialAvatar
        }
        GlideImageLoader.loadAvatarImageWithFixedSize(holder.itemView.context, thumbialAvatar, holder.avatar)
        // Achievements without a gainDate use the imgPathAsh image, and gained ones use
        // imgPathBright.
        GlideImageLoader.loadUserAchievement(holder.itemView.context, if (info.gainDate == null) info.imgPathAsh else info.imgPathBright, holder.achievement)
        // The item is looked up from adapterPosition at click time rather than captured here, so a
        // recycled or moved holder reports its current row.
        holder.achievement.setOnClickListener(
                { mOnUseClickListener?.onAchievementClick(list[holder.adapterPosition]) }
        )

        holder.title.text = info.name
        holder.description.text = info.description

        // In master mode, ungained rows get a disabled use button. Gained rows get an enabled
        // button whose selected state and label show whether that achievement is the one in use.
        if (isMaster) {
            holder.useBtn.isEnabled = info.gainDate != null
            if (info.gainDate == null) {
                holder.useBtn.isEnabled = false
                holder.useBtn.setText(R.string.my_grade_use)
            } else {
                holder.useBtn.setBackgroundResource(R.drawable.bg_grade_use)
                holder.useBtn.setTextColor(ContextCompat.getColor(holder.useBtn.context, R.color.grade_use_color))
                holder.useBtn.isEnabled = true
                val imgPath = info.imgPath
                val achievementImgurl = MasterManager.getInteractor().masterInfo.achievementImgurl
                // A row counts as in use when both imgPath and the master's achievementImgurl are
                // empty, or when they are equal and non-null. For example, imgPath "a.png" against
                // "b.png" leaves the button unselected with the use label.
                if (TextUtils.isEmpty(imgPath) && TextUtils.isEmpty(achievementImgurl) ||
                        imgPath != null && imgPath == achievementImgurl) {
                    holder.useBtn.isSelected = true
                    holder.useBtn.setText(R.string.my_grade_using)
                } else {
                    holder.useBtn.isSelected = false
                    holder.useBtn.setText(R.string.my_grade_use)
                }
            }
        } else {
            // In the other mode the button is a grey, disabled label holding the gain date in the
            // yyyy.MM.dd pattern.
            holder.useBtn.setBackgroundResource(R.drawable.bg_grade_gain_bg)
            holder.useBtn.setTextColor(Color.parseColor("#808080"))
            holder.useBtn.isEnabled = false
            holder.useBtn.text = mDateFormat.format(info.gainDate)
        }

        // This listener is set in both modes, but Android does not deliver clicks from a disabled
        // view, so only enabled use buttons reach onUseClick.
        holder.useBtn.setOnClickListener {
            mOnUseClickListener?.onUseClick(list[holder.adapterPosition])
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: ImageView = itemView.findViewById(R.id.avatar) as ImageView
        var achievement: ImageView = itemView.findViewById(R.id.achievement) as ImageView
        var title: TextView = itemView.findViewById(R.id.title) as TextView
        var description: TextView = itemView.findViewById(R.id.description) as TextView
        var useBtn: TextView = itemView.findViewById(R.id.use_btn) as TextView
    }

    interface OnAchievementClickListener {
        fun onUseClick(info: AchievementInfo)

        fun onAchievementClick(info: AchievementInfo)
    }
}
