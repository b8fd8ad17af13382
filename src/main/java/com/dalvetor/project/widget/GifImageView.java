/*
 * Shows an Image as a fixed-width preview that switches to the full animated image once that image
 * is on disk. setImage sizes the view from the image's dimensions. If GifCacheManager already has
 * a path for the full URL, setImage shows it. Otherwise it loads the first frame and either starts
 * the download at once on Wi-Fi or waits for the action button. loadGif starts a Glide download
 * whose progress drives the DonutProgress, waits for the file off the UI thread, then
 * onDownLoadGif records the cache path and showLocalGif displays it. mImage is the shared state:
 * the later steps compare its URL or check it for null, so results for a replaced or detached
 * image are dropped.
 */
package com.dalvetor.project.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.Image;
import com.dalvetor.project.model.glide.okhttp3.ProgressTarget1;
import com.dalvetor.project.model.manager.GifCacheManager;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.model.utils.common.NetUtil;

import java.io.File;

public class GifImageView extends RelativeLayout {

    private ImageView mGifImageView;
    private ImageView mActionBtn;
    private DonutProgress mLoading;

    public GifImageView(Context context) {
        super(context);
        init();
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflates into this view, so the three children below exist before setImage can run.
        inflate(getContext(), R.layout.view_gif_image, this);
        mGifImageView = (ImageView) findViewById(R.id.gif_image);
        mActionBtn = (ImageView) findViewById(R.id.gif_btn);
        mLoading = (DonutProgress) findViewById(R.id.gif_loading_ex);
    }

    private Image mImage;

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the view; it is handed to the progress target.
     */
    Handler mHandler = new Handler();

