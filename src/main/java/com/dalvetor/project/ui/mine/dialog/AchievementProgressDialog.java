/*
 * Shows one achievement in a cancelable dialog: the signed-in user's avatar, the achievement's
 * bright image, its name and description, and either a progress bar with a count or a gained
 * label. The constructor binds and fills every view once, from the passed AchievementInfo and the
 * master info held by MasterManager. Nothing updates the views after that.
 */
package com.dalvetor.project.ui.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.AchievementInfo;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.interactors.impl.MasterManager;

public class AchievementProgressDialog extends Dialog {


    ImageView mAvatar;
    ImageView mAchievement;
    TextView mTitle;
    TextView mDescription;
    ProgressBar mProgressBar;
    TextView mProgressText;

    public AchievementProgressDialog(Context context, AchievementInfo info) {
        super(context, R.style.grade_dialog);
        setContentView(R.layout.dialog_achievement_progress);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        mAvatar = (ImageView) findViewById(R.id.avatar);
        mAchievement = (ImageView) findViewById(R.id.img);
        mTitle = (TextView) findViewById(R.id.title);
        mDescription = (TextView) findViewById(R.id.desc);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mProgressText = (TextView) findViewById(R.id.progress_text);
        findViewById(R.id.close).setOnClickListener(this::onClick);

        // The avatar comes from the current master's thumbnail and not from the achievement info.
        MasterInfo masterInfo = MasterManager.getInteractor().getMasterInfo();
        GlideImageLoader.loadAvatarImageWithFixedSize(getContext(), masterInfo.getThumbialAvatar(), mAvatar);
        GlideImageLoader.loadUserAchievement(getContext(), info.getImgPathBright(), mAchievement);
        mTitle.setText(info.getName());
        mDescription.setText(info.getDescription());

        // The bar's range is the achievement's condition and its position is the concluded amount.
        // For example, condition 10 and conclude 3 fill three tenths of the bar.
        mProgressBar.setMax(info.getCondition());
        mProgressBar.setProgress(info.getConclude());
        // A null gain date means the achievement is not yet earned, so the formatted string shows
        // conclude and condition, as in 3 and 10. Any gain date hides the bar and shows a fixed
        // gained text instead.
        if (info.getGainDate() == null) {
            mProgressText.setText(getContext().getString(R.string.my_grade_current_progress, info.getConclude(), info.getCondition()));
        } else {
            mProgressBar.setVisibility(View.GONE);
            mProgressText.setText(R.string.my_grade_gained);
        }

    }

    private void onClick(View v) {
        this.dismiss();
    }
}
