package com.dalvetor.project.manager.shop;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.igexin.sdk.PushManager;
import com.dalvetor.project.domain.shop.GoodsListInfo;
import com.dalvetor.project.model.manager.HttpJsonObjectRequest;
import com.dalvetor.project.model.utils.parse.JsonParser;
import com.dalvetor.project.utils.HttpProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The daily shop's goods list, one page a request, on the shop server of CartManager.
 */
public class ShopManager {

	public static interface IonGetGoodsListCallback {
		public void onGetGoodsListSuccess(GoodsListInfo goodsListInfo);

		public void onGetGoodsListFail(String errorMessage);
	}

	/**
	 * @param type goods type, -1 for all
	 * @param page page number, from 1
	 */
	public static void getGoodsList(Context context, int type, int page, final IonGetGoodsListCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type + "");
		params.put("page", page + "");
		params.put("clientid", PushManager.getInstance().getClientid(context));
		JsonObjectRequest jsonObjectRequest = HttpJsonObjectRequest.createJsonObjectHttpRequest("ShopManager", 1, "http://app.shop-portal.example/goodsapp/getgoods", params, new HttpJsonObjectRequest.IOnDataReceiveMessageCallback() {

			@Override
			public void onSuccess(int code, String msg, JSONObject jsonObject) {
				// This server answers {result: "success", page, count, list}; any other result is the error text.
				if (!"success".equals(jsonObject.optString("result"))) {
					onError(jsonObject.optString("result"));
					return;
				}
				if (callback != null) {
					callback.onGetGoodsListSuccess(JsonParser.parseObject(jsonObject.toString(), GoodsListInfo.class));
				}
			}

			@Override
			public void onError(String errorMessage) {
				if (callback != null) {
					callback.onGetGoodsListFail(errorMessage);
				}
			}
		});
		HttpProxy.luanchJsonObjectRequest(jsonObjectRequest);
	}
}
