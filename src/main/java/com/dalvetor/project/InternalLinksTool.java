package com.dalvetor.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.model.domain.InternalUrlInfo;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.news.article.view.AllListFrag;
import com.dalvetor.project.news.article.view.AllListUI;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.news.tipoff.TabMainTipOffFrag;
import com.dalvetor.project.news.tipoff.TipoffDetailUI;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.PrizeDetailUI;
import com.dalvetor.project.ui.WebViewActivity;
import com.dalvetor.project.ui.live.InteractionDetailUI;

/**
 * Opens the app's links: http(s) pages in WebViewActivity, and internal links
 * dalvetor://?type=N&srcId=...&url=... on the screen their type stands for. Banners, ads, push
 * messages, web pages and the bottom tabs (tool type 4) all hand their links to this class.
 *
 * <pre>
 * type  screen                                   where the number comes from
 * 0     ArticleDetailUI, "id" = srcId            PushMsgHandler.testPushInfo sends an article as
 *       (video=0|1 shows on the same screen)     type=0&video=0&srcId=...; the feed items' "video"
 *                                                flag; article rows open ArticleDetailUI by "id"
 * 15    not routed here                          a page event (event=login, stopLoading, ...) that
 *                                                the page hosts handle: V2ShopFragment.dealwithType,
 *                                                cordova DalvetorPlugin
 * 28    tip-off home TabMainTipOffFrag, as a     TabMainUI: the tab whose link is type=28 opens the
 *       bottom tab or else in ContentActivity;   publish screen when tapped again and carries the
 *       the link's parameters (typeCode,         publish guide; TabMainTipOffFrag hides its publish
 *       typeName) become its arguments           button in TabMainUI, shows a back arrow in
 *                                                ContentActivity and hands its arguments on
 * 31    home top tab whose id is srcId           IndexFragment / ClubIndexFrag switch their
 *                                                HomeFragment to it themselves; from anywhere else
 *                                                the main screen shows its home tab (content type
 *                                                1) at that top tab
 * 33    list screen AllListUI (tab AllListFrag); the "more" of the live rows falls back to
 *       pos = which list: 0 news, 1 live,        type=33&pos=1, and AllListUI.FRAG_LIVE is 1;
 *       2 video, 3 topic                         AllListUI.getIntent(Context, String) and
 *                                                AllListFrag have no other opener
 * </pre>
 * No other number is sent by the app or implied by its data, so other types open nothing.
 */
public class InternalLinksTool {

    private static final String TAG = "InternalLinksTool";
    private static final String SCHEME = "dalvetor:";

    private static final int TYPE_ARTICLE = 0;
    private static final int TYPE_TIP_OFF = 28;
    private static final int TYPE_HOME_TOP_TAB = 31;
    private static final int TYPE_LIST = 33;

    /**
     * Comment source types (CommentInfo.srcType, as BaseCommentsInteractor reads them).
     */
    private static final int SRC_PRIZE = 0;
    private static final int SRC_PHOTO = 3;
    private static final int SRC_TIP_OFF = 6;
    private static final int SRC_INTERACTION = 7;

    /**
     * Favourites are stored with type 0 for an article (ArticleManager).
     */
    private static final int COLLECT_ARTICLE = 0;

    /**
     * Null for anything but a dalvetor: link with a numeric type.
     */
    public static InternalUrlInfo parseInternalUrl(String link) {
        if (TextUtils.isEmpty(link) || !link.trim().startsWith(SCHEME)) {
            return null;
        }
        String url = link.trim();
        try {
            Uri uri = Uri.parse(url);
            InternalUrlInfo info = new InternalUrlInfo();
            info.setType(Integer.parseInt(uri.getQueryParameter("type").trim()));
            info.setSrcId(uri.getQueryParameter("srcId"));
            info.setUrl(uri.getQueryParameter("url"));
            info.setOriginalUrl(url);
            return info;
        } catch (Exception e) {
            LogUtil.d(TAG, "not an internal link: " + url);
            return null;
        }
    }

    public static void gotoLink(Context context, String link) {
        if (context == null) {
            return;
        }
        start(context, getLinkIntent(context, link));
    }

    public static void gotoLink(Context context, InternalUrlInfo info) {
        if (info != null) {
            jump2Activity(context, info.getType(), info.getSrcId(), info.getUrl(), info.getOriginalUrl(), null);
        }
    }

