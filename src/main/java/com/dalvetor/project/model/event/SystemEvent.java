/*
 * BaseEvent subclass for app-wide actions. Kinds 1 to 4 are loading the config file, loading
 * in-app animations, check-in and closing the upgrade prompt. Only a status can be attached.
 */
package com.dalvetor.project.model.event;

public class SystemEvent extends BaseEvent {

    public SystemEvent(int what) {
        super(what);
    }

    public SystemEvent(int what, int status) {
        super(what, status);
    }

    /** 加载配置文件*/
    public static final int LOAD_CONFIG = 0x01;
    /** 加载端内动画*/
    public static final int LOAD_ANIM = 0x02;
    /** 签到 */
    public static final int  CHECK_SIGN = 0x03;
    /** 关闭升级提示*/
    public static final int CLOSE_NEW_VERSION_DIALOG = 0x04;

}
