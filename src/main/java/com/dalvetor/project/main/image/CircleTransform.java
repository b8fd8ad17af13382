/*
 * A Glide bitmap transformation that hands off to Glide's circleCrop for the requested output
 * size. Every instance is equal to every other, hashes the same and feeds the same class-name
 * bytes into the disk cache key, so Glide's caches treat results from any instance as
 * interchangeable.
 */
package com.dalvetor.project.main.image;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the image to the largest centred circle that fits the target size, transparent outside
 * (avatars, live hosts).
 */
public class CircleTransform extends BitmapTransformation {

    private static final String ID = "com.dalvetor.project.main.image.CircleTransform";
    /**
     * These fixed bytes become part of the disk cache key; changing ID makes earlier cached
     * circular results unreachable.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
