/*
 * Fetches one page of the video list, or the details of one video, from a server. Each method puts
 * form parameters in a map and builds a POST JsonObjectRequest through HttpJsonObjectRequest. It
 * then hands the request to HttpProxy to send. When a response arrives, the handler checks its
 * result field and parses the whole response into a domain object with JsonParser. It then passes
 * that object to the caller's callback, and routes any other result to the failure method. No
 * state is kept between calls.
 */
package com.dalvetor.project.manager.home;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.igexin.sdk.PushManager;
import com.dalvetor.project.domain.home.PeriodVedioListInfo;
import com.dalvetor.project.domain.home.VedioDatilsInfo;
import com.dalvetor.project.model.manager.HttpJsonObjectRequest;
import com.dalvetor.project.model.utils.parse.JsonParser;
import com.dalvetor.project.utils.HttpProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 说明：视频管理器
 */
public class VedioManager {

	/**
	 * 起始页码
	 */
	public static final int FIRST_PAGE = 1;
	/**
	 * 视频列表请求
	 *
	 * @param context
	 * @param page
	 * @param callback
	 */
	public static void getPeroidVedioList(Context context, int page, final IonPeroidVedioListCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// The page number is sent as decimal text, so page 2 becomes "2"; FIRST_PAGE gives the
		// value for the first page.
		params.put("page", page +"");
		// The push client id for this context goes with list requests only; the details request
		// does not send it.
		params.put("clientid",PushManager.getInstance().getClientid(context));

		// 1 = POST
		JsonObjectRequest jsonObjectRequest=HttpJsonObjectRequest.createJsonObjectHttpRequest("VedioManager", 1,
                "http://app.example/videosapp/getvideos", params,
				new HttpJsonObjectRequest.IOnDataReceiveMessageCallback() {
					@Override
					public void onSuccess(int code, String msg, JSONObject response) {
						// This server answers {result: "success", ...}; any other result is the error text.
						if(!"success".equals(response.optString("result"))){
							// Calling onError on this same handler reuses the failure path, so the
							// caller gets the result text as the message; the return then skips
							// parsing.
							onError(response.optString("result"));
							return;
						}
						// The whole response text is parsed, not a nested field, and the cast
						// relies on parseObject returning the requested class.
						PeriodVedioListInfo periodVedioListInfo = (PeriodVedioListInfo) JsonParser.parseObject(response.toString(), PeriodVedioListInfo.class);
						// A null callback is allowed, and the result is then dropped.
						if(callback!=null){
							callback.onPeroidVedioListSuccess(periodVedioListInfo);
						}
					}

					@Override
					public void onError(String msg) {
						if(callback!=null){
							callback.onPeroidVedioListFail(msg);
						}
					}
				});
        // Nothing is sent until the built request is handed to HttpProxy here.
        HttpProxy.luanchJsonObjectRequest(jsonObjectRequest);
	}

    /**
     * IonPeroidVedioListCallback列表回调
     */
	public static interface IonPeroidVedioListCallback {
		/**
		 * 列表加载成功
		 * @param periodVedioListInfo
		 */
		public void onPeroidVedioListSuccess(PeriodVedioListInfo periodVedioListInfo);

		/**
		 * 列表加载失败
		 * @param msg
		 */
		public void onPeroidVedioListFail(String msg);
	}

	/**
	 * 视频详情请求
	 * @param context
	 * @param vid
	 * @param callback
	 */
	public static void getVedioDetailsInfo(Context context,String vid,final IonPeroidVedioDetailsCallback callback){
		  Map<String, String> params = new HashMap<String, String>();
		  // The video id is sent under the key "id".
		  params.put("id", vid);
		  // 1 = POST
		  JsonObjectRequest jsonObjectRequest=HttpJsonObjectRequest.createJsonObjectHttpRequest("VedioManager", 1,
                "http://app.example/videosapp/getvideoinfo", params,
				new HttpJsonObjectRequest.IOnDataReceiveMessageCallback() {
					@Override
					public void onSuccess(int code, String msg, JSONObject response) {
						// This server answers {result: "success", ...}; any other result is the error text.
						if(!"success".equals(response.optString("result"))){
							onError(response.optString("result"));
							return;
						}
						VedioDatilsInfo vedioDatilsInfo = (VedioDatilsInfo) JsonParser.parseObject(response.toString(), VedioDatilsInfo.class);
						if(callback!=null){
							callback.onPeroidVedioDetailsSuccess(vedioDatilsInfo);
						}
					}

					@Override
					public void onError(String msg) {
						if(callback!=null){
							callback.onPeroidVedioDetailsFail(msg);
						}
					}
				});
        HttpProxy.luanchJsonObjectRequest(jsonObjectRequest);
	}
	/**
	 * The handlers above call the success method with the parsed details, or the fail method with
	 * the error text.
	 */
	public static interface IonPeroidVedioDetailsCallback {

		public void onPeroidVedioDetailsSuccess(VedioDatilsInfo vedioDatilsInfo);

		public void onPeroidVedioDetailsFail(String msg);
	}
}
