/*
 * Glide transformation that draws the loaded bitmap into an output of the requested size, clipped
 * to a rounded rectangle whose corner radius is given in dp at construction.
 */
package com.dalvetor.project.main.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    private float radius = 0f;
    private int resId;

    public GlideRoundTransform(Context context, int resId, int dp) {
        this.resId = resId;
        Resources r = Resources.getSystem();
        // Converts using the system display density, so 8 dp at density 2.0 gives a 16 px radius;
        // the context argument is not used.
        float px = dp * r.getDisplayMetrics().density;
        this.radius = px;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                               int outWidth, int outHeight) {
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader is not scaled, so the source is painted at its own size from the top-left
        // corner, and CLAMP repeats edge pixels wherever the output is larger.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, outWidth, outHeight);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The cache key, equals and hashCode depend only on the class name and the radius, so
        // instances that differ only in resId count as the same transformation.
        messageDigest.update((getClass().getName() + radius).getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return 31 * getClass().getName().hashCode() + Float.floatToIntBits(radius);
    }
}
