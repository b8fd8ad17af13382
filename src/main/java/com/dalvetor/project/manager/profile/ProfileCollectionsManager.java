/*
 * Asks UserApi to add the item with the given id and type to the user's favourites. An optional
 * callback learns only of success or receives the server's error text; the response body is not
 * passed on.
 */
package com.dalvetor.project.manager.profile;

import android.content.Context;

import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.UserApi;

/**
 * Adds an item to the user's collections through the app's collection request
 * (UserApi.addFavoriteById).
 */
public class ProfileCollectionsManager {

	public static interface IonAddCollectionsCallback {
		public void onAddCollectionsSuccess();

		public void onAddCollectionsFail(String errorMessage);
	}

	/**
	 * The request runs even with a null callback; its outcome then goes nowhere.
	 */
	public static void AddCollectionsById(Context context, String id, int type, final IonAddCollectionsCallback callback) {
		ApiFactory.getApi(UserApi.class).addFavoriteById(id, type, new HttpCallback() {
			@Override
			public void onSuccess(int code, Object response, Object... args) {
				if (callback != null) {
					callback.onAddCollectionsSuccess();
				}
			}

			@Override
			public void onError(int code, String errorMessage, Object... args) {
				if (callback != null) {
					callback.onAddCollectionsFail(errorMessage);
				}
			}
		});
	}
}
