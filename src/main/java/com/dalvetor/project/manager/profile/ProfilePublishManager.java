/*
 * Sends two POST requests to the topic server, one fetching a page of the user's published topics
 * and one deleting a topic, and reports each outcome to a caller-supplied listener. Each method
 * builds a form map, wraps it with an anonymous reply callback, and hands the request to HttpProxy
 * to launch. A reply whose result is not "success" goes down the same failure path as a transport
 * error.
 */
package com.dalvetor.project.manager.profile;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;

import com.igexin.sdk.PushManager;
import com.dalvetor.project.model.domain.profile.ProfilePublishListInfo;
import com.dalvetor.project.model.manager.HttpJsonObjectRequest;
import com.dalvetor.project.model.utils.parse.JsonParser;
import com.dalvetor.project.utils.HttpProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProfilePublishManager {
	
	public static void getProfilePublishList(final Context context,int page,final IonProfilePublishListCallBack callBack){
		String url = "http://app.example/usertopicapp/topiclist";
		Map<String, String> requestData = new HashMap<String,String>();
		// The page number is sent as its decimal string, so page 2 becomes "2".
		requestData.put("page", page+"");
		// The push SDK's client id for this context goes along with every list request.
		requestData.put("clientid", PushManager.getInstance().getClientid(context));
		// 1 = POST
		JsonObjectRequest jsonObjectRequest = HttpJsonObjectRequest.createJsonObjectHttpRequest("ProfilePublishManager", 1, url, requestData, new HttpJsonObjectRequest.IOnDataReceiveMessageCallback(){
			@Override
			public void onSuccess(int code, String msg, JSONObject jsonObject) {
				// This server answers {result: "success", ...}; any other result is the error text.
				if(!"success".equals(jsonObject.optString("result"))){
					// If the reply has no result field, optString returns "", so the listener's
					// fail method receives an empty message.
					onError(jsonObject.optString("result"));
					return;
				}
				// The whole reply object, not a nested field, is parsed into
				// ProfilePublishListInfo.
				ProfilePublishListInfo info = (ProfilePublishListInfo) JsonParser.parseObject(jsonObject.toString(), ProfilePublishListInfo.class);
				if(callBack!=null){
					callBack.onProfilePublishListCallSuccess(info);
				}
			}
			@Override
			public void onError(String errorMessage) {
				if(callBack!=null){
					callBack.onProfilePublishListCallFail(errorMessage);
				}
			}
		});
		HttpProxy.luanchJsonObjectRequest(jsonObjectRequest);
	}
	
	public static void cancelProfilePublish(final Context context,String uid,final String id,final IoncancelProfilePublishCallBack callBack){
		String url = "http://app.example/usertopicapp/delete";
		Map<String, String> requestData = new HashMap<String,String>();
		requestData.put("id", id);
		requestData.put("uid", uid);
		// 1 = POST
		JsonObjectRequest jsonObjectRequest = HttpJsonObjectRequest.createJsonObjectHttpRequest("ProfilePublishManager", 1, url, requestData, new HttpJsonObjectRequest.IOnDataReceiveMessageCallback(){
			@Override
			public void onSuccess(int code, String msg, JSONObject jsonObject) {
				// This server answers {result: "success", ...}; any other result is the error text.
				if(!"success".equals(jsonObject.optString("result"))){
					onError(jsonObject.optString("result"));
					return;
				}
				if(callBack!=null){
					// Reports the id the caller passed in, not a value read from the reply.
					callBack.oncancelProfilePublishSuccess(id);
				}
			}
			@Override
			public void onError(String errorMessage) {
				if(callBack!=null){
					callBack.oncancelProfilePublishFail(errorMessage);
				}
			}
		});
		HttpProxy.luanchJsonObjectRequest(jsonObjectRequest);
	}
	/**
	 * Page value for a caller's first call to getProfilePublishList, since pages are numbered from
	 * 1.
	 */
	public static final int FIRST_PAGER = 1;
	public interface IonProfilePublishListCallBack{
		void onProfilePublishListCallSuccess(ProfilePublishListInfo listInfo);
		void onProfilePublishListCallFail(String message);
	}
	
	public interface IoncancelProfilePublishCallBack{
		void oncancelProfilePublishSuccess(String id);
		void oncancelProfilePublishFail(String message);
	}
}
