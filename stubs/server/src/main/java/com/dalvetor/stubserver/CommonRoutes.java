// Part of the stand-in for the app's server: start-up config, home page, ads, share, weather, notices, web pages.
package com.dalvetor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

import static com.dalvetor.stubserver.Store.b;
import static com.dalvetor.stubserver.Store.i;
import static com.dalvetor.stubserver.Store.l;
import static com.dalvetor.stubserver.Store.obj;
import static com.dalvetor.stubserver.Store.s;

final class CommonRoutes {
    private CommonRoutes() {
    }

    static void register(StubServer srv) {
        Store st = srv.store;

        srv.plain("/welcome/config", r -> {
            JsonObject c = st.config.getAsJsonObject("welcome").deepCopy();
            c.add("toolbars", toolbars(st, r, "toolbars", true));
            c.add("topToolbars", toolbars(st, r, "topToolbars", false));
            JsonArray welcomes = new JsonArray();
            for (JsonObject w : st.list("welcomes")) {
                welcomes.add(obj("id", s(w, "id"), "url", Views.img("welcome-" + s(w, "id")), "href", s(w, "link"),
                        "showTime", i(w, "showTime")));
            }
            c.add("welcomes", welcomes);
            c.add("version", version(st, r));
            c.addProperty("videoAdverts", StubServer.GSON.toJson(ads(st, "video")));
            JsonArray sign = ads(st, "sign");
            c.addProperty("signInAdverts", sign.size() == 0 ? "" : StubServer.GSON.toJson(sign.get(0)));
            c.addProperty("toolBackImg", Views.img("toolbar-bg"));
            c.addProperty("serverTime", System.currentTimeMillis());
            JsonObject buoy = c.getAsJsonObject("buoy");
            buoy.addProperty("icon", Views.img("buoy"));
            for (JsonElement e : buoy.getAsJsonArray("list")) {
                JsonObject item = e.getAsJsonObject();
                item.addProperty("icon", Views.img("buoy-" + s(item, "name").hashCode()));
            }
            return c;
        });
        srv.plain("/welcome/getNowVersion", r -> obj("version", version(st, r)));
        srv.plain("/home/homeData", r -> {
            JsonArray navs = new JsonArray();
            for (JsonObject n : st.list("navBars")) {
                navs.add(obj("id", s(n, "id"), "name", s(n, "name"), "title", s(n, "name"), "bgImg", Views.img("nav-" + s(n, "id")),
                        "imageUrl", Views.img("nav-" + s(n, "id")), "appLink", s(n, "appLink").startsWith("/") ? r.base + s(n, "appLink") : s(n, "appLink")));
            }
            JsonArray extensions = new JsonArray();
            for (JsonObject x : st.list("homeExtensions")) {
                JsonArray list = new JsonArray();
                for (String id : Store.strings(x, "articleIds")) {
                    JsonObject a = st.byId("articles", id);
                    if (a != null) {
                        list.add(Views.article(st, r, a, false));
                    }
                }
                extensions.add(obj("title", s(x, "title"), "label", s(x, "title"), "type", i(x, "type"), "srcType", i(x, "type"), "appLink", s(x, "appLink"),
                        "icon", Views.img("ext-" + s(x, "id")), "imageUrl", Views.img("ext-" + s(x, "id")), "list", list));
            }
            JsonArray live = LiveRoutes.liveNow(st);
            JsonArray weathers = new JsonArray();
            weathers.add(weather(st));
            return obj("sliders", ArticleRoutes.sliders(st, "home"), "navBars", navs, "extensions", extensions,
                    "mWeathers", weathers, "wheaters", weathers, "ingLive", live);
        });
        srv.plain("/weather/getWeather", r -> weather(st));

        srv.auth("/common/getUploadImgToken", r -> obj("token", Uploads.token(st, r.needUser(), "image")));
        srv.auth("/common/getUploadVideoToken", r -> obj("token", Uploads.token(st, r.needUser(), "video")));
        srv.auth("/common/getUploadVoiceToken", r -> obj("token", Uploads.token(st, r.needUser(), "voice")));
        srv.plain("/common/jsBridgeWhiteList", r -> obj("jsBridgeWhiteList", st.config.get("jsBridgeWhiteList")));

        srv.plain("/base/advertize/getListByType", r -> ads(st, r.need("type")));
        srv.plain("/base/params/selectValueByUnicode", r -> {
            JsonObject params = st.config.getAsJsonObject("params");
            JsonElement v = params.get(r.need("unicode"));
            if (v == null) {
                throw new Req.ApiError(4, "参数不存在");
            }
            // The app reads this answer with optString("result"), so a list travels as JSON text.
            return v.isJsonPrimitive() ? v : new JsonPrimitive(StubServer.GSON.toJson(v));
        });
        srv.plain("/pushMessage/list", r -> {
            List<JsonObject> all = Views.copy(st.list("pushMessages"));
            all.sort(Store.newest("createTime"));
            JsonArray out = new JsonArray();
            for (JsonObject p : all) {
                out.add(obj("id", s(p, "id"), "title", s(p, "title"), "content", s(p, "content"),
                        "createTime", l(p, "createTime"), "customData", s(p, "appLink")));
            }
            return obj("pushMessageList", out);
        });

        srv.plain("/share/getConfigList", r -> {
            JsonArray configs = new JsonArray();
            for (JsonObject c : st.list("shareConfigs")) {
                JsonObject o = c.deepCopy();
                o.addProperty("imgUrl", Views.img("share-" + s(c, "id")));
                configs.add(o);
            }
            JsonArray posters = new JsonArray();
            for (JsonObject p : st.list("sharePosters")) {
                JsonObject o = p.deepCopy();
                o.addProperty("img", Views.img("poster-" + s(p, "id")));
                posters.add(o);
            }
            return obj("configs", configs, "posters", posters);
        });
        srv.plain("/share/getShareLink", r -> {
            JsonObject links = st.config.getAsJsonObject("shareLinks");
            String path = s(links, r.need("type"));
            if (path.isEmpty()) {
                throw new Req.ApiError(4, "没有该类型的分享链接");
            }
            JsonObject u = r.user();
            return r.base + path + (u == null ? "" : "?inviter=" + s(u, "invcode"));
        });
        srv.plain("/share/shareRecords/save", r -> {
            JsonObject u = r.user();
            JsonObject rec = st.add("shareRecords", obj("userId", u == null ? "" : s(u, "id"), "targetId", r.p("targetId"),
                    "shareConfigId", r.p("shareConfigId"), "shareTitle", r.p("shareTitle"), "channel", r.i("channel", 0),
                    "shareState", r.i("shareState", 0), "createTime", System.currentTimeMillis()));
            if (u != null && r.i("shareState", 0) == 1) {
                UserRoutes.taskDone(st, u, "share");
            }
            return rec;
        });
    }

