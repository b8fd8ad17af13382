package com.dalvetor.project.model.manager;

import android.text.TextUtils;

import com.dalvetor.project.model.database.DbManager;
import com.dalvetor.project.model.database.table.GifDiskCacheTable;
import com.dalvetor.project.model.entity.GifCache;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remembers where a downloaded GIF lies on disk, keyed by its URL. The paths are kept in the
 * common database's gif_cache_info table and read once into memory.
 */
public class GifCacheManager {

    private static final Map<String, String> sCache = new HashMap<>();
    private static boolean sLoaded;

    /** The paths in memory; the stored ones are read in once the common database is open. */
    private static synchronized Map<String, String> getCache() {
        GifDiskCacheTable table = getTable();
        if (!sLoaded && table != null) {
            sLoaded = true;
            List<GifCache> list = table.getCache();
            if (list != null) {
                for (GifCache cache : list) {
                    if (!sCache.containsKey(cache.getKey())) {
                        sCache.put(cache.getKey(), cache.getDiskPath());
                    }
                }
            }
        }
        return sCache;
    }

    private static GifDiskCacheTable getTable() {
        return DbManager.getCommonDb() == null ? null : DbManager.getCommonDb().getGifDiskCacheTable();
    }

    /**
     * True only while the stored file still exists; a path whose file is gone is forgotten.
     */
    public static boolean hasCache(String url) {
        String path = getCachePath(url);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (!new File(path).exists()) {
            synchronized (GifCacheManager.class) {
                getCache().remove(url);
            }
            return false;
        }
        return true;
    }

    public static String getCachePath(String url) {
        if (url == null) {
            return null;
        }
        synchronized (GifCacheManager.class) {
            return getCache().get(url);
        }
    }

    public static void saveCachePath(String url, String path) {
        if (url == null || path == null) {
            return;
        }
        synchronized (GifCacheManager.class) {
            getCache().put(url, path);
        }
        GifDiskCacheTable table = getTable();
        if (table != null) {
            table.saveGifCache(new GifCache(url, path));
        }
    }
}
