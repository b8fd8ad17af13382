/*
 * Exception carrying a numeric error code beside its message; whether that code counts as a
 * network error is decided by BaseHttpApi.
 */
package com.dalvetor.project.model.http;

import com.dalvetor.project.model.api.impl.BaseHttpApi;

public class ApiException extends Exception {
    private int code;

    public ApiException(String msg, int code) {
        super(msg);
        this.code = code;
    }


    public boolean isNetError() {
        return BaseHttpApi.isNetError(code);
    }

    public int getCode() {
        return code;
    }


}
