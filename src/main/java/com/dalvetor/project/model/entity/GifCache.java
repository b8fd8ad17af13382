/*
 * Row type for the xUtils table "gif_cache_info", pairing a key with a disk path, with key as the
 * @Id primary key. equals and hashCode use only key, so two entries with the same key and
 * different paths count as equal.
 */
package com.dalvetor.project.model.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "gif_cache_info")
public class GifCache {

    public GifCache() {
    }

    public GifCache(String key, String diskPath) {
        this.key = key;
        this.diskPath = diskPath;
    }

    @Id
    private String key;

    private String diskPath;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDiskPath() {
        return diskPath;
    }

    public void setDiskPath(String diskPath) {
        this.diskPath = diskPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GifCache gifCache = (GifCache) o;

        // True when both keys are null or the keys are equal; diskPath plays no part.
        return !(key != null ? !key.equals(gifCache.key) : gifCache.key != null);

    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }
}
