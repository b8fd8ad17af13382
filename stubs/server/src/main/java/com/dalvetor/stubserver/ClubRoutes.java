// Part of the stand-in for the app's server: clubs, their activities, news and chat.
package com.dalvetor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.dalvetor.stubserver.Store.i;
import static com.dalvetor.stubserver.Store.l;
import static com.dalvetor.stubserver.Store.obj;
import static com.dalvetor.stubserver.Store.s;

final class ClubRoutes {
    private ClubRoutes() {
    }

    static void register(StubServer srv) {
        Store st = srv.store;

        srv.plain("/club/clubs", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : st.list("clubs")) {
                out.add(Views.club(st, r, c));
            }
            return obj("clubs", out);
        });
        srv.plain("/club/club", r -> obj("clubUserDetail", detail(st, r, club(st, r.need("id")))));
        srv.plain("/club/clubAndNavBar", r -> {
            JsonObject c = club(st, r.need("id"));
            String id = s(c, "id");
            // IndexItem rows (HomeRecycleAdapter srcType 0: a block of promo articles): the club's activities
            JsonArray acts = new JsonArray();
            for (JsonObject a : st.where("activities", a -> s(a, "clubId").equals(id))) {
                acts.add(obj("title", s(a, "title"), "infoid", s(a, "id"), "type", 1,
                        "imageUrl", Views.img("act-" + s(a, "id")), "appLink", r.base + "/h5/activity/" + s(a, "id")));
            }
            JsonArray modules = new JsonArray();
            if (acts.size() > 0) {
                modules.add(obj("label", "俱乐部活动", "srcType", 0, "list", acts));
            }
            return obj("id", id, "clubUserDetail", detail(st, r, c), "navInfos", c.has("navs") ? c.get("navs") : new JsonArray(),
                    "sliders", ArticleRoutes.sliders(st, "club-" + id), "extensiontype", modules);
        });
        srv.auth("/club/attention", r -> follow(st, r, true));
        srv.auth("/club/cancelAttention", r -> follow(st, r, false));
        srv.plain("/club/information/list", r -> {
            String id = s(club(st, r.need("clubId")), "id");
            List<JsonObject> all = st.where("articles", a -> s(a, "clubId").equals(id));
            all.sort(Store.newest("publishedtime"));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject a : all) {
                views.add(Views.article(st, r, a, false));
            }
            return Store.pageResult(views, r.page(), r.size(10));
        });
        srv.plain("/userConcern/clubList", r -> {
            String uid = r.need("userId");
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject c : st.where("clubs", c -> st.flagged(c, "followers", uid))) {
                views.add(Views.club(st, r, c));
            }
            return Store.pageResult(views, r.page(), 10);
        });

        srv.plain("/activity/getActivitiesByClubId", r -> {
            String id = s(club(st, r.need("clubId")), "id");
            return obj("activities", Views.activities(st, r, Store.page(st.where("activities", a -> s(a, "clubId").equals(id)), r.page(), 10)));
        });
        srv.plain("/activity/getHotActivitiesByPage", r -> {
            List<JsonObject> all = Views.copy(st.list("activities"));
            all.sort((a, b) -> i(b, "participationNum") + Store.count(b, "participants")
                    - i(a, "participationNum") - Store.count(a, "participants"));
            JsonArray out = new JsonArray();
            for (JsonObject a : Store.page(all, r.page(), 10)) {
                out.add(Views.activity(st, r, a));
            }
            return obj("hotActivities", out);
        });
        srv.plain("/activity/getActivitiesByKeywords", r -> {
            String club = r.p("clubId");
            String k = r.p("keywords");
            List<JsonObject> all = st.where("activities", a -> (club.isEmpty() || s(a, "clubId").equals(club))
                    && (k.isEmpty() || Store.contains(s(a, "title"), k)));
            all.sort(Store.newest("startTime"));
            return obj("activities", Views.activities(st, r, Store.page(all, r.page(), 10)));
        });
        srv.plain("/activity/myClubNewestActivitiesByPage", r -> {
            String uid = s(r.needUser(), "id");
            List<JsonObject> all = st.where("activities", a -> st.flagged(st.byId("clubs", s(a, "clubId")), "followers", uid));
            all.sort(Store.newest("startTime"));
            return obj("newestActivities", Views.activities(st, r, Store.page(all, r.page(), 10)));
        });
        srv.plain("/activity/myActivities", r -> {
            String uid = s(r.needUser(), "id");
            List<JsonObject> all = st.where("activities", a -> st.flagged(a, "participants", uid));
            all.sort(Store.newest("startTime"));
            return obj("activities", Views.activities(st, r, Store.page(all, r.page(), 10)));
        });

        srv.auth("/clubChatRecord/getUploadToken", r -> obj("uploadImgToken", Uploads.token(st, r.needUser(), "clubChat")));
        srv.auth("/clubChatRecord/saveClubChatRecord", r -> obj("clubChatRecord",
                chatView(st, addChat(st, r.needUser(), r.need("clubId"), r.need("content"), null, null))));
        srv.plain("/clubChatRecord/getClubChatRecordsByDown", r -> {
            String id = s(club(st, r.need("clubId")), "id");
            return obj("chatRecords", chats(st, Store.before(st.where("chatRecords", x -> s(x, "clubId").equals(id)),
                    "createTime", r.l("timestamp", 0), 20)));
        });
        srv.plain("/clubChatRecord/getClubChatRecordsByUp", r -> {
            String id = s(club(st, r.need("clubId")), "id");
            return obj("chatRecords", chats(st, Store.after(st.where("chatRecords", x -> s(x, "clubId").equals(id)),
                    "createTime", r.l("timestamp", 0), 20)));
        });
    }

    static JsonObject club(Store st, String id) throws Req.ApiError {
        JsonObject c = st.byId("clubs", id);
        if (c == null) {
            throw new Req.ApiError(4, "俱乐部不存在");
        }
        return c;
    }

    private static JsonObject detail(Store st, Req r, JsonObject c) {
        JsonObject o = Views.club(st, r, c);
        o.addProperty("privilege", st.flagged(c, "followers", r.userId()) ? 1 : 0);
        o.addProperty("preferencesUrl", r.base + "/h5/preferences");
        o.addProperty("preferences", false);
        return o;
    }

    private static Object follow(Store st, Req r, boolean on) throws Req.ApiError {
        JsonObject c = club(st, r.need("clubId"));
        if (!st.flag(c, "followers", s(r.needUser(), "id"), on)) {
            throw new Req.ApiError(1, on ? "已经关注了" : "尚未关注");
        }
        return Views.club(st, r, c);
    }

    /** A chat record; image is the uploaded file's path, size its pixels (or null). */
    static JsonObject addChat(Store st, JsonObject user, String clubId, String content, String image, int[] size) throws Req.ApiError {
        club(st, clubId);
        if (content.trim().isEmpty() && image == null) {
            throw new Req.ApiError(1, "消息不能为空");
        }
        JsonObject m = obj("clubId", clubId, "userId", s(user, "id"), "content", image == null ? content : or(content, "[图片]"),
                "createTime", System.currentTimeMillis());
        if (image != null) {
            m.addProperty("image", image);
            m.addProperty("imageWidth", size == null ? 0 : size[0]);
            m.addProperty("imageHeight", size == null ? 0 : size[1]);
        }
        return st.add("chatRecords", m);
    }

    private static String or(String v, String def) {
        return v == null || v.trim().isEmpty() ? def : v;
    }

    /** ClubMessageInfo: type 1 text, 2 image. */
    static JsonObject chatView(Store st, JsonObject m) {
        String uid = s(m, "userId");
        boolean image = m.has("image");
        return obj("id", s(m, "id"), "msgId", s(m, "id"), "clubId", s(m, "clubId"), "type", image ? 2 : 1,
                "content", s(m, "content"), "image", s(m, "image"), "imageUrl", s(m, "image"),
                "imageWidth", i(m, "imageWidth"), "imageHeight", i(m, "imageHeight"),
                "createTime", l(m, "createTime"), "timestamp", l(m, "createTime"), "sentUserId", uid, "userId", uid,
                "fullName", Views.userName(st, uid), "userName", Views.userName(st, uid),
                "headImgUrl", Views.avatar(st, uid), "header", Views.avatar(st, uid));
    }

    private static JsonArray chats(Store st, List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject m : items) {
            out.add(chatView(st, m));
        }
        return out;
    }
}
