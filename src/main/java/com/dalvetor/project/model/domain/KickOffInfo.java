/*
 * Carries who was kicked off and the login time involved; plain fields with no checks, and
 * lostLoginTime is 0 if never set.
 */
package com.dalvetor.project.model.domain;

/**
 * 被踢下线通知的内容
 */
public class KickOffInfo {

    private String userId;
    private long lostLoginTime;// 被踢时的登录时间

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getLostLoginTime() {
        return lostLoginTime;
    }

    public void setLostLoginTime(long lostLoginTime) {
        this.lostLoginTime = lostLoginTime;
    }
}
