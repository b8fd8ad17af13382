/*
 * Parses a server reply made of code, message and result into one object, with result normalised
 * to a JSONObject, and can serialise it back. Static helpers map Volley failures to a user-facing
 * tip string and to a negative error code. Code.SUCCESS holds the success value, 0.
 */
package com.dalvetor.project.model.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dalvetor.project.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desction: 网络请求返回数据封装类
 */
public class ResponseData {

    private int code;

    private String msg;

    private JSONObject result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }


    public static ResponseData create(JSONObject jsonObject) {
        ResponseData responseData = new ResponseData();
        try {
            // A missing or non-numeric code becomes -1. A missing message throws JSONException,
            // which the catch below turns into code -1.
            responseData.setCode(jsonObject.optInt("code", -1));
            responseData.setMsg(jsonObject.getString("message"));
            JSONObject resulObject = jsonObject.optJSONObject("result");
            JSONArray jsonArray = jsonObject.optJSONArray("result");
            String string = jsonObject.optString("result");
            // An object result is kept and an array is wrapped as {"array": [...]}; anything else
            // is stored as text under "result". optString never returns null, so a missing result
            // becomes {"result": ""} and the number 5 becomes {"result": "5"}.
            if (resulObject == null && jsonArray != null) {
                resulObject = new JSONObject();
                resulObject.put("array", jsonArray);
            } else if (resulObject == null && string != null) {
                resulObject = new JSONObject();
                resulObject.put("result", string);
            }
            responseData.setResult(resulObject);
        } catch (JSONException e) {
            e.printStackTrace();
            responseData.setCode(-1);
            // On failure, the whole raw reply is kept as the result.
            responseData.setResult(jsonObject);
        }

        return responseData;
    }

    /**
     * org.json drops a key whose value is null, so a null msg or result is absent from the output.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("message", msg);
            jsonObject.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }

    /**
     * A null error gets the network tip, and so does NoConnectionError as a NetworkError subclass.
     * Any other VolleyError subclass, such as UpgradeError, yields an empty string.
     */
    public static String createTipStringByError(VolleyError error, Context context) {
        if (error != null) {
            if (error instanceof TimeoutError) {
                return context.getResources().getString(R.string.timeout_error_tip);
            } else if (error instanceof ServerError) {
                return context.getResources().getString(R.string.server_error_tip);
            } else if (error instanceof NetworkError) {
                return context.getResources().getString(R.string.network_error_tip);
            } else if (error instanceof ParseError) {
                return context.getResources().getString(R.string.server_error_tip);
            } else if (error instanceof AuthFailureError) {
                return context.getResources().getString(R.string.auth_error_tip);
            } else {
                    return "";
            }
        } else {
            return context.getResources().getString(R.string.network_error_tip);
        }
    }

    /**
     * Timeout gives -1001 and network gives -1002. Server, parse and auth failures give -1003. A
     * null error or any other type, such as UpgradeError, gives -1.
     */
    public static int createError(VolleyError error) {
        if (error != null) {
            if (error instanceof TimeoutError) {
                return -1001;
            } else if (error instanceof ServerError) {
                return -1003;
            } else if (error instanceof NetworkError) {
                return -1002;
            } else if (error instanceof ParseError) {
                return -1003;
            } else if (error instanceof AuthFailureError) {
                return -1003;
            } else {
                return -1;
            }
        }
        return -1;
    }

    public interface Code {
        public static int SUCCESS = 0;
    }

}
