// Part of the stand-in for the app's server: special topics, news groups and photo topics.
package com.dalvetor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import static com.dalvetor.stubserver.Store.i;
import static com.dalvetor.stubserver.Store.l;
import static com.dalvetor.stubserver.Store.obj;
import static com.dalvetor.stubserver.Store.s;

final class TopicRoutes {
    private TopicRoutes() {
    }

    static void register(StubServer srv) {
        Store st = srv.store;

        srv.plain("/specialTopic/getSpecialTopicList", r -> {
            List<JsonObject> all = st.where("specials", t -> !Store.b(t, "hidden"));
            JsonArray out = new JsonArray();
            for (JsonObject t : ArticleRoutes.cursor(r, all)) {
                out.add(Views.special(st, t));
            }
            return obj("specialTopics", out);
        });
        srv.plain("/specialTopic/getSpecialTopicData", r -> {
            JsonObject t = special(st, r.need("specialId"));
            t.addProperty("browserAmount", i(t, "browserAmount") + 1);
            JsonArray groups = new JsonArray();
            for (JsonElement e : blocks(t)) {
                groups.add(group(st, r, t, e.getAsJsonObject(), 1));
            }
            // TopicInfoDetail extends TopicInfo, so the topic's own fields sit at the top as well as in "info".
            JsonObject o = Views.special(st, t);
            o.add("info", Views.special(st, t));
            o.addProperty("type", i(t, "type"));
            o.add("sliders", ArticleRoutes.sliders(st, "special-" + s(t, "id")));
            o.add("navigationBars", t.has("navs") ? t.get("navs") : new JsonArray());
            o.add("groups", groups);
            return o;
        });
        srv.plain("/specialTopic/specialArticleList", r -> {
            String id = s(special(st, r.need("specialId")), "id");
            List<JsonObject> all = st.where("articles", a -> s(a, "specialId").equals(id));
            all.sort(Store.newest("publishedtime"));
            return obj("list", Views.articles(st, r, Store.page(all, r.page(), 10)));
        });
        srv.plain("/specialTopic/getSpecialBlockContentList", r -> {
            JsonObject t = special(st, r.need("specialId"));
            JsonObject block = null;
            for (JsonElement e : blocks(t)) {
                if (s(e.getAsJsonObject(), "id").equals(r.p("specialBlockId"))) {
                    block = e.getAsJsonObject();
                }
            }
            if (block == null) {
                throw new Req.ApiError(4, "栏目不存在");
            }
            JsonObject g = group(st, r, t, block, r.page());
            return g.get("list");
        });
        srv.plain("/specialTopic/specialInformationGroup", r -> {
            JsonObject t = special(st, r.need("specialId"));
            JsonArray groups = new JsonArray();
            for (JsonElement e : blocks(t)) {
                if (i(e.getAsJsonObject(), "type") == 1) {
                    groups.add(group(st, r, t, e.getAsJsonObject(), 1));
                }
            }
            return obj("list", groups);
        });
        srv.plain("/specialTopic/getSpecialFollow", r -> st.flagged(special(st, r.need("specialId")), "followers", r.userId()));
        srv.plain("/specialTopic/addSpecialFollow", r -> follow(st, r, true));
        srv.plain("/specialTopic/cancelSpecialFollow", r -> follow(st, r, false));
        srv.plain("/specialTopic/getSpecialFollowList", r -> {
            String uid = r.need("userId");
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject t : st.where("specials", t -> st.flagged(t, "followers", uid))) {
                JsonObject v = Views.special(st, t);
                v.addProperty("subscribe", Store.count(t, "followers"));
                views.add(v);
            }
            return Store.pageResult(views, r.page(), 10);
        });
        // Each day of the month that has an article, keyed by that article's time stamp (the app
        // reduces keys to a day number). Today is keyed to the special's live studio, if it has one.
        srv.plain("/information/getMonthInfoListBySpecialId", r -> {
            JsonObject t = special(st, r.need("specialId"));
            String id = s(t, "id");
            String month = r.need("dateMonth");
            TreeMap<String, JsonObject> days = new TreeMap<>();
            for (JsonObject a : st.where("articles", a -> s(a, "specialId").equals(id))) {
                String day = Store.day(l(a, "publishedtime"));
                if (day.startsWith(month) && (!days.containsKey(day) || l(days.get(day), "publishedtime") < l(a, "publishedtime"))) {
                    days.put(day, a);
                }
            }
            JsonObject out = new JsonObject();
            long now = System.currentTimeMillis();
            String today = Store.day(now);
            days.forEach((day, a) -> {
                if (!day.equals(today)) {
                    out.addProperty(String.valueOf(l(a, "publishedtime")), s(a, "id"));
                }
            });
            for (JsonElement b : blocks(t)) {
                List<String> lives = Store.strings(b.getAsJsonObject(), "liveIds");
                if (today.startsWith(month) && !lives.isEmpty()) {
                    out.addProperty(String.valueOf(now), lives.get(0));
                    break;
                }
            }
            return out;
        });

