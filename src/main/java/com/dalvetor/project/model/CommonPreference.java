/*
 * Static accessors over SPUtil storage for the logged-in user, saved credentials, access token,
 * push settings and search history, each bound to a key in SpKey and reached through the
 * application instance. onUpgrade ties them together: it copies legacy user data to the new keys,
 * resets both push switches and records the new version code, which getLastVersionCode later
 * returns.
 */
package com.dalvetor.project.model;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.common.MD5Util;
import com.dalvetor.project.model.utils.common.SPUtil;

public class CommonPreference {

    /**
     * Returns null when nothing is stored or when the stored JSON cannot be parsed into
     * MasterInfo; a parse error is only printed.
     */
    public static MasterInfo getLastUser () {
        String userInfoStr = (String) SPUtil.get(DalveTorApplication.getsIntance(), SpKey.LOGIN_USER,"");
        if (TextUtils.isEmpty(userInfoStr)){
            return null;
        }
        MasterInfo masterInfo = null;
        try {
            masterInfo = BaseHttpApi.getGson().fromJson(userInfoStr, MasterInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return masterInfo;
    }

    /**
     * Stores the string as given, without checking that it is MasterInfo JSON; onUpgrade relies on
     * this to copy the legacy user value unchanged.
     */
    public static void saveMasterInfo(String userInfoStr) {
        SPUtil.put(DalveTorApplication.getsIntance(), SpKey.LOGIN_USER, userInfoStr);
    }

    public static void saveMasterInfo(MasterInfo masterInfo) {
        String userInfoStr = BaseHttpApi.getGson().toJson(masterInfo);
        SPUtil.put(DalveTorApplication.getsIntance(), SpKey.LOGIN_USER, userInfoStr);
    }

    public static String getLastLoginUser () {
        return  (String) SPUtil.get(DalveTorApplication.getsIntance(), SpKey.USER_NAME,"");
    }

    public static void setLastLoginUser (String user) {
        SPUtil.put(DalveTorApplication.getsIntance(),SpKey.USER_NAME, user);
    }

    public static String getLastLoginPwd () {
        return  (String) SPUtil.get(DalveTorApplication.getsIntance(),  SpKey.USER_PASS,"");
    }

    public static void setLastLoginPwd (String pwd) {
        SPUtil.put(DalveTorApplication.getsIntance(), SpKey.USER_PASS, pwd);
    }

    public static int getLastVersionCode() {
        // Returns -1 when no version code has been stored.
        return (int) SPUtil.get(DalveTorApplication.getsIntance(), SpKey.KEY_VERSION_CODE, -1);
    }


    public static void onUpgrade(int newCode, int lastVersionCode) {
        //升级到7.0.2时，将旧键 user、user_name、user_pass 下的用户信息转存到新键
        if (newCode == 700002) {
            String uuid = (String) SPUtil.get(DalveTorApplication.getsIntance(), "user", "");
            LogUtil.d("app","Upgrade: to 7.0.2"+uuid);

            if (!TextUtils.isEmpty(uuid)) {
                CommonPreference.saveMasterInfo(uuid);

                String name = (String) SPUtil.get(DalveTorApplication.getsIntance(), "user_name", "");
                CommonPreference.setLastLoginUser(name);
                String pass = (String) SPUtil.get(DalveTorApplication.getsIntance(), "user_pass", "");
                // The legacy password is converted with MD5Util before it is saved under the new
                // key, so after this step getLastLoginPwd returns the converted value.
                pass = MD5Util.getMD5String(pass);
                CommonPreference.setLastLoginPwd(pass);
            }


        }

        // Runs on every upgrade and overwrites any earlier choice for both push switches with
        // true.
        CommonPreference.setNewsPushSwitch(true);
        CommonPreference.setVoiceSwitch(true);
        SPUtil.put(DalveTorApplication.getsIntance(),SpKey.KEY_VERSION_CODE, newCode);
    }

    public static void putAccessToken(String accessToken) {
        SPUtil.put(DalveTorApplication.getsIntance(),SpKey.ACCESS_TOKEN, accessToken);
        // The save time stored here is what isEffectiveToken measures against.
        SPUtil.put(DalveTorApplication.getsIntance(), SpKey.ACCESS_TOKEN_CREATE_TIME, System.currentTimeMillis());
    }

    public static String getAccessToken() {
        return (String) SPUtil.get(DalveTorApplication.getsIntance(), SpKey.ACCESS_TOKEN, "");
    }

    public static boolean isEffectiveToken() {
        long tokenTime = (long) SPUtil.get(DalveTorApplication.getsIntance(), SpKey.ACCESS_TOKEN_CREATE_TIME, (long)0);
        LogUtil.d("app","isEffectiveToken: "+ (System.currentTimeMillis() - tokenTime));
        // A token counts as effective for 110 minutes (6,600,000 ms) after putAccessToken. If no
        // save time is stored, the default of 0 makes the difference the whole epoch time, so the
        // result is false.
        return System.currentTimeMillis() - tokenTime < 110 * 60 * 1000;
    }

    public static void setNewsPushSwitch(boolean isOpen){
        SPUtil.put(DalveTorApplication.getsIntance(),SpKey.IS_SHOW_PUSH_NEWS,isOpen);
    }

    public static void setVoiceSwitch(boolean isOpen) {
        SPUtil.put(DalveTorApplication.getsIntance(),SpKey.IS_SHOW_PUSH_VOICE,isOpen);
    }
    public static boolean getNewsPushSwitch(){
        // Both switch getters default to true when never set.
        return  (boolean)SPUtil.get(DalveTorApplication.getsIntance(),SpKey.IS_SHOW_PUSH_NEWS,true);
    }

    public static boolean getPushVoiceSwitch(){
        return  (boolean)SPUtil.get(DalveTorApplication.getsIntance(),SpKey.IS_SHOW_PUSH_VOICE,true);
    }

    public static String getSearchHistory() {
        // When no history is stored, the default "[]" reads as an empty JSON array.
        return (String) SPUtil.get(DalveTorApplication.getsIntance(), SpKey.KEY_SEARCH_HISTORY, "[]");
    }

    public static void setSearchHistory(String keys) {
        SPUtil.put(DalveTorApplication.getsIntance(), SpKey.KEY_SEARCH_HISTORY, keys);
    }

    /**
     * Preference key names; the legacy keys that onUpgrade reads are written inline there, not
     * here.
     */
    public interface SpKey{
        String LOGIN_USER = "key_login_user";
        String USER_NAME = "key_user_name";
        String USER_PASS = "key_user_pass";
        String KEY_VERSION_CODE = "key_version_code";
        String ACCESS_TOKEN = "key_accessToken";
        String ACCESS_TOKEN_CREATE_TIME = "key_accessToken_time";

        String IS_SHOW_PUSH_NEWS = "is_show_push_news";
        String IS_SHOW_PUSH_VOICE = "is_show_push_voice";
        String KEY_SEARCH_HISTORY = "key_search_history";

        String KEY_SHARE_CONFIG = "key_share_config";
        String KEY_SHARE_POSTER_CONFIG = "key_poster_share_config";

    }
}
