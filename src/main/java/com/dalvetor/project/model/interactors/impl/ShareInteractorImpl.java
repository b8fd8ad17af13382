/*
 * Keeps the app's share settings in memory: per-share-type configs in a SparseArray and a list of
 * share posters, both parsed from JSON with the shared Gson. loadConfig first restores the copies
 * cached through SPUtil, then fetches fresh ones from CommonApi, which replace the in-memory state
 * and are saved back under the same keys. init must run before any loading or lookup, because it
 * creates the two collections the parsers write into.
 */
package com.dalvetor.project.model.interactors.impl;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvetor.project.main.DalveTorApplicationLink;
import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.CommonApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.entity.ShareConfigBean;
import com.dalvetor.project.model.entity.SharePosterBean;
import com.dalvetor.project.model.interactors.ShareInteractor;
import com.dalvetor.project.model.utils.common.SPUtil;
import com.dalvetor.project.widget.list.visibility.utils.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享功能
 */

public class ShareInteractorImpl implements ShareInteractor {

    /**
     * Maps share type to its config. Parsing adds or overwrites entries but never removes them, so
     * a type missing from a newer list keeps its old config.
     */
    private SparseArray<ShareConfigBean> mSparseArray;
    /**
     * Cleared and refilled in full each time a non-empty poster string is parsed.
     */
    private List<SharePosterBean> mPostLists;

    @Override
    public void submitShareLog(ShareInfo shareInfo) {

    }

    public void loadLocalShareConfig() {
        String s = (String) SPUtil.get(DalveTorApplicationLink.getIntance(), "key_share_config", "");
        parseShareList(s);
    }

    @Override
    public void loadConfig() {
        // The cached values load first, so lookups work before the network reply arrives; the
        // request's result then overrides them.
        loadLocalShareConfig();
        loadLocalSharePosterConfig();
        getShareConfig();
    }

    @Override
    public SharePosterBean getSharePoster(int shareType, String targetId) {
        if (mPostLists == null || mPostLists.isEmpty()) {
            return null;
        }
        for (SharePosterBean bean : mPostLists) {
            if (bean.getShareType() == shareType) {
                if (bean.getTargetId() != null && bean.getTargetId().equals(targetId)) {
                    return bean;
                }
            }
        }
        return null;
    }

    public void loadLocalSharePosterConfig() {
        String s = (String) SPUtil.get(DalveTorApplicationLink.getIntance(), "key_poster_share_config", "");
        parseSharePosterList(s);
    }

    private void parseShareList(String s) {
        // An empty or missing string leaves the map as it was. Within one list, a later bean with
        // a repeated share type replaces the earlier one.
        if (!TextUtils.isEmpty(s)) {
            Type type = new TypeToken<List<ShareConfigBean>>() {
            }.getType();
            List<ShareConfigBean> shareConfigBeen = BaseHttpApi.getGson().fromJson(s, type);
            for (ShareConfigBean bean : shareConfigBeen) {
                Logger.d("", "parseShareList " + bean);
                mSparseArray.put(bean.getShareType(), bean);
            }
        }
    }

    private void parseSharePosterList(String s) {
        if (!TextUtils.isEmpty(s)) {
            Type type = new TypeToken<List<SharePosterBean>>() {
            }.getType();
            List<SharePosterBean> shareConfigBeen = BaseHttpApi.getGson().fromJson(s, type);
            mPostLists.clear();
            mPostLists.addAll(shareConfigBeen);
        }
    }


    public void getShareConfig() {
        ApiFactory.getApi(CommonApi.class).getShareConfig(new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject object, Object... args) {
                if (object != null) {
                    try {
                        // Both fields are parsed before either is saved. A missing "posters" field
                        // or bad JSON stops the save and keeps the old cache, but configs already
                        // parsed stay in memory, and the error goes to an onError that does
                        // nothing.
                        String jsonArray = object.getString("configs");
                        parseShareList(jsonArray);
                        String postersAry = object.getString("posters");
                        parseSharePosterList(postersAry);
                        SPUtil.put(DalveTorApplicationLink.getIntance(), "key_share_config", jsonArray);
                        SPUtil.put(DalveTorApplicationLink.getIntance(), "key_poster_share_config", postersAry);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        onError(-1, "json error");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onError(-1, "json error");
                    }
                }
            }

            @Override
            public void onError(int code, String msg, Object... args) {

            }
        });
    }

    @Override
    public ShareConfigBean getShareConfig(int shareType) {
        return mSparseArray.get(shareType);
    }

    @Override
    public void init() {
        mSparseArray = new SparseArray<>();
        mPostLists = new ArrayList<>();
    }

    @Override
    public void release() {

    }
}
