// Part of the stand-in for the app's server: the JSON shapes of stored items as the app's Gson beans read them.
package com.dalvetor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.dalvetor.stubserver.Store.b;
import static com.dalvetor.stubserver.Store.count;
import static com.dalvetor.stubserver.Store.i;
import static com.dalvetor.stubserver.Store.l;
import static com.dalvetor.stubserver.Store.obj;
import static com.dalvetor.stubserver.Store.s;

final class Views {
    private Views() {
    }

    static String img(String name) {
        return "/img/" + name + ".png";
    }

    static String or(String v, String def) {
        return v == null || v.isEmpty() ? def : v;
    }

    /** MasterInfo. The phone and coins are only shown to the user himself. */
    static JsonObject user(Store st, JsonObject u, boolean self) {
        JsonObject lv = st.level(u);
        JsonObject o = obj("id", s(u, "id"), "username", s(u, "username"), "fullname", s(u, "fullname"),
                "nickName", s(u, "fullname"), "img", or(s(u, "img"), img("avatar-" + s(u, "id"))),
                "sex", i(u, "sex"), "city", s(u, "city"), "vip", i(u, "vip"), "status", 1, "banned", 0,
                "level", i(lv, "level"), "levelName", s(lv, "levelName"), "nextLevelCoin", i(lv, "nextLevelCoin"),
                "achievementName", "", "achievementContent", "", "achievementImgurl", "");
        JsonObject ach = st.byId("achievements", s(u, "achievementId"));
        if (ach != null) {
            o.addProperty("achievementName", s(ach, "name"));
            o.addProperty("achievementContent", s(ach, "describe"));
            o.addProperty("achievementImgurl", img("achievement-" + s(ach, "id")));
        }
        if (self) {
            o.addProperty("phone", s(u, "phone"));
            o.addProperty("coin", i(u, "coin"));
            o.addProperty("allcoin", i(u, "allcoin"));
            o.addProperty("weekcoin", i(u, "weekcoin"));
            o.addProperty("invcode", s(u, "invcode"));
            o.addProperty("hasPassword", !s(u, "passwordHash").isEmpty());
            o.addProperty("hasBindingWeiXin", !s(u, "unionId").isEmpty());
            o.addProperty("issignin", st.first("signIns", x -> s(x, "userId").equals(s(u, "id"))
                    && s(x, "day").equals(Store.day(System.currentTimeMillis()))) != null ? 1 : 0);
            o.addProperty("lastlogintime", l(u, "lastlogintime"));
        }
        return o;
    }

    static String userName(Store st, String userId) {
        JsonObject u = st.byId("users", userId);
        if (u == null) {
            JsonObject sys = st.byId("sysUsers", userId);
            return sys == null ? "" : s(sys, "fullname");
        }
        return s(u, "fullname");
    }

    static String avatar(Store st, String userId) {
        JsonObject u = st.byId("users", userId);
        if (u == null) {
            return img("avatar-" + userId);
        }
        return or(s(u, "img"), img("avatar-" + userId));
    }

    static int comments(Store st, String targetId) {
        return st.where("comments", c -> s(c, "targetId").equals(targetId) && !b(c, "deleted")).size();
    }

    static boolean collected(Store st, String userId, String srcId) {
        return !userId.isEmpty() && st.first("collections", c -> s(c, "userId").equals(userId)
                && s(c, "srcId").equals(srcId)) != null;
    }

