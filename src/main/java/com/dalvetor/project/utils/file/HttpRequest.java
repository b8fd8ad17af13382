package com.dalvetor.project.utils.file;

import com.loopj.android.http.AsyncHttpClient;

public class HttpRequest {
	private static AsyncHttpClient sAsyncHttpClient = null;
	
	public static AsyncHttpClient getInstance(){
		if (sAsyncHttpClient == null) {
			synchronized (HttpRequest.class) {
				if (sAsyncHttpClient == null) {
					sAsyncHttpClient = new AsyncHttpClient();
					sAsyncHttpClient.setMaxRetriesAndTimeout(1, 100 * 1000);
				}
			}
		}
		
		return sAsyncHttpClient;
	}
}
