// Part of the stand-in for the app's server: one request's parameters, its user and the error answer.
package com.dalvetor.stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class Req {
    /** A non-zero answer code with its message, sent in the {code, message, result} envelope. */
    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final String path;
    final Map<String, String> params;
    final String base;
    /** Set for authPost requests from the access token; otherwise looked up from "userId". */
    JsonObject authUser;
    boolean authenticated;
    String message = "成功";
    private final Store store;

    Req(Store store, String path, Map<String, String> params, String base) {
        this.store = store;
        this.path = path;
        this.params = params;
        this.base = base;
    }

    String p(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    boolean has(String key) {
        return !p(key).isEmpty();
    }

    String need(String key) throws ApiError {
        String v = p(key);
        if (v.isEmpty()) {
            throw new ApiError(1, "缺少参数 " + key);
        }
        return v;
    }

    int i(String key, int def) {
        try {
            return Integer.parseInt(p(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    long l(String key, long def) {
        try {
            return Long.parseLong(p(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    boolean b(String key) {
        String v = p(key);
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    /** 1-based page from "page" or "pageNo"; 0 and missing read as 1. */
    int page() {
        int n = has("page") ? i("page", 1) : i("pageNo", 1);
        return Math.max(1, n);
    }

    int size(int def) {
        int n = i("pageSize", def);
        return n <= 0 ? def : n;
    }

    /** The caller: the token's user for authPost, else the user named by "userId" (null if none). */
    JsonObject user() {
        if (authenticated) {
            return authUser;
        }
        JsonObject u = store.byId("users", p("userId"));
        if (u == null || u.has("loggedOut") && u.get("loggedOut").getAsBoolean()) {
            return null;
        }
        return u;
    }

    String userId() {
        JsonObject u = user();
        return u == null ? "" : Store.s(u, "id");
    }

    JsonObject needUser() throws ApiError {
        JsonObject u = user();
        if (u == null) {
            throw new ApiError(202, "用户未登录！");
        }
        return u;
    }
}
