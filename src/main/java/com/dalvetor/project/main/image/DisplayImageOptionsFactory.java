package com.dalvetor.project.main.image;

import com.dalvetor.project.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Display options of the older screens that load through universal-image-loader: the default
 * picture shows while loading, for an empty url and on failure; images are cached in memory and
 * on disk.
 */
public class DisplayImageOptionsFactory {

    public static DisplayImageOptions getDefaultDisplayImageOptions() {
        return builder(R.drawable.ic_default).build();
    }

    public static DisplayImageOptions getUserAvatarImageOptions() {
        return builder(R.drawable.ic_default_avatar).build();
    }

    /** Avatars with their corners rounded by the given radius in pixels. */
    public static DisplayImageOptions getAvatarDisplayImageOptions(int cornerRadiusPixels) {
        return builder(R.drawable.ic_default_avatar).displayer(new RoundedBitmapDisplayer(cornerRadiusPixels)).build();
    }

    private static DisplayImageOptions.Builder builder(int defaultImage) {
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage)
                .cacheInMemory(true).cacheOnDisk(true);
    }
}
