/*
 * Glide future target that turns download progress reported through OkHttpUrlLoader into
 * connecting, downloading, downloaded and delivered callbacks for subclasses. When a load starts,
 * it registers its url with the loader and posts a first connecting callback. When the load
 * succeeds, fails or is cleared, it stops reacting to progress, posts a delivered callback and
 * unregisters the url. The ignoreProgress flag is shared between these lifecycle hooks and
 * onProgress, so progress reported after cleanup is dropped.
 */
package com.dalvetor.project.model.glide.okhttp3;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.widget.DonutProgress;

public abstract class ProgressTarget1<Z, Y> extends RequestFutureTarget<Y> implements OkHttpUrlLoader.UIProgressListener {
    private boolean ignoreProgress;

    public ProgressTarget1(Handler mHandler, int width, int height) {
        super(width, height);
        this.mHandler = mHandler;
    }
    protected String url;
    protected DonutProgress mProgressBar;
    /**
     * Used to post the start and finish callbacks; it must be non-null, or start and cleanup
     * throw.
     */
    private Handler mHandler;


    public ProgressTarget1(Handler mHandler,int width, int height, DonutProgress mProgressBar) {
        super(width, height);
        this.mProgressBar=mProgressBar;
        this.mHandler=mHandler;
    }

    protected abstract void onDelivered();
    protected abstract void onDownloading(long bytesRead, long expectedLength);
    protected abstract void onDownloaded();
    protected abstract void onConnecting();


    @Override public float getGranularityPercentage() {
        return 1.0f;
    }

    @Override public void onProgress(long bytesRead, long expectedLength) {
        LogUtil.d("zzzz","  onProgress : bytesRead ：" + bytesRead + " expectedLength " + expectedLength);
        if (ignoreProgress) {
            return;
        }
        handlerProgress(bytesRead,expectedLength);
    }


    /**
     * Long.MAX_VALUE as the expected length means the download has not started, equal values mean
     * it is complete, and anything else means it is in progress. For example, 500 of 2000 bytes
     * calls onDownloading(500, 2000).
     */
    private void handlerProgress(final long bytesRead, final long expectedLength) {
        if (expectedLength == Long.MAX_VALUE) {
            onConnecting(); //还没开始
        } else if (bytesRead == expectedLength) {
            onDownloaded(); //资源已访问
        } else {
            onDownloading(bytesRead, expectedLength);
        }
    }

    private void start() {
        // url must already be set here, because it is the key both registered now and later
        // forgotten in cleanup.
        OkHttpUrlLoader.expect(url, this);
        ignoreProgress = false;
        mHandler.post(new Runnable() {
            @Override public void run() {
                onProgress(0, Long.MAX_VALUE);
            }
        });
    }

    private void cleanup() {
        ignoreProgress = true;
        mHandler.post(new Runnable() {
            @Override public void run() {
                onDelivered();
            }
        });
        // The url is unregistered only after ignoreProgress is set, so progress arriving in
        // between is already ignored.
        OkHttpUrlLoader.forget(url);
    }

    @Override public void onLoadStarted(Drawable placeholder) {
        LogUtil.d("zzzz"," onLoadStarted ");
        super.onLoadStarted(placeholder);
        start();
    }

    @Override public synchronized void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        cleanup();
    }

    @Override public synchronized void onResourceReady(Y resource, Transition<? super Y> transition) {
        super.onResourceReady(resource, transition);
        LogUtil.d("zzzz"," onResourceReady ");
        cleanup();
    }



    @Override public void onLoadCleared(Drawable placeholder) {
        LogUtil.d("zzzz"," onLoadCleared ");
        cleanup();

    }
}
