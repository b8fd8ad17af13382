// Stand-in for ShareSDK (cn.sharesdk), not served by any registry. getPlatform answers one
// Platform per known name (Wechat, WechatMoments, QQ, QZone) and null for any other name; sharing
// through it always reports onError, since no share client exists here (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static Context appContext;

    static {
        for (String name : new String[]{Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME}) {
            PLATFORMS.put(name, new Platform(name));
        }
    }

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Platform getPlatform(String name) {
        return name == null ? null : PLATFORMS.get(name);
    }
}