    /** ArticleInfo (also SubjectArticle, DiscussionInfo and the search beans). */
    static JsonObject article(Store st, Req r, JsonObject a, boolean withContent) {
        String id = s(a, "id");
        boolean video = b(a, "video");
        JsonObject channel = st.byId("channels", s(a, "channelId"));
        JsonObject special = st.byId("specials", s(a, "specialId"));
        JsonObject group = st.byId("newsGroups", s(a, "newsGroupId"));
        String desc = or(s(a, "description"), s(a, "title") + "。");
        long time = l(a, "publishedtime");
        JsonObject o = obj("id", id, "infoid", id, "title", s(a, "title"), "description", desc,
                "thumb", img("a" + id), "imageUrl", img("a" + id), "img", img("a" + id), "homeImg", img("a" + id),
                "publishTime", time, "publishedtime", time, "createTime", time,
                "browser", i(a, "browser"), "pageView", i(a, "browser"), "commentNum", comments(st, id),
                "customLabel", s(a, "customLabel"), "label", s(a, "customLabel"),
                "classificationName", channel == null ? "" : s(channel, "name"), "channelId", s(a, "channelId"),
                "type", video ? 2 : 1, "srcType", 0, "resType", video ? 2 : 1, "video", video ? 1 : 0, "isVideo", video ? 1 : 0,
                "specialId", s(a, "specialId"), "specialName", special == null ? "" : s(special, "name"),
                "newsGroupId", s(a, "newsGroupId"), "newsGroupName", group == null ? "" : s(group, "name"),
                "clubId", s(a, "clubId"), "isCom", 1, "iscomUpload", 1,
                "isCollect", r != null && collected(st, r.userId(), id),
                "href", (r == null ? "" : r.base) + "/h5/article/" + id,
                "appLink", appLink(a));
        if (video) {
            String path = "/video/" + id + ".mp4";
            o.addProperty("videoPath", path);
            o.addProperty("videoCoverPath", img("a" + id));
            o.add("videoObject", obj("duration", i(a, "duration"), "path", path, "pathHighDefinition", path,
                    "pathStandardDefinition", path, "pathSuperDefinition", path, "size", 0));
        }
        if (s(a, "kind").equals("discussion")) {
            o.addProperty("isLottery", b(a, "lottery"));
            o.addProperty("showCommenting", true);
            o.addProperty("date", s(a, "discussDate"));
        }
        if (withContent) {
            o.addProperty("content", "<html><head><title>" + s(a, "title") + "</title></head><body><h1>"
                    + s(a, "title") + "</h1><p>" + desc + "</p></body></html>");
        }
        return o;
    }

