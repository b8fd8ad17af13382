package com.dalvetor.project.main.image;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.AchievementInfo;
import com.dalvetor.project.model.utils.common.DeviceUtil;

import java.io.File;

/**
 * All image loading of the app goes through here (Glide). "FixedSize" loads fill a view of fixed
 * size (centre crop), "NoFixedSize" and "Original" loads keep the whole image. A placeholder of -1
 * or 0 means none.
 */
public class GlideImageLoader {

    /**
     * Corner radius in dp of the rounded images when the caller gives none.
     */
    private static final int ROUND_RADIUS = 4;

    /**
     * Glide refuses to load for a destroyed activity; callers check first.
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Fetches an image into the caches so that it shows at once later (tab icons).
     */
    public static void preLoad(String url, Context context) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context.getApplicationContext()).load(url).preload();
    }

    public static void loadImageWithFixedSize(Context context, String url, ImageView imageView) {
        loadImageWithFixedSize(context, url, imageView, R.drawable.ic_default);
    }

    public static void loadImageWithFixedSize(Context context, String url, ImageView imageView, int placeholder) {
        with(context, imageView).load(url).apply(options(placeholder).centerCrop()).into(imageView);
    }

    public static void loadImageWithFixedSize(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        with(context, imageView).load(url).apply(options(placeholder).override(width, height).centerCrop()).into(imageView);
    }

    public static void loadImageWithNoFixedSize(Context context, String url, ImageView imageView) {
        loadImageWithNoFixedSize(context, url, imageView, R.drawable.ic_default);
    }

    public static void loadImageWithNoFixedSize(Context context, String url, ImageView imageView, int placeholder) {
        with(context, imageView).load(url).apply(options(placeholder).dontTransform()).into(imageView);
    }

    public static void loadRoundImageWithFixedSize(Context context, String url, ImageView imageView) {
        loadRoundImageWithFixedSize(context, url, imageView, R.drawable.ic_default, ROUND_RADIUS);
    }

    public static void loadRoundImageWithFixedSize(Context context, String url, ImageView imageView, int radius) {
        loadRoundImageWithFixedSize(context, url, imageView, R.drawable.ic_default, radius);
    }

    /**
     * @param radius corner radius in dp
     */
    public static void loadRoundImageWithFixedSize(Context context, String url, ImageView imageView, int placeholder, int radius) {
        with(context, imageView).load(url)
                .apply(options(placeholder).transform(new CenterCrop(), new GlideRoundTransform(context, placeholder, radius)))
                .into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        loadCircleImage(context, url, imageView, R.drawable.ic_default_round);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView, int placeholder) {
        with(context, imageView).load(url).apply(options(placeholder).transform(new CircleTransform())).into(imageView);
    }

    public static void loadAvatarImageWithFixedSize(Context context, String url, ImageView imageView) {
        with(context, imageView).load(url)
                .apply(options(R.drawable.ic_default_avatar).transform(new CircleTransform()))
                .into(imageView);
    }

    /**
     * A user's medal next to the name. A user without one has the view hidden, so that a recycled
     * row does not keep the medal of another user.
     */
    public static void loadUserAchievement(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            with(context, imageView).clear(imageView);
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        with(context, imageView).load(url).into(imageView);
    }

    /**
     * The medal the user wears (AchievementInfo.imgPath, the image saved as the user's medal).
     */
    public static void loadUserAchievement(Context context, AchievementInfo info, ImageView imageView) {
        loadUserAchievement(context, info == null ? null : info.getImgPath(), imageView);
    }

    /**
     * The whole image at its own size, for views that size themselves from it.
     */
    public static void loadImageOriginalSize(Context context, String url, ImageView imageView) {
        with(context, imageView).load(url)
                .apply(options(R.drawable.ic_default).override(Target.SIZE_ORIGINAL).dontTransform())
                .into(imageView);
    }

    /**
     * Like loadImageOriginalSize, without a placeholder, which a full-width view would stretch.
     */
    public static void loadImageOriginalFullSize(Context context, String url, ImageView imageView) {
        with(context, imageView).load(url)
                .apply(new RequestOptions().override(Target.SIZE_ORIGINAL).dontTransform())
                .into(imageView);
    }

    /**
     * Full-width banner: the view gets the given height in dp and the image fills it.
     */
    public static void loadImageOriginalHeiSize(Context context, String url, ImageView imageView, int height) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp != null) {
            lp.height = DeviceUtil.dp2px(imageView.getContext(), height);
            imageView.setLayoutParams(lp);
        }
        with(context, imageView).load(url).apply(options(R.drawable.ic_default).centerCrop()).into(imageView);
    }

    public static void loadOriginalImag(Context context, String url, ImageView imageView) {
        loadOriginalImag(context, url, imageView, R.drawable.ic_default);
    }

    public static void loadOriginalImag(Context context, String url, ImageView imageView, int placeholder) {
        with(context, imageView).load(url).apply(options(placeholder).dontTransform()).into(imageView);
    }

    /**
     * A tall image in a cell of the given size: its top part is shown.
     */
    public static void loadLongImage(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        with(context, imageView).load(url)
                .apply(options(placeholder).override(width, height).transform(new FullScreenTransform(context)))
                .into(imageView);
    }

    /**
     * Bottom tab icon: the current icon stays until the new one is there, so switching tabs does
     * not flash.
     */
    public static void loadImageWithHomeBottomIcon(Context context, String url, ImageView imageView) {
        with(context, imageView).load(url)
                .apply(new RequestOptions().placeholder(imageView.getDrawable()))
                .into(imageView);
    }

    public static void loadInternalDrawable(Context context, int resId, ImageView imageView) {
        with(context, imageView).load(resId).into(imageView);
    }

    /**
     * A picked or taken photo. Such files are rewritten under the same path, so nothing of them is
     * cached.
     */
    public static void loadLocalFileDrawable(Context context, String path, ImageView imageView) {
        with(context, imageView).load(TextUtils.isEmpty(path) ? null : new File(path))
                .apply(new RequestOptions().centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);
    }

    private static RequestManager with(Context context, ImageView imageView) {
        return context != null ? Glide.with(context) : Glide.with(imageView);
    }

    private static RequestOptions options(int placeholder) {
        RequestOptions options = new RequestOptions();
        if (placeholder > 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        return options;
    }
}
