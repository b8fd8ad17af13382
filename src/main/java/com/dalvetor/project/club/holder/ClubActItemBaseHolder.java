/*
 * Binds one club activity into a list row, with an optional club header and a click that follows
 * the activity's app link. When showClubInfo is true, bind shows the club icon and name, and
 * tapping the header opens that club's page; otherwise the header is hidden. Tapping the row marks
 * the activity read and opens its app link, but only when a link is present. setShowClubInfo is
 * read only inside bind, so it must be called before bind to affect a row.
 */
package com.dalvetor.project.club.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.club.view.ClubIndexFrag;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.ClubActivityInfo;
import com.dalvetor.project.model.interactors.ClubInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.news.article.holder.HomeHolder;

public abstract class ClubActItemBaseHolder extends HomeHolder<ClubActivityInfo> {
    TextView mTitle;
    RelativeLayout mClubLayout;
    TextView mClubNameText;
    ImageView mClubIcon;

    /**
     * Defaults to showing the header. A change takes effect at the next bind, not on a row that is
     * already bound.
     */
    boolean showClubInfo = true;

    public void setShowClubInfo(boolean showClubInfo) {
        this.showClubInfo = showClubInfo;
    }

    public ClubActItemBaseHolder(View view) {
        super(view);

        mTitle = (TextView) view.findViewById(R.id.club_act_title);

        mClubLayout = (RelativeLayout) view.findViewById(R.id.club_layout);
        mClubNameText = (TextView) view.findViewById(R.id.club_name);
        mClubIcon = (ImageView) view.findViewById(R.id.club_icon);
    }

    @Override
    public void bind(final ClubActivityInfo data) {
        if (showClubInfo) {
            mClubLayout.setVisibility(View.VISIBLE);

            // The icon is loaded as a circle from the absolute form of the club thumb URL, with a
            // round placeholder.
            GlideImageLoader.loadCircleImage(itemView.getContext(), ImageUrlBuilder.getAbsUrl(data.getClubThumb()), mClubIcon, R.drawable.ic_default_round);

            mClubNameText.setText(data.getClubName());
            // The listener captures this bind's data, so a recycled row opens the club it was last
            // bound to.
            mClubLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubIndexFrag.startAct(view.getContext(), data.getClubId());
                }
            });
        } else {
            // GONE also frees the header's space, unlike INVISIBLE.
            mClubLayout.setVisibility(View.GONE);

        }


        // The listener is set again on every bind. ClubActItemHolder replaces it after calling
        // super.bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null or empty applink, a tap does nothing and the activity is not marked
                // read.
                if (!TextUtils.isEmpty(data.getApplink())) {
                    // Fire-and-forget: the emitted id is ignored and errors are only printed.
                    // Navigation on the next line does not wait for the call.
                    ModelFactory.getModel(ClubInteractor.class).readClubActivity(data).subscribe(id -> { }, Throwable::printStackTrace);
                    InternalLinksTool.gotoLink(view.getContext(), data.getApplink());
                }
            }
        });
    }


    /**
     * This only toggles the title's selected state, so any visible change depends on the title's
     * state-based styling.
     */
    public void updateReadStatus(boolean isRead) {
        mTitle.setSelected(isRead);
    }


}