    static JsonArray articles(Store st, Req r, List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject a : items) {
            out.add(article(st, r, a, false));
        }
        return out;
    }

    /** CommentInfo. srcid and targetId name the commented item; parentId the comment replied to. */
    static JsonObject comment(Store st, Req r, JsonObject c, boolean withReplies) {
        String uid = s(c, "userId");
        String me = r == null ? "" : r.userId();
        JsonObject o = obj("id", s(c, "id"), "targetId", s(c, "targetId"), "srcid", s(c, "targetId"),
                "srcType", i(c, "srcType"), "type", i(c, "type"), "parentId", s(c, "parentId"),
                "userid", uid, "username", userName(st, uid), "fullName", userName(st, uid),
                "avatar", avatar(st, uid), "headImg", avatar(st, uid), "content", s(c, "content"),
                "srccont", s(c, "srcCont"), "createTime", l(c, "createTime"), "commentTime", l(c, "createTime"),
                "praise", count(c, "likers") + i(c, "praise"), "praised", st.flagged(c, "likers", me),
                "sourceTitle", sourceTitle(st, s(c, "targetId")));
        // Only articles have a link type that opens them; other sources get no sourcePath.
        JsonObject article = st.byId("articles", s(c, "targetId"));
        if (article != null) {
            o.addProperty("sourcePath", appLink(article));
        }
        if (c.has("images")) {
            o.add("images", c.get("images"));
            // newImages as the app reads them: Image objects {imgUrl, imgWidth, imgHeight}
            JsonArray newImages = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("images")) {
                Store.Upload up = st.uploads.get(e.getAsString().replaceFirst("^/", ""));
                int[] size = up == null ? null : StubServer.imageSize(up.data);
                newImages.add(obj("imgUrl", e.getAsString(), "imgWidth", size == null ? 0 : size[0],
                        "imgHeight", size == null ? 0 : size[1]));
            }
            o.add("newImages", newImages);
            o.addProperty("imageUrl", c.getAsJsonArray("images").size() > 0 ? c.getAsJsonArray("images").get(0).getAsString() : "");
        }
        JsonObject sys = st.byId("sysUsers", uid);
        if (sys != null) {
            o.addProperty("auditSysUserId", uid);
            o.addProperty("auditSysUserTag", sysTag(sys));
        }
        if (withReplies) {
            JsonArray replies = new JsonArray();
            for (JsonObject x : st.where("comments", x -> s(x, "parentId").equals(s(c, "id")) && !b(x, "deleted"))) {
                replies.add(comment(st, r, x, false));
            }
            o.add("commentReplyInfos", replies);
        }
        return o;
    }

    /** The link that opens an article in the app (InternalLinksTool type 0). */
    static String appLink(JsonObject a) {
        return "dalvetor://?type=0&video=" + (b(a, "video") ? 1 : 0) + "&srcId=" + s(a, "id");
    }

    static JsonArray comments(Store st, Req r, List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject c : items) {
            out.add(comment(st, r, c, true));
        }
        return out;
    }

    static String sourceTitle(Store st, String targetId) {
        for (String coll : new String[]{"articles", "tipOffs", "photos", "liveStudios", "votes", "prizes"}) {
            JsonObject t = st.byId(coll, targetId);
            if (t != null) {
                return or(s(t, "title"), s(t, "content"));
            }
        }
        return "";
    }

    /** TipOffInfo. isVideo 1 means images, 2 a video in attaches[0]. */
    static JsonObject tipOff(Store st, Req r, JsonObject t) {
        String uid = s(t, "createUserId");
        String me = r == null ? "" : r.userId();
        String id = s(t, "id");
        JsonArray images = new JsonArray();
        JsonArray attaches = new JsonArray();
        JsonArray urls = new JsonArray();
        boolean video = i(t, "resType") == 2;
        if (t.has("media")) {
            for (JsonElement e : t.getAsJsonArray("media")) {
                JsonObject m = e.getAsJsonObject();
                String url = s(m, "url");
                images.add(obj("imgUrl", url, "imgWidth", i(m, "imgWidth"), "imgHeight", i(m, "imgHeight")));
                attaches.add(obj("url", url, "type", video ? 2 : 1, "width", i(m, "imgWidth"), "height", i(m, "imgHeight")));
                urls.add(url);
            }
        }
        JsonObject type = st.first("tipOffTypes", x -> i(x, "code") == i(t, "contentType"));
        int isAgree = st.flagged(t, "agreers", me) ? 1 : st.flagged(t, "disagreers", me) ? 2 : 0;
        return obj("id", id, "title", s(t, "title"), "content", s(t, "content"), "contentType", i(t, "contentType"),
                "typeName", type == null ? "" : s(type, "name"), "createUserId", uid,
                "creatorNickname", userName(st, uid), "creatorUserImg", avatar(st, uid),
                "createTime", l(t, "createTime"), "agreeCount", count(t, "agreers"), "noAgreeCount", count(t, "disagreers"),
                "isAgree", isAgree, "heat", i(t, "heat") + count(t, "heaters"), "isHeat", st.flagged(t, "heaters", me),
                "commentAmount", comments(st, id), "isVideo", video ? 2 : 1, "images", images, "attaches", attaches,
                "urls", urls, "province", s(t, "province"), "city", s(t, "city"), "area", s(t, "area"),
                "isAdopt", b(t, "adopt"), "auditContent", s(t, "auditContent"), "auditFullName", s(t, "auditContent").isEmpty() ? "" : "编辑部",
                "shareGuideShow", false, "status", 1, "isShow", true, "dataStatus", 1);
    }

    static JsonArray tipOffs(Store st, Req r, List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject t : items) {
            out.add(tipOff(st, r, t));
        }
        return out;
    }

    /** LiveInfoBean; with detail, the LiveInfoDetail parts as well. */
    static JsonObject live(Store st, Req r, JsonObject v, boolean detail) {
        String id = s(v, "id");
        JsonObject code = st.byId("liveCodes", s(v, "liveCodeId"));
        JsonArray lines = new JsonArray();
        for (JsonObject line : st.where("liveLines", x -> s(x, "lsId").equals(id))) {
            // The app's live player takes rtmp (or http flv) only: the stream's rtmp address on this host.
            JsonObject c = line.deepCopy();
            c.addProperty("playRtmp", r == null ? "" : r.base.replaceFirst("^http", "rtmp") + "/live/" + s(line, "id"));
            lines.add(c);
        }
        JsonObject o = obj("id", id, "title", s(v, "title"), "description", s(v, "description"), "type", i(v, "type"),
                "status", i(v, "status"), "shareUrl", (r == null ? "" : r.base) + "/h5/live/" + id,
                "liveImg", img("live-" + id), "thumbnail", img("live-" + id),
                "participationNum", i(v, "participationNum"), "classificationName", s(v, "classificationName"),
                "customLabel", s(v, "customLabel"), "startTime", l(v, "startTime"), "stopTime", l(v, "stopTime"),
                "createTime", l(v, "startTime"), "hasCoin", i(v, "hasCoin"), "singleCoin", i(v, "singleCoin"),
                "allowComment", true, "subscribed", r != null && st.flagged(v, "subscribers", r.userId()),
                "liveStudioLines", lines, "liveUrl", lines.size() > 0 ? s(lines.get(0).getAsJsonObject(), "playHls") : "",
                "replayUrl", i(v, "status") == 3 ? "/video/live-" + id + ".mp4" : "",
                "prevue", i(v, "status") == 1 ? "/video/prevue-" + id + ".mp4" : "",
                "liveCodeId", s(v, "liveCodeId"), "liveCodeName", code == null ? "" : s(code, "name"),
                "liveCodeIcon", img("livecode-" + s(v, "liveCodeId")), "praise", i(v, "praise"));
        JsonObject vote = st.first("votes", x -> s(x, "relevanceId").equals(id));
        if (vote != null) {
            o.add("interactionInfo", vote(st, r, vote));
        }
        if (detail) {
            JsonArray prizes = new JsonArray();
            for (String pid : Store.strings(v, "prizeIds")) {
                JsonObject p = st.byId("prizes", pid);
                if (p != null) {
                    prizes.add(prize(st, p));
                }
            }
            JsonArray goods = new JsonArray();
            for (String gid : Store.strings(v, "goodsIds")) {
                JsonObject g = st.byId("goods", gid);
                if (g != null) {
                    goods.add(goods(g));
                }
            }
            JsonArray ended = new JsonArray();
            for (JsonObject e : st.where("liveStudios", x -> i(x, "status") == 3 && !s(x, "id").equals(id))) {
                ended.add(live(st, r, e, false));
            }
            o.add("liveStudioPrizes", prizes);
            o.add("liveStudioGoods", goods);
            o.add("endLiveStudios", ended);
            o.add("liveStudioInfos", articles(st, r, st.where("articles", a -> s(a, "liveStudioId").equals(id))));
            JsonArray navs = new JsonArray();
            for (JsonElement e : v.has("navs") ? v.getAsJsonArray("navs") : new JsonArray()) {
                // The web tabs load these addresses as they are, so they go out whole, as the toolbars do.
                JsonObject n = e.getAsJsonObject().deepCopy();
                n.addProperty("url", (r == null ? "" : r.base) + s(n, "url"));
                navs.add(n);
            }
            o.add("liveStudioH5urls", navs);
        }
        return o;
    }

    static JsonArray lives(Store st, Req r, List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject v : items) {
            out.add(live(st, r, v, false));
        }
        return out;
    }

    /** InteractionInfo; an option's status is 1 when the caller voted for it. */
    static JsonObject vote(Store st, Req r, JsonObject v) {
        String me = r == null ? "" : r.userId();
        JsonArray options = new JsonArray();
        int voters = 0;
        boolean voted = false;
        for (JsonElement e : v.getAsJsonArray("options")) {
            JsonObject op = e.getAsJsonObject();
            boolean mine = st.flagged(op, "voters", me);
            voted |= mine;
            voters += count(op, "voters");
            options.add(obj("id", s(op, "id"), "content", s(op, "content"), "type", i(op, "type"),
                    "count", i(op, "count") + count(op, "voters"), "status", mine ? 1 : 0, "imgPath", s(op, "imgPath")));
        }
        long now = System.currentTimeMillis();
        long start = l(v, "startTime");
        long end = l(v, "endTime");
        return obj("id", s(v, "id"), "title", s(v, "title"), "content", s(v, "content"), "type", i(v, "type"),
                "resourceType", i(v, "resourceType"), "imgPath", img("vote-" + s(v, "id")), "videoPath", "",
                "createTime", start, "startTime", start, "endTime", end,
                "begin", now < start ? 2 : now > end ? 3 : 1, "operator", "编辑部", "auditSysUserTag", 1,
                "voteOptions", options, "commentsNum", comments(st, s(v, "id")), "relevanceId", s(v, "relevanceId"),
                "answerStatus", voted ? 1 : 0, "trueAnswer", s(v, "trueAnswer"), "participants", i(v, "participants") + voters);
    }

    /** PrizeInfo. */
    static JsonObject prize(Store st, JsonObject p) {
        long end = l(p, "endTime");
        return obj("id", s(p, "id"), "prizepaperid", s(p, "id"), "title", s(p, "title"), "description", s(p, "description"),
                "coin", i(p, "coin"), "supply", i(p, "supply"), "allSupply", i(p, "allSupply"),
                "prizepaperType", i(p, "prizepaperType"), "thumbibalPhotoImage", img("prize-" + s(p, "id")),
                "img", img("prize-" + s(p, "id")), "endTime", end, "endTimeString", Store.day(end),
                "endFlag", end < System.currentTimeMillis() ? 1 : 0, "receiveType", i(p, "receiveType"),
                "srcId", s(p, "srcId"), "status", 0);
    }

    static JsonObject goods(JsonObject g) {
        return obj("id", s(g, "id"), "name", s(g, "name"), "goodsName", s(g, "name"), "image", img("goods-" + s(g, "id")),
                "goodsThumb", img("goods-" + s(g, "id")), "appLink", s(g, "appLink"), "gogoprice", s(g, "price"),
                "signalPrice", s(g, "price"), "goodDesription", s(g, "description"), "type", 1);
    }

    /** ClubBaseInfo, with the caller's follow state. */
    static JsonObject club(Store st, Req r, JsonObject c) {
        String id = s(c, "id");
        return obj("id", id, "name", s(c, "name"), "attention", st.flagged(c, "followers", r.userId()),
                "icon", img("club-" + id), "chatUserNum", st.where("chatRecords", x -> s(x, "clubId").equals(id)).size(),
                "intro", s(c, "intro"), "bgImg", img("clubbg-" + id), "memberCount", count(c, "followers"),
                "updateCount", st.where("activities", x -> s(x, "clubId").equals(id)).size(), "privilege", 0);
    }

    /** ClubActivityInfo. */
    static JsonObject activity(Store st, Req r, JsonObject a) {
        JsonObject club = st.byId("clubs", s(a, "clubId"));
        String id = s(a, "id");
        return obj("id", id, "type", i(a, "type"), "bgImg", img("act-" + id), "title", s(a, "title"),
                "startTime", l(a, "startTime"), "stopTime", l(a, "stopTime"), "clubId", s(a, "clubId"),
                "clubName", club == null ? "" : s(club, "name"), "clubIcon", img("club-" + s(a, "clubId")),
                "newestTitle", s(a, "newestTitle"), "newestId", s(a, "newestId"),
                "participationNum", i(a, "participationNum") + count(a, "participants"), "status", i(a, "status"),
                "appLink", r.base + "/h5/activity/" + id);
    }

    static JsonArray activities(Store st, Req r, List<JsonObject> items) {
        JsonArray out = new JsonArray();
        items.sort(Store.newest("startTime"));
        for (JsonObject a : items) {
            out.add(activity(st, r, a));
        }
        return out;
    }

    /** A system user's numeric tag as the app codes it: 2 for the "官方" label, 1 for any other. */
    static int sysTag(JsonObject sys) {
        return "官方".equals(s(sys, "tag")) ? 2 : 1;
    }

    /** TopicInfo (special topic). */
    static JsonObject special(Store st, JsonObject t) {
        String id = s(t, "id");
        List<JsonObject> arts = st.where("articles", a -> s(a, "specialId").equals(id));
        arts.sort(Store.newest("publishedtime"));
        return obj("id", id, "name", s(t, "name"), "description", s(t, "description"),
                "browserAmount", i(t, "browserAmount"), "newSpecialInfoTitle", arts.isEmpty() ? "" : s(arts.get(0), "title"),
                "publishedtime", l(t, "publishedtime"), "homeImg", img("special-" + id), "icon", img("specialicon-" + id));
    }

    /** NewsGroupInfo with the given user's subscription. */
    static JsonObject newsGroup(Store st, Req r, JsonObject g, String userId) {
        String id = s(g, "id");
        List<JsonObject> arts = st.where("articles", a -> s(a, "newsGroupId").equals(id));
        arts.sort(Store.newest("publishedtime"));
        JsonArray moments = new JsonArray();
        for (JsonObject a : arts) {
            moments.add(obj("publishedtime", l(a, "publishedtime"), "title", s(a, "title"), "id", s(a, "id")));
        }
        long updated = arts.isEmpty() ? 0 : l(arts.get(0), "publishedtime");
        JsonObject o = obj("id", id, "name", s(g, "name"), "description", s(g, "description"), "icon", img("group-" + id),
                "homeImg", img("groupbg-" + id), "browserAmount", i(g, "browserAmount"), "newsAmount", arts.size(),
                "momentBeanList", moments, "subscribe", count(g, "subscribers"),
                "subscribeOrNot", st.flagged(g, "subscribers", userId) ? 1 : 0, "updateTime", updated,
                "isNew", updated > System.currentTimeMillis() - 7 * Store.DAY, "listType", i(g, "listType"));
        if (!arts.isEmpty()) {
            o.add("latestInfo", article(st, r, arts.get(0), false));
        }
        return o;
    }

    static List<JsonObject> copy(List<JsonObject> l) {
        return new ArrayList<>(l);
    }
}
