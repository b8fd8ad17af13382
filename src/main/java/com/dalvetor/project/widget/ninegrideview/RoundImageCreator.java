/*
 * Supplies the views and image loading for LiveImagesLayout. One shared instance builds
 * center-cropped ImageViews and passes loading to GlideImageLoader, choosing the loader call from
 * the aspect ratio when a size is given.
 */
package com.dalvetor.project.widget.ninegrideview;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;

public class RoundImageCreator implements LiveImagesLayout.ImageCreator {
    private static RoundImageCreator defaultImageCreator;

    private RoundImageCreator() {

    }

    /**
     * Lazily creates the shared instance. The second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static RoundImageCreator getInstance() {
        if (defaultImageCreator == null) {
            synchronized (RoundImageCreator.class) {
                if (defaultImageCreator == null) {
                    defaultImageCreator = new RoundImageCreator();
                }
            }
        }
        return defaultImageCreator;
    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void loadImage(Context context, String imgUrl, ImageView imageView) {
        Log.d("app", imgUrl + "  loadImage: w  " + imageView.getWidth() + "  h" + imageView.getHeight());
        GlideImageLoader.loadRoundImageWithFixedSize(context, imgUrl, imageView, 4);
    }

    @Override
    public void loadImage(Context context, String imgUrl, ImageView imageView, int w, int h) {
        // Height over width. w=300, h=400 gives about 1.33 and takes the long-image branch, while
        // w=400, h=200 gives 0.5 and reaches the fixed-size load. With w=0 and h>0 the ratio is
        // Infinity, so the long-image branch runs.
        float r = h / (float) w;
        if (r > 0.75f) {
            GlideImageLoader.loadLongImage(context, imgUrl, imageView, R.drawable.ic_default, w, h);
            return;
        }
        if (r > 0.4f) {
        }
        GlideImageLoader.loadImageWithFixedSize(context, imgUrl, imageView, R.drawable.ic_default, w, h);
    }
}
