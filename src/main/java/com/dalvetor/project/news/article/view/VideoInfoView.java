/*
 * A RelativeLayout overlay for the video player that inflates its own layout and shows or hides
 * itself on request. show(duration) schedules an automatic hide through Dispatcher. show() with no
 * argument cancels any pending hide, so the overlay stays until hint is called. Setting the title
 * is the only playback-related callback that does anything.
 */
package com.dalvetor.project.news.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.widget.player.MediaInfoView;

public class VideoInfoView extends RelativeLayout implements MediaInfoView {

    ImageView mShareBtn;
    TextView mRightText;
    TextView mTitle;

    public VideoInfoView(Context context) {
        this(context, null);
    }

    public VideoInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_video_info_layout, this);
        mShareBtn = (ImageView) findViewById(R.id.img_share);
        mRightText = (TextView) findViewById(R.id.right_info_text);
        mTitle = (TextView) findViewById(R.id.video_title);

    }

    /**
     * A single shared Runnable instance, so removeDelayAction can find and cancel the hide that
     * was posted earlier.
     */
    Runnable hintAction = new Runnable() {
        @Override
        public void run() {
            hint();
        }
    };

    @Override
    public void show(int duration) {
        // Cancelling before reposting restarts the timer instead of stacking hides. For example, a
        // second show(3000) one unit of time after the first hides 3000 units after the second
        // call.
        Dispatcher.removeDelayAction(hintAction);
        setVisibility(VISIBLE);
        Dispatcher.delayRunOnUiThread(hintAction, duration);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        // Visibility is set first, then any pending hide is cancelled, so the overlay stays
        // visible.
        Dispatcher.removeDelayAction(hintAction);
    }

    @Override
    public void hint() {
        setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onReceiveFirstFrame() {

    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
