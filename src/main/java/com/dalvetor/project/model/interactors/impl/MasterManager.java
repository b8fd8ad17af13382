/*
 * Keeps the logged-in user's profile, daily sign-in state and task progress in memory, and keeps
 * them in step with the server and local preferences. init must run first: it restores the stored
 * user and registers the foreground/background delegate that adds up active time. onLogin and
 * cleanMaster start and end a session, resetting the shared fields and posting UserEvent notices
 * over EventBus. Most other methods call UserApi through ApiFactory, write the reply into the
 * shared fields, and then post events or call the caller's callback. checkArcaneTask compares the
 * browse count and active time against the thresholds that loadTask reads from the type-3 task.
 */
package com.dalvetor.project.model.interactors.impl;

import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.dalvetor.project.main.AppManager;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.CommonPreference;
import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.UserApi;
import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.profile.CollectionsInfo;
import com.dalvetor.project.model.domain.profile.MessageInfo;
import com.dalvetor.project.model.entity.AchievementInfo;
import com.dalvetor.project.model.entity.CoinRecordBean;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.entity.SignInfo;
import com.dalvetor.project.model.entity.TaskInfo;
import com.dalvetor.project.model.entity.UserCenterInfo;
import com.dalvetor.project.model.entity.UserCenterNewMsgCount;
import com.dalvetor.project.model.event.SystemEvent;
import com.dalvetor.project.model.event.UserEvent;
import com.dalvetor.project.model.http.ApiException;
import com.dalvetor.project.model.interactors.BadgeInteractor;
import com.dalvetor.project.model.interactors.MasterInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.model.utils.common.SPUtil;
import com.dalvetor.project.model.utils.qiniu.QiNiuUploadManager;
import com.youzan.androidsdk.YouzanSDK;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterManager implements MasterInteractor {

    /**
     * Looks up the MasterInteractor registered with ModelFactory; updateMasterInfo saves through
     * this lookup rather than through this instance directly.
     */
    public static MasterInteractor getInteractor() {
        return ModelFactory.getModel(MasterInteractor.class);
    }

    /**
     * Non-null exactly while a user is logged in, because isLogin tests only this field; init
     * restores it from CommonPreference, saveMasterInfo adopts or merges into it, and cleanMaster
     * sets it to null.
     */
    private MasterInfo mMasterInfo;
    /**
     * Copies of the profile's id and name, refreshed by init and saveMasterInfo and cleared by
     * cleanMaster; request methods read these rather than mMasterInfo.
     */
    private String userId;
    private String userName;

    /**
     * Cached sign-in state; checkSignInfo fills it from the server, signIn creates or marks it,
     * and cleanMaster clears it, so isSignIn reports whether any state is cached.
     */
    private SignInfo mSignInfo;
    private UserCenterInfo mCenterInfo;
    /**
     * Wall-clock millis of the last successful checkSignInfo, which isCheckSignIn compares with
     * the current day; signIn and cleanMaster reset it to 0.
     */
    private long lastCheckSigh;
    /**
     * Last task list from loadTask; null until the first successful load, and then the same list
     * is cleared and refilled each time, so a reference from getLocalTask sees later loads.
     */
    private List<TaskInfo> mTaskInfos;

    /**
     * Browse count for the daily task, raised by addBrowseTimes and zeroed by onLogin and by the
     * day change seen in isCheckSignIn.
     */
    private int userBrowseTimes;
    /**
     * Together with userActiveTime, tracks foreground time: each foreground span from
     * lastStartTime to lastStopTime is added to userActiveTime, e.g. start 1000, stop 61000 adds
     * 60000 ms.
     */
    private long lastStartTime;
    private long lastStopTime;
    private long userActiveTime;
    /**
     * Thresholds and flags of the type-3 task, created the first time loadTask meets such a task
     * and null before that.
     */
    private ArcaneTask mArcaneTask;

    /**
     * Registered with AppManager in init; its callbacks run on each foreground/background change
     * and update the timing fields.
     */
    public AppManager.AppActiveDelegate mActiveDelegate = new AppManager.AppActiveDelegate() {
        @Override
        public void onEnterForeground(long duration) {
            lastStartTime = System.currentTimeMillis();
        }

        @Override
        public void onEnterBackground(long duration) {
            lastStopTime = System.currentTimeMillis();
            // Without a recorded start, lastStartTime is 0, and the subtraction would add the
            // whole epoch time to the total.
            if(lastStartTime > 0){
                userActiveTime += lastStopTime - lastStartTime;
            }
        }
    };

    @Override
    public synchronized void init() {
        this.mMasterInfo = CommonPreference.getLastUser();
        if (mMasterInfo != null) {
            this.userId = this.mMasterInfo.getUserid();
            this.userName = this.mMasterInfo.getUsername();
        }
        AppManager.getAppManager().registerActiveDelegate(mActiveDelegate);
    }

    @Override
    public synchronized boolean isLogin() {
        return this.mMasterInfo != null;
    }

    @Override
    public void release() {
    }

    @Override
    public void cleanMaster() {
        SPUtil.remove(DalveTorApplication.getsIntance(), "key_user_name");
        SPUtil.remove(DalveTorApplication.getsIntance(), "key_user_pass");
        SPUtil.remove(DalveTorApplication.getsIntance(), "key_login_user");
        SensorsDataAPI.sharedInstance().logout();
        YouzanSDK.userLogout(DalveTorApplication.getApplication());
        this.mMasterInfo = null;
        this.userId = null;
        this.userName = null;
        // An empty object rather than null, so getUserCenterInfo still returns something that
        // views can read after logout.
        this.mCenterInfo = new UserCenterInfo();
        lastCheckSigh = 0;
        mSignInfo = null;
        // The profile-refresh event with code 0 comes before EVENT_LOGOUT, so views redraw as
        // logged out before logout listeners run.
        UserEvent event = new UserEvent(UserEvent.EVENT_LOAD_USER_INFO, 0);
        EventBus.getDefault().post(event);
        UserEvent userEvent = new UserEvent(UserEvent.EVENT_LOGOUT);
        EventBus.getDefault().post(userEvent);
        ModelFactory.getModel(BadgeInteractor.class).clean();
        userActiveTime = 0;
        // Restarts the active-time clock at logout, so a later checkArcaneTask measures from this
        // point rather than from an earlier foreground start.
        lastStartTime = System.currentTimeMillis();
    }

    @Override
    public synchronized void updateAvatar(String url) {
        mMasterInfo.setImg(url);
        saveMasterInfo(mMasterInfo);
        UserEvent event = new UserEvent(UserEvent.EVENT_LOAD_USER_INFO, 0);
        EventBus.getDefault().post(event);
    }

    @Override
    public void checkSignInfo(SignCallback callback) {
        if (isCheckSignIn()) {
            return;
        }
        ApiFactory.getApi(UserApi.class).checkSignInfo(new HttpCallback<SignInfo>() {
            @Override
            public void onSuccess(int code, SignInfo result, Object... obj) {
                // Storing the time along with the result is what lets later calls on the same day
                // return early.
                mSignInfo = result;
                lastCheckSigh = System.currentTimeMillis();
                if (callback != null) {
                    callback.onCheckSignInfo(result);
                }
            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    @Override
    public void signIn(SignCallback callback) {
        ApiFactory.getApi(UserApi.class).signIn(new HttpCallback() {
            @Override
            public void onSuccess(int code, Object result, Object... obj) {
                lastCheckSigh = 0;
                if (mSignInfo == null) {
                    mSignInfo = new SignInfo();
                }
                mSignInfo.setSignIn(true);
                getUserCoin(null);
                if (callback != null) {
                    // The success callback calls toString on the result, so it relies on the
                    // server returning a non-null body.
                    callback.onSignInSuccess(result.toString());
                }
                EventBus.getDefault().post(new SystemEvent(3));
            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    @Override
    public void bindingWx(String code, HandlerCallback callback) {
        ApiFactory.getApi(UserApi.class).bindingWeixin(code, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject object, Object... obj) {
                if (code == 0) {
                    if (callback != null) {
                        String nickName = object.optString("nickName");
                        mMasterInfo.setNickName(nickName);
                        mMasterInfo.setHasBindingWeiXin(true);
                        callback.onHandleSuccess(nickName);
                    }
                }
            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {
                if (callback != null) {
                    callback.onHandleFail(code, errorMsg);
                }
            }
        });

    }

    @Override
    public void getCoinRecord(int type, long page, CoinRecordCallback callback) {
        // The page is narrowed to int, so values beyond int range wrap, e.g. 4294967297 becomes 1.
        ApiFactory.getApi(UserApi.class).getCoinLogs(type, (int) page, new HttpCallback<List<CoinRecordBean>>() {
            @Override
            public void onSuccess(int code, List<CoinRecordBean> recordBeans, Object... obj) {
                if (callback != null) {
                    callback.onGetCoinRecord(recordBeans);
                }
            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    @Override
    public void checkArcaneTask() {
        if (isLogin() && mArcaneTask != null && !mArcaneTask.finish) {
            // Adds the current foreground span to the stored total, e.g. 120000 stored plus 30000
            // since lastStartTime gives 150000 ms.
            long activeTime = userActiveTime + System.currentTimeMillis() - lastStartTime;
            Log.d("app", "checkArcaneTask() called " +
                    " userBrowseTimes ：" + userBrowseTimes
                    + " duration ： " + activeTime);

            // duration is in seconds, hence the 1000 factor: with duration 120 and browseTimes 5,
            // a user with 5 or more browses and 150000 ms qualifies, since 120000 ≤ 150000.
            if (mArcaneTask.browseTimes <= userBrowseTimes
                    && mArcaneTask.duration * 1000 <= activeTime
                    && !mArcaneTask.request) {
                // Set before the request so repeated checks while it is in flight send no second
                // request; both outcomes clear the flag, and only success sets finish, which stops
                // checking until a new day or loadTask resets it.
                mArcaneTask.request = true;
                ApiFactory.getApi(UserApi.class).completeTask(mArcaneTask.taskId, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(int code, String result, Object... obj) {
                        mArcaneTask.finish = true;
                        mArcaneTask.request = false;
                    }

                    @Override
                    public void onError(int code, String errorMsg, Object... obj) {
                        mArcaneTask.request = false;
                    }
                });
            }
        }
    }


    @Override
    public boolean isCheckSignIn() {
        if (mSignInfo != null) {
            if (DateUtil.isSameDay(System.currentTimeMillis(), lastCheckSigh)) {
                return true;
            }
            // a new day has begun: reset the daily browse progress
            if (mArcaneTask != null) {
                mArcaneTask.finish = false;
            }
            userBrowseTimes = 0;
            userActiveTime = 0;
            lastStartTime = System.currentTimeMillis();
        }
        return false;
    }

    @Override
    public boolean isSignIn() {
        return mSignInfo != null;
    }

    @Override
    public SignInfo getSignInfo() {
        return mSignInfo;
    }

    @Override
    public void loadMasterInfo() {
        ApiFactory.getApi(UserApi.class).getMasterInfo(getUserId(), new HttpCallback<MasterInfo>() {
            @Override
            public void onSuccess(int code, MasterInfo result, Object... obj) {
                saveMasterInfo(result);
                UserEvent userEvent = new UserEvent(UserEvent.EVENT_LOAD_USER_INFO, code);
                EventBus.getDefault().post(userEvent);

            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {
                UserEvent userEvent = new UserEvent(UserEvent.EVENT_LOAD_USER_INFO, code);
                EventBus.getDefault().post(userEvent);
            }
        });
    }


    @Override
    public void initUserInfo() {
        if (!isLogin()) {
            return;
        }
        loadMasterInfo();
    }

    @Override
    public synchronized void saveMasterInfo(MasterInfo newInfo) {
        if (newInfo != this.mMasterInfo) {
            if (this.mMasterInfo != null) {
                this.mMasterInfo.updateBaseInfo(newInfo);
            } else {
                this.mMasterInfo = newInfo;
            }
        }
        // Id and name come from newInfo itself, not from the merged object.
        this.userId = newInfo.getUserid();
        this.userName = newInfo.getUsername();
        CommonPreference.saveMasterInfo(this.mMasterInfo);
    }

    @Override
    public void onLogin(MasterInfo masterInfo) {
        userBrowseTimes = 0;
        userActiveTime = 0;
        lastStartTime = System.currentTimeMillis();
        saveMasterInfo(masterInfo);
        getUserCoin(null);
        UserEvent event = new UserEvent(UserEvent.EVENT_LOAD_USER_INFO, 0);
        EventBus.getDefault().post(event);
        SensorsDataAPI.sharedInstance().login(masterInfo.getUserid());
        UserEvent userEvent = new UserEvent(UserEvent.EVENT_LOGIN);
        EventBus.getDefault().post(userEvent);
        loadTask(null);
        // The sign-in check runs 2000 ms later on the UI thread, after the login events have been
        // posted.
        Dispatcher.delayRunOnUiThread(() -> checkSignInfo(null), 2000);
    }

    @Override
    public void loadUserCenterInfo() {
        if (!isLogin()) {
            return;
        }
        ApiFactory.getApi(UserApi.class).getUserUnreadMsg(new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject result, Object... obj) {
                if (mCenterInfo == null) {
                    mCenterInfo = new UserCenterInfo();
                }
                // Missing keys count as 0 through optInt, e.g. msgCount 2, nbBrokeNewsNewHeatCount
                // 1 and no commentNewCount give 3.
                int msgCount = result.optInt("msgCount") + result.optInt("nbBrokeNewsNewHeatCount") +
                        result.optInt("commentNewCount");
                mCenterInfo.setMsgCount(msgCount);
                mCenterInfo.setPrizeCount(result.optInt("prizeCount"));
                ModelFactory.getModel(BadgeInteractor.class).setBadge(12, mCenterInfo.getPrizeCount());
                ModelFactory.getModel(BadgeInteractor.class).setBadge(112, mCenterInfo.getMsgCount());
                UserEvent event = new UserEvent(UserEvent.EVENT_LOAD_USER_CENTER, code);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {

            }
        });
    }

    @Override
    public UserCenterInfo getUserCenterInfo() {
        return mCenterInfo;
    }

    @Override
    public MasterInfo getMasterInfo() {
        return mMasterInfo;
    }

    @Override
    public void loadMasterMessage(int page, MessageCallback callback) {
        ApiFactory.getApi(UserApi.class).loadMasterMsg(page, new HttpCallback<List<MessageInfo>>() {
            @Override
            public void onSuccess(int code, List<MessageInfo> result, Object... obj) {
                if (callback != null) {
                    callback.onLoadMessage(result, code, obj[0].toString());
                }
            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {
                if (callback != null) {
                    callback.onLoadFail(code, errorMsg);
                }
            }
        });

    }

    @Override
    public void loadReplyMeComments(int pageNo, MasterInteractor.CommentsCallback callback) {
        ApiFactory.getApi(UserApi.class).loadReplyMeComments(pageNo, new HttpCallback<List<CommentInfo>>() {
            @Override
            public void onSuccess(int code, List<CommentInfo> result, Object... obj) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onLoadComments(result);
                    }
                }
            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    @Override
    public void loadMyComments(String userId, MasterInteractor.CommentsCallback callback, int page) {
        ApiFactory.getApi(UserApi.class).loadMyComments(userId, page, new HttpCallback<List<CommentInfo>>() {
            @Override
            public void onSuccess(int code, List<CommentInfo> result, Object... obj) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onLoadComments(result);
                    }
                }
            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    @Override
    public void updateMasterInfo(String key, String value, HandlerCallback callback) {
        ApiFactory.getApi(UserApi.class).updateMasterInfo(key, value, new HttpCallback<MasterInfo>() {
            @Override
            public void onSuccess(int code, MasterInfo result, Object... obj) {
                if (callback != null) {
                    getInteractor().saveMasterInfo(result);
                    UserEvent event = new UserEvent(UserEvent.EVENT_LOAD_USER_INFO, code);
                    EventBus.getDefault().post(event);
                    callback.onHandleSuccess("");
                }
            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {
                if (callback != null) {
                    callback.onHandleFail(code, errorMsg);
                }
            }
        });
    }

    @Override
    public void unBindWx(HandlerCallback callback) {
        ApiFactory.getApi(UserApi.class).unbindingWeixin(new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject object, Object... obj) {
                if (code == 0) {
                    if (callback != null) {
                        mMasterInfo.setNickName("");
                        mMasterInfo.setHasBindingWeiXin(false);
                        callback.onHandleSuccess("");
                    }
                }
            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {
                if (callback != null) {
                    callback.onHandleFail(code, errorMsg);
                }
            }
        });
    }


    @Override
    public void loadMyFavorite(int pageNo, FavoriteCallback callback) {
        ApiFactory.getApi(UserApi.class).loadMyFavorite(pageNo, new HttpCallback<List<CollectionsInfo>>() {
            @Override
            public void onSuccess(int code, List<CollectionsInfo> result, Object... obj) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onLoadFavorite(result);
                    }
                }
            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    @Override
    public void removeFavoriteById(String id, FavoriteCallback callback) {
        ApiFactory.getApi(UserApi.class).removeFavoriteById(id, new HttpCallback() {
            @Override
            public void onSuccess(int code, Object result, Object... obj) {
                if (callback != null) {
                    callback.onRemoveFavorite(id);
                }
            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    @Override
    public void removeFavoriteSrcId(String sourceId, int type, FavoriteCallback callback) {
        ApiFactory.getApi(UserApi.class).removeFavoriteBySrcId(sourceId, type, new HttpCallback() {
            @Override
            public void onSuccess(int code, Object result, Object... obj) {
                if (callback != null) {
                    callback.onRemoveFavorite(sourceId);
                }
            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    @Override
    public void addFavoriteSrcId(String sourceId, int type, FavoriteCallback callback) {
        ApiFactory.getApi(UserApi.class).addFavoriteById(sourceId, type, new HttpCallback() {
            @Override
            public void onSuccess(int code, Object result, Object... obj) {
                if (callback != null) {
                    callback.onAddFavorite(sourceId);
                }
            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }


    @Override
    public void modifyAccountAvatar(File avatar, HandlerCallback callback) {
        ApiFactory.getApi(UserApi.class).getAvatarToken(new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject result, Object... obj) {
                if (code == 0) {
                    // A null body leaves the token empty, and the upload is still attempted with
                    // it.
                    String token = "";
                    if (result != null) {
                        token = result.optString("uploadImgToken");
                    }
                    Map<String, String> customMaps = new HashMap<>();
                    customMaps.put("x:userId", userId);
                    QiNiuUploadManager.uploadAccountAvatar(avatar, "headPortrait", customMaps, token, callback);
                }
            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {
                callback.onHandleFail(code, errorMsg);
            }
        });
    }

    @Override
    public void getUserCoin(CoinCallback callback) {
        if (!isLogin()) {
            if (callback != null){
                callback.onError(-1 , "");
            }
            return;
        }
        ApiFactory.getApi(UserApi.class).getUserCoin(new HttpCallback() {
            @Override
            public void onSuccess(int code, Object result, Object... obj) {
                // The user may log out while the request is in flight, and this check stops the
                // reply from writing into a cleared profile.
                if (!isLogin()) {
                    return;
                }
                if (result != null && result instanceof JSONObject) {
                    updateUserCoin((JSONObject) result);
                }
                // Posted even when the body is not a JSONObject, so listeners should reread the
                // profile instead of assuming it changed.
                EventBus.getDefault().post(new UserEvent(UserEvent.EVENT_LOAD_USER_COIN));
            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {
            }
        });
    }

    @Override
    public void addUserCoin(final int coin) {
        int newCoin = mMasterInfo.getCoin() + coin;
        updateUserCoin(newCoin);
        getUserCoin(null);
    }

    @Override
    public void loadTask(TaskCallback callback) {
        if (!isLogin()) {
            if (callback != null) {
                callback.onFail(-1, "");
            }
            return;
        }
        ApiFactory.getApi(UserApi.class).loadTask(new HttpCallback<List<TaskInfo>>() {
            @Override
            public void onSuccess(int code, List<TaskInfo> result, Object... obj) {
                if (result != null) {
                    int unFinishCount = 0;
                    for (TaskInfo info : result) {
                        if (!info.isCompleted()) {
                            unFinishCount++;
                        }
                        if (info.getType() == 3) {
                            if (mArcaneTask == null) {
                                mArcaneTask = new ArcaneTask();
                            }
                            try {
                                // The description must be JSON with integer browseNum and
                                // duration; if parsing fails, the previous thresholds and finish
                                // flag stay as they were.
                                JSONObject describe = new JSONObject(info.getDescription());
                                mArcaneTask.browseTimes = describe.getInt("browseNum");
                                mArcaneTask.duration = describe.getInt("duration");
                                mArcaneTask.finish = info.isCompleted();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (mTaskInfos == null) {
                        mTaskInfos = new ArrayList<>();
                    } else {
                        mTaskInfos.clear();
                    }
                    mTaskInfos.addAll(result);
                    ModelFactory.getModel(BadgeInteractor.class).setBadge(13, unFinishCount);
                }
                // The callback is called even with a null result, while the cache and the badge
                // are then left unchanged.
                if (callback != null) {
                    callback.onLoadTask(result);
                }
            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {
                if (callback != null) {
                    callback.onFail(code, errorMsg);
                }
            }
        });
    }

    @Override
    public List<TaskInfo> getLocalTask() {
        return mTaskInfos;
    }


    /**
     * Sets the balance on the cached profile and persists it; requires a logged-in user.
     */
    private synchronized void updateUserCoin(int coin) {
        mMasterInfo.setCoin(coin);
        saveMasterInfo(mMasterInfo);
    }

    /**
     * coin is required through getInt; if it is missing, the other fields are skipped, but the
     * profile is still saved. The remaining fields default to 0 or "" when absent.
     */
    private synchronized void updateUserCoin(JSONObject result) {
        try {
            int coin = result.getInt("coin");
            mMasterInfo.setCoin(coin);
            mMasterInfo.setAllcoin(result.optInt("allCoin"));
            mMasterInfo.setWeekcoin(result.optInt("weekCoin"));
            mMasterInfo.setLevel(result.optInt("level"));
            mMasterInfo.setNextLevelCoin(result.optInt("nextLevelCoin"));
            mMasterInfo.setLevelName(result.optString("levelName", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveMasterInfo(mMasterInfo);
    }


    @Override
    public void addBrowseTimes(int num) {
        userBrowseTimes += num;
    }

    @Override
    public Observable<UserCenterNewMsgCount> getUserNewMsgCount() {
        return Observable.create(emitter -> {
            if (isLogin()) {
                ApiFactory.getApi(UserApi.class).getUserNewMsgCount(userId, new HttpCallback<UserCenterNewMsgCount>() {
                    @Override
                    public void onSuccess(int code, UserCenterNewMsgCount result, Object... obj) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int code, String errorMsg, Object... obj) {
                        emitter.onError(new ApiException(errorMsg, code));
                    }
                });
            } else {
                emitter.onNext(new UserCenterNewMsgCount(0,0,0,0,0,0,0,0));
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<List<AchievementInfo>> getAllAchievements() {
        return Observable.create(emitter -> ApiFactory.getApi(UserApi.class).getAllAchievement(userId, new HttpCallback<List<AchievementInfo>>() {
            @Override
            public void onSuccess(int code, List<AchievementInfo> result, Object... obj) {
                emitter.onNext(result);
                emitter.onComplete();
            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {
                emitter.onError(new ApiException(errorMsg, code));
            }
        }));
    }

    @Override
    public Observable setUserAchievement(AchievementInfo achievementInfo) {
        return Observable.create(emitter -> ApiFactory.getApi(UserApi.class).setUserAchievement(userId, achievementInfo.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, Object result, Object... obj) {
                emitter.onNext(result);
                emitter.onComplete();
            }

            @Override
            public void onError(int code, String errorMsg, Object... obj) {
                emitter.onError(new ApiException(errorMsg, code));
            }
        }));
    }

    @Override
    public String getAppInfo() {
        JSONObject appInfo = new JSONObject();
        try {
            appInfo.put("platform","Android");
            appInfo.put("version", AppUtil.getVersionCode(DalveTorApplication.getsIntance()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.isLogin()) {
            JSONObject userInfo = new JSONObject();
            try {
                userInfo.put("id",this.getUserId());
                userInfo.put("phone",this.getUsername());
                userInfo.put("nickname",this.getMasterInfo().getFullname());
                appInfo.put("user", userInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Here user is the string "{}" rather than a JSON object, so the output holds
                // "user":"{}" as quoted text.
                appInfo.put("user", "{}");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return  appInfo.toString();
    }

    /**
     * Thresholds and flags of the daily browse task; the fields are package-private and read
     * directly by this class, with finish meaning completed today and request meaning a completion
     * call is in flight.
     */
    public static class ArcaneTask {
        String taskId;
        int browseTimes;
        int duration;

        boolean finish;
        boolean request;

        public int getBrowseTimes() {
            return browseTimes;
        }

        public void setBrowseTimes(int browseTimes) {
            this.browseTimes = browseTimes;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }

    /**
     * Declared inside this class with package access; the comment loaders above use
     * MasterInteractor.CommentsCallback instead.
     */
    interface CommentsCallback {
        void onLoadComments(List<CommentInfo> commentInfos);

        void onError(int code, String message);
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getUsername() {
        return userName;
    }
}
