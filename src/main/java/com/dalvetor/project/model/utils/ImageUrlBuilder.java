/*
 * Turns server-relative media paths into absolute URLs by prefixing the photo or video server base
 * from ServerUrlConfig. For images, it also appends a resize query built from IMAGEVIEW2. The
 * image methods return http, https and file URLs unchanged. Most named helpers end in
 * getAbsUrl(url, mode, w, h), and some first scale the requested size by screen density through
 * DeviceUtil. getCompatibleUrl takes a separate path through getNewAbsUrl and THUMBNAIL_API, which
 * requests a percentage thumbnail instead of fixed dimensions.
 */
package com.dalvetor.project.model.utils;

import android.text.TextUtils;

import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.utils.common.DeviceUtil;

/**
 * 图片地址构造工具
 */
public class ImageUrlBuilder {

    /**
     * Uses mode 1 with width and height 0. With server base B, "a.jpg" becomes
     * "Ba.jpg?imageView2/1/w/0/h/0". A relative path that already contains "?imageView2" only gets
     * the prefix, so no second query is added.
     */
    public static String getAbsUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                return url;
            } else {
                if (url.indexOf("?imageView2") == -1) {
                    return String.format(IMAGEVIEW2, ServerUrlConfig.getPhotoServerUrl() + url, 1, 0, 0);
                } else {
                    url = ServerUrlConfig.getPhotoServerUrl() + url;
                    return url;
                }

            }
        } else {
            // Null becomes "", so callers can concatenate or compare without a null check.
            return url == null ? "" : url;
        }
    }

    /**
     * Follows the same branches, but the caller sets mode, width and height, so mode 1 with 100
     * and 50 ends in "?imageView2/1/w/100/h/50".
     */
    public static String getAbsUrl(String url, int mode,int w, int h) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                return url;
            } else {
                if (url.indexOf("?imageView2") == -1) {
                    return String.format(IMAGEVIEW2, ServerUrlConfig.getPhotoServerUrl() + url, mode, w, h);
                } else {
                    url = ServerUrlConfig.getPhotoServerUrl() + url;
                    return url;
                }

            }
        } else {
            return url == null ? "" : url;
        }
    }

    /**
     * Fixes mode 2 with the given width and height 0.
     */
    public static String getAbsUrl(String url,int w) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                return url;
            } else {

                if (url.indexOf("?imageView2") == -1) {
                    return String.format(IMAGEVIEW2, ServerUrlConfig.getPhotoServerUrl() + url, 2, w, 0);
                } else {
                    url = ServerUrlConfig.getPhotoServerUrl() + url;
                    return url;
                }

            }
        } else {
            return url == null ? "" : url;
        }
    }

    /**
     * Adds the server prefix only and never a query, so the thumbnail query from getCompatibleUrl
     * is the only one on the result.
     */
    public static String getNewAbsUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                return url;
            } else {
                return ServerUrlConfig.getPhotoServerUrl() + url;
            }
        } else {
            return url == null ? "" : url;
        }
    }

    public static String getSpecifiedImageUrl(String url, int mode, int w, int h) {
        return getAbsUrl(url, mode, w,h);
    }

    /**
     * Treats w and h as sizes for a density of 3 and scales them by density/3, truncating. On
     * density 2.0, 1080x500 becomes 720x333.
     */
    public static String getCompatibleSpecifiedImageUrl(String url, int mode, int w, int h) {
        float modfy = DeviceUtil.getDensity() / 3.0f;
        return getAbsUrl(url, mode, (int) (w * modfy), (int) (h * modfy));
    }

    public static String getSpecifiedSizeUrl(String url, int w, int h) {
        return getSpecifiedImageUrl(url, 1, w, h);
    }

    /**
     * When the device density differs from sourceScale, the thumbnail percentage is
     * density*100/sourceScale, truncated. Density 2.0 with sourceScale 3 gives
     * "...?imageMogr2/thumbnail/!66p". When they are equal, the plain absolute URL is returned.
     */
    public static String getCompatibleUrl(String url, int sourceScale) {
        String absUrl = getNewAbsUrl(url);
        if (DeviceUtil.getDensity() != sourceScale) {
            int modfy = (int) (DeviceUtil.getDensity() * 100 / sourceScale);
            return String.format(THUMBNAIL_API, absUrl, modfy);
        } else {
            return absUrl;
        }
    }

    public static String getTopicCoverUrl(String url) {
        return getCompatibleSpecifiedImageUrl(url, 1, 1080, 500);
    }

    public static String getmultiImageUrl(String url) {
        return getCompatibleSpecifiedImageUrl(url, 1, 322, 242);
    }

    public static String getLiveCoverUrl(String url) {
        return getCompatibleSpecifiedImageUrl(url, 1, 1080, 500);
    }

    public static String getIndexBannerUrl(String url) {
        return getCompatibleSpecifiedImageUrl(url, 1, 1080, 540);
    }

    public static String createVideoUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return url;
            } else {
                url = ServerUrlConfig.getVideoServerUrl() + url;
                return url;
            }
        } else {
            return url;
        }
    }

    public static String getListVideoUrl(String url) {
        return getCompatibleSpecifiedImageUrl(url, 1, 1080, 608);
    }

    /**
     * The thumbnail size is not density-scaled.
     */
    public static String getThumbUrl(String url) {
        return getThumbUrlV7(url);
    }

    public static String getThumbUrlV7(String url) {
        return getSpecifiedSizeUrl(url, 270, 202);
    }


    public static String getThumbUrlV6(String url) {
        return getSpecifiedSizeUrl(url, 200, 200);
    }


    /**
     * Fills in URL, mode, width and height, in that order.
     */
    public static final String IMAGEVIEW2 = "%s?imageView2/%s/w/%s/h/%s";

    public static final String VIDEO_FRAME = "%s?vframe/jpg/offset/0/w/%s/h/%s";

    /**
     * Fills in the URL and an integer percentage.
     */
    public static final String THUMBNAIL_API = "%s?imageMogr2/thumbnail/!%sp";
}
