/*
 * File helpers: creating a file together with its folders, recursive deletion, length, copying and
 * saving a base64 image. createNewFileInSDCard is the first step of copy and saveBase64Image, so
 * their target folders need not exist beforehand. copy and saveBase64Image log failures and return
 * false; createNewFileInSDCard itself throws IOException to its caller.
 */
package com.dalvetor.project.model.utils.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageUtil {

    /**
     * Makes the file (and its folders) if it does not exist yet.
     */
    public static File createNewFileInSDCard(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // The results of mkdirs and createNewFile are not checked; a folder or file that could not
        // be made surfaces later as an IOException when it is opened.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // An existing file is returned as it is; a FileOutputStream opened on it afterwards
        // truncates it.
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * Deletes the folder (or file) with everything in it.
     */
    public static void deleteDir(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // listFiles gives null for a plain file or an unreadable folder, which ends the recursion
        // there. Children are deleted first because File.delete removes a folder only when it is
        // empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** 0 for a missing file. */
    public static long getFileLength(File file) {
        // A folder also gives 0, since only entries for which isFile holds are measured.
        return file != null && file.isFile() ? file.length() : 0;
    }

    public static boolean copy(String src, String dest) {
        try {
            File destFile = createNewFileInSDCard(dest);
            // Both streams close even when a read or write fails; a copy that fails midway leaves
            // a partly written dest file behind.
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destFile)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return true;
        } catch (IOException e) {
            LogUtil.e("StorageUtil", "copy " + src + " failed: " + e);
            return false;
        }
    }

    /**
     * Saves a base64 image ("data:image/...;base64,..." or the bare base64 text) as dir + name +
     * ".jpg" (".png" with png set) at the given quality.
     */
    public static boolean saveBase64Image(String data, String dir, String name, int quality, boolean png) {
        try {
            // Everything up to and including the first comma is cut off; with no comma indexOf
            // gives -1, so the whole string is decoded. Bad base64 throws
            // IllegalArgumentException, caught below.
            byte[] bytes = Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Bytes that decode to no image give false before any file is made.
            if (bitmap == null) {
                return false;
            }
            File file = createNewFileInSDCard(dir + name + (png ? ".png" : ".jpg"));
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so quality only matters for the JPEG case.
                return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
            }
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.e("StorageUtil", "saveBase64Image failed: " + e);
            return false;
        }
    }
}
