/*
 * Shows a cancelable dialog summarizing a master's achievement: the avatar, the achievement image,
 * a title and the achievement text. All of these are read once from the MasterInfo passed in at
 * construction. Both the close view and the look-achievement view route their clicks to onClick,
 * which either dismisses the dialog or opens the achievement grade screen.
 */
package com.dalvetor.project.ui.mine.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalvetor.project.R
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.entity.MasterInfo
import com.dalvetor.project.model.interactors.impl.MasterManager
import com.dalvetor.project.ui.mine.view.AchievementGradeUI

class AchievementInfoDialog(context: Context, val masterInfo: MasterInfo) : Dialog(context, R.style.grade_dialog) {

    init {
        setContentView(R.layout.dialog_achievement_info)

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        findViewById<View>(R.id.close).setOnClickListener { this.onClick(it) }
        findViewById<TextView>(R.id.look_tade_achievement).setOnClickListener { this.onClick(it) }
        GlideImageLoader.loadAvatarImageWithFixedSize(this.context, masterInfo.thumbialAvatar, findViewById(R.id.avatar_image) as ImageView)
        GlideImageLoader.loadUserAchievement(this.context, masterInfo.achievementImgurl, findViewById(R.id.achievement) as ImageView)
        // A null or empty achievementName falls back to the master's fullname as the title.
        if (!TextUtils.isEmpty(masterInfo.achievementName)) {
            findViewById<TextView>(R.id.title).text = masterInfo.achievementName
        } else {
            findViewById<TextView>(R.id.title).text = masterInfo.fullname
        }
        findViewById<TextView>(R.id.description).text = masterInfo.achievementContent
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.close -> this@AchievementInfoDialog.dismiss()
            R.id.look_tade_achievement -> {
                val masterId = masterInfo.userid
                val userId = MasterManager.getInteractor().userId
                // When the master is the current user, the grade screen opens without arguments;
                // for anyone else it receives their userid and thumbnail avatar.
                if (masterId == userId) {
                    AchievementGradeUI.start(context)
                } else {
                    AchievementGradeUI.start(context, masterInfo.userid, masterInfo.thumbialAvatar)
                }
            }
            else -> {
            }
        }
    }
}
