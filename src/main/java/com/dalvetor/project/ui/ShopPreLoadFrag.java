/*
 * Loads the Cordova launch URL in a background fragment and removes the fragment after 15 seconds
 * unless a hot update is running. Messages with id "v2_action" can mark an update as running or
 * remove the fragment at once. The static isOpening flag, when true, makes the timer remove the
 * fragment even while an update runs.
 */
package com.dalvetor.project.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebStorage;

import com.dalvetor.project.cordova.CordovaBaseFrag;
import com.dalvetor.project.model.utils.common.StorageUtil;

public class ShopPreLoadFrag extends CordovaBaseFrag {
    private final static String TAG = "ShopPreLoadFrag";
    /**
     * Set by a "startHotUpdate" message; while it is true and isOpening is false, the timer leaves
     * the fragment in place.
     */
    boolean isUpdating;

    /**
     * Static, so every instance shares it.
     */
    public static boolean isOpening = true;
    protected Handler mHandler = new Handler();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadUrl(launchUrl);

        // 15 * 1000 ms gives the 15-second limit before releaseAction runs.
        mHandler.postDelayed(releaseAction, 15 * 1000);
    }

    private Runnable releaseAction = new Runnable() {
        @Override
        public void run() {
            // Removes the fragment when no update is running or when isOpening is true; only
            // isUpdating true with isOpening false keeps it.
            if (!isUpdating||isOpening) {
                release();
            }
        }
    };

    private void release() {
        Log.d(TAG, "release() called");
        if (isAdded()) {

            // commitAllowingStateLoss lets the removal go ahead even if the host's state has
            // already been saved.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * Deletes all WebStorage data and the files/app folder under the app's files directory;
     * getActivity must be non-null here.
     */
    public void cleanCache() {
        WebStorage webStorage = WebStorage.getInstance();
        webStorage.deleteAllData();

        String filespath = getActivity().getFilesDir().getAbsolutePath();
        StorageUtil.deleteDir(filespath + "/files/app");
    }

    @Override
    public Object onMessage(String id, Object data) {
        Log.d(TAG, "onMessage() called with: id = [" + id + "], data = [" + data + "]");
        // "v2_action" messages are handled here and return an empty string; all other ids go to
        // the base class.
        if (id.equals("v2_action")) {
            if (id.equals("dalvetor")) {
                isUpdating = true;
            } else if ("startHotUpdate".equals(data)) {
                isUpdating = true;
            } else if ("stopHotUpdate".equals(data)) {
                release();
            } else if ("stopLoading".equals(data)) {
                release();
            }
        } else {
            return super.onMessage(id, data);
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView() called");
        if (mHandler != null) {
            // Cancels the pending timer so release is not posted against a destroyed view.
            mHandler.removeCallbacks(releaseAction);
        }
    }
}
