// Part of the stand-in for the app's server: articles, videos, search, discussions ("大家评") and tip-offs.
package com.dalvetor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static com.dalvetor.stubserver.Store.b;
import static com.dalvetor.stubserver.Store.i;
import static com.dalvetor.stubserver.Store.l;
import static com.dalvetor.stubserver.Store.obj;
import static com.dalvetor.stubserver.Store.s;

final class ArticleRoutes {
    private ArticleRoutes() {
    }

    static void register(StubServer srv) {
        Store st = srv.store;

        srv.plain("/information/getInfoListByChannelId", r -> {
            String ch = r.p("channelId");
            List<JsonObject> all = st.where("articles", a -> (ch.isEmpty() || s(a, "channelId").equals(ch)) && !isDiscussion(a));
            return obj("channelId", ch, "list", Views.articles(st, r, cursor(r, all)));
        });
        srv.plain("/information/getVideoInfoList", r -> {
            String ch = r.p("channelId");
            List<JsonObject> all = st.where("articles", a -> b(a, "video") && (ch.isEmpty() || s(a, "channelId").equals(ch)));
            return obj("infos", Views.articles(st, r, Store.before(all, "publishedtime", r.l("timestamp", 0), 10)));
        });
        srv.plain("/information/getInformation", r -> {
            JsonObject a = article(st, r.need("id"));
            a.addProperty("browser", i(a, "browser") + 1);
            JsonObject u = r.user();
            if (u != null) {
                String id = s(a, "id");
                st.list("readRecords").removeIf(x -> s(x, "userId").equals(s(u, "id")) && s(x, "srcId").equals(id));
                st.add("readRecords", obj("userId", s(u, "id"), "srcId", id, "title", s(a, "title"), "img", Views.img("a" + id),
                        "scrType", 1, "insertData", System.currentTimeMillis()));
                UserRoutes.taskDone(st, u, "read");
            }
            return obj("info", Views.article(st, r, a, true));
        });
        srv.plain("/information/addBrowseNum", r -> {
            JsonObject a = article(st, r.need("id"));
            a.addProperty("browser", i(a, "browser") + 1);
            return obj("browser", i(a, "browser"));
        });
        srv.plain("/information/getSliders", r -> obj("sliders", sliders(st, "news")));
        srv.plain("/hotSearch/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject h : st.list("hotSearch")) {
                out.add(obj("title", s(h, "title"), "sort", i(h, "sort")));
            }
            return obj("hotSearchList", out);
        });

        srv.plain("/information/searchClassification", r -> {
            String k = r.need("keywords");
            JsonArray out = new JsonArray();
            for (int type = 1; type <= 3; type++) {
                List<JsonObject> hits = search(st, r, k, type);
                if (!hits.isEmpty()) {
                    JsonArray list = new JsonArray();
                    for (JsonObject h : Store.page(hits, 1, 3)) {
                        list.add(h);
                    }
                    out.add(obj("title", type == 1 ? "资讯" : type == 2 ? "视频" : "专题", "type", type, "total", hits.size(),
                            "moreResult", hits.size() > 3 ? 1 : 0, "list", list));
                }
            }
            r.message = out.size() == 0 ? "没有找到相关内容" : "成功";
            return out;
        });
        srv.plain("/information/searchMore", r -> Store.arr(search(st, r, r.need("keywords"), r.i("searchType", 1))));

        srv.plain("/information/getDaJiaPing", r -> {
            List<JsonObject> all = st.where("articles", ArticleRoutes::isDiscussion);
            all.sort(Store.newest("publishedtime"));
            return obj("infos", Views.articles(st, r, Store.page(all, r.page(), 10)));
        });
        srv.plain("/information/getNewestDaJiaPing", r -> {
            JsonObject a = st.byId("articles", r.p("id"));
            if (a == null || !isDiscussion(a)) {
                List<JsonObject> all = st.where("articles", ArticleRoutes::isDiscussion);
                all.sort(Store.newest("publishedtime"));
                if (all.isEmpty()) {
                    throw new Req.ApiError(4, "暂无大家评");
                }
                a = all.get(0);
            }
            return obj("info", Views.article(st, r, a, true));
        });
        srv.plain("/information/getDaJiaPingByDate", r -> {
            String date = r.need("date");
            String day = date.matches("\\d{10,}") ? Store.day(Long.parseLong(date)) : date;
            JsonObject a = st.first("articles", x -> isDiscussion(x) && s(x, "discussDate").equals(day));
            if (a == null) {
                throw new Req.ApiError(4, "当天没有大家评");
            }
            return obj("info", Views.article(st, r, a, true));
        });
        srv.plain("/prizeXwdjp/getPrizeXwdjpWinner", r -> {
            JsonObject w = st.first("winners", x -> s(x, "infoId").equals(r.p("infoId")));
            JsonArray out = new JsonArray();
            if (w == null) {
                return obj("createTime", "", "winner", out);
            }
            for (String uid : Store.strings(w, "userIds")) {
                JsonObject u = st.byId("users", uid);
                String phone = s(u, "phone");
                out.add(obj("fullName", Views.userName(st, uid), "headImg", Views.avatar(st, uid),
                        "phone", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone));
            }
            return obj("createTime", Store.day(l(w, "createTime")), "winner", out);
        });

        // ---- tip-offs ----
        srv.plain("/nbBrokeNews/getNbBrokeNewsType", r -> {
            List<JsonObject> types = Views.copy(st.list("tipOffTypes"));
            types.sort((a, c) -> i(a, "sort") - i(c, "sort"));
            return Store.arr(types);
        });
        srv.plain("/nbBrokeNews/list", r -> {
            int type = r.i("contentType", 0);
            List<JsonObject> all = st.where("tipOffs", t -> !b(t, "deleted") && (type <= 0 || i(t, "contentType") == type));
            return obj("brokeNewList", Views.tipOffs(st, r, cursor(r, all, "createTime")));
        });
        srv.plain("/nbBrokeNews/listByHeat", r -> {
            int type = r.i("contentType", 0);
            long from = r.l("startTimestamp", 0), to = r.l("endTimestamp", Long.MAX_VALUE);
            List<JsonObject> all = st.where("tipOffs", t -> !b(t, "deleted") && (type <= 0 || i(t, "contentType") == type)
                    && l(t, "createTime") >= from && l(t, "createTime") < to);
            all.sort((a, c) -> i(c, "heat") + Store.count(c, "heaters") - i(a, "heat") - Store.count(a, "heaters"));
            return obj("brokeNewList", Views.tipOffs(st, r, Store.page(all, r.page(), 10)));
        });
        // The week ranking's weeks: the seven days up to the end of the newest tip-off's day, and the two before.
        srv.plain("/nbBrokeNews/getThreeWeeks", r -> {
            long end = 0;
            for (JsonObject t : st.where("tipOffs", t -> !b(t, "deleted"))) {
                end = Math.max(end, l(t, "createTime"));
            }
            end = end - Math.floorMod(end + TimeZone.getDefault().getOffset(end), Store.DAY) + Store.DAY;
            List<JsonObject> weeks = new ArrayList<>();
            for (int w = 0; w < 3; w++) {
                weeks.add(obj("startDate", end - (w + 1) * 7 * Store.DAY, "endDate", end - w * 7 * Store.DAY));
            }
            return obj("array", Store.arr(weeks));
        });
        // The people ranking: authors by the summed heat of their tip-offs, with their newest one.
        srv.plain("/nbBrokeNewsUser/acquireRankingList", r -> {
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            List<JsonObject> all = st.where("tipOffs", t -> !b(t, "deleted"));
            all.sort(Store.newest("createTime"));
            for (JsonObject t : all) {
                String uid = s(t, "createUserId");
                JsonObject row = rows.computeIfAbsent(uid, k -> obj("id", k, "nbId", s(t, "id"), "userId", k, "allAmount", 0,
                        "username", k, "fullname", Views.userName(st, k), "img", Views.avatar(st, k),
                        "nbBrokeNewsContent", s(t, "content"), "heat", 0));
                row.addProperty("heat", i(row, "heat") + i(t, "heat") + Store.count(t, "heaters"));
            }
            List<JsonObject> ranked = new ArrayList<>(rows.values());
            ranked.sort((a, c) -> i(c, "heat") - i(a, "heat"));
            for (int k = 0; k < ranked.size(); k++) {
                ranked.get(k).addProperty("ranking", k + 1);
            }
            return obj("array", Store.arr(Store.page(ranked, r.i("pageNo", 1), r.i("pageSize", 50))));
        });
        srv.plain("/nbBrokeNews/myNbBrokeNewList", r -> {
            String uid = r.need("userId");
            List<JsonObject> all = st.where("tipOffs", t -> !b(t, "deleted") && s(t, "createUserId").equals(uid));
            return obj("myBrokeNewList", Views.tipOffs(st, r, Store.before(all, "createTime", r.l("timestamp", 0), 10)));
        });
        srv.plain("/nbBrokeNews/getById", r -> {
            JsonObject t = tipOff(st, r.need("id"));
            return obj("brokeNews", Views.tipOff(st, r, t), "commentCount", Views.comments(st, s(t, "id")));
        });
        srv.plain("/nbBrokeNewsPraise/setHeat", r -> {
            JsonObject u = r.needUser();
            JsonObject t = tipOff(st, r.need("id"));
            if (!st.flag(t, "heaters", s(u, "id"), true)) {
                throw new Req.ApiError(1, "已经助力过了");
            }
            return obj("heat", i(t, "heat") + Store.count(t, "heaters"));
        });
        srv.auth("/nbBrokeNewsPraise/savePraise", r -> {
            String uid = s(r.needUser(), "id");
            JsonObject t = tipOff(st, r.need("nbId"));
            boolean agree = !r.p("isAgree").equals("2");
            if (!st.flag(t, agree ? "agreers" : "disagreers", uid, true)) {
                throw new Req.ApiError(1, "已经表过态了");
            }
            st.flag(t, agree ? "disagreers" : "agreers", uid, false);
            return obj("agreeCount", Store.count(t, "agreers"), "noAgreeCount", Store.count(t, "disagreers"));
        });
        srv.auth("/nbBrokeNews/deleteMyNbBrokeNews", r -> {
            JsonObject t = tipOff(st, r.need("nbId"));
            if (!s(t, "createUserId").equals(s(r.needUser(), "id"))) {
                throw new Req.ApiError(1, "只能删除自己的爆料");
            }
            t.addProperty("deleted", true);
            return null;
        });
        srv.auth("/nbBrokeNewsImpeach/save", r -> {
            JsonObject t = tipOff(st, r.need("nbId"));
            return st.add("reports", obj("userId", s(r.needUser(), "id"), "targetId", s(t, "id"), "type", 1,
                    "content", r.need("content"), "createTime", System.currentTimeMillis()));
        });
        srv.both("/nbBrokeNews/saveNbBrokeNew", r -> {
            JsonObject u = r.authenticated ? r.authUser : st.byId("users", r.p("createUserId"));
            if (u == null || b(u, "loggedOut")) {
                throw new Req.ApiError(202, "用户未登录！");
            }
            int type = r.i("contentType", 0);
            if (st.first("tipOffTypes", x -> i(x, "code") == type) == null) {
                throw new Req.ApiError(1, "请选择爆料类型");
            }
            if (r.p("content").isEmpty()) {
                throw new Req.ApiError(1, "爆料内容不能为空");
            }
            JsonArray media = new JsonArray();
            JsonElement urls = JsonParser.parseString(r.has("urlsJson") ? r.p("urlsJson") : "[]");
            for (JsonElement e : urls.getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject();
                String url = s(m, "url");
                media.add(obj("url", url.startsWith("http") || url.startsWith("/") ? url : "/" + url,
                        "imgWidth", i(m, "imgWidth"), "imgHeight", i(m, "imgHeight")));
            }
            JsonObject t = st.add("tipOffs", obj("createUserId", s(u, "id"), "contentType", type, "content", r.p("content"),
                    "resType", r.i("resType", 1), "media", media, "phone", r.p("phone"), "province", r.p("province"),
                    "city", r.p("city"), "area", r.p("area"), "open", r.i("open", 1), "createTime", System.currentTimeMillis()));
            return obj("brokeNews", Views.tipOff(st, r, t));
        });
    }

    static boolean isDiscussion(JsonObject a) {
        return s(a, "kind").equals("discussion");
    }

    static JsonObject article(Store st, String id) throws Req.ApiError {
        JsonObject a = st.byId("articles", id);
        if (a == null) {
            throw new Req.ApiError(4, "文章不存在");
        }
        return a;
    }

    static JsonObject tipOff(Store st, String id) throws Req.ApiError {
        JsonObject t = st.byId("tipOffs", id);
        if (t == null || b(t, "deleted")) {
            throw new Req.ApiError(4, "爆料不存在");
        }
        return t;
    }

    /** A list page: older than "timestamp" when it is given, otherwise by "page"; newest first, 10 a page. */
    static List<JsonObject> cursor(Req r, List<JsonObject> all) {
        return cursor(r, all, "publishedtime");
    }

    static List<JsonObject> cursor(Req r, List<JsonObject> all, String timeKey) {
        long ts = r.l("timestamp", 0);
        if (ts > 0) {
            return Store.before(all, timeKey, ts, 10);
        }
        all.sort(Store.newest(timeKey));
        return Store.page(all, r.page(), 10);
    }

    static JsonArray sliders(Store st, String place) {
        JsonArray out = new JsonArray();
        for (JsonObject x : st.where("sliders", x -> s(x, "place").equals(place))) {
            String id = s(x, "id");
            out.add(obj("id", id, "title", s(x, "title"), "url", Views.img("slider-" + id), "imageUrl", Views.img("slider-" + id),
                    "appLink", s(x, "appLink")));
        }
        return out;
    }

    /** Search hits of one category: 1 articles, 2 videos, 3 special topics. */
    static List<JsonObject> search(Store st, Req r, String k, int type) {
        List<JsonObject> out = new ArrayList<>();
        if (type == 3) {
            for (JsonObject t : st.where("specials", x -> Store.contains(s(x, "name") + s(x, "description"), k))) {
                JsonObject o = Views.special(st, t);
                o.addProperty("title", s(t, "name"));
                o.addProperty("img", Views.img("special-" + s(t, "id")));
                o.addProperty("type", 3);
                out.add(o);
            }
            return out;
        }
        List<JsonObject> hits = st.where("articles", a -> b(a, "video") == (type == 2)
                && Store.contains(s(a, "title") + s(a, "description"), k));
        hits.sort(Store.newest("publishedtime"));
        for (JsonObject a : hits) {
            JsonObject o = Views.article(st, r, a, false);
            o.addProperty("userid", "");
            o.addProperty("descriptionTxt", s(o, "description"));
            o.addProperty("comments", i(o, "commentNum"));
            o.addProperty("liveImg", "");
            o.addProperty("type", type);
            out.add(o);
        }
        return out;
    }
}
