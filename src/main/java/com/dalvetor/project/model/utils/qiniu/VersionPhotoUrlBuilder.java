package com.dalvetor.project.model.utils.qiniu;

import com.dalvetor.project.model.utils.ImageUrlBuilder;

/**
 * Absolute addresses for the server's relative image and video paths (see ImageUrlBuilder).
 */
public class VersionPhotoUrlBuilder {

    private static final int AVATAR_THUMB_SIZE = 120;

    public static String createVersionImageUrl(String url) {
        return ImageUrlBuilder.getNewAbsUrl(url);
    }

    public static String createVideoUrl(String url) {
        return ImageUrlBuilder.createVideoUrl(url);
    }

    /** A small square thumbnail of a user's avatar. */
    public static String createThumbialUserAvatar(String url) {
        return ImageUrlBuilder.getAbsUrl(url, 1, AVATAR_THUMB_SIZE, AVATAR_THUMB_SIZE);
    }
}
