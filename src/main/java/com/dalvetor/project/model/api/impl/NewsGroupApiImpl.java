/*
 * Wraps the news group endpoints: detail, subscribe, unsubscribe, the paged list of subscribed
 * groups, and paged club and special-topic follow lists. Each adds userId and either newsGroupId
 * or pageNo to the base parameters before calling apiGet. Detail and group-list responses are
 * parsed into NewsGroupInfo with Gson, and subscribe and unsubscribe return only the server
 * message. The club and follow lists hand the raw JSON back to the caller.
 */
package com.dalvetor.project.model.api.impl;

import com.google.gson.reflect.TypeToken;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.NewsGroupApi;
import com.dalvetor.project.model.domain.home.NewsGroupInfo;
import com.dalvetor.project.model.http.ResponseCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsGroupApiImpl extends BaseHttpApi implements NewsGroupApi {
  @Override
  public void getNewsGroupInfo(String userId, String newsGroupId, final HttpCallback<NewsGroupInfo> callback) {
    Map<String, String> params = getBaseBaseParams();
    params.put("userId", userId);
    params.put("newsGroupId", newsGroupId);
    // Parameters are built fresh from getBaseBaseParams for each call. Here the second apiGet
    // argument is the method name rather than the path.
    apiGet("/bxgz/newsGroup/detail", "getNewsGroupInfo", params, new ResponseCallback() {
      @Override
      public void onSuccess(int code, JSONObject result, String message) {
        if (code == 0) {
          NewsGroupInfo newsGroupInfo = sGson.fromJson(result.toString(), NewsGroupInfo.class);
          if (callback != null) callback.onSuccess(code, newsGroupInfo, message);
        } else {
          // A non-zero code is routed into this object's own onError, so the null check and error
          // delivery live in one place.
          onError(code, message);
        }
      }

      @Override
      public void onError(int code, String message) {
        if (callback != null) callback.onError(code, message);
      }
    });
  }

  @Override
  public void subscribeNewsGroup(String userId, String newsGroupId, final HttpCallback callback) {
    Map<String, String> params = getBaseBaseParams();
    params.put("userId", userId);
    params.put("newsGroupId", newsGroupId);
    apiGet("/bxgz/newsGroup/subscribe", "subscribeNewsGroup", params, new ResponseCallback() {
      @Override
      public void onSuccess(int code, JSONObject result, String message) {
        if (callback != null) {
          // Success passes only the server message; the result body is not forwarded.
          if (code == 0) {
            callback.onSuccess(code, message);
          } else {
            callback.onError(code, message);
          }
        }
      }

      @Override
      public void onError(int code, String message) {
        if (callback != null) {
          callback.onError(code, message);
        }
      }
    });
  }

  @Override
  public void unsubscribeNewsGroup(String userId, String newsGroupId, final HttpCallback callback) {
    Map<String, String> params = getBaseBaseParams();
    params.put("userId", userId);
    params.put("newsGroupId", newsGroupId);
    apiGet("/bxgz/newsGroup/unsubscribe", "unsubscribeNewsGroup", params, new ResponseCallback() {
      @Override
      public void onSuccess(int code, JSONObject result, String message) {
        if (callback != null) {
          // Same handling as subscribeNewsGroup.
          if (code == 0) {
            callback.onSuccess(code, message);
          } else {
            callback.onError(code, message);
          }
        }
      }

      @Override
      public void onError(int code, String message) {
        if (callback != null) {
          callback.onError(code, message);
        }
      }
    });
  }

  @Override
  public void getSubscribedNewsGroupList(String userId, int page, final HttpCallback<List<NewsGroupInfo>> callback) {
    Map<String, String> params = getBaseBaseParams();
    params.put("userId", userId);
    params.put("pageNo", String.valueOf(page));
    apiGet("/bxgz/newsGroup/own", "getSubscribedNewsGroupList", params, new ResponseCallback() {
      @Override
      public void onSuccess(int code, JSONObject result, String message) {
        if (code == 0) {
          Type type = new TypeToken<List<NewsGroupInfo>>() {
          }.getType();
          // A response without an "array" field gives an empty list rather than null, so callers
          // can iterate the result directly.
          JSONArray array = result.optJSONArray("array");
          List<NewsGroupInfo> list = array == null ? new ArrayList<NewsGroupInfo>()
              : sGson.<List<NewsGroupInfo>>fromJson(array.toString(), type);
          if (callback != null) callback.onSuccess(code, list, message);
        } else {
          // Same error routing as getNewsGroupInfo.
          onError(code, message);
        }
      }

      @Override
      public void onError(int code, String message) {
        if (callback != null) callback.onError(code, message);
      }
    });
  }

  @Override
  public void getSubscribedClubList(String userId, int page, final HttpCallback<JSONObject> callback) {
    Map<String, String> params = getBaseBaseParams();
    params.put("userId", userId);
    params.put("pageNo", String.valueOf(page));
    apiGet("/userConcern/clubList", "/userConcern/clubList", params, new ResponseCallback() {
      @Override
      public void onSuccess(int code, JSONObject result, String message) {
        // The raw result goes to the callback unparsed. The callback is used without a null check,
        // so callers must pass one.
        callback.onSuccess(code, result, message);
      }

      @Override
      public void onError(int code, String message) {
        callback.onError(code, message);
      }
    });
  }

  @Override
  public void getSpecialFollowList(String userId, int page, final HttpCallback<JSONObject> callback) {
    Map<String, String> params = getBaseBaseParams();
    params.put("userId", userId);
    params.put("pageNo", String.valueOf(page));
    apiGet("/specialTopic/getSpecialFollowList", "/userConcern/clubList", params, new ResponseCallback() {
      @Override
      public void onSuccess(int code, JSONObject result, String message) {
        // Same handling as getSubscribedClubList, using the special-topic follow list path.
        callback.onSuccess(code, result, message);
      }

      @Override
      public void onError(int code, String message) {
        callback.onError(code, message);
      }
    });
  }

  @Override
  public String getBaseUrl() {
    return null;
  }
}
