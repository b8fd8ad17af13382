// Part of the stand-in for the app's server: prizes, coin exchange, the user's prizes and shake adverts.
package com.dalvetor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.dalvetor.stubserver.Store.i;
import static com.dalvetor.stubserver.Store.l;
import static com.dalvetor.stubserver.Store.obj;
import static com.dalvetor.stubserver.Store.s;

/** Prize kinds: "exchange" (bought with coins from beginTime on) and "playing" (raffled, with supply). */
final class PrizeRoutes {
    static final int SHAKE_COIN = 10;

    private PrizeRoutes() {
    }

    static void register(StubServer srv) {
        Store st = srv.store;

        srv.plain("/prizePaper/playingPrizes", r -> obj("playingPrizes", prizes(st, playing(st, r, -1))));
        srv.plain("/prizePaper/playingPrizeNoSupply", r -> obj("runOutList", prizes(st, playing(st, r, 0))));
        srv.plain("/prizePaper/playingPrizeWithSupply", r -> obj("playingList", prizes(st, playing(st, r, 1))));
        srv.plain("/prizePaper/getCrowdFunding", r -> {
            JsonObject p = prize(st, r.need("prizePaperId"));
            int raised = i(p, "allSupply") - i(p, "supply");
            return obj("info", "已筹集" + raised + "/" + i(p, "allSupply"), "raised", raised, "allSupply", i(p, "allSupply"));
        });
        srv.plain("/prizePaper/preparePrizes", r -> {
            long now = System.currentTimeMillis();
            Map<Long, JsonArray> byStart = new TreeMap<>();
            for (JsonObject p : st.where("prizes", p -> s(p, "kind").equals("exchange") && l(p, "endTime") > now)) {
                byStart.computeIfAbsent(l(p, "beginTime"), k -> new JsonArray()).add(Views.prize(st, p));
            }
            JsonArray prepare = new JsonArray();
            for (Map.Entry<Long, JsonArray> e : byStart.entrySet()) {
                prepare.add(obj("beginTime", e.getKey() / 1000, "instanceTime", now,
                        "restTime", (int) Math.max(0, (e.getKey() - now) / 1000), "prizes", e.getValue()));
            }
            JsonArray goods = new JsonArray();
            for (JsonObject g : st.list("goods")) {
                goods.add(Views.goods(g));
            }
            return obj("preparePrizes", prepare, "recommendGoods", goods, "adsList", CommonRoutes.ads(st, "exchange"));
        });
        srv.auth("/prizePaper/convertPrize", r -> {
            JsonObject u = r.needUser();
            JsonObject p = prize(st, r.need("pid"));
            long now = System.currentTimeMillis();
            if (!s(p, "kind").equals("exchange") || now < l(p, "beginTime") || now > l(p, "endTime")) {
                throw new Req.ApiError(1, "该奖品当前不可兑换");
            }
            if (i(p, "supply") <= 0) {
                throw new Req.ApiError(1, "奖品已兑完");
            }
            st.coin(u, -i(p, "coin"), "兑换：" + s(p, "title"));
            p.addProperty("supply", i(p, "supply") - 1);
            JsonObject up = st.add("userPrizes", obj("userId", s(u, "id"), "prizeId", s(p, "id"), "status", 0,
                    "receiveType", i(p, "receiveType"), "createTime", now));
            return obj("convertId", s(up, "id"), "coin", i(u, "coin"));
        });
        srv.auth("/prizePaper/getResult", r -> {
            JsonObject up = userPrize(st, r.needUser(), r.need("convertId"));
            JsonObject p = st.byId("prizes", s(up, "prizeId"));
            r.message = "兑换成功：" + s(p, "title");
            return obj("convertId", s(up, "id"), "status", i(up, "status"));
        });
        srv.plain("/userPrize/getMyPrizeList", r -> {
            JsonObject u = r.needUser();
            int status = r.i("statusType", 0);
            List<JsonObject> all = st.where("userPrizes", x -> s(x, "userId").equals(s(u, "id")) && status(st, x) == status);
            all.sort(Store.newest("createTime"));
            JsonArray out = new JsonArray();
            for (JsonObject x : Store.page(all, r.page(), 10)) {
                JsonObject o = Views.prize(st, st.byId("prizes", s(x, "prizeId")));
                o.addProperty("id", s(x, "id"));
                o.addProperty("status", status(st, x));
                o.addProperty("receiveType", i(x, "receiveType"));
                o.addProperty("replayCode", s(x, "id").hashCode() & 0xffffff);
                out.add(o);
            }
            return obj("list", out);
        });
        srv.auth("/userPrize/receivePrize", r -> {
            JsonObject u = r.needUser();
            if (r.has("scoreId")) {
                // The evaluation form of this path (PrizeApi.addEvaluate).
                return st.add("evaluations", obj("userId", s(u, "id"), "scoreId", r.p("scoreId"), "targetId", r.need("targetId"),
                        "content", r.p("content"), "imgs", r.p("imgs"), "type", r.i("type", 0), "createTime", System.currentTimeMillis()));
            }
            JsonObject up = userPrize(st, u, r.need("pid"));
            if (status(st, up) != 0) {
                throw new Req.ApiError(1, status(st, up) == 1 ? "奖品已领取" : "奖品已过期");
            }
            int type = r.i("receiveType", i(up, "receiveType"));
            if (type == 2 && (!r.has("name") || !r.has("phone") || !r.has("address"))) {
                throw new Req.ApiError(1, "请填写收货信息");
            }
            up.addProperty("status", 1);
            up.addProperty("receiveType", type);
            up.addProperty("name", r.p("name"));
            up.addProperty("phone", r.p("phone"));
            up.addProperty("address", r.p("address"));
            r.message = "领取成功";
            return obj("status", 1);
        });
        srv.plain("/shakeAdvert/adverts", r -> obj("list", shake(st, "adverts")));
        srv.plain("/shakeAdvert/configAdverts", r -> obj("list", shake(st, "config")));
        // One shake: a logged-in user's first of the day wins coins (type 1); otherwise an advert (type 3).
        srv.plain("/shake", r -> {
            JsonObject u = r.user();
            String today = Store.day(System.currentTimeMillis());
            if (u != null && st.first("shakes", x -> s(x, "userId").equals(s(u, "id")) && s(x, "day").equals(today)) == null) {
                st.add("shakes", obj("userId", s(u, "id"), "day", today));
                st.coin(u, SHAKE_COIN, "摇一摇");
                return obj("type", 1, "title", "恭喜获得" + SHAKE_COIN + "金币", "img", "", "url", "");
            }
            JsonArray ads = shake(st, "adverts");
            JsonObject ad = ads.size() == 0 ? obj("img", "", "url", "") : ads.get(0).getAsJsonObject();
            return obj("type", 3, "title", "谢谢参与", "img", s(ad, "img"), "url", s(ad, "url"));
        });
    }

