// Part of the stand-in for the app's server: comments and replies on articles, tip-offs, photos, lives and votes.
package com.dalvetor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import static com.dalvetor.stubserver.Store.b;
import static com.dalvetor.stubserver.Store.count;
import static com.dalvetor.stubserver.Store.i;
import static com.dalvetor.stubserver.Store.l;
import static com.dalvetor.stubserver.Store.obj;
import static com.dalvetor.stubserver.Store.s;

final class CommentRoutes {
    static final String[] TARGETS = {"articles", "tipOffs", "photos", "liveStudios", "votes", "prizes"};

    private CommentRoutes() {
    }

    static void register(StubServer srv) {
        Store st = srv.store;

        srv.auth("/comments/getUploadToken", r -> obj("uploadImgToken", Uploads.token(st, r.needUser(), "comment")));
        srv.auth("/comments/addComment", r -> {
            JsonObject c = add(st, r.needUser(), r.need("infoId"), r.p("content"), r.p("srcId"), r.p("srcCont"),
                    r.i("srcType", 2), r.i("type", 0), null);
            return obj("comment", Views.comment(st, r, c, true));
        });
        srv.auth("/comments/addCommentPraise", r -> {
            JsonObject u = r.needUser();
            JsonObject c = live(st, r.need("commentId"));
            if (!st.flag(c, "likers", s(u, "id"), true)) {
                throw new Req.ApiError(1, "已点赞");
            }
            return obj("praise", count(c, "likers") + i(c, "praise"));
        });
        srv.auth("/userComments/delete", r -> {
            JsonObject u = r.needUser();
            JsonObject c = live(st, r.need("commentId"));
            if (!s(c, "userId").equals(s(u, "id"))) {
                throw new Req.ApiError(1, "只能删除自己的评论");
            }
            c.addProperty("deleted", true);
            return null;
        });

        srv.plain("/infoComment/getNewComments", r -> newest(st, r, r.need("id")));
        srv.plain("/resourceComment/getNewComments", r -> newest(st, r, r.need("id")));
        srv.plain("/nbBrokeNewsComment/getNewComments", r -> newest(st, r, r.need("nbId")));
        srv.plain("/infoComment/getHotComments", r -> hottest(st, r, r.need("id")));
        srv.plain("/resourceComment/getHotComments", r -> hottest(st, r, r.need("id")));

        srv.plain("/userComments/getOthersReplyMeComments", r -> {
            JsonObject u = r.needUser();
            String id = s(u, "id");
            List<JsonObject> all = st.where("comments", c -> !b(c, "deleted") && !s(c, "userId").equals(id)
                    && st.first("comments", p -> s(p, "id").equals(s(c, "parentId")) && s(p, "userId").equals(id)) != null);
            all.sort(Store.newest("createTime"));
            u.addProperty("repliesSeen", System.currentTimeMillis());
            return obj("commentList", Views.comments(st, r, Store.page(all, r.page(), r.size(10))));
        });
        srv.plain("/userComments/getMyCommentList", r -> {
            String id = r.need("userId");
            List<JsonObject> all = st.where("comments", c -> !b(c, "deleted") && s(c, "userId").equals(id));
            all.sort(Store.newest("createTime"));
            Req viewer = new Req(st, r.path, Collections.singletonMap("userId", r.p("likeUserId")), r.base);
            return obj("commentList", Views.comments(st, viewer, Store.page(all, r.page(), r.size(10))));
        });

        srv.plain("/nbBrokeNewsImpeach/impeach", r -> {
            String target = r.need("nbId");
            if (st.byId("comments", target) == null && st.byId("tipOffs", target) == null) {
                throw new Req.ApiError(4, "举报对象不存在");
            }
            return st.add("reports", obj("userId", r.userId(), "targetId", target, "type", r.i("type", 2),
                    "content", r.need("content"), "createTime", System.currentTimeMillis()));
        });
    }

    static JsonObject live(Store st, String id) throws Req.ApiError {
        JsonObject c = st.byId("comments", id);
        if (c == null || b(c, "deleted")) {
            throw new Req.ApiError(4, "评论不存在");
        }
        return c;
    }

    static boolean targetExists(Store st, String id) {
        for (String coll : TARGETS) {
            if (st.byId(coll, id) != null) {
                return true;
            }
        }
        return false;
    }

    /** Stores a comment (type 1 with parentId = a reply) and counts it for today's comment task. */
    static JsonObject add(Store st, JsonObject user, String targetId, String content, String parentId, String srcCont,
                          int srcType, int type, String image) throws Req.ApiError {
        if (!targetExists(st, targetId)) {
            throw new Req.ApiError(4, "评论对象不存在");
        }
        if (content.trim().isEmpty() && image == null) {
            throw new Req.ApiError(1, "评论内容不能为空");
        }
        if (!parentId.isEmpty()) {
            live(st, parentId);
        }
        JsonObject c = obj("targetId", targetId, "srcType", srcType, "type", parentId.isEmpty() ? 0 : Math.max(type, 1),
                "parentId", parentId, "srcCont", srcCont, "userId", s(user, "id"), "content", content.trim(),
                "createTime", System.currentTimeMillis());
        if (image != null) {
            JsonArray images = new JsonArray();
            images.add(image);
            c.add("images", images);
        }
        st.add("comments", c);
        UserRoutes.taskDone(st, user, "comment");
        return c;
    }

    static Predicate<JsonObject> on(String targetId) {
        return c -> s(c, "targetId").equals(targetId) && !b(c, "deleted");
    }

    private static JsonObject newest(Store st, Req r, String targetId) {
        List<JsonObject> items = Store.before(st.where("comments", on(targetId)), "createTime", r.l("timestamp", 0), r.size(10));
        return obj("comments", Views.comments(st, r, items));
    }

    private static JsonObject hottest(Store st, Req r, String targetId) {
        List<JsonObject> all = st.where("comments", on(targetId));
        all.sort((a, c) -> {
            int d = count(c, "likers") + i(c, "praise") - count(a, "likers") - i(a, "praise");
            return d != 0 ? d : Long.compare(l(c, "createTime"), l(a, "createTime"));
        });
        return obj("comments", Views.comments(st, r, Store.page(all, r.page(), r.size(10))));
    }
}