        // ---- news groups ----
        srv.plain("/bxgz/newsGroup/detail", r -> {
            JsonObject g = newsGroup(st, r.need("newsGroupId"));
            g.addProperty("browserAmount", i(g, "browserAmount") + 1);
            return Views.newsGroup(st, r, g, r.userId());
        });
        srv.plain("/bxgz/newsGroup/subscribe", r -> subscribe(st, r, true));
        srv.plain("/bxgz/newsGroup/unsubscribe", r -> subscribe(st, r, false));
        srv.plain("/bxgz/newsGroup/own", r -> {
            String uid = s(r.needUser(), "id");
            JsonArray out = new JsonArray();
            for (JsonObject g : Store.page(st.where("newsGroups", g -> st.flagged(g, "subscribers", uid)), r.page(), 10)) {
                out.add(Views.newsGroup(st, r, g, uid));
            }
            return out;
        });
        srv.plain("/bxgz/newsGroup/informationList", r -> {
            JsonObject g = Views.newsGroup(st, r, newsGroup(st, r.need("newsGroupId")), r.userId());
            return obj("resultList", g.get("momentBeanList"));
        });

        // ---- photo topics ----
        srv.plain("/topic/getPhotoTopic", r -> {
            JsonObject t = st.byId("photoTopics", r.need("tId"));
            if (t == null) {
                throw new Req.ApiError(4, "主题不存在");
            }
            return obj("topic", obj("id", s(t, "id"), "tTitle", s(t, "title"), "intro", s(t, "intro"), "policy", s(t, "policy"),
                    "registUrl", r.base + "/h5/photo-register/" + s(t, "id"), "shareAddress", r.base + "/h5/photo-topic/" + s(t, "id"),
                    "audit", Store.b(t, "audit")));
        });
        srv.plain("/resource/getNewPhotoList", r -> obj("photos", photos(st, r,
                Store.before(st.where("photos", p -> s(p, "tId").equals(r.p("tId"))), "uploadTime", r.l("timestamp", 0), 10))));
        srv.plain("/resource/getHotPhotoList", r -> {
            List<JsonObject> all = st.where("photos", p -> s(p, "tId").equals(r.p("tId")));
            all.sort((a, b) -> Store.count(b, "likers") + i(b, "praise") - Store.count(a, "likers") - i(a, "praise"));
            return obj("photos", photos(st, r, Store.page(all, r.page(), 10)));
        });
        srv.plain("/resource/getPhotoById", r -> obj("photo", photo(st, r, st.byId("photos", r.need("photoId")))));
        srv.plain("/resource/searchPhotoByNo", r -> obj("photo", photo(st, r, st.first("photos",
                p -> s(p, "tId").equals(r.p("tId")) && s(p, "no").equals(r.p("photoNo"))))));
        srv.auth("/resource/praisePhoto", r -> {
            JsonObject p = st.byId("photos", r.need("photoId"));
            if (p == null) {
                throw new Req.ApiError(4, "作品不存在");
            }
            if (!st.flag(p, "likers", s(r.needUser(), "id"), true)) {
                throw new Req.ApiError(1, "已经点过赞了");
            }
            return obj("praiseNum", Store.count(p, "likers") + i(p, "praise"));
        });
        srv.plain("/resource/getPhotoPraiseByPage", r -> {
            JsonObject p = st.byId("photos", r.need("photoId"));
            JsonArray out = new JsonArray();
            List<String> likers = Store.strings(p, "likers");
            Collections.reverse(likers);
            for (String uid : Store.page(likers, r.page(), 20)) {
                out.add(obj("userId", uid, "fullName", Views.userName(st, uid), "headImg", Views.avatar(st, uid)));
            }
            return obj("photoUserPraise", out);
        });
    }

    static JsonObject special(Store st, String id) throws Req.ApiError {
        JsonObject t = st.byId("specials", id);
        if (t == null) {
            throw new Req.ApiError(4, "专题不存在");
        }
        return t;
    }

    private static JsonArray blocks(JsonObject t) {
        return t.has("blocks") ? t.getAsJsonArray("blocks") : new JsonArray();
    }

    /** A block of a special topic as TopicArticleGroup: type 1 articles, type 2 live rooms. */
    private static JsonObject group(Store st, Req r, JsonObject t, JsonObject block, int page) {
        String bid = s(block, "id");
        int type = i(block, "type");
        JsonArray list;
        if (type == 2) {
            list = Views.lives(st, r, Store.page(st.where("liveStudios", v -> Store.strings(block, "liveIds").contains(s(v, "id"))), page, 10));
        } else {
            List<JsonObject> arts = st.where("articles", a -> s(a, "specialId").equals(s(t, "id")) && s(a, "specialBlockId").equals(bid));
            arts.sort(Store.newest("publishedtime"));
            list = Views.articles(st, r, Store.page(arts, page, 10));
        }
        return obj("id", bid, "type", type, "name", s(block, "name"), "description", s(block, "description"),
                "img", Views.img("block-" + bid), "homeImg", Views.img("block-" + bid), "advtName", s(block, "advtName"),
                "url", s(block, "url"), "list", list);
    }

    private static Object follow(Store st, Req r, boolean on) throws Req.ApiError {
        JsonObject t = special(st, r.need("specialId"));
        if (!st.flag(t, "followers", s(r.needUser(), "id"), on)) {
            throw new Req.ApiError(1, on ? "已经关注了" : "尚未关注");
        }
        return on;
    }

    static JsonObject newsGroup(Store st, String id) throws Req.ApiError {
        JsonObject g = st.byId("newsGroups", id);
        if (g == null) {
            throw new Req.ApiError(4, "新闻组不存在");
        }
        return g;
    }

    private static Object subscribe(Store st, Req r, boolean on) throws Req.ApiError {
        JsonObject g = newsGroup(st, r.need("newsGroupId"));
        if (!st.flag(g, "subscribers", s(r.needUser(), "id"), on)) {
            throw new Req.ApiError(1, on ? "已经订阅了" : "尚未订阅");
        }
        return obj("subscribe", Store.count(g, "subscribers"), "subscribeOrNot", on ? 1 : 0);
    }

    /** ThemePhotoInfo. */
    private static JsonObject photo(Store st, Req r, JsonObject p) throws Req.ApiError {
        if (p == null) {
            throw new Req.ApiError(4, "作品不存在");
        }
        String id = s(p, "id");
        String uid = s(p, "userId");
        JsonArray likers = new JsonArray();
        List<String> ids = Store.strings(p, "likers");
        Collections.reverse(ids);
        for (String liker : ids) {
            likers.add(obj("userId", liker, "fullName", Views.userName(st, liker), "headImg", Views.avatar(st, liker)));
        }
        return obj("id", id, "tId", s(p, "tId"), "resourceNo", s(p, "no"), "commandUserInfos", likers, "userId", uid, "fullName", Views.userName(st, uid),
                "avatar", Views.avatar(st, uid), "photoImg", Views.img("photo-" + id), "imgWidth", 160, "imgHeight", 120,
                "photoDescription", s(p, "description"), "resourceDescription", s(p, "description"),
                "praiseNum", Store.count(p, "likers") + i(p, "praise"), "praise", st.flagged(p, "likers", r.userId()),
                "resourceUploadTime", l(p, "uploadTime"), "shareAddress", r.base + "/h5/photo/" + id,
                "commentNum", Views.comments(st, id));
    }

    private static JsonArray photos(Store st, Req r, List<JsonObject> items) throws Req.ApiError {
        JsonArray out = new JsonArray();
        for (JsonObject p : items) {
            out.add(photo(st, r, p));
        }
        return out;
    }
}
