/*
 * Wraps the server endpoints for prizes, prize exchange, evaluations, the weekly coin ranking and
 * shake adverts, and turns each response into typed objects for an HttpCallback. Each request
 * method starts from getBaseBaseParams, adds its own arguments as strings, and sends them with
 * apiGet or authPost. The anonymous ResponseCallback then pulls a named key or the whole JSON
 * object and parses it with Gson. Errors are passed on unchanged, and a null callback still sends
 * the request but drops the result. getShakeRes, cacheShakeRes, getShakeResCache and
 * getLocalShakeRes share one cached row in DbService that holds the last shake advert list.
 */
package com.dalvetor.project.model.api.impl;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.PrizeApi;
import com.dalvetor.project.model.db.CacheInfo;
import com.dalvetor.project.model.domain.RankInfo;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.domain.home.ShakeAdInfo;
import com.dalvetor.project.model.domain.home.ShakeResultInfo;
import com.dalvetor.project.model.domain.profile.ProfileScoreInfo;
import com.dalvetor.project.model.entity.ExchangeIndexBean;
import com.dalvetor.project.model.entity.GoodsInfo;
import com.dalvetor.project.model.entity.PrizePrevueInfo;
import com.dalvetor.project.model.http.ResponseCallback;
import com.dalvetor.project.model.utils.dao.DbService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼品试用
 */
public class PrizeApiImpl extends BaseHttpApi implements PrizeApi {