    /** The raw answer of /api/android/version/{versionName}. */
    static JsonObject serverVersion(StubServer srv, String versionName, int minVersionCode) {
        JsonObject cfg = srv.store.config;
        for (JsonElement e : cfg.getAsJsonArray("retiredVersionNames")) {
            if (e.getAsString().equals(versionName)) {
                return obj("upgrade", srv.getBaseUrl() + "/h5/download");
            }
        }
        return obj("version", s(cfg.getAsJsonObject("appVersion"), "serverVersion"));
    }

    private static JsonObject version(Store st, Req r) {
        JsonObject v = st.config.getAsJsonObject("appVersion");
        int latest = i(v, "vercode");
        int mine = r.i("version", latest);
        int update = mine >= latest ? 0 : mine < i(v, "minVercode") ? 2 : 1;
        return obj("vername", s(v, "vername"), "vercode", latest, "content", s(v, "content"), "update", update,
                "type", update, "downloadUrl", r.base + "/h5/download", "size", s(v, "size"));
    }

    private static JsonArray toolbars(Store st, Req r, String name, boolean images) {
        JsonArray out = new JsonArray();
        for (JsonObject e : st.list(name)) {
            JsonObject t = e.deepCopy();
            if (s(t, "toolUrl").startsWith("/h5/")) {
                t.addProperty("toolUrl", r.base + s(t, "toolUrl"));
            }
            if (images) {
                t.addProperty("toolUnselectImg", Views.img("tab-" + s(t, "id")));
                t.addProperty("toolSelectedImg", Views.img("tab-" + s(t, "id") + "-on"));
            }
            out.add(t);
        }
        return out;
    }

    /** AdInfo items of one type (a number or a place name such as "video", "sign", "exchange"). */
    static JsonArray ads(Store st, String type) {
        JsonArray out = new JsonArray();
        for (JsonObject a : st.where("ads", a -> s(a, "type").equals(type) && i(a, "status") == 1)) {
            out.add(obj("id", s(a, "id"), "advtname", s(a, "advtname"), "img", Views.img("ad-" + s(a, "id")), "url", s(a, "url"),
                    "type", i(a, "type"), "status", 1, "createTime", l(a, "createTime"), "createtime", l(a, "createTime"),
                    "noShow", false, "closeBtn", b(a, "closeBtn")));
        }
        return out;
    }

    private static JsonObject weather(Store st) {
        JsonObject w = st.config.getAsJsonObject("weather").deepCopy();
        w.addProperty("type", s(w, "weather"));
        w.addProperty("theTime", System.currentTimeMillis());
        w.addProperty("icon", Views.img("weather-" + s(w, "weather").hashCode()));
        JsonObject tip = new JsonObject();
        tip.addProperty("title", s(w, "city") + " " + s(w, "weather") + " " + s(w, "temperature"));
        w.add("vinformation", tip);
        return w;
    }

    /** A plain page for the web views: an article, or one of the configured pages. */
    static String page(StubServer srv, String name, Map<String, String> query) {
        Store st = srv.store;
        String title;
        String text;
        if (name.startsWith("article/") && st.byId("articles", name.substring(8)) != null) {
            JsonObject a = st.byId("articles", name.substring(8));
            title = s(a, "title");
            text = Views.or(s(a, "description"), s(a, "title") + "。");
        } else {
            JsonObject p = st.config.getAsJsonObject("pages").getAsJsonObject(name.split("/")[0]);
            title = p == null ? name : s(p, "title");
            text = p == null ? "" : s(p, "text");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }
}
