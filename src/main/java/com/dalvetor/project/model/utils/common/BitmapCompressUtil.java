package com.dalvetor.project.model.utils.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCompressUtil {

    private static final int MAX_BYTES = 200 * 1024;
    private static final int MAX_SIDE = 1280;

    /**
     * The picture at path, scaled down by powers of two to at most 1280 pixels a side; null when
     * the file is no readable image.
     */
    public static Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as JPEG to path, lowering the quality in steps of 10 (down to 30) until
     * it fits in 200 KB.
     */
    public static boolean compressImage(Bitmap bitmap, String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 30) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try (FileOutputStream fos = new FileOutputStream(StorageUtil.createNewFileInSDCard(path))) {
            out.writeTo(fos);
            return true;
        } catch (IOException e) {
            LogUtil.e("BitmapCompressUtil", "compressImage failed: " + e);
            return false;
        }
    }

    /**
     * Writes the bitmap as JPEG at full quality.
     */
    public static boolean saveImagetoFile(Bitmap bitmap, File file) {
        try (FileOutputStream fos = new FileOutputStream(StorageUtil.createNewFileInSDCard(file.getAbsolutePath()))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            LogUtil.e("BitmapCompressUtil", "saveImagetoFile failed: " + e);
            return false;
        }
    }
}
