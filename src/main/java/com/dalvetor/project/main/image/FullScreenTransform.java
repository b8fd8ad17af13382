/*
 * Scales a bitmap to fill the requested size and crops it for Glide image loading, centring it
 * horizontally but keeping its top edge. transform takes a bitmap from Glide's pool as the target
 * and passes it to centerCrop. centerCrop builds a scale-and-translate matrix and draws the source
 * into that target. When no drawing is needed, the pooled bitmap is recycled.
 */
package com.dalvetor.project.main.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * @描述 类似 CenterCrop 的变换，但裁剪时保持图片顶部对齐（只做水平居中），
 * 适用于需要全屏显示的图片。
 */
public class FullScreenTransform extends BitmapTransformation {
    /**
     * Both constructors ignore their argument, and the transform keeps no state.
     */
    public FullScreenTransform(Context context) {
    }

    public FullScreenTransform(BitmapPool bitmapPool) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        Bitmap transformed = centerCrop(bitmap, toTransform, outWidth, outHeight);
        // centerCrop returns the source itself when it already has the requested size, which
        // leaves the pooled bitmap unused, so it is recycled here.
        if (bitmap != null && bitmap != transformed) {
            bitmap.recycle();
        }
        return transformed;
    }

    public static Bitmap centerCrop(Bitmap recycled, Bitmap toCrop, int width,
                                    int height) {
        if (toCrop == null) {
            return null;
        } else if (toCrop.getWidth() == width && toCrop.getHeight() == height) {
            return toCrop;
        }


        final float scale;
        float dx = 0;
        Matrix m = new Matrix();

        // The aspect test is cross-multiplied. A 200x100 source drawn into 100x100 gives 20000 >
        // 10000, so scale = 1 and dx = -50, which trims both sides. A 100x200 source takes the
        // else branch with dx = 0, so its bottom half is cut off while the top stays.
        if (toCrop.getWidth() * height > width * toCrop.getHeight()) {
            scale = (float) height / (float) toCrop.getHeight();
            dx = (width - toCrop.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) width / (float) toCrop.getWidth();
        }

        m.setScale(scale, scale);
        // The int cast truncates toward zero, so dx = -50 becomes -49 here.
        m.postTranslate((int) (dx + 0.5f), 0);

        final Bitmap result;
        if (recycled != null) {
            result = recycled;
        } else {
            result = Bitmap.createBitmap(width, height, getSafeConfig(toCrop));
        }

        TransformationUtils.setAlpha(toCrop, result);

        // 开启位图过滤与抖动绘制
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint( PAINT_FLAGS);
        canvas.drawBitmap(toCrop, m, paint);
        return result;
    }

    public static final int PAINT_FLAGS = Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG;

    private static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
