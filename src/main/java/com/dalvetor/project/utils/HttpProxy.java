/*
 * Hands Volley requests to the single request queue from RequestManager, which sends them off the
 * calling thread; the three methods differ only in the response type they accept.
 */
package com.dalvetor.project.utils;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.dalvetor.project.model.http.RequestManager;

public class HttpProxy{

	public static void luanchJsonObjectRequest(JsonObjectRequest jsonObjectRequest) {
		RequestManager.getRequestQueue().add(jsonObjectRequest);
	}
	
	public static void luanchStringRequest(StringRequest stringRequest){
		RequestManager.getRequestQueue().add(stringRequest);
	}
	
	public static void luanchJsonArrayRequest(JsonArrayRequest jsonArrayRequest){
		RequestManager.getRequestQueue().add(jsonArrayRequest);
	}

}