    /**
     * Fetches one page of the user's prizes filtered by statusType. Both ints are sent as decimal
     * strings, so statusType 2 and page 1 become "2" and "1".
     */
    @Override
    public void loadMyPrizes(int statusType, int page, final HttpCallback<List<PrizeInfo>> callback) {
        final Map<String, String> params = getBaseBaseParams();
        params.put("statusType", String.valueOf(statusType));
        params.put("page", String.valueOf(page));
        apiGet("/userPrize/getMyPrizeList", "/userPrize/getMyPrizeList", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject obj, String msg) {
                if (callback != null) {
                    // The anonymous TypeToken subclass keeps the generic List<PrizeInfo> type at
                    // runtime, so Gson builds PrizeInfo elements instead of generic maps.
                    Type lisType = new TypeToken<List<PrizeInfo>>() {
                    }.getType();
                    List<PrizeInfo> list = null;
                    try {
                        // getString throws JSONException when the "list" key is absent. The catch
                        // only prints the trace, so in that case neither onSuccess nor onError
                        // reaches the caller.
                        list = sGson.fromJson(obj.getString("list"), lisType);
                        callback.onSuccess(statusCode, list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

    /**
     * Posts a claim for prize pid through authPost. name, phone and address are left out of the
     * request entirely when null or empty, while receiveType is always sent.
     */
    @Override
    public void receivePrize(String pid, String name, String phone, String address, int receiveType, final HttpCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("pid", pid);
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }
        params.put("receiveType", String.valueOf(receiveType));

        authPost("/userPrize/receivePrize", "/userPrize/receivePrize", params, new ResponseCallback() {

            @Override
            public void onSuccess(int statusCode, JSONObject obj, String msgs) {
                if (callback != null) {
                    // Only the server message string is passed on; the response body obj is not
                    // read.
                    callback.onSuccess(statusCode, msgs);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

    /**
     * Follows the same flow as loadMyPrizes, but reads the array from the "playingPrizes" key of
     * the response.
     */
    @Override
    public void loadPlayingPrizes(int page, final HttpCallback<List<PrizeInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("page", String.valueOf(page));
        apiGet("/prizePaper/playingPrizes", "/prizePaper/playingPrizes", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject obj, String msg) {
                if (callback != null) {
                    Type type = new TypeToken<List<PrizeInfo>>() {
                    }.getType();
                    try {
                        List<PrizeInfo> list = sGson.fromJson(obj.getString("playingPrizes"), type);
                        callback.onSuccess(statusCode, list);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

    /**
     * Reads two arrays from one response, "preparePrizes" and "recommendGoods", and hands both to
     * a single onSuccess call. If either key is missing, the exception is caught and no callback
     * method runs.
     */
    @Override
    public void loadExchangeIndexData(final HttpCallback<List<PrizePrevueInfo>> callback) {
        apiGet("/prizePaper/preparePrizes", "/prizePaper/preparePrizes", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject obj, String msg) {
                if (callback != null) {
                    Type type = new TypeToken<List<PrizePrevueInfo>>() {
                    }.getType();
                    try {

                        List<PrizePrevueInfo> preparedPrizes = sGson.fromJson(obj.getString("preparePrizes"), type);
                        Type carGoodType = new TypeToken<List<GoodsInfo>>() {
                        }.getType();
                        List<GoodsInfo> recommendGoods = sGson.fromJson(obj.getString("recommendGoods"), carGoodType);
                        callback.onSuccess(statusCode, preparedPrizes, recommendGoods);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

    /**
     * Calls the same endpoint as loadExchangeIndexData but maps the whole response object onto
     * ExchangeIndexBean, so the bean's fields must match the top-level keys. toString
     * re-serialises the JSONObject to give Gson text to parse.
     */
    @Override
    public void loadExchangeIndexDataNew(final HttpCallback<ExchangeIndexBean> callback) {
        apiGet("/prizePaper/preparePrizes", "/prizePaper/preparePrizes", getBaseBaseParams(), new ResponseCallback() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject jsonObj, String msg) {
                        if (callback != null) {
                            ExchangeIndexBean response = getGson().fromJson(jsonObj.toString(), ExchangeIndexBean.class);
                            callback.onSuccess(statusCode, response);
                        }
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        if (callback != null) {
                            callback.onError(errCode, msg);
                        }
                    }
                }
        );
    }

    /**
     * Sends the goods id under the "pid" key. Unlike most methods here, the success callback
     * receives the raw JSONObject as well as the message, so the caller can read response fields
     * itself.
     */
    @Override
    public void exchangePrize(String goodsId, final HttpCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("pid", goodsId);

        authPost("/prizePaper/convertPrize", "exchangePrize", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject obj, String msg) {
                if (callback != null) {
                    callback.onSuccess(statusCode, obj, msg);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

    /**
     * Asks for the outcome of a conversion by convertId through authPost and passes only the
     * message string on success.
     */
    @Override
    public void getResult(String convertId, final HttpCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("convertId", convertId);

        authPost("/prizePaper/getResult", "exchangePrize", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject obj, String msg) {
                if (callback != null) {
                    callback.onSuccess(statusCode, msg);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

    /**
     * optString is used, so a missing "info" key yields an empty string instead of an exception,
     * and onSuccess runs for every successful response.
     */
    @Override
    public void getRaisedInfo(String prizePaperId, final HttpCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("prizePaperId", prizePaperId);
        apiGet("/prizePaper/getCrowdFunding", "/prizePaper/getCrowdFunding", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject obj, String msg) {
                if (callback != null) {
                    callback.onSuccess(statusCode, obj.optString("info", ""));
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

    /**
     * Parses the full response object into ProfileScoreInfo. No key is looked up first, so there
     * is no JSONException path here.
     */
    @Override
    public void getEvaluateGrades(final HttpCallback<ProfileScoreInfo> callback) {
        apiGet("/prizePaper/#", "/prizePaper/#", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObj, String msg) {
                if (callback != null) {
                    ProfileScoreInfo response = sGson.fromJson(jsonObj.toString(), ProfileScoreInfo.class);
                    callback.onSuccess(statusCode, response);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

    /**
     * Joins the image URLs with commas and delegates to the String overload. For example,
     * ["a.jpg", "b.jpg"] builds "a.jpg,b.jpg," and the trailing comma is cut to give
     * "a.jpg,b.jpg".
     */
    @Override
    public void addEvaluate(String scoreId, String targetId, String content, int type, List<String> list, HttpCallback callback) {
        String imgs = "";
        if (null != list) {
            StringBuilder sb = new StringBuilder();
            for (String url : list) {
                sb.append(url).append(",");
            }
            imgs = sb.toString();
            // Every non-empty list leaves a trailing comma, so the else branch is reached only for
            // an empty list. An empty list, like a null list, sends an empty imgs value.
            if (imgs.length() > 0 && imgs.endsWith(",")) {
                imgs = imgs.substring(0, imgs.length() - 1);
            } else {
                imgs = "";
            }
        }
        addEvaluate(scoreId, targetId, content, type, imgs, callback);
    }

    /**
     * Puts all five values into the request as given, with type sent as a decimal string, and
     * passes only the message on success.
     */
    @Override
    public void addEvaluate(String scoreId, String targetId, String content, int type, String imgs, final HttpCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("scoreId", scoreId);
        params.put("targetId", targetId);
        params.put("content", content);
        params.put("imgs", imgs);
        params.put("type", String.valueOf(type));
        authPost("/userPrize/receivePrize", "/userPrize/receivePrize", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObj, String msg) {
                if (callback != null) {
                    callback.onSuccess(statusCode, msg);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

    /**
     * Reads the ranking array from the "topList" key of the response.
     */
    @Override
    public void getCoinRankList(final HttpCallback<List<RankInfo>> callback) {
        apiGet("/userCoin/getUserWeekCoinTop50", "/userCoin/getUserWeekCoinTop50", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObj, String msg) {
                if (callback != null) {
                    Type type = new TypeToken<List<RankInfo>>() {
                    }.getType();
                    try {
                        List<RankInfo> response = sGson.fromJson(jsonObj.getString("topList"), type);
                        callback.onSuccess(statusCode, response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

    /**
     * Reads the advert array from "list" and returns it without touching the local cache, unlike
     * getShakeRes.
     */
    @Override
    public void getShakeAD(final HttpCallback<List<ShakeAdInfo>> callback) {
        apiGet("/shakeAdvert/adverts", "/shakeAdvert/adverts", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObj, String msg) {
                if (callback != null) {
                    Type type = new TypeToken<List<ShakeAdInfo>>() {
                    }.getType();
                    try {
                        List<ShakeAdInfo> response = sGson.fromJson(jsonObj.getString("list"), type);
                        callback.onSuccess(statusCode, response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

    /**
     * Maps the whole response onto ShakeResultInfo. The same constant, API_PLAY_SHAKE, is passed
     * for both path arguments.
     */
    @Override
    public void getPlayShake(final HttpCallback<ShakeResultInfo> callback) {
        apiGet(API_PLAY_SHAKE, API_PLAY_SHAKE, getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObj, String msg) {
                if (callback != null) {
                    callback.onSuccess(statusCode, sGson.fromJson(jsonObj.toString(), ShakeResultInfo.class));
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

    /**
     * Stores the shake advert JSON in the local cache under type 8, the type that getShakeResCache
     * reads. Empty input, or text equal to the current cache, returns early, so a repeated
     * identical response does not insert again.
     */
    public void cacheShakeRes(String values) {
        if (TextUtils.isEmpty(values)) {
            return;
        }
        String cache = getShakeResCache();
        if (values.equals(cache)) {
            return;
        }
        CacheInfo cacheInfo = new CacheInfo();
        cacheInfo.setResponse(values);
        // This type number is the key shared with getShakeResCache. Changing it in only one place
        // would make reads miss the stored data.
        cacheInfo.setType(8);

        DbService.getInstance().insertCacheData(cacheInfo);
    }

    /**
     * Returns the cached advert list parsed from JSON. It returns null when nothing is cached, or
     * when the text fails to parse, because JsonSyntaxException is caught and list stays null.
     */
    @Override
    public List<ShakeAdInfo> getLocalShakeRes() {
        String cond = getShakeResCache();
        if (TextUtils.isEmpty(cond)) {
            return null;
        }
        Type listType = new TypeToken<List<ShakeAdInfo>>() {
        }.getType();
        List<ShakeAdInfo> list = null;
        try {
            list = sGson.fromJson(cond, listType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the raw cached text, or null when DbService has no row of type 8.
     */
    public String getShakeResCache() {
        String cacheData = null;
        CacheInfo cacheInfo = DbService.getInstance().getCacheData(8);
        if (cacheInfo != null) {
            cacheData = cacheInfo.getResponse();
        }
        return cacheData;
    }

    /**
     * Fetches the configured shake adverts and keeps the local cache in step with them.
     */
    @Override
    public void getShakeRes(final HttpCallback<List<ShakeAdInfo>> callback) {
        apiGet("/shakeAdvert/configAdverts", "/shakeAdvert/configAdverts", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObj, String msg) {
                if (callback != null) {
                    Type type = new TypeToken<List<ShakeAdInfo>>() {
                    }.getType();
                    try {
                        String listJson = jsonObj.getString("list");
                        List<ShakeAdInfo> response;
                        // Unchanged since the last cached response: hand back an empty list
                        if (listJson.equals(getShakeResCache())) {
                            // The comparison is on the raw JSON text, so any difference in spacing
                            // or key order counts as a change. A caller that gets this empty list
                            // needs getLocalShakeRes for the current adverts.
                            response = new ArrayList<>();
                        } else {
                            response = sGson.fromJson(listJson, type);
                            // The new text becomes the baseline that the next call's comparison
                            // checks against.
                            cacheShakeRes(listJson);
                        }
                        callback.onSuccess(statusCode, response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

    /**
     * Fetches one page of prizes from the no-supply endpoint and reads the array from the
     * "runOutList" key.
     */
    @Override
    public void getPlayingPrizeNoSupply(int page, final HttpCallback<List<PrizeInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("page", String.valueOf(page));
        apiGet("/prizePaper/playingPrizeNoSupply", "/prizePaper/playingPrizes", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject obj, String msg) {
                if (callback != null) {
                    Type type = new TypeToken<List<PrizeInfo>>() {
                    }.getType();
                    try {
                        List<PrizeInfo> list = sGson.fromJson(obj.getString("runOutList"), type);
                        callback.onSuccess(statusCode, list);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

    /**
     * Fetches one page from the with-supply endpoint and reads the array from the "playingList"
     * key.
     */
    @Override
    public void getPlayingPrizeWithSupply(int page, final HttpCallback<List<PrizeInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("page", String.valueOf(page));
        apiGet("/prizePaper/playingPrizeWithSupply", "/prizePaper/playingPrizes", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject obj, String msg) {
                if (callback != null) {
                    Type type = new TypeToken<List<PrizeInfo>>() {
                    }.getType();
                    try {
                        List<PrizeInfo> list = sGson.fromJson(obj.getString("playingList"), type);
                        callback.onSuccess(statusCode, list);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

    @Override
    public String getBaseUrl() {
        return null;
    }
}
