/*
 * Default ImageCreator for the grid layouts: one shared instance builds center-cropped ImageViews
 * with a fixed background color and hands loading to GlideImageLoader, choosing a long-image or
 * fixed-size load from the cell's proportions.
 */
package com.dalvetor.project.widget.ninegrideview;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;

public class DefaultImageCreator implements LiveImagesLayout.ImageCreator {

    private static DefaultImageCreator defaultImageCreator = null;

    private DefaultImageCreator() {
    }

    public static DefaultImageCreator getInstance() {

        // Double-checked lazy creation: the outer test skips the lock once the instance exists,
        // and the inner one stops two racing threads from each creating one.
        if (defaultImageCreator == null) {
            synchronized (DefaultImageCreator.class) {
                if (defaultImageCreator == null) {
                    defaultImageCreator = new DefaultImageCreator();
                }
            }
        }

        return defaultImageCreator;
    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView ret = new ImageView(context);
        ret.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ret.setBackgroundColor(Color.parseColor("#EDEDED"));
        return ret;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Log.d("app", url + "  loadImage: w  " + imageView.getWidth() + "  h" + imageView.getHeight());
        GlideImageLoader.loadImageWithFixedSize(context, url, imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, int width, int height) {
        // Cell height over width: 120x120 gives 1.0 and takes the long-image path, while 300x150
        // gives 0.5 and loads at fixed size.
        float r = (float) height / width;
        if (r > 3f / 4) {
            GlideImageLoader.loadLongImage(context, url, imageView, R.drawable.ic_default, width, height);

        } else {
            GlideImageLoader.loadImageWithFixedSize(context, url, imageView, R.drawable.ic_default, width, height);
        }

    }


}
