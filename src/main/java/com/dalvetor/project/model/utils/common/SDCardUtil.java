package com.dalvetor.project.model.utils.common;

import android.content.Context;

import com.dalvetor.project.main.DalveTorApplication;

import java.io.File;

/**
 * The app's folders in its own external storage (internal storage when there is none). Each
 * folder path ends with "/" and the folder is made when asked for.
 */
public class SDCardUtil {

    private static String getDir(String name) {
        Context context = DalveTorApplication.getsIntance();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** 临时文件 */
    public static String getDalveTorTempPath() {
        return getDir("temp");
    }

    /** 网页缓存 */
    public static String getDalveTorWebPath() {
        return getDir("web");
    }

    /** 待上传文件 */
    public static String getV2UploadCache() {
        return getDir("upload");
    }

    /** 保存的图片 */
    public static String getV2ImagePath() {
        return getDir("image");
    }

    /** 文章缓存: the cache file of one article's content */
    public static String getArtcleCacheFile(String articleId) {
        return getDir("article") + articleId + ".html";
    }
}
