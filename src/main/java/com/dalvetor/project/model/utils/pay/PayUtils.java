/*
 * Builds and sends a WeChat Pay request from the app. startWeixinPay registers the app, creates a
 * 32-character nonce and a timestamp in seconds, and signs the six payment fields with createSign.
 * It then copies the same values into a PayReq and sends it through the given IWXAPI. The
 * signature is computed over the map but sent with the request fields, so both must carry
 * identical values.
 */
package com.dalvetor.project.model.utils.pay;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.dalvetor.project.model.utils.common.MD5Util;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 第三方平台Utils
 */
public class PayUtils {


    public static void startWeixinPay(IWXAPI api, String prepay_id) {
        api.registerApp("YOUR_WEIXIN_APP_ID");
        String nonceStr = getRandomString(32);// 生成随机字符串
        // Whole seconds since the epoch, as a string; for example, 1700000000500 ms becomes
        // "1700000000".
        String timestamp = "" + (int) (System.currentTimeMillis() / 1000);// 时间戳

        // TreeMap keeps the keys sorted, so createSign reads appid, noncestr, package, partnerid,
        // prepayid, timestamp in that order.
        SortedMap<Object, Object> parameterMap = new TreeMap<Object, Object>();
        parameterMap.put("appid", "YOUR_WEIXIN_APP_ID");
        parameterMap.put("partnerid", "YOUR_WEIXIN_MCH_ID");
        parameterMap.put("prepayid", prepay_id);
        parameterMap.put("package", "Sign=WXPay");
        parameterMap.put("noncestr", nonceStr);
        parameterMap.put("timestamp", timestamp);
        String sign = createSign(parameterMap);

        PayReq req = new PayReq();
        req.appId = "YOUR_WEIXIN_APP_ID";// 微信开放平台审核通过的应用APPID
        req.partnerId = "YOUR_WEIXIN_MCH_ID";// 微信支付分配的商户号
        req.prepayId = prepay_id;// 微信返回的支付交易会话ID
        req.packageValue = "Sign=" + "WXPay";// 固定值Sign=WXPay
        req.nonceStr = nonceStr;
        req.timeStamp = timestamp;
        req.sign = sign;
        api.sendReq(req);
    }

    /**
     * Draws each character uniformly from 36 lowercase letters and digits; a length of 0 returns
     * an empty string.
     */
    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < length; ++i) {
            stringBuffer.append(chars.charAt(random.nextInt(chars.length())));
        }
        return stringBuffer.toString();
    }

    /**
     * Keys must be Strings, or the cast below throws ClassCastException.
     */
    public static String createSign(SortedMap<Object, Object> parmaters) {
        StringBuffer sb = new StringBuffer();
        Set<Map.Entry<Object, Object>> set = parmaters.entrySet();
        Iterator<Map.Entry<Object, Object>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Object, Object> mapentry = (Map.Entry<Object, Object>) iterator.next();
            String key = (String) mapentry.getKey();
            Object value = mapentry.getValue();
            // Entries are skipped when their value is null or empty, or their key is "sign" or
            // "key"; for example, {appid=a, noncestr=} gives "appid=a&" before the key is
            // appended.
            if (null != value && !"".equals(value) && !"sign".equals(key) && !"key".equals(key)) {
                sb.append(key + "=" + value + "&");
            }
        }
        sb.append("key=" + "YOUR_WEIXIN_API_KEY");
        // The string is hashed with MD5 and uppercased.
        String sign = MD5Util.getMD5String(sb.toString()).toUpperCase();
        return sign;
    }

}