    /**
     * The Intent that opens link, or null when it opens nothing in the app.
     */
    public static Intent getLinkIntent(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        String url = link.trim();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return webIntent(context, url);
        }
        InternalUrlInfo info = parseInternalUrl(url);
        if (info == null) {
            LogUtil.d(TAG, "link opens nothing: " + url);
            return null;
        }
        return getIntent(context, info.getType(), info.getSrcId(), info.getUrl(), info.getOriginalUrl());
    }

    /**
     * Opens the screen of an internal link already taken apart; extras, when given, go to the
     * screen's intent.
     */
    public static void jump2Activity(Context context, int type, String srcId, String url, String originalUrl, Bundle extras) {
        if (context == null) {
            return;
        }
        Intent intent = getIntent(context, type, srcId, url, originalUrl);
        if (intent != null && extras != null) {
            intent.putExtras(extras);
        }
        start(context, intent);
    }

    /**
     * The page of an internal link that can stand as a bottom tab of the main screen, null for the
     * links that open a screen of their own.
     */
    public static Fragment getInternalFragmen(int type, String srcId, String url, String originalUrl) {
        Fragment fragment;
        Bundle args;
        switch (type) {
            case TYPE_TIP_OFF:
                fragment = new TabMainTipOffFrag();
                fragment.setArguments(linkArguments(originalUrl));
                return fragment;
            case TYPE_LIST:
                args = new Bundle();
                args.putInt("frag", listPosition(originalUrl));
                fragment = new AllListFrag();
                fragment.setArguments(args);
                return fragment;
            default:
                return null;
        }
    }

    public static void forward2Website(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            start(context, webIntent(context, url));
        }
    }

    /**
     * Opens what a comment was written on, by the comment's source type.
     */
    public static void gotoSrcDetail(Context context, String srcId, int srcType) {
        if (context == null || TextUtils.isEmpty(srcId)) {
            return;
        }
        switch (srcType) {
            case SRC_PRIZE:
                PrizeDetailUI.startExchangePrize(context, srcId);
                break;
            case SRC_TIP_OFF:
                start(context, new Intent(context, TipoffDetailUI.class).putExtra("id", srcId));
                break;
            case SRC_INTERACTION:
                InteractionDetailUI.start(context, srcId);
                break;
            case SRC_PHOTO:
                // The photo screen needs the photo's theme id too, which a comment does not carry.
                LogUtil.d(TAG, "no screen for a photo comment: " + srcId);
                break;
            default:
                // Every other source is commented as an article (BaseCommentsInteractor).
                start(context, articleIntent(context, srcId));
                break;
        }
    }

    /**
     * Opens a favourite by its collection type.
     */
    public static void gotoCollDetail(Context context, String srcId, int type) {
        if (context != null && !TextUtils.isEmpty(srcId) && type == COLLECT_ARTICLE) {
            start(context, articleIntent(context, srcId));
        } else {
            LogUtil.d(TAG, "no screen for favourite type " + type);
        }
    }

    private static Intent getIntent(Context context, int type, String srcId, String url, String originalUrl) {
        switch (type) {
            case TYPE_ARTICLE:
                return TextUtils.isEmpty(srcId) ? null : articleIntent(context, srcId);
            case TYPE_TIP_OFF:
                return ContentActivity.getIntent(context, TabMainTipOffFrag.class, linkArguments(originalUrl));
            case TYPE_HOME_TOP_TAB:
                return new Intent(context, TabMainUI.class).putExtra("TAB_Type", 1).putExtra("srcId", srcId)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            case TYPE_LIST:
                return AllListUI.getIntent(context, String.valueOf(listPosition(originalUrl)));
            default:
                LogUtil.d(TAG, "unknown link type " + type + ": " + originalUrl);
                return null;
        }
    }

    private static Intent articleIntent(Context context, String id) {
        Intent intent = new Intent(context, ArticleDetailUI.class);
        intent.putExtra("id", id);
        // As the article rows do: an ArticleDetailUI already in the task comes back to front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * As WebViewActivity.startActivity(context, url): loading shown, more button on.
     */
    private static Intent webIntent(Context context, String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("showLoading", true);
        args.putBoolean("showMore", true);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("data", args);
        return intent;
    }

    /**
     * Every parameter of the link but its type, as string arguments of the screen.
     */
    private static Bundle linkArguments(String originalUrl) {
        Bundle args = new Bundle();
        if (TextUtils.isEmpty(originalUrl)) {
            return args;
        }
        try {
            Uri uri = Uri.parse(originalUrl);
            for (String name : uri.getQueryParameterNames()) {
                if (!"type".equals(name)) {
                    args.putString(name, uri.getQueryParameter(name));
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "no parameters in " + originalUrl);
        }
        return args;
    }

    /**
     * The list a type 33 link asks for; the news list for a missing or unknown pos, since the
     * list screens index their names by it.
     */
    private static int listPosition(String originalUrl) {
        try {
            int pos = Integer.parseInt(Uri.parse(originalUrl).getQueryParameter("pos").trim());
            return pos >= AllListUI.FRAG_ALL && pos <= AllListUI.FRAG_TOPIC ? pos : AllListUI.FRAG_ALL;
        } catch (Exception e) {
            return AllListUI.FRAG_ALL;
        }
    }

    private static void start(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
