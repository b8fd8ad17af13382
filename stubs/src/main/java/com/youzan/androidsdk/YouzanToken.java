// Stand-in for the Youzan shop SDK (com.youzan), not served by any registry: a shop login token.
package com.youzan.androidsdk;

public class YouzanToken {

    String accessToken;
    String cookieKey;
    String cookieValue;

    public YouzanToken() {
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCookieKey(String cookieKey) {
        this.cookieKey = cookieKey;
    }

    public void setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
    }
}
