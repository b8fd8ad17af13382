package com.dalvetor.project.utils;

import com.dalvetor.project.main.V2GGaggApplication;
import com.dalvetor.project.utils.http.volley.toolbox.JsonArrayRequest;
import com.dalvetor.project.utils.http.volley.toolbox.JsonObjectRequest;
import com.dalvetor.project.utils.http.volley.toolbox.StringRequest;

public class HttpProxy{

	public static void luanchJsonObjectRequest(JsonObjectRequest jsonObjectRequest) {
		V2GGaggApplication.getRequestQueue().add(jsonObjectRequest);
	}
	
	public static void luanchStringRequest(StringRequest stringRequest){
		V2GGaggApplication.getRequestQueue().add(stringRequest);
	}
	
	public static void luanchJsonArrayRequest(JsonArrayRequest jsonArrayRequest){
		V2GGaggApplication.getRequestQueue().add(jsonArrayRequest);
	}

}
