/*
 * Implements the user-account HTTP calls: verification codes, registration, password and phone
 * changes, password and weixin login, logout, profile reads and updates, messages, comments,
 * favorites, coin records, tasks, achievements, daily sign-in, payment and feedback. Each method
 * fills a string map of request fields, usually starting from getBaseBaseParams, and passes it to
 * apiGet, apiPost or authPost with a path, a tag and an anonymous ResponseCallback. That callback
 * treats errorCode 0 as success. It then either turns the JSON body into the caller's type with
 * sGson or getGson, or hands over the raw JSONObject or the server message. Other codes, and the
 * ResponseCallback's own onError path, go to the caller's HttpCallback.onError. The register,
 * userLogin and bindingPhone flows also save any accessToken from the response through
 * CommonPreference.
 */
package com.dalvetor.project.model.api.impl;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.CommonPreference;
import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.CommonApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.UserApi;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.profile.CollectionsInfo;
import com.dalvetor.project.model.domain.profile.MessageInfo;
import com.dalvetor.project.model.entity.AchievementInfo;
import com.dalvetor.project.model.entity.CoinRecordBean;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.entity.SignInfo;
import com.dalvetor.project.model.entity.SysUser;
import com.dalvetor.project.model.entity.TaskInfo;
import com.dalvetor.project.model.entity.UserCenterNewMsgCount;
import com.dalvetor.project.model.http.ResponseCallback;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.MD5Util;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields, so requests share no state inside this class. sGson, getGson,
 * getBaseBaseParams and the apiGet, apiPost and authPost helpers all come from BaseHttpApi or its
 * own superclasses. Every request takes two strings before the map: the path, then a tag. Most
 * methods reuse the path as the tag. Several account-related calls share "tag_user_info", and a
 * few use the method's own name instead.
 */
public class UserApiImpl extends BaseHttpApi implements UserApi {


