/*
 * Builds share links for app content by formatting ServerUrlConfig.BASE_SERVER_URL with a page
 * path and the given id as a query or hash-fragment parameter. Each builder is a stateless static
 * method. Ids are inserted as given, without encoding, so a null id shows up as the text "null".
 * Only getMnpCodeUrl percent-encodes a value: reqPath goes through encodeQueryValue because that
 * path carries its own parameters. SHARE_TYPE lists the share targets.
 */
package com.dalvetor.project.model.utils.share;

import com.dalvetor.project.model.manager.config.ServerUrlConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareUtils {
    // 默认分享图标
    public final static String DEFAULT_IMAGE_URL = ServerUrlConfig.getPhotoServerUrl() + "logo/logo.png";

    /**
     * 获取直播账号分享地址
     *
     * @param accountId
     * @return
     */
    public static String getLiveAccountUrl(String accountId) {
        return String.format("%s/liveByVue/dist/listsByType.html?liveCodeId=%s", ServerUrlConfig.BASE_SERVER_URL, accountId);
    }

    /**
     * 获取专题分享地址
     *
     * @param topicId
     * @return
     */
    public static String getTopicDetailUrl(String topicId) {
        return String.format("%s/specialTopic/dist/index.html?specialId=%s", ServerUrlConfig.BASE_SERVER_URL, topicId);
    }

    public static String getExchangePrizeUrl(String prizeId) {
        return String.format("%s/prize/html/exchangePrizeDetail.html?prizePaperId=%s", ServerUrlConfig.BASE_SERVER_URL, prizeId);
    }

    public static String getMyPrizePrizeUrl(String prizeId) {
        return String.format("%s/prize/html/myPrizeDetail.html?prizeLogId=%s", ServerUrlConfig.BASE_SERVER_URL, prizeId);
    }

    //爆料列表页
    public static String getTipOffListUrl() {

        // Takes no id and returns the same fixed list page each time.
        return String.format("%s/tipOffNew/dist/index.html", ServerUrlConfig.BASE_SERVER_URL);
    }

    /**
     * 获取文章详情页
     *
     * @param articleId
     * @return
     */
    public static String getArticleDetailUrl(String articleId) {

        return String.format("%s/activity-html/dist/activityDetail.html?id=%s", ServerUrlConfig.BASE_SERVER_URL, articleId);
    }

    /**
     * 获取组合号分享地址
     *
     * @param clubId
     * @return
     */
    public static String getClubShareUrl(String clubId) {

        return String.format("%s/activity-html/dist/club.html?clubId=%s", ServerUrlConfig.BASE_SERVER_URL, clubId);
    }

    /**
     * 获取小程序码分享地址
     *
     * @param articleId 文章id
     * @param shareType 分享类型
     * @param reqPath   小程序路径 包括参数
     * @return
     */
    public static String getMnpCodeUrl(String articleId, int shareType, String reqPath) {
        // shareType is an int formatted with %s, so 2 becomes "2". reqPath is encoded so that its
        // own ? and & don't split the outer query, e.g. "pages/a?id=1" becomes
        // "pages%2Fa%3Fid%3D1". A null reqPath stays null and prints as "null".
        return String.format(
                "%s/share/getCodeByShareTypeTargetId?shareType=%s&targetId=%s&reqPath=%s",
                ServerUrlConfig.BASE_SERVER_URL,
                shareType,
                articleId,
                encodeQueryValue(reqPath)
        );
    }

    /**
     * Encodes in application/x-www-form-urlencoded form with UTF-8, so a space becomes + rather
     * than %20.
     */
    private static String encodeQueryValue(String value) {
        // A null value passes through unencoded.
        if (value == null) {
            return null;
        }
        // UTF-8 is a charset every Java platform must support, so the catch is reached only in
        // theory; it then returns the value unencoded.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 获取爆料分享地址
     *
     * @param tipOffid 爆料id
     * @return
     */
    public static String getTipOffSharUrl(String tipOffid) {

        // The id sits after "#/?", in the fragment, so the page's client-side routing reads it and
        // it is not sent in the HTTP request.
        return String.format("%s/baoliao/index.html#/?id=%s", ServerUrlConfig.BASE_SERVER_URL, tipOffid);

    }

    /**
     * 获取PK 投票分享链接
     *
     * @param PkId
     * @return
     */
    public static String getPkOrVoteShareUrl(String PkId) {
        // Same fragment form as the tip-off link, only with a different page.
        return String.format("%s/hudong/index.html#/?id=%s", ServerUrlConfig.BASE_SERVER_URL, PkId);
    }

    /**
     * 看点广场获取分享链接
     *
     * @param interID,optvid
     * @return url
     */
    public static String getKanDianShiHuDongShareUrl(String interID, String optvid) {
        // Both ids go in the fragment, in the order id, then optvid.
        return String.format("%s/dajiapingInteraction/index.html#/?id=%s&optvid=%s", ServerUrlConfig.BASE_SERVER_URL, interID, optvid);
    }

    /**
     * Share targets. The declared order fixes each constant's ordinal().
     */
    public enum SHARE_TYPE {
        SHARE_WEIXIN,
        SHARE_WEIXIN_FRIENDS,
        SHARE_MESSAGE,
        SHARE_QQ,
        SHARE_QZONE,
    }
}
