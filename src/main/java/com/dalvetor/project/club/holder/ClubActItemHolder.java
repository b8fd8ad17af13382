/*
 * Fills a full activity card on top of the base row: a cover image, a view count, a
 * publish-to-stop date range, a running or ended status, a latest-news line and a red dot. bind
 * calls the base bind first and then overrides its row click. The new click always marks the
 * activity read and opens the article detail page for the activity id in a web view. Every view
 * whose state depends on the data is set on each bind, so recycled rows do not keep stale state.
 */
package com.dalvetor.project.club.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.ClubActivityInfo;
import com.dalvetor.project.model.interactors.ClubInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.model.utils.share.ShareUtils;
import com.dalvetor.project.ui.WebViewActivity;
import com.dalvetor.project.views.RatioImageView;

public class ClubActItemHolder extends ClubActItemBaseHolder {
    RatioImageView mActivityCover;
    TextView mDateText;
    TextView mScanCount;
    TextView mStatusText;
    TextView mNewText;
    View mRedDot;


    public ClubActItemHolder(View view) {
        super(view);

        mActivityCover = (RatioImageView) view.findViewById(R.id.activity_cover);
        mDateText = (TextView) view.findViewById(R.id.data_text);
        mScanCount = (TextView) view.findViewById(R.id.scan_count);
        mStatusText = (TextView) view.findViewById(R.id.status_text);

        mNewText = (TextView) view.findViewById(R.id.latest_new_title);
        mRedDot = view.findViewById(R.id.red_dot_view);
    }

    @Override
    public void bind(final ClubActivityInfo data) {
        // Must run first: it binds the club header and sets a row listener, which is replaced
        // further down.
        super.bind(data);

        // The cover URL comes from the list-video URL helper and loads at a fixed size, with a
        // default placeholder.
        GlideImageLoader.loadImageWithFixedSize(itemView.getContext(), ImageUrlBuilder.getListVideoUrl(data.getThumb()), mActivityCover, R.drawable.ic_default);

        AppUtil.setPageView(data.getViewpage(), mScanCount, R.string.Index_page_view);
        mTitle.setText(data.getTitle());
        // The format string receives two dates, publish time and stop time, both formatted by
        // formatyyyyMMdd.
        mDateText.setText(mTitle.getContext().getString(R.string.act_date_format, DateUtil.formatyyyyMMdd(data.getPublishTime()), DateUtil.formatyyyyMMdd(data.getStopTime())));
        // The activity counts as running only while its stop time is strictly after the sync time.
        // A stop time equal to the sync time shows as ended.
        if (data.getStopTime() > AppUtil.getSyncTime()) {
            // The drawable's level is set before it is attached as the left compound drawable.
            Drawable drawable = mStatusText.getContext().getResources().getDrawable(R.drawable.ic_status_point);
            drawable.setLevel(3);
            mStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            mStatusText.setText(R.string.act_status_playing);
        } else {

            mStatusText.setText(R.string.act_status_end);
            // Clears the status point, so a recycled row that showed a running activity loses it.
            mStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // The dot is reset to GONE first so a recycled row never keeps it. It then shows only when
        // the latest news id is non-null and differs from the local one. For example, latest "a"
        // with local null shows the dot, and latest "a" with local "a" hides it.
        mRedDot.setVisibility(View.GONE);
        if (data.getLatestNewsId() != null && !data.getLatestNewsId().equals(data.getLocalNewsId())) {
            mRedDot.setVisibility(View.VISIBLE);
        }
        mNewText.setText(data.getLatestNewsTitle());

        // Replaces the base listener, so this card ignores applink and always opens the detail URL
        // built from getId.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read marking is fire-and-forget: the result is discarded and errors are printed.
                // The page opens right away.
                ModelFactory.getModel(ClubInteractor.class).readClubActivity(data).subscribe(id -> { }, Throwable::printStackTrace);
                WebViewActivity.startActivity(view.getContext(), ShareUtils.getArticleDetailUrl(data.getId()));
            }
        });
    }

    /**
     * The holder's root view is the item view itself.
     */
    @Override
    protected View getView() {
        return itemView;
    }
}
