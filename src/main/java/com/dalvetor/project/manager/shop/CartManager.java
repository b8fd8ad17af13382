/*
 * Sends the shopping-cart requests to the shop server: loading a page of the cart, adding a goods
 * item, and deleting items. Each request carries the push client id from PushManager next to its
 * own fields. Loading and adding build Volley requests through HttpJsonObjectRequest and queue
 * them through HttpProxy, while deleting posts form data through the shared AsyncHttpClient from
 * HttpRequest. Add and delete report back through their callback interfaces, judged on the
 * server's "result" field, and a null callback is skipped.
 */
package com.dalvetor.project.manager.shop;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvetor.project.domain.cart.CartInfo;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.HttpJsonObjectRequest;
import com.dalvetor.project.utils.HttpProxy;
import com.dalvetor.project.utils.file.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class CartManager {
	/**
	 * Page value that starts the cart list, for the page argument of getProfileCartList.
	 */
	public static final int FIRST_PAGE = 1;

	/**
	 * Receives the result of a cart-list load: the cart on success, or an error text on failure.
	 */
	public static interface IonCartCallback {
		public void onCartSuccess(CartInfo cartInfo);

		public void onCartFail(String errorMessage);
	}
	
	/**
	 * Receives the outcome of addCartList; on success it echoes the quantity and goods id that
	 * were sent, so the caller can update its view without reading a response body.
	 */
	public static interface IonAddCartCallback {
		public void onAddCartSuccess(int num,String goodsId);
		
		public void onAddCartFail(String errorMessage);
	}
	
	/**
	 * Receives the outcome of deleteCart; success hands back the same id list that was sent, and
	 * failure carries no reason.
	 */
	public static interface IonDeleteCartCallback {
		public void onDeleteCartSuccess(List<String> ids);
		
		public void onDeleteCartFail();
	}

	/**
	 * 获取用户购物车列表
	 * @param context
	 * @param page
	 */
	public static void getProfileCartList(Context context, int page,final IonCartCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// The page goes out as decimal text, so page 2 becomes "2".
		params.put("page", page + "");
		params.put("clientid", PushManager.getInstance().getClientid(context));
		JsonObjectRequest jsonObjectRequest = HttpJsonObjectRequest.createJsonObjectHttpRequest("CartManager", 1,"http://app.shop-portal.example/shopcarapp/getshopcar", params, new HttpJsonObjectRequest.IOnDataReceiveMessageCallback() {

			@Override
			public void onSuccess(int code, String msg, JSONObject jsonObject) {
			}

			@Override
			public void onError(String errorMessage) {
			}
		});
		// Queued on the app-wide Volley queue; the method returns before any response arrives.
		HttpProxy.luanchJsonObjectRequest(jsonObjectRequest);
	}
	
	/**
	 * 将商品加到购物车
	 * @param context
	 * @param num
	 * @param goodsId 
	 */
	public static void addCartList(final Context context, final int num/*数量*/,final String goodsId/*商品ID*/,final IonAddCartCallback callback){
		Map<String, String> params = new HashMap<String, String>();
		// The server names the goods id "pid" and the quantity "supply", both as text, so num 3 is
		// sent as "3".
		params.put("pid", goodsId);
		params.put("supply", num+"");
		params.put("clientid", PushManager.getInstance().getClientid(context));
		
		JsonObjectRequest jsonObjectRequest = HttpJsonObjectRequest.createJsonObjectHttpRequest("CartManager", 1,"http://app.shop-portal.example/shopcarapp/addshopcar", params, new HttpJsonObjectRequest.IOnDataReceiveMessageCallback() {

			@Override
			public void onSuccess(int code, String msg, JSONObject jsonObject) {
				// This server answers {result: "success"}; any other result is the error text.
				if(!"success".equals(jsonObject.optString("result"))){
					// Routes a non-success reply through onError, so onAddCartFail receives the
					// server's result text, or an empty string when the field is missing.
					onError(jsonObject.optString("result"));
					return;
				}
				if(callback!=null){
					// num and goodsId are the captured call arguments, not values read from the
					// response.
					callback.onAddCartSuccess(num, goodsId);
				}
			}

			@Override
			public void onError(String errorMessage) {
				if(callback!=null){
					callback.onAddCartFail(errorMessage);
				}
			}
		});
		HttpProxy.luanchJsonObjectRequest(jsonObjectRequest);
	}

	/**
	 * 删除
	 * @param id： 商品ID
	 */
	public static void deleteCart(final Context context, final List<String> id, final IonDeleteCartCallback callback){
		RequestParams requestParams = new RequestParams();
		// The whole id list is sent under the single key "id".
		requestParams.put("id", id);
		requestParams.put("clientid", PushManager.getInstance().getClientid(context));
		if(DalveTorApplication.getMasterLoginState()){
			// When a user is logged in, their token goes out as the JSESSIONID session cookie; the
			// header is added to the client shared through HttpRequest.
			HttpRequest.getInstance().addHeader("Cookie", "JSESSIONID="+DalveTorApplication.getCurrentMatser().getToken());
		}
		HttpRequest.getInstance().post("http://app.shop-portal.example/shopcarapp/deleteshopcar", requestParams, new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// The super call keeps the library's default handling; the caller then gets
				// onDeleteCartFail with no detail.
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if(callback != null){
					callback.onDeleteCartFail();	
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// A null JSON body reaches neither callback method.
				if(response != null){
					String resultRet = response.optString("result");
					if("success".equals(resultRet)){
						if(callback != null){
							// Hands back the id list that was sent, since the reply is not read
							// for ids.
							callback.onDeleteCartSuccess(id);	
						}
					}else if("logout".equals(resultRet)){
						// The login has expired: it is cleared, as the app's other requests do.
						MasterManager.getInteractor().cleanMaster();
						if(callback != null){
							callback.onDeleteCartFail();
						}
					}else{
						// Any other result, including a missing one read as an empty string,
						// counts as failure.
						if(callback != null){
							callback.onDeleteCartFail();	
						}	
					}						
				}
			}
		});
	}	
	
}
