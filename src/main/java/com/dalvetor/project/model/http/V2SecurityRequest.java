/*
 * Builds a Volley POST whose form parameters travel as one AES-encrypted JSON field and whose
 * reply carries an encrypted "data" field. The constructor sorts the parameters and turns off
 * retries. When Volley sends the request, it calls getHeaders and getParams, and both read the
 * stored access token. getHeaders refuses to run for a logged-out user and caches its map after
 * the first success. parseNetworkResponse decrypts the reply with the same token and builds a
 * ResponseData, which deliverResponse hands to the listener.
 */
package com.dalvetor.project.model.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.dalvetor.project.model.CommonPreference;
import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.utils.common.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全请求，参数与返回内容均经过AES加密
 */
public class V2SecurityRequest extends Request<ResponseData> {
	/**
	 * Built lazily by the first successful getHeaders call and then reused, so the Security_Key
	 * timestamp is fixed at that first call.
	 */
	private Map mHeader;
	/**
	 * Only the second and third constructors set this; the two-argument constructor leaves it
	 * null.
	 */
	private Response.Listener mListener;
	/**
	 * Only the third constructor sets this, always as a key-sorted map that getParams serialises.
	 */
	private Map<String,String> params;

    /**
     * The same key names the outgoing form field in getParams and the ciphertext field read back
     * in parseNetworkResponse.
     */
    public static final String CIPHER_DATA = "data";
    //加密密钥
    public static final String SECURITY_KEY = "Security_Key";
    //加密令牌
    public static final String SECURITY_TOKEN = "Security_Token";
    public static final String ACCEPT = "Accept";

    /**
     * 请求
     * @param url 请求地址
     * @param errorListener 错误监听
     */
    public V2SecurityRequest(String url, Response.ErrorListener errorListener) {
		// This constructor sets neither the listener nor the parameters.
		super(url, errorListener);
	}

    public V2SecurityRequest(int method, String url,
                             Response.Listener<ResponseData> responseListener,
                             Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = responseListener;
    }

    /**
     * 请求
     * @param cipherParams 请求参数
     * @param url 请求地址
     * @param responseListener 返回监听
     * @param errorListener 错误监听
     */
    public V2SecurityRequest(Map<String,String> cipherParams, String url, Response.Listener<ResponseData> responseListener,
                             Response.ErrorListener errorListener) {
        // POST is needed so that Volley puts the map returned by getParams into the request body.
        super(Method.POST, url, errorListener);
        LogUtil.eTJ("V2SecurityRequest:url:" + url);
		mListener = responseListener;
		//参数按键排序
        if(cipherParams instanceof TreeMap) {
            this.params = cipherParams;
        } else {
            // Copying into a TreeMap orders the keys, so {b=2, a=1} is serialised with a first and
            // then b.
            this.params = new TreeMap<>(cipherParams);
        }
        // 超时时间 不重试 退避因子1
        setRetryPolicy(new DefaultRetryPolicy(ServerUrlConfig.TIME_OUT, 0, 1.0F));
	}

    /**
     * 网络请求得到的有效数据,需要解析数据
     * @param response 网络相应
     * @return 处理后的返回值
     */
    @Override
    protected Response<ResponseData> parseNetworkResponse(NetworkResponse response) {
        try {
			// The body is read as UTF-8, and the outer JSON only has to carry "data"; optString
			// yields an empty string when the field is missing.
			String str = new String(response.data, "utf-8");
            JSONObject jsonAll = new JSONObject(str);
            //密文
            String contentStr = jsonAll.optString(CIPHER_DATA);
            LogUtil.d("V2SecurityRequest", "content 密文 " + contentStr);

            //使用accessToken解密
            String decryptStr;
            // Any decryption failure becomes an AuthFailureError rather than a ParseError, which
            // keeps a token mismatch apart from malformed JSON.
            try {
                String access_token = CommonPreference.getAccessToken();
                decryptStr = AesUtil.decrypt(contentStr, access_token);
            } catch (Exception e) {
                e.printStackTrace();
                return Response.error(new AuthFailureError());
            }
            LogUtil.d("V2SecurityRequest", "content 明文 " + decryptStr);
			// The decrypted plaintext must itself be a JSON object; otherwise the JSONException
			// handler below reports a ParseError.
			JSONObject jsonObject = new JSONObject(decryptStr);
			ResponseData responseData = ResponseData.create(jsonObject);
			return Response.success(responseData, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return Response.error(new ParseError(e));
		}catch (JsonSyntaxException e){
			e.printStackTrace();
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }

	/**
	 * Serialises the sorted params to JSON and encrypts it with the token read at call time. It
	 * returns a one-entry map {data: ciphertext}, or an empty map if encryption throws.
	 */
	@Override
	public Map<String, String> getParams() {
		String access_token = CommonPreference.getAccessToken();
        JSONObject jsonObject = new JSONObject(params);
		Map<String, String> encryptParams = new HashMap<>();
        try {
            encryptParams.put(CIPHER_DATA, AesUtil.encrypt(jsonObject.toString(), access_token));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptParams;
    }

    @Override
	public String getBodyContentType() {
		// Matches the URL-encoded form that Volley builds from getParams, using the same parameter
		// encoding.
		return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
	}

	@Override
	protected void deliverResponse(ResponseData data) {
		// Volley calls this only after parseNetworkResponse has returned a success.
		mListener.onResponse(data);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// If this call throws, mHeader stays null, so the next call rebuilds the headers from
		// scratch.
		if (mHeader == null) {
			//如果未登陆，无权限访问
			if(!MasterManager.getInteractor().isLogin()){
				throw new AuthFailureError();
			}
            String access_token = CommonPreference.getAccessToken();
            // 增加校正的服务器时间
            String security_key = String.valueOf(System.currentTimeMillis() + BaseHttpApi.getOffsetTime());
			Map<String,String> headers = new HashMap<>();
			headers.put(ACCEPT,"application/json; charset=UTF-8");
            headers.put(SECURITY_KEY, security_key);
            try {
                // The token is encrypted with the key minus its first three characters; for
                // "1234567890123" that is "4567890123". Any failure is raised as an
                // AuthFailureError.
                headers.put(SECURITY_TOKEN, AesUtil.encrypt(access_token, security_key.substring(3)).trim());
			} catch (Exception e) {
                AuthFailureError error = new AuthFailureError("");
                throw error;
            }

            headers.put("User-Agent", System.getProperty("http.agent") + BaseHttpApi.getUserAgentExtra());
            headers.put("referer", ServerUrlConfig.BASE_SERVER_URL);
            // The map is stored only after every header has been added, so a partly built map is
            // never cached.
            mHeader = headers;
		}

		return mHeader;
	}
}
