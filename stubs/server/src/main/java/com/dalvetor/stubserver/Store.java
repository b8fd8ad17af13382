// Part of the stand-in for the app's server: the in-memory state, seeded from the JSON files under data/.
package com.dalvetor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

final class Store {
    static final String[] SEED_FILES = {"users", "config", "articles", "tipoffs", "comments", "live", "clubs", "prizes", "topics"};
    static final long TOKEN_LIFE = 120L * 60 * 1000;
    static final long DAY = 24L * 60 * 60 * 1000;

    /** One issued access token. Expired or revoked tokens are kept so that answers can still be encrypted. */
    static final class Token {
        final String value;
        final String userId;
        final long expires;
        boolean revoked;

        Token(String value, String userId, long expires) {
            this.value = value;
            this.userId = userId;
            this.expires = expires;
        }

        boolean valid() {
            return !revoked && System.currentTimeMillis() < expires;
        }
    }

    /** An upload token: who may upload, for what ("image", "video", "voice", "comment", "clubChat", "avatar"). */
    static final class UploadToken {
        final String userId;
        final String purpose;
        final long expires;

        UploadToken(String userId, String purpose, long expires) {
            this.userId = userId;
            this.purpose = purpose;
            this.expires = expires;
        }
    }

    /** An uploaded file, served back at "/" + key. */
    static final class Upload {
        final byte[] data;
        final String type;

        Upload(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    private final Map<String, List<JsonObject>> lists = new HashMap<>();
    final JsonObject config;
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, UploadToken> uploadTokens = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    /** purpose + ":" + phone -> code, and phone -> last code sent (the stand-in's SMS log). */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastCode = new HashMap<>();
    private long nextId = 100000;

    Store() {
        JsonObject cfg = new JsonObject();
        for (String name : SEED_FILES) {
            JsonObject seed = load(name);
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonArray() && v.getAsJsonArray().size() > 0 && v.getAsJsonArray().get(0).isJsonObject()) {
                    List<JsonObject> l = new ArrayList<>();
                    for (JsonElement x : v.getAsJsonArray()) {
                        l.add(x.getAsJsonObject());
                    }
                    lists.put(e.getKey(), l);
                } else {
                    cfg.add(e.getKey(), v);
                }
            }
        }
        config = cfg;
    }

    private static JsonObject load(String name) {
        String res = "data/" + name + ".json";
        InputStream in = Store.class.getClassLoader().getResourceAsStream(res);
        if (in == null) {
            throw new IllegalStateException("missing seed " + res);
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("bad seed " + res, e);
        }
    }

    // ---- collections ----

