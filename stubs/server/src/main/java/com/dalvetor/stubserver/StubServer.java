// Part of the stand-in for the app's server: the HTTP front (routing, envelope, authPost, images, uploads).
package com.dalvetor.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server. Every endpoint P of the model layer is served at /api + P; images
 * at /img/NAME.png; uploads go to POST /upload and are served back at /KEY; web pages at /h5/NAME.
 */
public class StubServer {
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final Handler handler;
        final boolean plain;
        final boolean auth;

        Route(Handler handler, boolean plain, boolean auth) {
            this.handler = handler;
            this.plain = plain;
            this.auth = auth;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private volatile int minVersionCode = Integer.getInteger("dalvetor.server.minVersionCode", 0);

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        UserRoutes.register(this);
        ArticleRoutes.register(this);
        CommentRoutes.register(this);
        LiveRoutes.register(this);
        ClubRoutes.register(this);
        PrizeRoutes.register(this);
        TopicRoutes.register(this);
        CommonRoutes.register(this);
    }

    /** Starts on 127.0.0.1:port (0 picks a free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code the stand-in "sent" to this phone, or null. */
    public synchronized String getValidateCode(String phone) {
        return store.lastCode.get(phone);
    }

    /** Requests whose "version" parameter is below this code are answered with 2002 (forced upgrade). */
    public void setMinVersionCode(int code) {
        minVersionCode = code;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(Integer.getInteger("dalvetor.server.port", 8080));
        System.out.println(s.getBaseUrl());
        Thread.currentThread().join();
    }

    void plain(String path, Handler h) {
        routes.put(path, new Route(h, true, false));
    }

    void auth(String path, Handler h) {
        routes.put(path, new Route(h, false, true));
    }

    void both(String path, Handler h) {
        routes.put(path, new Route(h, true, true));
    }

    // ---- dispatch ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                if (path.startsWith("/api/android/version/")) {
                    send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(
                            CommonRoutes.serverVersion(this, path.substring(21), minVersionCode)).getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/api/")) {
                    api(ex, path.substring(4), body);
                } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                    send(ex, 200, "image/png", image(path.substring(5, path.length() - 4)));
                } else if (path.equals("/upload") && ex.getRequestMethod().equals("POST")) {
                    Object[] answer = Uploads.upload(this, ex.getRequestHeaders(), query(ex), body);
                    send(ex, (Integer) answer[0], "application/json; charset=UTF-8", GSON.toJson(answer[1]).getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/h5/")) {
                    send(ex, 200, "text/html; charset=UTF-8", CommonRoutes.page(this, path.substring(4), query(ex)).getBytes(StandardCharsets.UTF_8));
                } else if (store.uploads.containsKey(path.substring(1))) {
                    Store.Upload u = store.uploads.get(path.substring(1));
                    send(ex, 200, u.type, u.data);
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange ex, String apiPath, byte[] body) throws IOException {
        Route route = routes.get(apiPath);
        if (route == null) {
            sendJson(ex, 404, envelope(404, "接口不存在: " + apiPath, null));
            return;
        }
        Map<String, String> params = query(ex);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (ex.getRequestMethod().equals("POST") && (type == null || !type.startsWith("multipart/"))) {
            params.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        String base = getBaseUrl();
        if (route.auth && params.containsKey("data") && ex.getRequestMethod().equals("POST")) {
            secure(ex, route, apiPath, params.get("data"), base);
            return;
        }
        if (!route.plain) {
            // An authPost endpoint reached without the encrypted form: no token at all.
            sendJson(ex, 200, envelope(2003, "缺少访问令牌", null));
            return;
        }
        Req r = new Req(store, apiPath, params, base);
        sendJson(ex, 200, run(route, r));
    }

    private JsonObject run(Route route, Req r) {
        try {
            if (minVersionCode > 0 && r.has("version") && r.i("version", Integer.MAX_VALUE) < minVersionCode) {
                return envelope(2002, "版本过低，请升级", null);
            }
            Object result = route.handler.handle(r);
            return envelope(0, r.message, result);
        } catch (Req.ApiError e) {
            return envelope(e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return envelope(500, "服务器错误: " + e, null);
        }
    }

    /**
     * authPost: the form field "data" is the AES text of the JSON parameters under the access token.
     * The token is read from the Security_Token header when that decrypts (key: Security_Key without
     * its first 3 characters); otherwise every token ever issued is tried. Unknown, expired or revoked
     * tokens get 2003 so that the app fetches a new one; the answer is {"data": AES(envelope)}.
     */
    private void secure(HttpExchange ex, Route route, String apiPath, String data, String base) throws IOException {
        Headers h = ex.getRequestHeaders();
        List<String> candidates = new ArrayList<>();
        String key = h.getFirst("Security_Key");
        String sec = h.getFirst("Security_Token");
        if (key != null && sec != null && key.length() > 3) {
            try {
                candidates.add(Crypto.decrypt(sec, key.substring(3)));
            } catch (Exception ignored) {
                // The header cannot be read; fall back to the issued tokens.
            }
        }
        candidates.addAll(store.tokens.keySet());
        String token = null;
        JsonObject plain = null;
        for (String t : candidates) {
            try {
                JsonElement e = JsonParser.parseString(Crypto.decrypt(data, t));
                if (e.isJsonObject()) {
                    token = t;
                    plain = e.getAsJsonObject();
                    break;
                }
            } catch (Exception ignored) {
                // Not this token.
            }
        }
        if (token == null) {
            sendJson(ex, 200, envelope(2003, "访问令牌无效", null));
            return;
        }
        Store.Token tok = store.tokens.get(token);
        JsonObject answer;
        if (tok == null || !tok.valid()) {
            answer = envelope(2003, "访问令牌已过期", null);
        } else {
            Map<String, String> params = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : plain.entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
            }
            String sign = params.get("signature");
            JsonObject user = store.byId("users", tok.userId);
            if (sign == null || !sign.equalsIgnoreCase(Crypto.signature(params, token))) {
                answer = envelope(1, "签名错误", null);
            } else if (user == null || Store.b(user, "loggedOut")) {
                answer = envelope(2001, "登录已过期,请重新登录", null);
            } else {
                Req r = new Req(store, apiPath, params, base);
                r.authenticated = true;
                r.authUser = user;
                answer = run(route, r);
            }
        }
        try {
            JsonObject wrapped = new JsonObject();
            wrapped.addProperty("data", Crypto.encrypt(GSON.toJson(answer), token));
            sendJson(ex, 200, wrapped);
        } catch (Exception e) {
            sendJson(ex, 200, envelope(2003, "访问令牌无效", null));
        }
    }

    static JsonObject envelope(int code, String message, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message == null ? "" : message);
        o.add("result", result == null ? new JsonObject() : Store.json(result));
        return o;
    }

    // ---- images ----

    /** A solid-colour PNG; the colour comes from the name, so each name keeps one colour. */
    byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            float hue = (name.hashCode() & 0xffff) / 65536f;
            BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }

    // ---- HTTP helpers ----

    static Map<String, String> query(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return form(q == null ? "" : q);
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String part : s.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8");
                m.put(k, v);
            } catch (Exception ignored) {
                // A malformed pair is left out.
            }
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static int[] imageSize(byte[] data) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            return img == null ? null : new int[]{img.getWidth(), img.getHeight()};
        } catch (IOException e) {
            return null;
        }
    }
}