    static JsonObject prize(Store st, String id) throws Req.ApiError {
        JsonObject p = st.byId("prizes", id);
        if (p == null) {
            throw new Req.ApiError(4, "奖品不存在");
        }
        return p;
    }

    private static JsonObject userPrize(Store st, JsonObject u, String id) throws Req.ApiError {
        JsonObject up = st.byId("userPrizes", id);
        if (up == null || !s(up, "userId").equals(s(u, "id"))) {
            throw new Req.ApiError(4, "奖品记录不存在");
        }
        return up;
    }

    /** 0 not yet received, 1 received, 2 expired (not received within 30 days of the prize's end). */
    private static int status(Store st, JsonObject up) {
        if (i(up, "status") == 1) {
            return 1;
        }
        JsonObject p = st.byId("prizes", s(up, "prizeId"));
        return l(p, "endTime") + 30 * Store.DAY < System.currentTimeMillis() ? 2 : 0;
    }

    /** Running raffle prizes; supply -1 any, 0 run out, 1 still in supply. */
    private static List<JsonObject> playing(Store st, Req r, int supply) {
        long now = System.currentTimeMillis();
        List<JsonObject> all = st.where("prizes", p -> s(p, "kind").equals("playing") && l(p, "endTime") > now
                && (supply < 0 || supply == 0 && i(p, "supply") == 0 || supply == 1 && i(p, "supply") > 0));
        all.sort((a, b) -> Long.compare(l(a, "endTime"), l(b, "endTime")));
        return Store.page(all, r.page(), 10);
    }

    private static JsonArray prizes(Store st, List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject p : items) {
            out.add(Views.prize(st, p));
        }
        return out;
    }

    private static JsonArray shake(Store st, String place) {
        JsonArray out = new JsonArray();
        for (JsonObject x : st.where("shakeAdverts", x -> s(x, "place").equals(place))) {
            out.add(obj("id", s(x, "id"), "type", i(x, "type"), "img", Views.img("shake-" + s(x, "id")), "url", s(x, "url")));
        }
        return out;
    }
}
