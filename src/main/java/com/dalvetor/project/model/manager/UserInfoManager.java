/*
 * Asks the server for the logged-in user's data with a signed request and, when the reply status
 * is 0, posts a new CoinChangeInfo on the default EventBus.
 */
package com.dalvetor.project.model.manager;

import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.domain.CoinChangeInfo;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.utils.common.MD5Util;
import com.dalvetor.project.model.utils.http.HttpProxy;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserInfoManager {
	
	public static void updateUserInfos() {
		// Logged out means no username or token exist, so no request is sent.
		if (!DalveTorApplication.getMasterLoginState()) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", DalveTorApplication.getCurrentMatser().getUsername());
		map.put("token", DalveTorApplication.getCurrentMatser().getToken());
		// Signed over the map while it holds only username and token.
		map.put("signature", MD5Util.getMd5Token(map));
		HttpProxy.luanchJsonObjectRequest(HttpJsonObjectRequest.createJsonObjectHttpRequest(
				"updateUserInfos", 1, ServerUrlConfig.SERVER_URL + "/user/getUser", map,
				new HttpJsonObjectRequest.IOnDataReceiveMessageCallback() {
					@Override
					public void onSuccess(int status, String msg, JSONObject response) {
						// The response body is ignored; the posted event carries no data from it.
						if (status == 0) {
							CoinChangeInfo info = new CoinChangeInfo();
							EventBus.getDefault().post(info);
						}
					}

					@Override
					public void onError(String err) {
					}
				}));
	}
	
}