    /**
     * Asks for a registration code by GET, adding only the phone to the base params. On code 0 the
     * caller gets the server message rather than any body. The success branch calls the callback
     * without a null check, while the error branches do check, so callers must pass a non-null
     * callback here.
     */
    @Override
    public void getRegisterAuthCode(String phone, final HttpCallback callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("phone", phone);
        String apiUrl = "/validateCode/getRegisterValidateCode";
        // The path string is passed twice, once as the address and once as the tag, which is the
        // usual pattern in this class.
        apiGet(apiUrl, apiUrl, map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (errorCode == 0) {
                    callback.onSuccess(errorCode, errorMsg);
                } else {
                    if (callback != null)
                        callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Works like getRegisterAuthCode: it adds the phone to the base params and reports the server
     * message on code 0. It differs only in that it POSTs to the lost-password code path. The same
     * non-null callback precondition applies on the success branch.
     */
    @Override
    public void getResetPwdAuthCode(String phone, final HttpCallback callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("phone", phone);
        String apiUrl = "/validateCode/getLosePassValidateCode";
        apiPost(apiUrl, apiUrl,  map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (errorCode == 0) {
                    callback.onSuccess(errorCode, errorMsg);
                } else {
                    if (callback != null)
                        callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void authTheCode(String phoneNum, String authCode, HttpCallback callback) {

    }

    /**
     * Builds the map from an empty HashMap instead of getBaseBaseParams, so platform "0", version
     * and deviceToken are filled in by hand. The new password goes through MD5Util.getMD5String
     * before it is sent, while the code and phone go as given. A null callback is accepted on both
     * paths, because onSuccess returns at once and onError checks first.
     */
    @Override
    public void resetPwd(String phone, String validateCode, String password, final HttpCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "0");
        map.put("code", validateCode);
        map.put("phone", phone);

        map.put("password", MD5Util.getMD5String(password));
        // Appending "" turns the integer from AppUtil.getVersionCode into request text; for
        // example, a version code of 57 is sent as "57".
        map.put("version", AppUtil.getVersionCode(DalveTorApplication.getApplication()) + "");
        // Here the client id is put into the map as returned, even when empty. Only userLogin and
        // wechatLogin fall back to the analytics anonymous id.
        String deviceToken = AppUtil.getClientId();
        map.put("deviceToken", deviceToken);
        String apiUrl = "/user/resetPassword";
        apiPost(apiUrl, apiUrl,  map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (callback == null) return;
                if (errorCode == 0) {
                    callback.onSuccess(errorCode, errorMsg);
                } else {
                    callback.onError(errorCode, errorMsg);
                }
            }


            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Changes the password of the signed-in account by authPost. Both the old and the new password
     * go through MD5Util.getMD5String, so neither is sent as typed. A null callback is tolerated.
     * On code 0 the server message is handed to onSuccess.
     */
    @Override
    public void modifyPwd(String oldPwd, String newPwd, final HttpCallback<String> callback) {
        Map<String, String> map = getBaseBaseParams();

        map.put("newPass", MD5Util.getMD5String(newPwd));
        map.put("oldPass", MD5Util.getMD5String(oldPwd));
        String action = "/user/updatePassword";
        authPost(action, action, map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (callback == null) return;
                if (errorCode == 0) {
                    callback.onSuccess(errorCode, errorMsg);
                } else {
                    callback.onError(errorCode, errorMsg);
                }
            }


            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Sets a password through authPost with a single password field, hashed with
     * MD5Util.getMD5String the same way as in modifyPwd. The callback handling matches modifyPwd:
     * an early return when it is null, onSuccess with the message on code 0, and onError
     * otherwise.
     */
    @Override
    public void setPassword(String pwd, final HttpCallback<String> callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("password", MD5Util.getMD5String(pwd));
        String action = "/user/setPassword";
        authPost(action, action, map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (callback == null) return;
                if (errorCode == 0) {
                    callback.onSuccess(errorCode, errorMsg);
                } else {
                    callback.onError(errorCode, errorMsg);
                }
            }


            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Creates an account from the phone, SMS code, password and invite code. The invite code is
     * sent under the key "invcode". The map is built by hand like resetPwd's, and the password is
     * hashed with MD5Util.getMD5String. StatUtils.addPrepareAttribute is called after every
     * request field is set and just before sending, so whatever it adds goes out with this
     * request.
     */
    @Override
    public void register(String phone, String authCode, String password,String invCode, final HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "0");
        map.put("code", authCode);
        map.put("invcode",invCode);
        map.put("phone", phone);

        map.put("password", MD5Util.getMD5String(password));
        map.put("version", AppUtil.getVersionCode(DalveTorApplication.getApplication()) + "");
        String deviceToken = AppUtil.getClientId();
        map.put("deviceToken", deviceToken);
        StatUtils.addPrepareAttribute(map);
        String action="/user/register";
        apiPost(action,action, map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                // A null callback returns before anything else runs. In that case neither the user
                // is parsed nor any accessToken saved, even on a successful registration.
                if (callback == null) return;
                if (errorCode == 0) {
                    MasterInfo masterInfo = null;
                    try {
                        // getString throws JSONException when "user" is missing or null. That
                        // exception is caught and printed, so onSuccess can still be called with a
                        // null MasterInfo, and callers must allow for it.
                        masterInfo = sGson.fromJson(responseObject.getString("user"), MasterInfo.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // optString yields "" for a missing key. The isEmpty check then keeps a
                    // missing token from overwriting one already stored in CommonPreference.
                    String accessToken = responseObject.optString("accessToken");
                    if (!TextUtils.isEmpty(accessToken)) {
                        CommonPreference.putAccessToken(accessToken);
                    }
                    callback.onSuccess(errorCode, masterInfo);
                } else {
                    callback.onError(errorCode, errorMsg);
                }
            }




            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Asks for a phone-change code via authPost. String.valueOf turns isNewPhone into "true" or
     * "false", so the server can tell a code for the current number from one for the new number.
     * On success the callback is called without a null check.
     */
    @Override
    public void getModifyPhoneValidateCode(String phone, boolean isNewPhone, HttpCallback<String> callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("phone", phone);
        map.put("isNewPhone", String.valueOf(isNewPhone));
        String action="/validateCode/modifyPhoneValidateCode";
        authPost(action, action, map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (errorCode == 0) {
                    callback.onSuccess(errorCode, errorMsg);
                } else {
                    if (callback != null)
                        callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Checks a code that was sent to the old number, posting the number as "oldPhone" and the code
     * as "code". On code 0 the server message goes to onSuccess. As in the other code helpers, the
     * success branch needs a non-null callback.
     */
    @Override
    public void checkValidateCode(String oldPhone, String validateCode, HttpCallback<String> callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("oldPhone", oldPhone);
        map.put("code", validateCode);
        String action="/user/checkValidateCodeByOldPhone";
        authPost(action, action, map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (errorCode == 0) {
                    callback.onSuccess(errorCode, errorMsg);
                } else {
                    if (callback != null)
                        callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Posts the new phone and its code to the update path. On code 0 it hands the caller the phone
     * argument, not the server message, so the result is the number that was just set. The
     * parameter is declared final so that the anonymous callback can read it.
     */
    @Override
    public void modifyPhone(final String phone, String validateCode, HttpCallback<String> callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("phone", phone);
        map.put("code", validateCode);
        String action="/user/updatePhone";
        authPost(action, action, map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (errorCode == 0) {
                    callback.onSuccess(errorCode, phone);
                } else {
                    if (callback != null)
                        callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Logs in with a user name and password using a hand-built map. The password is sent as passed
     * in, whereas register and resetPwd run theirs through MD5Util.getMD5String, so the caller
     * decides its form. On success it parses "user", saves any accessToken, and then fires the
     * extra getJsFilter request before reporting back.
     */
    @Override
    public void userLogin(String userName, String password, boolean isModify, final HttpCallback<MasterInfo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", String.valueOf(0));
        map.put("username", userName);
        map.put("password", password);
        map.put("version", AppUtil.getVersionCode(DalveTorApplication.getApplication()) + "");
        String deviceToken = AppUtil.getClientId();
        // TextUtils.isEmpty treats both null and "" as empty. When AppUtil.getClientId returns
        // either one, the analytics SDK's anonymous id is sent as deviceToken instead, so the
        // field is always filled.
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = SensorsDataAPI.sharedInstance().getAnonymousId();
        }
        map.put("deviceToken", deviceToken);
        StatUtils.addPrepareAttribute(map);
        String action="/user/login";
        // This tag is shared with wechatLogin, bindingWeixin, userLogout, getMasterInfo and the
        // other profile calls below that use "tag_user_info".
        String tag="tag_user_info";
        apiPost(action, tag, map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (errorCode == 0) {
                    MasterInfo masterInfo = null;
                    try {
                        // A missing or null "user" raises JSONException. It is caught here, which
                        // leaves masterInfo null, yet the login is still reported as a success.
                        masterInfo = sGson.fromJson(responseObject.getString("user"), MasterInfo.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String accessToken = responseObject.optString("accessToken");
                    if (!TextUtils.isEmpty(accessToken)) {
                        CommonPreference.putAccessToken(accessToken);
                    }
                    // Runs only after the new token has been saved. It passes a null callback, so
                    // its outcome never reaches this login's caller.
                    ApiFactory.getApi(CommonApi.class).getJsFilter(null);
                    // The final generic callback is copied into a raw-typed local before the null
                    // check. The same pattern is repeated in both branches below.
                    HttpCallback callbackcc = callback;
                    if (callbackcc != null) {
                        callbackcc.onSuccess(errorCode, masterInfo);
                    }
                } else {
                    HttpCallback callbackcc = callback;
                    if (callbackcc != null) {
                        callbackcc.onError(errorCode, errorMsg);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                HttpCallback callbackcc = callback;
                if (callbackcc != null) {
                    callbackcc.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Binds a phone to a weixin account identified by unionId, sending the SMS code and invite
     * code with a hand-built map. Unlike wechatLogin, deviceToken has no analytics fallback here.
     * As in register, a null callback skips both parsing and saving the accessToken.
     */
    @Override
    public void bindingPhone(String unionId, String phone, String authCode,String invCode, final HttpCallback<MasterInfo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "0");
        map.put("code", authCode);
        map.put("unionId", unionId);
        map.put("phone", phone);
        map.put("invcode",invCode);
        map.put("version", AppUtil.getVersionCode(DalveTorApplication.getApplication()) + "");
        String deviceToken = AppUtil.getClientId();
        map.put("deviceToken", deviceToken);
        StatUtils.addPrepareAttribute(map);
        String action="/weixinAccount/bindingPhone";
        apiPost(action,action, map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (callback == null) return;
                if (errorCode == 0) {
                    MasterInfo masterInfo = null;
                    try {
                        // A missing "user" leaves masterInfo null but still leads to onSuccess,
                        // just as in register and userLogin.
                        masterInfo = sGson.fromJson(responseObject.getString("user"), MasterInfo.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String accessToken = responseObject.optString("accessToken");
                    if (!TextUtils.isEmpty(accessToken)) {
                        CommonPreference.putAccessToken(accessToken);
                    }
                    callback.onSuccess(errorCode, masterInfo);
                } else {
                    callback.onError(errorCode, errorMsg);
                }
            }


            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Links weixin to the signed-in account through authPost with the given code. On code 0 the
     * whole response JSONObject is passed on unparsed, and both branches check for a null
     * callback.
     */
    @Override
    public void bindingWeixin(String code, final HttpCallback<JSONObject> callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("code", code);
        String action="/weixinAccount/bindingWeixin";
        String tag="tag_user_info";
        authPost(action,tag ,  map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (errorCode == 0) {
                    if (callback != null)
                        callback.onSuccess(errorCode, responseObject);
                } else {
                    if (callback != null)
                        callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Asks by GET for the code used when binding weixin to a phone. On code 0 the caller gets the
     * server message. The success branch has no null check, so the callback is required.
     */
    @Override
    public void getBindValidateCode(String phone, HttpCallback<String> callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("phone", phone);
        String action="/validateCode/getBindingWeixinCode";
        apiGet(action,action, map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (errorCode == 0) {
                    callback.onSuccess(errorCode, errorMsg);
                } else {
                    if (callback != null)
                        callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Logs in with a weixin code, using the same hand-built map and the same deviceToken fallback
     * as userLogin. Unlike userLogin, it hands the raw response JSONObject to the caller. It does
     * not parse a user, save a token or call getJsFilter, so any of that is left to whoever
     * receives the object.
     */
    @Override
    public void wechatLogin(String code, final HttpCallback<JSONObject> callback) {

        Map<String, String> map = new HashMap<>();
        map.put("platform", String.valueOf(0));
        map.put("code", code);
        map.put("version", AppUtil.getVersionCode(DalveTorApplication.getApplication()) + "");
        String deviceToken = AppUtil.getClientId();
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = SensorsDataAPI.sharedInstance().getAnonymousId();
        }
        map.put("deviceToken", deviceToken);
        StatUtils.addPrepareAttribute(map);
        String action="/weixinAccount/appLogin";
        String tag="tag_user_info";
        apiPost(action,tag, map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (errorCode == 0) {
                    if (callback != null) {
                        callback.onSuccess(errorCode, responseObject);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Posts a logout with the base params plus whatever StatUtils.addPrepareAttribute adds. On
     * code 0 the server message goes to onSuccess. This method does not touch CommonPreference, so
     * no stored token is cleared here.
     */
    @Override
    public void userLogout( final HttpCallback callback) {
        Map<String, String> map = getBaseBaseParams();
        StatUtils.addPrepareAttribute(map);
        String action="/user/logout";
        String tag="tag_user_info";
        authPost(action,tag, map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (errorCode == 0) {
                    if (callback != null) {
                        callback.onSuccess(errorCode, errorMsg);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            }


            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Fetches a user by userId through authPost and parses the "user" field into MasterInfo. A
     * missing field gives a null MasterInfo that is still reported through onSuccess. Every branch
     * checks for a null callback.
     */
    @Override
    public void getMasterInfo(String userId,  final HttpCallback<MasterInfo> callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("userId", userId);
        String action="/user/getUser";
        String tag="tag_user_info";
        authPost(action,tag, map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (errorCode == 0) {
                    MasterInfo masterInfo = null;
                    try {
                        masterInfo = sGson.fromJson(responseObject.getString("user"), MasterInfo.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.onSuccess(errorCode, masterInfo);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            }


            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Reads a user by GET through apiGet rather than authPost, sending the id under the key "id".
     * Apart from that, the parsing and null handling match getMasterInfo.
     */
    @Override
    public void getUserInfoNoSign(String id, final HttpCallback<MasterInfo> callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("id", id);
        String action="/user/getById";
        String tag="tag_user_info";
        apiGet(action,tag, map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (errorCode == 0) {
                    MasterInfo masterInfo = null;
                    try {
                        masterInfo = sGson.fromJson(responseObject.getString("user"), MasterInfo.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.onSuccess(errorCode, masterInfo);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Requests the unread-message data by GET and hands the raw JSONObject to onSuccess.
     * getUserNewMsgCount uses the same path but also adds userId, uses a different tag and parses
     * the body into a class. The success branch here calls the callback without a null check.
     */
    @Override
    public void getUserUnreadMsg(final HttpCallback callback) {
        String action="/userCenter/getUserUnreadMsg";
        String tag="tag_user_info";
        apiGet(action,tag, getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (errorCode == 0) {
                    callback.onSuccess(errorCode, responseObject);
                } else {
                    if (callback != null)
                        callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Sends the same path, map and callback handling as getRegisterAuthCode, so both methods
     * produce identical requests.
     */
    @Override
    public void getRegisterValidateCode(String phone, HttpCallback callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("phone", phone);
        String action="/validateCode/getRegisterValidateCode";
        apiGet(action,action, map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (errorCode == 0) {
                    callback.onSuccess(errorCode, errorMsg);
                } else {
                    if (callback != null)
                        callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Updates a single profile field, with the caller choosing both the key and the value. Because
     * Map.put overwrites, a key equal to one already placed by getBaseBaseParams replaces that
     * base value. For example, key "nickname" with value "abc" adds nickname=abc. With a null
     * callback nothing is parsed at all.
     */
    @Override
    public void updateMasterInfo(String key, String value, final HttpCallback<MasterInfo> callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put(key, value);
        String action="/user/updateUser";
        String tag="tag_user_info";
        authPost(action,tag,  map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (callback != null) {


                    if (errorCode == 0) {
                        MasterInfo masterInfo = null;
                        try {
                            // On code 0 the "user" object is parsed into the updated MasterInfo.
                            // If it is missing, onSuccess receives null.
                            masterInfo = sGson.fromJson(responseObject.getString("user"), MasterInfo.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onSuccess(errorCode, masterInfo);
                    } else {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Removes the weixin link by GET with the base params only, and passes the raw response
     * JSONObject to onSuccess on code 0. Every path checks for a null callback.
     */
    @Override
    public void unbindingWeixin(final HttpCallback<JSONObject> callback) {
        String action="/weixinAccount/unbundling";
        String tag="tag_user_info";
        apiGet(action,tag, getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (errorCode == 0) {
                    if (callback != null)
                        callback.onSuccess(errorCode, responseObject);
                } else {
                    if (callback != null)
                        callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Fetches an upload token through authPost. On success it uses the three-argument onSuccess,
     * so the caller receives both the response object and the server message. Every path checks
     * for a null callback.
     */
    @Override
    public void getAvatarToken(final HttpCallback<JSONObject> callback) {

        String action="/user/getUploadToken";
        String tag="tag_user_info";
        authPost(action,tag,  getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (callback != null) {
                    if (errorCode == 0) {
                        callback.onSuccess(errorCode, responseObject, errorMsg);
                    } else {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Loads one page of the user's messages; for example, curPage 3 is sent as page "3". No
     * pageSize is sent. getString throws JSONException when "msgList" is absent, and that path
     * calls onError with the same errorCode, which is 0 there, together with the server message.
     * Only JSONException is caught here.
     */
    @Override
    public void loadMasterMsg(int curPage, final HttpCallback<List<MessageInfo>> callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("page", String.valueOf(curPage));
        String action="/userMessage/getMyMsgList";
        apiGet(action,action,map , new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (callback != null) {
                    if (errorCode == 0) {
                        // The anonymous TypeToken subclass keeps the full List<MessageInfo> type
                        // at runtime. That lets sGson build MessageInfo elements instead of
                        // untyped maps.
                        Type type = new TypeToken<List<MessageInfo>>() {
                        }.getType();
                        try {
                            List<MessageInfo> listInfo = sGson.fromJson(responseObject.getString("msgList"), type);
                            callback.onSuccess(errorCode, listInfo, errorMsg);
                        } catch (JSONException e) {
                            callback.onError(errorCode, errorMsg);
                        }
                    } else {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Loads one page of replies to the user's comments, with a fixed page size of 10; for example,
     * pageNum 2 sends page "2" and pageSize "10". The response must be non-null with code 0 before
     * parsing starts. Any other case goes to onError with the server message.
     */
    @Override
    public void loadReplyMeComments(int pageNum, final HttpCallback<List<CommentInfo>> callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("page", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(10));
        String action="/userComments/getOthersReplyMeComments";
        apiGet(action,action,map , new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (callback != null) {
                    if (responseObject != null && errorCode == 0) {
                        Type type = new TypeToken<List<CommentInfo>>() {
                        }.getType();
                        try {
                            // optString returns "" when "commentList" is missing, and Gson maps
                            // empty input to null, so onSuccess can receive a null list rather
                            // than an error. The catch of Exception also covers Gson's runtime
                            // parse errors, which are reported with code 0 and an empty message.
                            List<CommentInfo> listInfo = sGson.fromJson(responseObject.optString("commentList")
                                    , type);
                            callback.onSuccess(errorCode, listInfo, errorMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(errorCode, "");
                        }
                    } else {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Loads a page of comments written by userId, again 10 per page. likeUserId is taken
     * separately from MasterManager's interactor, so the request names both the author being
     * viewed and the id held there. Parsing and error handling match loadReplyMeComments.
     */
    @Override
    public void loadMyComments(String userId, int pageNum, final HttpCallback<List<CommentInfo>> callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("userId", userId);
        map.put("page", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(10));
        map.put("likeUserId", MasterManager.getInteractor().getUserId());
        String action="/userComments/getMyCommentList";
        apiGet(action,action,map , new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (callback != null) {
                    if (responseObject != null && errorCode == 0) {
                        Type type = new TypeToken<List<CommentInfo>>() {
                        }.getType();
                        try {
                            List<CommentInfo> listInfo = sGson.fromJson(responseObject.optString("commentList")
                                    , type);
                            callback.onSuccess(errorCode, listInfo, errorMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(errorCode, "");
                        }
                    } else {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Loads a page of the user's collections from "collectionList". It sends only the page, with
     * no pageSize. The null-response check, the missing-key null result and the catch of Exception
     * work as in loadReplyMeComments.
     */
    @Override
    public void loadMyFavorite(int curPage, final HttpCallback<List<CollectionsInfo>> callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("page", String.valueOf(curPage));
        String action="/userCollection/getUserCollectionList";
        apiGet(action,action,map , new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (callback != null) {
                    if (responseObject != null && errorCode == 0) {
                        Type type = new TypeToken<List<CollectionsInfo>>() {
                        }.getType();
                        try {
                            List<CollectionsInfo> listInfo = sGson.fromJson(responseObject.optString("collectionList")
                                    , type);
                            callback.onSuccess(errorCode, listInfo, errorMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(errorCode, "");
                        }
                    } else {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Loads coin records filtered by dealType, sent as "type", with 30 per page; for example,
     * dealType 1 and pageNum 4 send type "1", page "4" and pageSize "30". Records are read from
     * "coinRecords", and parse failures are reported with an empty message.
     */
    @Override
    public void getCoinLogs(int dealType, int pageNum, final HttpCallback<List<CoinRecordBean>> callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("page", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(30));
        map.put("type", String.valueOf(dealType));
        String action="/userCoin/getCoinRecords";
        apiGet(action,action,map , new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (callback != null) {
                    if (responseObject != null && errorCode == 0) {
                        Type type = new TypeToken<List<CoinRecordBean>>() {
                        }.getType();
                        try {
                            List<CoinRecordBean> listInfo = sGson.fromJson(responseObject.optString("coinRecords")
                                    , type);
                            callback.onSuccess(errorCode, listInfo, errorMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(errorCode, "");
                        }
                    } else {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Loads the user's task list from "userTasks" using the base params only. It follows the same
     * null, missing-key and parse-failure handling as the other list loaders above.
     */
    @Override
    public void loadTask(final HttpCallback<List<TaskInfo>> callback) {
        String action="/userTask/getUserTasks";
        apiGet(action,action, getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (callback != null) {
                    if (responseObject != null && errorCode == 0) {
                        Type type = new TypeToken<List<TaskInfo>>() {
                        }.getType();
                        try {
                            List<TaskInfo> listInfo = sGson.fromJson(responseObject.optString("userTasks")
                                    , type);
                            callback.onSuccess(errorCode, listInfo, errorMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(errorCode, "");
                        }
                    } else {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Posts to the task-complete path through authPost with a map that holds only the base params,
     * so taskId is not part of the request. On code 0 the server message goes to onSuccess without
     * a null check on the callback.
     */
    @Override
    public void completeTask(String taskId, final HttpCallback<String> callback) {
        Map<String, String> map = getBaseBaseParams();
        String action="/userTask/mysteriousTaskComplete";
        authPost(action,action, map , new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (errorCode == 0) {
                    callback.onSuccess(errorCode, errorMsg);
                } else if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * POSTs the base params to the youzan login path and passes the raw response JSONObject to
     * onSuccess on code 0. The success branch needs a non-null callback.
     */
    @Override
    public void youzanLogin(HttpCallback<JSONObject> callback) {
        String action="/youzan/login";
        apiPost(action,action, getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
               if (errorCode == 0) {
                    callback.onSuccess(errorCode, responseObject);
                } else if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }

            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Shares its path with getUserUnreadMsg, but it adds userId, uses its method name as the tag,
     * and parses the whole response body into UserCenterNewMsgCount with getGson.
     */
    @Override
    public void getUserNewMsgCount(final String userid, HttpCallback<UserCenterNewMsgCount> callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("userId", userid);
        String action="/userCenter/getUserUnreadMsg";
        apiGet(action,"getUserNewMsgCount", map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if(errorCode==0){
                    UserCenterNewMsgCount userCenterNewMsgCount=getGson().fromJson(responseObject.toString(),UserCenterNewMsgCount.class);
                    if(callback!=null) {
                        callback.onSuccess(errorCode, userCenterNewMsgCount);
                    }
                }else{
                    // Inside this anonymous class, onError resolves to the ResponseCallback's own
                    // onError below. That method forwards to the caller only when the callback is
                    // non-null, so non-zero codes and failures share a single route.
                    onError(errorCode,errorMsg);
                }
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Lists the achievements for userId by GET, reading them from the "array" field. Non-zero
     * codes are sent through this callback's own onError, as in getUserNewMsgCount.
     */
    @Override
    public void getAllAchievement(String userId, final HttpCallback<List<AchievementInfo>> callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("userId", userId);
        String action="/achievementAction/list";
        apiGet(action,"getAllAchievement", map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if (errorCode == 0) {
                    Type type=new TypeToken<List<AchievementInfo>>(){}.getType();
                    // The "[]" default means a missing "array" key yields an empty list, not null.
                    // The comment loaders use plain optString and can therefore give null.
                    List<AchievementInfo> list=sGson.fromJson(responseObject.optString("array", "[]"),type);
                    if(callback!=null){
                        callback.onSuccess(errorCode,list);
                    }
                }else{
                    onError(errorCode,errorMsg);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Sets the user's achievement by GET with both ids in the map. On code 0 it passes the raw
     * JSONObject, and otherwise it routes through its own onError. Both outcomes check for a null
     * callback.
     */
    @Override
    public void setUserAchievement(String userId, String achievementId, final HttpCallback callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("userId", userId);
        map.put("achievementId", achievementId);
        String action="/user/setAchievement";
        apiGet(action,"setUserAchievement", map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if(errorCode==0){
                    if(callback!=null) {
                        callback.onSuccess(errorCode, responseObject);
                    }
                }else{
                    onError(errorCode,errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Looks up a system user by sysUserId by GET and parses the whole response body, not a nested
     * field, into SysUser with getGson.
     */
    @Override
    public void getSysUser(String sysUserId, final HttpCallback<SysUser> callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("sysUserId", sysUserId);
        String action="/user/getSysUserById";
        apiGet(action,"getSysUser", map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if(errorCode==0) {
                    SysUser sysUser = getGson().fromJson(responseObject.toString(), SysUser.class);
                    if(callback!=null) {
                        callback.onSuccess(errorCode, sysUser);
                    }
                }else{
                    onError(errorCode,errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Adds a collection entry by source id and type through authPost, with the analytics
     * attributes attached. On code 0 it calls onSuccess with a null payload, and that call has no
     * null check, so the callback is required.
     */
    @Override
    public void addFavoriteById(String id, int type, HttpCallback callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("srcid", id);
        map.put("type", String.valueOf(type));
        StatUtils.addPrepareAttribute(map);
        String action="/userCollection/addCollection";
        authPost(action,action, map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if(errorCode==0) {
                    callback.onSuccess(errorCode, null);
                }else{
                    onError(errorCode,errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Cancels a collection by its own collection id, sent as "id". The success and error handling
     * match addFavoriteById, including the need for a non-null callback on success.
     */
    @Override
    public void removeFavoriteById(String id, HttpCallback callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("id", id);
        String action="/userCollection/cancelCollectById";
        authPost(action,action, map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if(errorCode==0) {
                    callback.onSuccess(errorCode, null);
                }else{
                    onError(errorCode,errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Cancels a collection by source id and type instead of collection id. Unlike the two favorite
     * methods above, it checks for a null callback on every path.
     */
    @Override
    public void removeFavoriteBySrcId(String srcId, int type, HttpCallback callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("srcid", srcId);
        map.put("type", String.valueOf(type));
        String action="/userCollection/cancelBySrcId";
        authPost(action,action, map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if(errorCode==0) {
                    if(callback!=null) {
                        callback.onSuccess(errorCode, null);
                    }
                }else{
                    onError(errorCode,errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });

    }

    /**
     * Checks today's sign-in state, parsing the "signIn" field into SignInfo. None of the three
     * paths checks for null, so a non-null callback is a precondition. A missing field gives ""
     * from optString, which Gson turns into a null SignInfo.
     */
    @Override
    public void checkSignInfo(final HttpCallback<SignInfo> callback) {
        String action="/userSignIn/checkUserSignIn";
        String tag="tag_user_info";
        apiGet(action,tag,  getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if(errorCode==0){
                    SignInfo signInfo=sGson.fromJson(responseObject.optString("signIn"),SignInfo.class);
                    callback.onSuccess(errorCode,signInfo);
                }else{
                    callback.onError(errorCode,errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode,errorMsg);
            }
        });
    }

    /**
     * Posts a sign-in through authPost with the base params and reports the server message on code
     * 0. Every path calls the callback directly, so it must not be null.
     */
    @Override
    public void signIn(final HttpCallback callback) {
        String action="/userSignIn/signIn";
        authPost(action,action,  getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if(errorCode==0){
                    callback.onSuccess(errorCode,errorMsg);
                }else{
                    callback.onError(errorCode,errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode,errorMsg);
            }
        });
    }

    /**
     * Fetches the coin balance by GET and passes the raw JSONObject on code 0. Every path calls
     * the callback directly, so it must not be null.
     */
    @Override
    public void getUserCoin(final HttpCallback callback) {
        String action="/user/getUserCoin";
        String tag="tag_user_info";
        apiGet(action,tag, getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if(errorCode==0){
                    callback.onSuccess(errorCode,responseObject);
                }else{
                    callback.onError(errorCode,errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode,errorMsg);
            }
        });
    }

    /**
     * Starts a payment for projectId with an amount and payType, all sent as given. appIp is sent
     * empty and isAPP as "true". payType can be read inside the anonymous class without a final
     * modifier only because it is never reassigned, which keeps it effectively final.
     */
    @Override
    public void lovePay(String projectId, String amount, String payType, final HttpCallback callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("projectId", projectId);
        map.put("payType", payType);
        map.put("appIp", "");
        map.put("isAPP", "true");
        map.put("amount",amount);

        String action="/pay/lovePay";
        apiPost(action,action, map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if(errorCode==0) {
                    // Only payType "2" counts as a usable success. In that case the "prepayid"
                    // value, or "" if it is missing, goes to onSuccess. For any other payType,
                    // even code 0 is sent to onError; for example, payType "1" gives onError(0,
                    // server message).
                    if(payType!=null&&payType.equals("2")){
                        String payString=responseObject.optString("prepayid","");
                        callback.onSuccess(errorCode,payString);
                    }else {
                        callback.onError(errorCode, errorMsg);
                    }
                }else{
                    callback.onError(errorCode,errorMsg);
                }
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode,errorMsg);
            }
        });
    }

    /**
     * Posts the feedback text as "content" through authPost and reports the server message on code
     * 0. Every path calls the callback directly, so it must not be null.
     */
    @Override
    public void addUserFeedback(String msg, final HttpCallback callback) {
        Map<String, String> map = getBaseBaseParams();
        map.put("content",msg);
        String action="/user/addUserIdea";
        authPost(action,action,  map, new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject responseObject, String errorMsg) {
                if(errorCode==0){
                    callback.onSuccess(errorCode,errorMsg);
                }else{
                    callback.onError(errorCode,errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode,errorMsg);
            }
        });
    }

    @Override
    public String getBaseUrl() {
        return null;
    }
}
