/*
 * Starts system activities for picking an image or a video, recording a video and recording sound,
 * each under a fixed request code that the calling activity matches in onActivityResult. Every
 * launch goes through start, which turns a null activity or a missing handler into false and a log
 * line instead of an exception. Picking uses ACTION_PICK filtered by a MIME type; the recorders
 * get a duration limit only when it is positive.
 */
package com.dalvetor.project.model.utils.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the system album, camera and recorders; the result comes back to the activity's
 * onActivityResult under these request codes.
 */
public class PhotoUtil {

    /**
     * These codes must differ from any other request codes the same activity uses, or results
     * would reach the wrong branch of onActivityResult.
     */
    public static final int REQUEST_CODE_VIDEO_RECORD = 9;
    public static final int REQUEST_CODE_VIDEO_ALBUM = 10;
    public static final int REQUEST_CODE_ALBUM = 11;
    public static final int REQUEST_CODE_VOICE_RECORD = 13;

    /** Where a photo taken for upload is written. */
    public static String getAvatarPath() {
        // The temp folder exists once getDalveTorTempPath returns, and the file name is fixed, so
        // every call gives the same path.
        return SDCardUtil.getDalveTorTempPath() + "avatar.jpg";
    }

    public static void forword2Alumb(Activity activity) {
        pick(activity, "image/*", REQUEST_CODE_ALBUM);
    }

    /**
     * Same MIME type and request code as forword2Alumb, so the activity cannot tell the two apart
     * in its result.
     */
    public static void forword2FactAlumb(Activity activity) {
        pick(activity, "image/*", REQUEST_CODE_ALBUM);
    }

    public static void forword2VideoAlumb(Activity activity) {
        pick(activity, "video/*", REQUEST_CODE_VIDEO_ALBUM);
    }

    /**
     * Records a video of at most maxSeconds (0: no limit).
     */
    public static void forwrd2FactVideo(Activity activity, int maxSeconds) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Zero or a negative limit leaves the extra out, so the recorder runs with its own
        // default.
        if (maxSeconds > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxSeconds);
        }
        start(activity, intent, REQUEST_CODE_VIDEO_RECORD);
    }

    /**
     * False when no sound recorder is there.
     */
    public static boolean forwrd2FactVoice(Activity activity, int maxSeconds) {
        Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        if (maxSeconds > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxSeconds);
        }
        return start(activity, intent, REQUEST_CODE_VOICE_RECORD);
    }

    private static void pick(Activity activity, String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(type);
        start(activity, intent, requestCode);
    }

    /**
     * ActivityNotFoundException is caught because no installed app may handle the intent; the void
     * callers drop the boolean, and only forwrd2FactVoice passes it on.
     */
    private static boolean start(Activity activity, Intent intent, int requestCode) {
        if (activity == null) {
            return false;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.e("PhotoUtil", "no activity for " + intent.getAction());
            return false;
        }
    }
}
