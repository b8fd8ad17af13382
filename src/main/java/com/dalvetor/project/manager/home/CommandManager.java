/*
 * Sends the like request for a comment through CommentApi and relays the outcome to an optional
 * callback. On success it hands back the same comment id it was given, so the caller can match the
 * result to its row; on failure it hands back the server's error text.
 */
package com.dalvetor.project.manager.home;

import android.content.Context;

import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.CommentApi;
import com.dalvetor.project.model.api.HttpCallback;

/**
 * Likes a comment through the app's comment-like request (CommentApi.likeComment).
 */
public class CommandManager {

	public static interface IoncommandCommentCallback {
		public void oncommandCommentSuccess(String id);

		public void oncommandCommentFail(String errorMessage);
	}

	/**
	 * A null callback is allowed; the request still runs and its outcome is dropped.
	 */
	public static void commandComment(Context context, final String id, final IoncommandCommentCallback callback) {
		ApiFactory.getApi(CommentApi.class).likeComment(id, new HttpCallback() {
			@Override
			public void onSuccess(int code, Object response, Object... args) {
				if (callback != null) {
					callback.oncommandCommentSuccess(id);
				}
			}

			@Override
			public void onError(int code, String errorMessage, Object... args) {
				if (callback != null) {
					callback.oncommandCommentFail(errorMessage);
				}
			}
		});
	}
}
