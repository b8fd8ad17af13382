/*
 * Loads a whole asset file into a string, reading it in 4 KB chunks and decoding the collected
 * bytes once as UTF-8 at the end.
 */
package com.dalvetor.project.model.utils.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReadAssetsUtils {

    /**
     * The UTF-8 text of an asset file, or "" when it cannot be read.
     */
    public static String readAssertResource(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding only after all bytes are in keeps multi-byte characters that straddle a
            // chunk boundary whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing asset gives "", which callers cannot tell from an empty file.
            LogUtil.e("ReadAssetsUtils", "read " + fileName + " failed: " + e);
            return "";
        }
    }
}
