/*
 * Callback of a request: typed response, or code and error text.
 */
package com.dalvetor.project.model.api;

public interface HttpCallback<T> {
    void onSuccess(int code, T response, Object... args);

    void onError(int code, String errorMessage, Object... args);
}
