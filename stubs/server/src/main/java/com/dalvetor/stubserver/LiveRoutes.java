// Part of the stand-in for the app's server: live rooms, lines, TV programs, chat and votes (interactions).
package com.dalvetor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static com.dalvetor.stubserver.Store.i;
import static com.dalvetor.stubserver.Store.l;
import static com.dalvetor.stubserver.Store.obj;
import static com.dalvetor.stubserver.Store.s;

/** Live status: 1 not started (prevue), 2 live, 3 ended (replay). */
final class LiveRoutes {
    private LiveRoutes() {
    }

    static void register(StubServer srv) {
        Store st = srv.store;

        srv.plain("/watchTV/getWatchTV", r -> {
            JsonObject v = studio(st, r.need("id"));
            return obj("liveStudioRecommendations", Views.live(st, r, v, true));
        });
        srv.plain("/liveStudio/getLiveStudio", r -> {
            JsonObject v = studio(st, r.need("id"));
            if (r.b("enableAddCount")) {
                v.addProperty("participationNum", i(v, "participationNum") + 1);
            }
            return obj("liveStudioRecommendations", Views.live(st, r, v, true));
        });
        srv.plain("/liveStudio/refreshLiveStudioInfo", r -> obj("liveStudioRefresh", Views.live(st, r, studio(st, r.need("id")), false)));
        srv.plain("/liveStudioPraisePraise/savePraise", r -> {
            JsonObject v = studio(st, r.need("liveStudioId"));
            v.addProperty("praise", i(v, "praise") + 1);
            return obj("praise", i(v, "praise"));
        });
        srv.plain("/liveCode/getLiveCode", r -> {
            JsonObject c = st.byId("liveCodes", r.need("id"));
            if (c == null) {
                throw new Req.ApiError(4, "直播号不存在");
            }
            return obj("liveCode", code(c));
        });
        srv.plain("/liveStudio/getLiveStudiosByLiveCodeId", r -> {
            String code = r.need("liveCodeId");
            List<JsonObject> all = st.where("liveStudios", v -> s(v, "liveCodeId").equals(code) && !tv(v));
            all.sort(Store.newest("startTime"));
            return obj("liveStudios", Views.lives(st, r, Store.page(all, r.page(), 10)));
        });
        srv.plain("/liveStudio/getStartAndEndLiveStudioList", r -> {
            List<JsonObject> all = st.where("liveStudios", v -> i(v, "status") != 1 && !tv(v));
            all.sort((a, b) -> i(a, "status") != i(b, "status") ? i(a, "status") - i(b, "status")
                    : Long.compare(l(b, "startTime"), l(a, "startTime")));
            return obj("startAndEndLiveStudios", Views.lives(st, r, Store.page(all, r.page(), 10)));
        });
        srv.plain("/liveStudio/getLiveCodeNavBarAndNotStartLiveStudios", r -> {
            JsonArray codes = new JsonArray();
            for (JsonObject c : st.list("liveCodes")) {
                codes.add(code(c));
            }
            List<JsonObject> coming = st.where("liveStudios", v -> i(v, "status") == 1 && !tv(v));
            coming.sort((a, b) -> Long.compare(l(a, "startTime"), l(b, "startTime")));
            return obj("liveCodeNavBars", codes, "notStartLiveStudios", Views.lives(st, r, coming));
        });
        srv.plain("/liveStudio/liveStartList", r -> liveNow(st));
        srv.plain("/liveStudioLine/getLiveStudioLines", r -> {
            String id = s(studio(st, r.need("liveStudioId")), "id");
            return obj("liveStudios", Store.arr(st.where("liveLines", x -> s(x, "lsId").equals(id))));
        });
        srv.auth("/liveStudio/subscribe", r -> subscribe(st, r, true));
        srv.auth("/liveStudio/cancelSubscribe", r -> subscribe(st, r, false));
        srv.auth("/liveStudio/raiseCoin", r -> {
            JsonObject u = r.needUser();
            JsonObject v = studio(st, r.need("id"));
            int coin = Math.max(1, i(v, "singleCoin"));
            st.coin(u, -coin, "直播打赏：" + s(v, "title"));
            v.addProperty("hasCoin", i(v, "hasCoin") + coin);
            return obj("hasCoin", i(v, "hasCoin"), "coin", i(u, "coin"));
        });

        // Chat room and studio comments are the comments whose target is the studio. "Up" pages to
        // older messages (the app's history), "Down" fetches the newer ones (its poll).
        srv.plain("/liveChatRoom/getLiveChatRoomCommentsByDown", r -> newer(st, r));
        srv.plain("/liveStudioComment/getLiveStudioCommentsByDown", r -> newer(st, r));
        srv.plain("/liveChatRoom/getLiveChatRoomCommentsByUp", r -> older(st, r));
        srv.plain("/liveStudioComment/getLiveStudioCommentsByUp", r -> older(st, r));
        srv.plain("/liveStudioComment/getLiveStudioCommentsByTop", r -> older(st, r));

        srv.plain("/vote/getVoteList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject v : st.where("votes", x -> s(x, "relevanceId").equals(r.p("relevanceId")))) {
                out.add(Views.vote(st, r, v));
            }
            return out;
        });
        srv.plain("/vote/getVoteByVoteId", r -> Views.vote(st, r, vote(st, r.need("id"))));
        srv.plain("/vote/getVoteNewsgroupList", r -> {
            List<JsonObject> all = st.where("votes", LiveRoutes::tvVote);
            all.sort(Store.newest("startTime"));
            JsonArray out = new JsonArray();
            for (JsonObject v : Store.page(all, r.page(), 10)) {
                out.add(Views.vote(st, r, v));
            }
            return out;
        });
        srv.plain("/vote/getVoteNewsgroup", r -> {
            long now = System.currentTimeMillis();
            List<JsonObject> all = st.where("votes", x -> tvVote(x) && l(x, "startTime") <= now);
            all.sort(Store.newest("startTime"));
            if (all.isEmpty()) {
                throw new Req.ApiError(4, "暂无互动");
            }
            return Views.vote(st, r, all.get(0));
        });
        srv.plain("/vote/setVoteRlevance", r -> {
            JsonObject u = r.needUser();
            String optionId = r.need("voteOptionId");
            for (JsonObject v : st.list("votes")) {
                for (JsonElement e : v.getAsJsonArray("options")) {
                    JsonObject op = e.getAsJsonObject();
                    if (s(op, "id").equals(optionId)) {
                        long now = System.currentTimeMillis();
                        if (now < l(v, "startTime") || now > l(v, "endTime")) {
                            throw new Req.ApiError(1, "投票未开始或已结束");
                        }
                        for (JsonElement other : v.getAsJsonArray("options")) {
                            if (st.flagged(other.getAsJsonObject(), "voters", s(u, "id"))) {
                                throw new Req.ApiError(1, "已经投过票了");
                            }
                        }
                        st.flag(op, "voters", s(u, "id"), true);
                        return Views.vote(st, r, v);
                    }
                }
            }
            throw new Req.ApiError(4, "选项不存在");
        });
        srv.plain("/voteComments/getNewComments", r -> {
            String voteId = s(vote(st, r.need("voteId")), "id");
            boolean official = r.i("auditSysUser", 0) == 1;
            List<JsonObject> all = st.where("comments", c -> CommentRoutes.on(voteId).test(c)
                    && (!official || st.byId("sysUsers", s(c, "userId")) != null));
            long ts = r.l("timestamp", 0);
            List<JsonObject> items = !r.b("isUp") && ts > 0 ? Store.after(all, "createTime", ts, 20)
                    : Store.before(all, "createTime", ts, 20);
            return Views.comments(st, r, items);
        });
        srv.plain("/watchTV/getWatchTVExtensionType", r -> {
            JsonObject v = studio(st, r.need("id"));
            JsonArray out = new JsonArray();
            for (JsonObject x : st.where("tvExtensions", x -> s(x, "tvId").equals(s(v, "id")))) {
                out.add(obj("title", s(x, "title"), "type", i(x, "type"), "appLink", s(x, "appLink"),
                        "icon", Views.img("tvext-" + s(x, "id")), "imageUrl", Views.img("tvext-" + s(x, "id"))));
            }
            return out;
        });
    }

    /** The studios live now, as the home feed's live row (LiveAcountVo) reads them. */
    static JsonArray liveNow(Store st) {
        JsonArray out = new JsonArray();
        for (JsonObject v : st.where("liveStudios", v -> i(v, "status") == 2)) {
            out.add(obj("id", s(v, "id"), "title", s(v, "title"), "imageUrl", Views.img("live-" + s(v, "id"))));
        }
        return out;
    }

    static boolean tv(JsonObject v) {
        return Store.b(v, "tv");
    }

    static boolean tvVote(JsonObject v) {
        return Store.b(v, "tv");
    }

    static JsonObject studio(Store st, String id) throws Req.ApiError {
        JsonObject v = st.byId("liveStudios", id);
        if (v == null) {
            throw new Req.ApiError(4, "直播间不存在");
        }
        return v;
    }

    static JsonObject vote(Store st, String id) throws Req.ApiError {
        JsonObject v = st.byId("votes", id);
        if (v == null) {
            throw new Req.ApiError(4, "互动不存在");
        }
        return v;
    }

    private static JsonObject code(JsonObject c) {
        String id = s(c, "id");
        return obj("id", id, "name", s(c, "name"), "icon", Views.img("livecode-" + id), "description", s(c, "description"));
    }

    private static Object subscribe(Store st, Req r, boolean on) throws Req.ApiError {
        JsonObject v = studio(st, r.need("id"));
        if (!st.flag(v, "subscribers", s(r.needUser(), "id"), on)) {
            throw new Req.ApiError(1, on ? "已经预约过了" : "尚未预约");
        }
        return obj("subscribed", on);
    }

    private static JsonObject older(Store st, Req r) throws Req.ApiError {
        String id = s(studio(st, r.need("id")), "id");
        return obj("comments", Views.comments(st, r, Store.before(st.where("comments", CommentRoutes.on(id)),
                "createTime", r.l("timestamp", 0), r.size(20))));
    }

    private static JsonObject newer(Store st, Req r) throws Req.ApiError {
        String id = s(studio(st, r.need("id")), "id");
        return obj("comments", Views.comments(st, r, Store.after(st.where("comments", CommentRoutes.on(id)),
                "createTime", r.l("timestamp", 0), r.size(20))));
    }
}
