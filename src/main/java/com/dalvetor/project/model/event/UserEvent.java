/*
 * BaseEvent subclass for account events, with kinds 1 to 8. These cover login, logout, loading the
 * user center, user info and coins, WeChat pay and login, and setting a password.
 */
package com.dalvetor.project.model.event;

public class UserEvent extends BaseEvent {



    public UserEvent(int what) {
        super(what);

    }


    public UserEvent(int what, Object obj) {
        super(what, obj);
    }


    public UserEvent(int what, int status) {
        super(what, status);

    }

    public UserEvent(int what, int status, String stringArg) {
        super(what, status, stringArg);
    }

    public static int EVENT_LOGIN = 1;
    public static int EVENT_LOGOUT = 2;
    public static int EVENT_LOAD_USER_CENTER = 3;
    /**
     * This is the only final constant here, so it is the only one that can be used as a switch
     * case label.
     */
    public static final int EVENT_LOAD_USER_INFO = 4;
    public static int EVENT_LOAD_USER_COIN = 5;
    public static int EVENT_PAY_BY_WX = 6;
    public static int EVENT_LOGIN_BY_WX = 7;

    public static int EVENT_SET_PWD = 8;

}
