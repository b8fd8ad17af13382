/*
 * Hosts a Cordova web page, either launchUrl or a bundled asset named by the "url" argument,
 * behind a loading view guarded by a 16 s watchdog. The page talks back through onMessage.
 * "v2_action" commands hide the loading view, toggle the host toolbar or open login, and
 * "dalvetor" links are parsed into a type and routed either to InternalLinksTool or to
 * dealwithEvent. User data is pushed into the page as JavaScript: addUserInfoListner does it after
 * page signals, and userStatusChange does it on login or logout events from EventBus.
 */
package com.dalvetor.project.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebStorage;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.cordova.CordovaBaseFrag;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.event.UserEvent;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.common.StorageUtil;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.widget.V2LoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class V2ShopFragment extends CordovaBaseFrag {
    private static final int EXCEPTION_TIME = 15000;
    private static final String TAG = "V2ShopFragment";
    /**
     * Static and shared by every instance: set false on each view creation and true once the page
     * reports stopLoading.
     */
    public static boolean isOpened = false;
    /**
     * Static: when true, screen views are tracked, the toolbar may be toggled, and the fragment is
     * not removed after a second timeout or on stopHotUpdate.
     */
    public static boolean loadinTab = false;
    /**
     * True once the current showing has been reported, so that onHiddenChanged doesn't report it
     * twice.
     */
    private boolean isTrack;
    V2LoadingView mLoadingView;
    private String mUrl;
    /**
     * Set after the first timeout reload, so that a second timeout removes the fragment instead of
     * reloading again.
     */
    private boolean reloadOnce;

    // Hides the loading view; on timeout reloads once, then drops the preloaded page
    class ClosedLoadingRunnable implements Runnable {
        ClosedLoadingRunnable() {
        }

        /**
         * Scheduled 16000 ms after view creation, while startTime is stamped on the first post, so
         * a page still loading by then is past 15000 ms. hintLoading also cancels any pending run
         * of this same runnable.
         */
        public void run() {
            V2ShopFragment.this.hintLoading();
            if (System.currentTimeMillis() - V2ShopFragment.this.startTime > 15000) {
                V2ShopFragment.this.appView.stopLoading();
                V2ShopFragment.this.cleanCache();
                if (V2ShopFragment.this.reloadOnce) {
                    if (!V2ShopFragment.loadinTab) {
                        V2ShopFragment.this.removePreload();
                    }
                } else {
                    // startTime is not reset, so the rescheduled run 16 s later takes the timeout
                    // branch again unless a stopLoading signal cancelled it in the meantime.
                    V2ShopFragment.this.loadUrl(V2ShopFragment.this.launchUrl);
                    V2ShopFragment.this.reloadOnce = true;
                    Dispatcher.delayRunOnUiThread(this, 16000);
                }
            }
        }
    }

    /**
     * Stays zero until the posted runnable in onViewCreated stamps it.
     */
    private long startTime = 0;

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isOpened = false;
        mLoadingView = view.findViewById(R.id.loading_view);
        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
        }
        if (TextUtils.isEmpty(mUrl)) {
            if (loadinTab) {
                isTrack = true;
                StatUtils.addAppViewScreenEvent(12, "微兔家首页");
            }
            loadUrl(launchUrl);
        } else {
            loadUrl("file:///android_asset/www/" + mUrl);
        }
        // Posting defers the start stamp and the visible loading view to a later pass of the UI
        // message queue.
        view.post(new Runnable() {
            public void run() {
                startTime = System.currentTimeMillis();
                showLoading();
            }
        });
        Dispatcher.delayRunOnUiThread(closedLoading, 16000);
        Log.d(TAG, "V2ShopFragment： onViewCreated: ");
        // This registration is paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
    }

    private void removePreload() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d("app", "V2ShopFragment：onHiddenChanged: " + hidden);
        // Each show while loadinTab is set is reported unless it was already reported. Hiding
        // clears isTrack, so a fragment created in the tab reports once, and reports a second time
        // after being hidden and shown again.
        if (!hidden && loadinTab && !this.isTrack) {
            StatUtils.addAppViewScreenEvent(12, "微兔家首页");
        }
        if (hidden) {
            this.isTrack = false;
        }
    }

    private void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.start();
        }
    }

    private void hintLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.stop();
        }
        // Cancelling the watchdog here means that any path that hides the loading view, including
        // stopLoading, ends the timeout handling.
        Dispatcher.removeDelayAction(closedLoading);
    }

    public void cleanCache() {
        Log.d(TAG, "cleanCache() called");
        // Clears all Web Storage data, then deletes files/app below the activity's files
        // directory.
        WebStorage.getInstance().deleteAllData();
        Activity activity = getActivity();
        if (activity != null) {
            StorageUtil.deleteDir(activity.getFilesDir().getAbsolutePath() + "/files/app");
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the watchdog so that it never runs after the view is destroyed.
        Dispatcher.removeDelayAction(closedLoading);
        EventBus.getDefault().unregister(this);
    }

    private Runnable closedLoading = new ClosedLoadingRunnable();

    /**
     * "dalvetor" messages carry a link. "v2_action" messages carry a command, and any command, known
     * or not, returns true. Other ids go to the superclass.
     */
    public Object onMessage(String id, Object data) {
        Log.d(TAG, "onMessage() called with: id = [" + id + "], data = [" + data + "]");
        if (id.equals("dalvetor")) {
            return Boolean.valueOf(dealwithUrl(data.toString()));
        }
        if (!id.equals("v2_action")) {
            return super.onMessage(id, data);
        }
        // data is compared with equals, so non-String data matches no command and simply returns
        // true.
        if ("stopLoading".equals(data)) {
            isOpened = true;
            hintLoading();
            // stopLoading and stopHotUpdate both push the current user info into the page.
            addUserInfoListner();
        } else if ("showLocalToolbar".equals(data)) {
            showToolbar();
        } else if ("hideLocalToolbar".equals(data)) {
            hideToolbar();
        } else if ("login".equals(data)) {
            LoginUI.startActivity(getActivity());
        } else if ("stopHotUpdate".equals(data)) {
            // When loadinTab is false, stopHotUpdate removes this fragment.
            if (!loadinTab) {
                removePreload();
            }
            addUserInfoListner();
        }
        return Boolean.valueOf(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        // Only login and logout are forwarded, and the event code itself becomes the type passed
        // to the page.
        if (event.getWhat() == UserEvent.EVENT_LOGIN || event.getWhat() == UserEvent.EVENT_LOGOUT) {
            userStatusChange(event.getWhat());
        }
    }

    public void showToolbar() {
        // Acts only when the host is TabMainUI and loadinTab is set.
        if ((getActivity() instanceof TabMainUI) && loadinTab) {
            ((TabMainUI) getActivity()).showToolbar();
        }
    }

    public void hideToolbar() {
        if ((getActivity() instanceof TabMainUI) && loadinTab) {
            ((TabMainUI) getActivity()).hideToolbar();
        }
    }

    /**
     * Returns true for any non-empty input, even when it is not a dalvetor: link or fails to parse.
     * A missing or non-numeric type is dropped silently.
     */
    public boolean dealwithUrl(String originalDataUrl) {
        if (TextUtils.isEmpty(originalDataUrl)) {
            Log.d("app", "dealwithUrl url is null");
            return false;
        }
        // User info is injected for every non-empty input before the scheme is checked.
        addUserInfoListner();
        String url = originalDataUrl.trim();
        if (url.startsWith("dalvetor:")) {
            try {
                Uri uri = Uri.parse(url);
                dealwithType(Integer.parseInt(uri.getQueryParameter("type")), uri.getQueryParameter("srcId"), uri.getQueryParameter("url"), url);
            } catch (Exception e) {
            }
        }
        return true;
    }

    protected void dealwithType(int type, String id, String originalUrl, String originalDataUrl) {
        Log.d("app", "dealwithType type=" + type + ",id+" + id + ",url=" + originalUrl + ",originalDataUrl=" + originalDataUrl);
        // Type 15 is handled in this fragment; every other type goes to InternalLinksTool with the
        // host activity.
        if (type != 15) {
            InternalLinksTool.jump2Activity(getActivity(), type, id, originalUrl, originalDataUrl, null);
        } else {
            dealwithEvent(type, id, originalUrl, originalDataUrl);
        }
    }

    protected void dealwithEvent(int type, String id, String originalUrl, String originalDataUrl) {
        Log.d("app", "dealwithEvent type=" + type + ",id+" + id + ",url=" + originalUrl + ",originalDataUrl=" + originalDataUrl);
        // The event name is read again from the full link. Unlike the v2_action path, stopLoading
        // here doesn't inject user info itself, though dealwithUrl already did so before parsing.
        String event = Uri.parse(originalDataUrl).getQueryParameter("event");
        if ("stopLoading".equals(event)) {
            isOpened = true;
            hintLoading();
        } else if ("showLocalToolbar".equals(event)) {
            showToolbar();
        } else if ("hideLocalToolbar".equals(event)) {
            hideToolbar();
        } else if ("login".equals(event)) {
            LoginUI.startActivity(getActivity());
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string
    private static String escapeJs(String value) {
        // Backslashes are doubled first so that the backslashes added before quotes aren't doubled
        // again: a'b\ becomes a\'b\\.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    public void addUserInfoListner() {
        MasterInfo user = DalveTorApplication.getCurrentMatser();
        if (user == null) {
            user = new MasterInfo();
        }
        // A null id or username becomes JavaScript null, non-null ones become escaped quoted
        // strings, and the version code is an unquoted number. For example, user id 42, no
        // username and version 7 give
        // window.Device={v2gogoapp:{'userId':'42','username':null,'version':7,'os':'Android'}}.
        String code = String.format("window.Device={v2gogoapp:{'userId':%s,'username':%s,'version':%s,'os':'Android'}}", new Object[]{user.getUserid() != null ? "'" + escapeJs(String.valueOf(user.getUserid())) + "'" : null, user.getUsername() != null ? "'" + escapeJs(String.valueOf(user.getUsername())) + "'" : null, Integer.valueOf(AppUtil.getVersionCode(getContext()))});
        try {
            loadUrl("javascript:" + code + ";");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type is the UserEvent code, passed through to the page. User data comes from MasterManager
     * here, not from DalveTorApplication as in addUserInfoListner.
     */
    public void userStatusChange(int type) {
        MasterInfo user = MasterManager.getInteractor().getMasterInfo();
        if (user == null) {
            user = new MasterInfo();
        }
        // The payload object has the same fields as in addUserInfoListner plus type, and it is
        // passed as the single argument to DalvetorPlugin.userStatusChange.
        String code = String.format("DalvetorPlugin.userStatusChange(%s);", new Object[]{String.format("{v2gogoapp:{'userId':%s,'username':%s,'version':%s,'os':'Android'},type: %s}", new Object[]{user.getUserid() != null ? "'" + escapeJs(String.valueOf(user.getUserid())) + "'" : null, user.getUsername() != null ? "'" + escapeJs(String.valueOf(user.getUsername())) + "'" : null, Integer.valueOf(AppUtil.getVersionCode(getContext())), Integer.valueOf(type)})});
        Log.d(TAG, "userStatusChange() called with: type = [" + code + "]");
        try {
            loadUrl("javascript:" + code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
