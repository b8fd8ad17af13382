/*
 * Lazily creates one AsyncHttpClient shared by the app, using double-checked locking on a volatile
 * field so concurrent first calls build only one client.
 */
package com.dalvetor.project.utils.file;

import com.loopj.android.http.AsyncHttpClient;

public class HttpRequest {
	private static volatile AsyncHttpClient sAsyncHttpClient = null;
	
	public static AsyncHttpClient getInstance(){
		if (sAsyncHttpClient == null) {
			synchronized (HttpRequest.class) {
				if (sAsyncHttpClient == null) {
					AsyncHttpClient client = new AsyncHttpClient();
					// Allows one retry; the second argument is 100 * 1000 = 100,000 ms.
					client.setMaxRetriesAndTimeout(1, 100 * 1000);
					sAsyncHttpClient = client;
				}
			}
		}
		
		return sAsyncHttpClient;
	}
}
