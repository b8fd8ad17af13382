package com.dalvetor.project.model.http;

import org.json.JSONObject;

/**
 * 数据返回监听
 */
public interface ResponseCallback {

	/**
	 * 请求成功，这个在主线程
	 */
	void onSuccess(int id, JSONObject json, String description);

	/**
	 * 请求失败，这个在主线程
	 */
	void onError(int id, String msg);

}
