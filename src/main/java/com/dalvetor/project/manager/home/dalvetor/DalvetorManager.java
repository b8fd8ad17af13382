/*
 * Requests one page of the article list by POST, sending the page number and the push client id,
 * and keeps the JSON of page 1 in the DbService cache under slot 9.
 * getLocalDalvetorArticeListDatas reads that slot back, so a screen can show the last first page
 * before or without a network answer. Both paths parse the same JSON into DalvetorArticeInfo.
 */
package com.dalvetor.project.manager.home.dalvetor;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.igexin.sdk.PushManager;
import com.dalvetor.project.domain.home.DalvetorArticeInfo;
import com.dalvetor.project.model.db.CacheInfo;
import com.dalvetor.project.model.manager.HttpJsonObjectRequest;
import com.dalvetor.project.model.utils.dao.DbService;
import com.dalvetor.project.model.utils.parse.JsonParser;
import com.dalvetor.project.utils.HttpProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 说明：互动文章列表管理器。The first page's answer is kept as the list's local copy.
 */
public class DalvetorManager {

	/**
	 * Cache slot (DbService type) of the first page's answer.
	 */
	private static final int CACHE_DALVETOR_ARTICLES = 9;

	public static interface IonDalvetorArticeListCallback {
		public void onDalvetorArticeListSuccess(DalvetorArticeInfo dalvetorArticeInfo);

		public void onDalvetorArticeListFail(String errorMessage);
	}

	/**
	 * 互动文章列表请求
	 */
	public static void getDalvetorArticeList(Context context, final int page, final IonDalvetorArticeListCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", page + "");
		// The push SDK's client id for this device goes with every page request.
		params.put("clientid", PushManager.getInstance().getClientid(context));
		// 1 = POST
		JsonObjectRequest jsonObjectRequest = HttpJsonObjectRequest.createJsonObjectHttpRequest("DalvetorManager", 1,
				"http://app.example/articleapp/articlelist", params, new HttpJsonObjectRequest.IOnDataReceiveMessageCallback() {

			@Override
			public void onSuccess(int code, String msg, JSONObject jsonObject) {
				// This server answers {result: "success", ...}; any other result is the error text.
				if(!"success".equals(jsonObject.optString("result"))){
					// The non-success result text becomes the error message, so the caller sees it
					// through the same fail callback as a network error.
					onError(jsonObject.optString("result"));
					return;
				}
				// Only page 1 is cached; later pages are only passed on, so the local copy is
				// always a first page.
				if(page == 1){
					CacheInfo cacheInfo = new CacheInfo();
					cacheInfo.setResponse(jsonObject.toString());
					cacheInfo.setType(CACHE_DALVETOR_ARTICLES);
					// The whole answer is stored as text, and this happens before it is parsed.
					DbService.getInstance().insertCacheData(cacheInfo);
				}
				DalvetorArticeInfo info = JsonParser.parseObject(jsonObject.toString(), DalvetorArticeInfo.class);
				if(callback != null){
					callback.onDalvetorArticeListSuccess(info);
				}
			}

			@Override
			public void onError(String errorMessage) {
				if(callback != null){
					callback.onDalvetorArticeListFail(errorMessage);
				}
			}
		});
		// The request only runs once it is handed to HttpProxy.
		HttpProxy.luanchJsonObjectRequest(jsonObjectRequest);
	}

	/**
	 * The first page as last received, or null when none was kept.
	 */
	public static DalvetorArticeInfo getLocalDalvetorArticeListDatas(Context context) {
		CacheInfo cacheInfo = DbService.getInstance().getCacheData(CACHE_DALVETOR_ARTICLES);
		if(cacheInfo == null){
			return null;
		}
		// The stored text is parsed the same way as a live answer; its age is not checked.
		return JsonParser.parseObject(cacheInfo.getResponse(), DalvetorArticeInfo.class);
	}
}