    public void setImage(final Image image) {
        // On the first call oldUrl is null, so equals is false and setup proceeds; image and its
        // full URL must be non-null.
        String oldUrl = mImage != null ? mImage.getFullImgUrl() : null;
        if (image.getFullImgUrl().equals(oldUrl)) {
            //没有变换
            return;
        }
        mImage = image;

        mActionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GifImageView.this.loadGif();
            }
        });
        // Target width is screen width less 16dp, e.g. 1080px at density 3 gives 1080 - 48 = 1032.
        int width = DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dp2px(getContext(), 16);
        ViewGroup.LayoutParams lp = mGifImageView.getLayoutParams();

        if (image.getImgHeight() != 0 && image.getImgWidth() != 0) {
            // Height keeps the image's aspect ratio; the float cast avoids integer truncation,
            // e.g. 1032 * 300 / 400 = 774.
            lp.height = (int) ((float) width * mImage.getImgHeight() / mImage.getImgWidth());
        } else {
            // Without known dimensions a fixed ratio is used, e.g. 1032 * 0.5626 = 580.6,
            // truncated to 580.
            lp.height = (int) (width * 0.5626f);
        }


        mGifImageView.setLayoutParams(lp);

        if (GifCacheManager.hasCache(mImage.getFullImgUrl())) {
            showLocalGif();
        } else {
            // The button stays visible when offline, so the user can start the download later.
            mActionBtn.setVisibility(VISIBLE);
            if (NetUtil.isConnected(getContext())) {
                Glide.with(getContext())
                        .asBitmap()
                        .load(image.getFirstFrameUrl())
                        .apply(RequestOptions.centerCropTransform()
                                .dontAnimate()
                                .placeholder(R.drawable.ic_default))
                        .into(new BitmapImageViewTarget(mGifImageView) {
                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                Log.d("app", "frame onLoadCleared: " + placeholder);
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                Log.d("app", "frame onLoadStarted: " + placeholder);
                                super.onLoadStarted(placeholder);

                            }

                        });
                // On Wi-Fi the full image is fetched without waiting for a tap.
                if (NetUtil.isWifi(getContext())) {
                    loadGif();
                    mActionBtn.setVisibility(GONE);
                }
            }
        }

    }

    private void loadGif() {
        // Reached from the button click and the Wi-Fi path; once detached, mImage is null and
        // nothing starts.
        if (mImage == null) return;
        mActionBtn.setVisibility(GONE);
        if (GifCacheManager.hasCache(mImage.getFullImgUrl())) {
            showLocalGif();
        } else {
            final FutureTarget<File> futureTarget = Glide.with(getContext()).load(mImage.getFullImgUrl()).downloadOnly(new GifProgressTarget(mHandler, mImage, mLoading));
            // URL captured now so the background step compares against the image that was current
            // when the request began.
            final String url = mImage.getFullImgUrl();
            // futureTarget.get() blocks until the file is ready, so it must not run on the UI
            // thread.
            Dispatcher.runOnSingleThread(new Runnable() {
                @Override
                public void run() {
                    downloadGif(url, futureTarget);
                }
            });
        }
    }

    private void downloadGif(final String url, FutureTarget<File> futureTarget) {
        try {
            Log.d("app", "downloadGif: loadFile");
            // Any failure here, including an interrupted wait, ends in onDownloadFailed.
            final File f = futureTarget.get();
            Log.d("app", "downloadGif: save Cache");
            if (!url.equals(mImage.getFullImgUrl())) return;//防止图片对应错误

            // View updates and the cache write happen on the UI thread.
            Dispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("app", "downloadGif: showgit");
                    GifImageView.this.onDownLoadGif(f);
                }
            });

        } catch (InterruptedException e) {
            e.printStackTrace();
            onDownloadFailed(url);
        } catch (Exception e) {
            e.printStackTrace();
            onDownloadFailed(url);
        }
    }

    private void onDownloadFailed(final String url) {
        Dispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Restores the button so the user can retry, but only if the view still shows the
                // image that failed.
                if (mImage == null || !url.equals(mImage.getFullImgUrl())) return;
                mLoading.setVisibility(GONE);
                mActionBtn.setVisibility(VISIBLE);
            }
        });
    }


    private void onDownLoadGif(File f) {

        if (mImage == null) return;
        // Storing the path lets a later setImage or loadGif for the same URL take the cache branch
        // instead of downloading again.
        GifCacheManager.saveCachePath(mImage.getFullImgUrl(), f.getAbsolutePath());
        showLocalGif();
    }

    void showLocalGif() {
        if (mImage == null) return;
        //已加载的，则展播播放
        String path = GifCacheManager.getCachePath(mImage.getFullImgUrl());
        // No recorded path leaves the preview and button as they are.
        if (TextUtils.isEmpty(path)) return;
        mActionBtn.setVisibility(GONE);
        Glide.with(getContext())
                .load(path)
                .apply(RequestOptions.centerCropTransform()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        mGifImageView.setImageDrawable(resource);
                    }
                });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing mImage makes pending UI callbacks return early, and lets the same image be set
        // again after reattaching, because oldUrl becomes null.
        mImage = null;
    }

    /**
     * Maps download events onto the DonutProgress held by the superclass as mProgressBar; loadGif
     * uses the three-argument constructor.
     */
    public class GifProgressTarget extends ProgressTarget1 {
        public GifProgressTarget(Handler handler, Image image) {
            super(handler, image.getImgWidth(), image.getImgHeight());
            url = image.getFullImgUrl();
        }

        public GifProgressTarget(Handler mHandler, Image image, DonutProgress progress) {
            super(mHandler, image.getImgWidth(), image.getImgHeight(), progress);
            url = image.getFullImgUrl();
        }

        @Override
        protected void onConnecting() {
            Log.e("zzzz", "Connecting");
            mProgressBar.setVisibility(VISIBLE);
        }

        @Override
        protected void onDownloading(long bytesRead, long expectedLength) {
            // Percent done with long arithmetic before the int cast, e.g. 250000 of 1000000 bytes
            // gives 25.
            mProgressBar.setProgress((int) (bytesRead * 100 / expectedLength));

            Log.e("zzzz", bytesRead + "/" + expectedLength);
        }

        @Override
        protected void onDownloaded() {
            Log.e("zzzz", "onDownloaded");
            mProgressBar.setVisibility(GONE);
        }

        @Override
        protected void onDelivered() {
            mProgressBar.setVisibility(GONE);
        }

        @Override
        public float getGranularityPercentage() {
            return 0.1f;
        }
    }

}
