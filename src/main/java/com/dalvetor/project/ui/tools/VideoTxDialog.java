/*
 * Plays the video at the "videoPath" fragment argument in a full-screen dialog, using a
 * V2VodPlayerView fitted with a control console and a loading layout. The loading layout's retry
 * action replays the player's current URL. A preview ImageView stays on screen until the player
 * reports onBegin, and then it is hidden. Playback follows the fragment lifecycle: onResume starts
 * it, onPause pauses it, and dismissal or view teardown unbinds the player. mIsActivityPaused is
 * set in onResume and onPause, and showToastTips checks it so that tips appear only while the
 * dialog is resumed.
 */
package com.dalvetor.project.ui.tools;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.BaseDialogFragment;

import com.dalvetor.project.R;
import com.dalvetor.project.widget.player.MediaLoadingView;
import com.dalvetor.project.widget.player.MediaStatusView;
import com.dalvetor.project.widget.player.PlayLoadingLayout;
import com.dalvetor.project.widget.player.V2VodPlayerView;
import com.dalvetor.project.widget.player.VODControlConsole;

import com.tencent.rtmp.TXLiveConstants;

/**
 * 视频预览页
 */
public class VideoTxDialog extends BaseDialogFragment {
    /**
     * The tag used by the Log.d call in onDismiss.
     */
    private static final String TAG = "VideoPreviewDialog";

    private V2VodPlayerView mVideoView;
    private ImageView mImageView;
    private ImageView mBackBtn;

    /**
     * Holds the last toast shown so showToastTips can cancel it before showing the next one;
     * onPause drops the reference.
     */
    private Toast mToast = null;

    /**
     * Read from the "videoPath" argument in onViewCreated and handed straight to playUrl.
     */
    private String mVideoPath = null;

    // 播放器逻辑相关变量
    private boolean mIsActivityPaused = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL combined with the fullscreen no-title black theme makes the dialog cover
        // the whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.frag_video_preview_, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVideoView = view.findViewById(R.id.VideoView);
        // The dialog must be created with an arguments bundle, since getArguments() is
        // dereferenced directly here.
        mVideoPath = getArguments().getString("videoPath");

        // Keeps the video's aspect ratio inside the view instead of stretching it to fill.
        mVideoView.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);

        //创建控制台和加载动画View
        VODControlConsole vodControlConsole = new VODControlConsole(getContext());
        mVideoView.addConsoleView(vodControlConsole);

        PlayLoadingLayout playLoadingLayout = new PlayLoadingLayout(getContext());
        playLoadingLayout.setTryAction(new MediaLoadingView.ErrorTryAction() {
            @Override
            public void onClickTry(int error) {
                // Retries with whatever URL the player currently holds, not mVideoPath, and
                // ignores the error code.
                mVideoView.playUrl(mVideoView.getUrl());
            }
        });
        mVideoView.setLoadingView(playLoadingLayout);


        mImageView = view.findViewById(R.id.video_preview);
        //播放点播URL
        mVideoView.playUrl(mVideoPath);

        // Only onBegin does anything here; the other callbacks are empty and isShowing always
        // answers false.
        mVideoView.addStatusView(new MediaStatusView() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void show(int mode) {

            }

            @Override
            public void show() {

            }

            @Override
            public void hint() {

            }

            @Override
            public void showLoadProgress(int progress) {

            }

            @Override
            public void showPlayProgress(int progress, int position) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void showError(int errorCode, String errMsg) {

            }

            @Override
            public void onBegin() {
                // Hides the preview image once playback begins, so the video is no longer covered.
                mImageView.setVisibility(View.GONE);
            }

            @Override
            public boolean isShowing() {
                return false;
            }

            @Override
            public void release() {

            }

        });

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing reaches onDismiss, which unbinds the player.
                dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before playback restarts so that tips are accepted again while resumed.
        mIsActivityPaused = false;
        // mVideoView is assigned only in onViewCreated, so it stays null if no view was ever
        // created.
        if (null != mVideoView) {
            mVideoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mToast = null;
        mIsActivityPaused = true;
        mVideoView.pause();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.d(TAG, "onDismiss: ");
        mVideoView.unBindPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // onDismiss also unbinds the player, so the player is released on either teardown path.
        mVideoView.unBindPlayer();
    }


    private void showToastTips(final String tips) {
        // Drops the tip while paused, so no toast appears over another screen.
        if (mIsActivityPaused) {
            return;
        }
        // Posts to the UI thread so callers on any thread can use it; cancelling the previous
        // toast first leaves only the newest one visible.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });

    }

}
