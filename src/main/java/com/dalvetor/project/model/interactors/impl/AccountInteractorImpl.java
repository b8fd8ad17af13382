/*
 * Implements account operations by forwarding each request to UserApi from ApiFactory and
 * translating its HttpCallback result into the caller's callback. Accepted logins, registration
 * and phone binding update the shared master state through MasterManager.getInteractor().
 * Registration, binding, password setup and phone changes also post UserEvent notifications on the
 * default EventBus. The class keeps no fields of its own, and init and release do nothing.
 */
package com.dalvetor.project.model.interactors.impl;

import android.text.TextUtils;

import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.CommonPreference;
import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.CommonApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.UserApi;
import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.event.UserEvent;
import com.dalvetor.project.model.interactors.AccountInteractor;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountInteractorImpl implements AccountInteractor {

    /**
     * Nothing needs setting up or tearing down, because every operation reaches ApiFactory and
     * MasterManager on demand.
     */
    @Override
    public synchronized void init() { }

    @Override
    public void release() { }

    @Override
    public void login(String username, String password, boolean rememberMe, final AccountCallback callback) {
        ApiFactory.getApi(UserApi.class).userLogin(username, password, rememberMe, new HttpCallback<MasterInfo>() {
            @Override
            public void onSuccess(int type, MasterInfo info, Object... extras) {
                if (info != null) {
                    // The master state is updated before the caller is told, so code in
                    // onLoginSuccess already sees the new user through MasterManager.
                    MasterManager.getInteractor().onLogin(info);
                    if (callback != null) {
                        callback.onLoginSuccess(info);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object... extras) {
                if (callback != null) {
                    callback.onLoginFail(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void wechatLogin(String loginCode, final WechatLoginCallback callback) {
        ApiFactory.getApi(UserApi.class).wechatLogin(loginCode, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(int type, JSONObject info, Object... extras) {
                if (info != null) {
                    if (info.has("unionId")) {
                        if (callback != null) {
                            try {
                                callback.onUnregister(info.getString("unionId"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // This return stops the unionId case from falling through to the error
                        // report below, even when callback is null or the string can't be read.
                        return;
                    }
                    if (info.has("user")) {
                        try {
                            // A failure from getString or from Gson parsing the nested user JSON
                            // lands in the catch below and becomes error -1 with a parse-error
                            // message.
                            MasterInfo master = BaseHttpApi.getGson().fromJson(info.getString("user"), MasterInfo.class);
                            String token = info.optString("accessToken");
                            // The token is written only when it is non-empty; with an absent or
                            // empty accessToken, no token is stored.
                            if (!TextUtils.isEmpty(token)) CommonPreference.putAccessToken(token);
                            // The JS filter is requested only after the new token is saved, and
                            // with a null callback, so its result is not waited for.
                            ApiFactory.getApi(CommonApi.class).getJsFilter(null);
                            MasterManager.getInteractor().onLogin(master);
                            if (callback != null) callback.onLoginSuccess(master);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // This calls the enclosing HttpCallback's own onError, so the message
                            // reaches callback.onLoginFail with code -1.
                            onError(-1, "解析错误");
                            return;
                        }
                    }
                }
                // Reached when info is null or has neither a unionId nor a user field.
                onError(-1, "未知错误");
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object... extras) {
                if (callback != null) {
                    callback.onLoginFail(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void youzanLogin(final YouzanLoginCallback callback) {
        ApiFactory.getApi(UserApi.class).youzanLogin(new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(int type, JSONObject info, Object... extras) {
                YouzanToken token = new YouzanToken();
                // optString yields an empty string for a missing key, so an incomplete answer
                // still produces a token whose missing fields are empty.
                token.setAccessToken(info.optString("access_token"));
                token.setCookieKey(info.optString("cookie_key"));
                token.setCookieValue(info.optString("cookie_value"));
                YouzanSDK.sync(DalveTorApplication.getApplication(), token);
                callback.onLoginSuccess(token);
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object... extras) {
                callback.onLoginFail(errorCode, errorMsg);
            }

        });
    }

    @Override
    public void logout(final HandlerCallback callback) {
        ApiFactory.getApi(UserApi.class).userLogout(new HttpCallback<Object>() {
            @Override
            public void onSuccess(int type, Object o, Object... extras) {
                MasterManager.getInteractor().cleanMaster();
                callback.onHandleSuccess("");
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object... extras) {
                MasterManager.getInteractor().cleanMaster();
                callback.onHandleFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void register(String phone, String validateCode, String password, String inviteCode, final RegisterCallback callback) {
        ApiFactory.getApi(UserApi.class).register(phone, validateCode, password, inviteCode, new HttpCallback<MasterInfo>() {
            @Override
            public void onSuccess(int type, MasterInfo registerBean, Object... extras) {
                {
                    MasterManager.getInteractor().saveMasterInfo(registerBean);
                    if (callback != null) callback.onRegisterSuccess(registerBean);
                    UserEvent loadEvent = new UserEvent(UserEvent.EVENT_LOAD_USER_INFO, 0);
                    EventBus.getDefault().post(loadEvent);
                    UserEvent event = new UserEvent(UserEvent.EVENT_LOGIN, 0);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object... extras) {
                if (callback != null) {
                    callback.onRegisterFail(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void resetPwd(String phoneNumber, String validateCode, String newPassword, final HandlerCallback callback) {
        ApiFactory.getApi(UserApi.class).resetPwd(phoneNumber, validateCode, newPassword, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String resultData, Object... extras) {
                if (callback != null) {
                    callback.onHandleSuccess(resultData);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object... extras) {
                if (callback != null) {
                    callback.onHandleFail(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void modifyPwd(String oldPassword, String newPassword, final HandlerCallback callback) {
        ApiFactory.getApi(UserApi.class).modifyPwd(oldPassword, newPassword, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String resultData, Object... extras) {
                if (callback != null) {
                    callback.onHandleSuccess(resultData);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object... extras) {
                if (callback != null) {
                    callback.onHandleFail(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void setPwd(String password, final HandlerCallback callback) {
        ApiFactory.getApi(UserApi.class).setPassword(password, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String resultData, Object... extras) {
                {
                    MasterInfo info = MasterManager.getInteractor().getMasterInfo();
                    info.setHasPassword(true);
                    UserEvent loadEvent = new UserEvent(UserEvent.EVENT_SET_PWD, 0);
                    EventBus.getDefault().post(loadEvent);
                    if (callback != null) callback.onHandleSuccess(resultData);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object... extras) {
                if (callback != null) {
                    callback.onHandleFail(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void getRegisterValidateCode(String phone, final AuthCodeCallback callback) {
        ApiFactory.getApi(UserApi.class).getRegisterAuthCode(phone, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object o, Object... extras) {
                if (callback != null) {
                    callback.onGetAuthCodeSuccess("");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object... extras) {
                if (callback != null) {
                    callback.onGetAuthCodeFail(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void getResetPwdValidateCode(String phone, final AuthCodeCallback callback) {
        ApiFactory.getApi(UserApi.class).getResetPwdAuthCode(phone, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object o, Object... extras) {
                if (callback != null) {
                    callback.onGetAuthCodeSuccess("");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object... extras) {
                if (callback != null) {
                    callback.onGetAuthCodeFail(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void getOriginalValidateCode(String phone, final AuthCodeCallback callback) {
        ApiFactory.getApi(UserApi.class).getModifyPhoneValidateCode(phone, false, new HttpCallback<String>() {
            @Override
            public void onSuccess(int type, String data, Object... dates) {
                callback.onGetAuthCodeSuccess(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object... dates) {
                callback.onGetAuthCodeFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void getNewValidateCode(String phone, final AuthCodeCallback callback) {
        ApiFactory.getApi(UserApi.class).getModifyPhoneValidateCode(phone, true, new HttpCallback<String>() {
            @Override
            public void onSuccess(int type, String data, Object... dates) {
                callback.onGetAuthCodeSuccess(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object... dates) {
                callback.onGetAuthCodeFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void getBindValidateCode(String phone, final AuthCodeCallback callback) {
        ApiFactory.getApi(UserApi.class).getBindValidateCode(phone, new HttpCallback<String>() {
            @Override
            public void onSuccess(int type, String data, Object... dates) {
                callback.onGetAuthCodeSuccess(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object... dates) {
                callback.onGetAuthCodeFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void checkValidateCode(String phone, String validateCode, final HandlerCallback callback) {
        ApiFactory.getApi(UserApi.class).checkValidateCode(phone, validateCode, new HttpCallback<String>() {
            @Override
            public void onSuccess(int type, String data, Object... dates) {
                callback.onHandleSuccess(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object... dates) {
                callback.onHandleFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void modifyPhone(String phone, String validateCode, final HandlerCallback callback) {
        ApiFactory.getApi(UserApi.class).modifyPhone(phone, validateCode, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String resultData, Object... extras) {
                MasterInfo info = MasterManager.getInteractor().getMasterInfo();
                info.setPhone(resultData);
                info.setUsername(resultData);
                MasterManager.getInteractor().saveMasterInfo(info);
                UserEvent event = new UserEvent(UserEvent.EVENT_LOAD_USER_INFO, code);
                EventBus.getDefault().post(event);
                callback.onHandleSuccess(resultData);
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object... extras) {
                callback.onHandleFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void bindPhone(String phone, String validateCode, String unionId, String inviteCode, final AccountCallback callback) {
        ApiFactory.getApi(UserApi.class).bindingPhone(unionId, phone, validateCode, inviteCode, new HttpCallback<MasterInfo>() {
            @Override
            public void onSuccess(int code, MasterInfo registerBean, Object... extras) {
                {
                    MasterManager.getInteractor().saveMasterInfo(registerBean);
                    if (callback != null) callback.onLoginSuccess(registerBean);
                    UserEvent loadEvent = new UserEvent(UserEvent.EVENT_LOAD_USER_INFO, 0);
                    EventBus.getDefault().post(loadEvent);
                    UserEvent event = new UserEvent(UserEvent.EVENT_LOGIN, 0);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object... extras) {
                if (callback != null) {
                    callback.onLoginFail(errorCode, errorMsg);
                }
            }
        });
    }
}
