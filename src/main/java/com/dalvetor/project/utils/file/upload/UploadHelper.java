package com.dalvetor.project.utils.file.upload;

import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.utils.file.HttpRequest;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The older multipart upload: form fields and files in one POST through the shared async client
 * (HttpRequest), with the login's session cookie when logged in. Callbacks arrive on the main
 * thread; the answer is the server's JSON ({"result": "success" | "logout" | ...}).
 */
public class UploadHelper {

	public interface IonUploadFileCallback {
		public void onUploadFileSuccess(JSONObject jsonObject);

		/** jsonObject is the server's JSON error answer, null when there is none. */
		public void onUploadFileFail(JSONObject jsonObject);

		/** rate runs from 0 to 100. */
		public void onProgress(int rate);
	}

	/**
	 * Posts the fields and each file as a part named after its map key.
	 */
	public static void uploadAllWithImage(String url, Map<String, String> mapParams, Map<String, File> files,
			IonUploadFileCallback callback) throws FileNotFoundException {
		RequestParams requestParams = buildParams(mapParams);
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				requestParams.put(entry.getKey(), entry.getValue());
			}
		}
		post(url, requestParams, callback);
	}

	/**
	 * Posts the fields and the file at filePath as the part "file". False, with nothing sent,
	 * when there is no such file.
	 */
	public static boolean uploadSignalFile(String url, Map<String, String> mapParams, String filePath,
			IonUploadFileCallback callback) throws FileNotFoundException {
		File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.exists()) {
			return false;
		}
		RequestParams requestParams = buildParams(mapParams);
		requestParams.put("file", file);
		post(url, requestParams, callback);
		return true;
	}

	private static RequestParams buildParams(Map<String, String> mapParams) {
		RequestParams requestParams = new RequestParams();
		if (mapParams != null) {
			for (Map.Entry<String, String> entry : mapParams.entrySet()) {
				requestParams.put(entry.getKey(), entry.getValue());
			}
		}
		return requestParams;
	}

	private static void post(String url, RequestParams requestParams, final IonUploadFileCallback callback) {
		if (DalveTorApplication.getMasterLoginState()) {
			HttpRequest.getInstance().addHeader("Cookie", "JSESSIONID=" + DalveTorApplication.getCurrentMatser().getToken());
		}
		HttpRequest.getInstance().post(url, requestParams, new JsonHttpResponseHandler() {

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				if (callback != null && totalSize > 0) {
					callback.onProgress((int) (bytesWritten * 100 / totalSize));
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (callback != null) {
					callback.onUploadFileSuccess(response);
				}
			}

			/** A 200 answer that is no JSON object. */
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (callback != null) {
					callback.onUploadFileFail(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				if (callback != null) {
					callback.onUploadFileFail(errorResponse);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (callback != null) {
					callback.onUploadFileFail(null);
				}
			}
		});
	}
}
