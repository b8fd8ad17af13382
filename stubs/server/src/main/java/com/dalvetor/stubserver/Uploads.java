// Part of the stand-in for the app's server: upload tokens and the upload endpoint (Qiniu-style form upload).
package com.dalvetor.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import static com.dalvetor.stubserver.Store.obj;
import static com.dalvetor.stubserver.Store.s;

/**
 * POST /upload takes either multipart/form-data with the fields "token", "key", "file" and any
 * "x:NAME" variables, or the raw file as the body with token, key and x:NAME in the query. The file
 * is then served at "/" + key. Plain image/video/voice tokens answer {key, hash, fsize, mimeType,
 * width, height, x:...}; comment, club-chat and avatar tokens answer, as Qiniu's upload callback
 * would relay it, the server's own {code, message, result} for the comment, chat record or user.
 */
final class Uploads {
    static final long TOKEN_LIFE = 60L * 60 * 1000;

    private Uploads() {
    }

    /**
     * Real Qiniu upload tokens are signed put policies, checked by their signature; this stub
     * instead makes a random token string, remembers it in st.uploadTokens with the user, purpose
     * and a fixed one-hour expiry, and accepts only tokens found in that map.
     */
    static String token(Store st, JsonObject user, String purpose) {
        String t = "up-" + purpose + "-" + Crypto.randomHex(12);
        st.uploadTokens.put(t, new Store.UploadToken(s(user, "id"), purpose, System.currentTimeMillis() + TOKEN_LIFE));
        return t;
    }

    /** Answers {status, json}. */
    static Object[] upload(StubServer srv, Headers headers, Map<String, String> query, byte[] body) throws Exception {
        Store st = srv.store;
        Map<String, String> fields = new LinkedHashMap<>(query);
        byte[] file = body;
        String type = headers.getFirst("Content-Type");
        String fileType = type == null ? "application/octet-stream" : type;
        if (type != null && type.startsWith("multipart/form-data")) {
            file = null;
            Map<String, byte[]> parts = new HashMap<>();
            Map<String, String> partTypes = new HashMap<>();
            multipart(body, type, parts, partTypes);
            for (Map.Entry<String, byte[]> p : parts.entrySet()) {
                if (p.getKey().equals("file")) {
                    file = p.getValue();
                    fileType = partTypes.getOrDefault("file", "application/octet-stream");
                } else {
                    fields.put(p.getKey(), new String(p.getValue(), StandardCharsets.UTF_8));
                }
            }
        }
        Store.UploadToken tok = st.uploadTokens.get(fields.getOrDefault("token", ""));
        if (tok == null || tok.expires < System.currentTimeMillis()) {
            return new Object[]{401, obj("error", "bad token")};
        }
        JsonObject user = st.byId("users", tok.userId);
        if (user == null || Store.b(user, "loggedOut")) {
            return new Object[]{401, obj("error", "bad token")};
        }
        if (file == null || file.length == 0) {
            return new Object[]{400, obj("error", "file is empty")};
        }
        String key = fields.getOrDefault("key", "");
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        if (key.isEmpty()) {
            // Qiniu names an upload that comes without a key (and without a saveKey in its policy)
            // by the file's hash; this stub instead makes a fresh random name under
            // upload/<purpose>/, with an extension guessed from the MIME type.
            key = "upload/" + tok.purpose + "/" + UUID.randomUUID().toString().replace("-", "") + extension(fileType);
        }
        int[] size = StubServer.imageSize(file);
        if (size != null && fileType.startsWith("application/octet-stream")) {
            fileType = "image/png";
        }
        st.uploads.put(key, new Store.Upload(file, fileType));
        String url = "/" + key;
        Req r = new Req(st, "/upload", fields, srv.getBaseUrl());
        r.authenticated = true;
        r.authUser = user;
        switch (tok.purpose) {
            case "comment":
                return relay(() -> obj("comment", Views.comment(st, r, CommentRoutes.add(st, user, x(fields, "infoId"),
                        x(fields, "content"), x(fields, "srcId"), x(fields, "srcCont"), num(x(fields, "srcType")),
                        num(x(fields, "type")), url), true)));
            case "clubChat":
                return relay(() -> obj("clubChatRecord", ClubRoutes.chatView(st,
                        ClubRoutes.addChat(st, user, x(fields, "clubId"), x(fields, "content"), url, size))));
            case "avatar":
                user.addProperty("img", url);
                return relay(() -> obj("user", Views.user(st, user, true)));
            default:
                // Qiniu's "hash" is its own SHA-1-based etag of the file; this stub gives the MD5
                // of the bytes instead, so the value will not match what Qiniu reports for the
                // same file.
                JsonObject o = obj("key", key, "hash", Crypto.md5(new String(file, StandardCharsets.ISO_8859_1)),
                        "fsize", file.length, "mimeType", fileType);
                if (size != null) {
                    o.addProperty("width", size[0]);
                    o.addProperty("height", size[1]);
                }
                for (Map.Entry<String, String> f : fields.entrySet()) {
                    if (f.getKey().startsWith("x:")) {
                        o.addProperty(f.getKey(), f.getValue());
                    }
                }
                return new Object[]{200, o};
        }
    }

    private interface Action {
        JsonObject run() throws Exception;
    }

    private static Object[] relay(Action a) {
        try {
            return new Object[]{200, StubServer.envelope(0, "成功", a.run())};
        } catch (Req.ApiError e) {
            return new Object[]{200, StubServer.envelope(e.code, e.getMessage(), null)};
        } catch (Exception e) {
            return new Object[]{200, StubServer.envelope(500, "服务器错误: " + e, null)};
        }
    }

    private static String x(Map<String, String> fields, String name) {
        return fields.getOrDefault("x:" + name, "");
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String extension(String type) {
        if (type.startsWith("image/")) {
            return ".jpg";
        } else if (type.startsWith("video/")) {
            return ".mp4";
        } else if (type.startsWith("audio/")) {
            return ".mp3";
        }
        return "";
    }

    private static void multipart(byte[] body, String type, Map<String, byte[]> parts, Map<String, String> types) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = null;
            String partType = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition")) {
                    int n = line.indexOf("name=\"");
                    if (n >= 0) {
                        name = line.substring(n + 6, line.indexOf('"', n + 6));
                    }
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(13).trim();
                }
            }
            if (name != null) {
                parts.put(name, data);
                if (partType != null) {
                    types.put(name, partType);
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