    List<JsonObject> list(String name) {
        return lists.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject byId(String name, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (JsonObject o : list(name)) {
            if (id.equals(s(o, "id"))) {
                return o;
            }
        }
        return null;
    }

    List<JsonObject> where(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(name)) {
            if (p.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    JsonObject first(String name, Predicate<JsonObject> p) {
        for (JsonObject o : list(name)) {
            if (p.test(o)) {
                return o;
            }
        }
        return null;
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    JsonObject add(String name, JsonObject o) {
        if (!o.has("id")) {
            o.addProperty("id", newId());
        }
        list(name).add(o);
        return o;
    }

    // ---- users, coins, tokens, codes ----

    JsonObject userByPhone(String phone) {
        return first("users", u -> phone.equals(s(u, "phone")) || phone.equals(s(u, "username")));
    }

    Token issueToken(JsonObject user) {
        Token t = new Token(Crypto.randomHex(16), s(user, "id"), System.currentTimeMillis() + TOKEN_LIFE);
        tokens.put(t.value, t);
        user.addProperty("loggedOut", false);
        return t;
    }

    void revokeTokens(String userId) {
        for (Token t : tokens.values()) {
            if (t.userId.equals(userId)) {
                t.revoked = true;
            }
        }
    }

    String sendCode(String purpose, String phone) {
        String code = Crypto.randomDigits(6);
        codes.put(purpose + ":" + phone, code);
        lastCode.put(phone, code);
        // No SMS is sent here, whereas the app's server delivers this code to the phone by SMS:
        // the code is only kept in codes and lastCode and printed to standard output, where
        // getValidateCode on StubServer can read it back.
        System.out.println("[stub-server] SMS code for " + phone + " (" + purpose + "): " + code);
        return code;
    }

    boolean checkCode(String purpose, String phone, String code, boolean consume) {
        String c = codes.get(purpose + ":" + phone);
        boolean ok = c != null && c.equals(code);
        if (ok && consume) {
            codes.remove(purpose + ":" + phone);
        }
        return ok;
    }

    /** Changes the user's coins and writes a coin record; a spend beyond the balance fails. */
    void coin(JsonObject user, int amount, String transName) throws Req.ApiError {
        int coin = i(user, "coin");
        if (amount < 0 && coin + amount < 0) {
            throw new Req.ApiError(3, "金币不足");
        }
        user.addProperty("coin", coin + amount);
        if (amount > 0) {
            user.addProperty("allcoin", i(user, "allcoin") + amount);
            user.addProperty("weekcoin", i(user, "weekcoin") + amount);
        }
        add("coinRecords", obj("userId", s(user, "id"), "paynum", amount, "transName", transName,
                "createTime", System.currentTimeMillis()));
    }

    JsonObject level(JsonObject user) {
        JsonObject cur = null;
        JsonObject next = null;
        for (JsonObject l : list("levels")) {
            if (i(user, "allcoin") >= i(l, "coin")) {
                cur = l;
            } else if (next == null) {
                next = l;
            }
        }
        return obj("level", cur == null ? 0 : i(cur, "level"), "levelName", cur == null ? "" : s(cur, "name"),
                "nextLevelCoin", next == null ? 0 : i(next, "coin"));
    }

    boolean flagged(JsonObject o, String listName, String userId) {
        if (o == null || userId == null || userId.isEmpty() || !o.has(listName)) {
            return false;
        }
        for (JsonElement e : o.getAsJsonArray(listName)) {
            if (userId.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Adds or removes userId in the array o[listName]; answers whether anything changed. */
    boolean flag(JsonObject o, String listName, String userId, boolean on) {
        if (!o.has(listName)) {
            o.add(listName, new JsonArray());
        }
        JsonArray a = o.getAsJsonArray(listName);
        boolean present = flagged(o, listName, userId);
        if (on && !present) {
            a.add(userId);
            return true;
        }
        if (!on && present) {
            for (int k = 0; k < a.size(); k++) {
                if (userId.equals(a.get(k).getAsString())) {
                    a.remove(k);
                    break;
                }
            }
            return true;
        }
        return false;
    }

    static int count(JsonObject o, String listName) {
        return o.has(listName) ? o.getAsJsonArray(listName).size() : 0;
    }

    // ---- JSON helpers ----

    static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        try {
            return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static long l(JsonObject o, String k) {
        try {
            return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) {
            return false;
        }
        JsonPrimitive p = o.getAsJsonPrimitive(k);
        return p.isBoolean() ? p.getAsBoolean() : p.getAsString().equals("1") || p.getAsString().equals("true");
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) {
                a.add(json(x));
            }
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            o.add((String) kv[k], json(kv[k + 1]));
        }
        return o;
    }

    static JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(k)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The list page as {pageNo, pageSize, pageCount, totalCount, resultList}. */
    static JsonObject pageResult(List<JsonObject> all, int page, int size) {
        int pageCount = (all.size() + size - 1) / size;
        return obj("pageNo", page, "pageSize", size, "pageCount", pageCount, "totalCount", all.size(),
                "resultList", arr(page(all, page, size)));
    }

    static Comparator<JsonObject> newest(String timeKey) {
        return (a, b) -> Long.compare(l(b, timeKey), l(a, timeKey));
    }

    /** Items older than timestamp (or all when timestamp <= 0), newest first, at most size. */
    static List<JsonObject> before(List<JsonObject> all, String timeKey, long timestamp, int size) {
        List<JsonObject> out = new ArrayList<>();
        all.sort(newest(timeKey));
        for (JsonObject o : all) {
            if ((timestamp <= 0 || l(o, timeKey) < timestamp) && out.size() < size) {
                out.add(o);
            }
        }
        return out;
    }

    /** Items newer than timestamp, newest first, at most size. */
    static List<JsonObject> after(List<JsonObject> all, String timeKey, long timestamp, int size) {
        List<JsonObject> out = new ArrayList<>();
        all.sort(newest(timeKey));
        for (JsonObject o : all) {
            if (l(o, timeKey) > timestamp && out.size() < size) {
                out.add(o);
            }
        }
        return out;
    }

    static String day(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getDefault());
        return f.format(new Date(time));
    }

    /** ISO-8601 text, which Gson reads into java.util.Date fields. */
    static String iso(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(time));
    }

    static boolean contains(String text, String keywords) {
        return !keywords.isEmpty() && text.toLowerCase().contains(keywords.toLowerCase());
    }
}
