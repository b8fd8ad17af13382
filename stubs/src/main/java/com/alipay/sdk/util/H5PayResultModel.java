// Stand-in for the Alipay SDK (com.alipay.sdk): the answer to an H5 payment. This stand-in never
// takes a payment, so every answer is unpaid: result code "6001" and no return URL.
package com.alipay.sdk.util;

public class H5PayResultModel {

    private final String resultCode;
    private final String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    /** The page to show after paying; empty, since nothing was paid. */
    public String getReturnUrl() {
        return returnUrl;
    }

    @Override
    public String toString() {
        return "H5PayResultModel{resultCode=" + resultCode + ", returnUrl=" + returnUrl + "}";
    }
}
