// Part of the stand-in for the app's server: accounts, codes, profile, coins, sign-in, tasks, collections.
package com.dalvetor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.dalvetor.stubserver.Store.b;
import static com.dalvetor.stubserver.Store.i;
import static com.dalvetor.stubserver.Store.l;
import static com.dalvetor.stubserver.Store.obj;
import static com.dalvetor.stubserver.Store.s;

final class UserRoutes {
    static final int SIGN_MAX_COIN = 30;

    private UserRoutes() {
    }

    static void register(StubServer srv) {
        Store st = srv.store;

        srv.plain("/validateCode/getRegisterValidateCode", r -> {
            String phone = phone(r);
            if (st.userByPhone(phone) != null) {
                throw new Req.ApiError(1, "该手机号已注册");
            }
            st.sendCode("register", phone);
            return null;
        });
        srv.plain("/validateCode/getLosePassValidateCode", r -> {
            String phone = phone(r);
            if (st.userByPhone(phone) == null) {
                throw new Req.ApiError(1, "该手机号未注册");
            }
            st.sendCode("lose", phone);
            return null;
        });
        srv.plain("/validateCode/getBindingWeixinCode", r -> {
            String phone = phone(r);
            st.sendCode("bind", phone);
            // The app reads both codes as "sent": 107 for a new phone (it asks for an invite code), 231 for a registered one.
            throw new Req.ApiError(st.userByPhone(phone) == null ? 107 : 231, "验证码已发送");
        });
        srv.auth("/validateCode/modifyPhoneValidateCode", r -> {
            JsonObject u = r.needUser();
            String phone = phone(r);
            if (r.b("isNewPhone")) {
                if (st.userByPhone(phone) != null) {
                    throw new Req.ApiError(1, "该手机号已注册");
                }
                st.sendCode("newPhone", phone);
            } else {
                if (!phone.equals(s(u, "phone"))) {
                    throw new Req.ApiError(1, "手机号与账号不符");
                }
                st.sendCode("oldPhone", phone);
            }
            return null;
        });
        srv.auth("/user/checkValidateCodeByOldPhone", r -> {
            JsonObject u = r.needUser();
            if (!r.p("oldPhone").equals(s(u, "phone")) || !st.checkCode("oldPhone", r.p("oldPhone"), r.p("code"), true)) {
                throw new Req.ApiError(1, "验证码错误");
            }
            u.addProperty("oldPhoneChecked", true);
            return null;
        });
        srv.auth("/user/updatePhone", r -> {
            JsonObject u = r.needUser();
            String phone = phone(r);
            if (!b(u, "oldPhoneChecked")) {
                throw new Req.ApiError(1, "请先验证原手机号");
            }
            if (!st.checkCode("newPhone", phone, r.p("code"), true)) {
                throw new Req.ApiError(1, "验证码错误");
            }
            if (s(u, "username").equals(s(u, "phone"))) {
                u.addProperty("username", phone);
            }
            u.addProperty("phone", phone);
            u.remove("oldPhoneChecked");
            return obj("user", Views.user(st, u, true));
        });

        srv.plain("/user/register", r -> {
            String phone = phone(r);
            if (st.userByPhone(phone) != null) {
                throw new Req.ApiError(1, "该手机号已注册");
            }
            if (!st.checkCode("register", phone, r.p("code"), true)) {
                throw new Req.ApiError(1, "验证码错误");
            }
            JsonObject u = newUser(st, phone, r.need("password"));
            invite(st, r.p("invcode"), u);
            return loginAnswer(st, u);
        });
        srv.plain("/user/login", r -> {
            JsonObject u = st.userByPhone(r.need("username"));
            String pass = r.need("password");
            if (u == null || s(u, "passwordHash").isEmpty()
                    || !s(u, "passwordHash").equals(Crypto.passwordHash(s(u, "salt"), pass))) {
                throw new Req.ApiError(1, "用户名或密码错误");
            }
            return loginAnswer(st, u);
        });
        srv.plain("/user/resetPassword", r -> {
            String phone = phone(r);
            JsonObject u = st.userByPhone(phone);
            if (u == null) {
                throw new Req.ApiError(1, "该手机号未注册");
            }
            if (!st.checkCode("lose", phone, r.p("code"), true)) {
                throw new Req.ApiError(1, "验证码错误");
            }
            setPassword(u, r.need("password"));
            return null;
        });
        srv.auth("/user/updatePassword", r -> {
            JsonObject u = r.needUser();
            if (!s(u, "passwordHash").equals(Crypto.passwordHash(s(u, "salt"), r.p("oldPass")))) {
                throw new Req.ApiError(1, "原密码错误");
            }
            setPassword(u, r.need("newPass"));
            return null;
        });
        srv.auth("/user/setPassword", r -> {
            JsonObject u = r.needUser();
            if (!s(u, "passwordHash").isEmpty()) {
                throw new Req.ApiError(1, "已设置过密码");
            }
            setPassword(u, r.need("password"));
            return null;
        });
        srv.auth("/user/logout", r -> {
            JsonObject u = r.needUser();
            st.revokeTokens(s(u, "id"));
            u.addProperty("loggedOut", true);
            return null;
        });
        srv.plain("/user/accessToken", r -> {
            JsonObject u = st.byId("users", r.p("userId"));
            if (u == null || b(u, "loggedOut")) {
                throw new Req.ApiError(2001, "登录已过期,请重新登录");
            }
            return obj("accessToken", st.issueToken(u).value);
        });

        srv.plain("/weixinAccount/appLogin", r -> {
            // WeChat's code exchange turns a single-use code into the account's fixed unionid;
            // this stub builds the unionId from the code text itself, so the same code always
            // gives the same account and each new code gives a new one.
            String unionId = "union-" + r.need("code");
            JsonObject u = st.first("users", x -> s(x, "unionId").equals(unionId));
            if (u == null) {
                return obj("unionId", unionId);
            }
            return loginAnswer(st, u);
        });
        srv.plain("/weixinAccount/bindingPhone", r -> {
            String phone = phone(r);
            String unionId = r.need("unionId");
            if (!st.checkCode("bind", phone, r.p("code"), true)) {
                throw new Req.ApiError(1, "验证码错误");
            }
            if (st.first("users", x -> s(x, "unionId").equals(unionId)) != null) {
                throw new Req.ApiError(1, "该微信已绑定其他账号");
            }
            JsonObject u = st.userByPhone(phone);
            if (u == null) {
                u = newUser(st, phone, "");
                invite(st, r.p("invcode"), u);
            } else if (!s(u, "unionId").isEmpty()) {
                throw new Req.ApiError(1, "该手机号已绑定其他微信");
            }
            u.addProperty("unionId", unionId);
            return loginAnswer(st, u);
        });
        srv.auth("/weixinAccount/bindingWeixin", r -> {
            JsonObject u = r.needUser();
            String unionId = "union-" + r.need("code");
            if (st.first("users", x -> s(x, "unionId").equals(unionId)) != null) {
                throw new Req.ApiError(1, "该微信已绑定其他账号");
            }
            u.addProperty("unionId", unionId);
            return obj("user", Views.user(st, u, true));
        });
        srv.plain("/weixinAccount/unbundling", r -> {
            JsonObject u = r.needUser();
            if (s(u, "unionId").isEmpty()) {
                throw new Req.ApiError(1, "未绑定微信");
            }
            if (s(u, "passwordHash").isEmpty()) {
                throw new Req.ApiError(1, "请先设置密码");
            }
            u.addProperty("unionId", "");
            return obj("user", Views.user(st, u, true));
        });

        srv.auth("/user/getUser", r -> obj("user", Views.user(st, r.needUser(), true)));
        srv.plain("/user/getById", r -> {
            JsonObject u = st.byId("users", r.need("id"));
            if (u == null) {
                throw new Req.ApiError(4, "用户不存在");
            }
            return obj("user", Views.user(st, u, u == r.user()));
        });
        srv.plain("/user/getSysUserById", r -> {
            JsonObject u = st.byId("sysUsers", r.need("sysUserId"));
            if (u == null) {
                throw new Req.ApiError(4, "用户不存在");
            }
            return obj("id", s(u, "id"), "fullname", s(u, "fullname"), "headImg", Views.img("sys-" + s(u, "id")),
                    "tag", Views.sysTag(u), "intro", s(u, "intro"));
        });
        srv.auth("/user/updateUser", r -> {
            JsonObject u = r.needUser();
            boolean changed = false;
            for (String key : new String[]{"fullname", "fullName", "nickName", "sex", "city", "province", "img"}) {
                if (r.has(key)) {
                    String v = r.p(key);
                    if (key.equals("sex")) {
                        u.addProperty("sex", r.i("sex", 0));
                    } else {
                        u.addProperty(key.equals("nickName") || key.equals("fullName") ? "fullname" : key, v);
                    }
                    changed = true;
                }
            }
            if (!changed) {
                throw new Req.ApiError(1, "没有可修改的资料");
            }
            return obj("user", Views.user(st, u, true));
        });
        srv.auth("/user/getUploadToken", r -> obj("uploadImgToken", Uploads.token(st, r.needUser(), "avatar")));
        srv.auth("/user/addUserIdea", r -> {
            JsonObject u = r.needUser();
            st.add("ideas", obj("userId", s(u, "id"), "content", r.need("content"), "createTime", System.currentTimeMillis()));
            return null;
        });

        srv.plain("/userCenter/getUserUnreadMsg", r -> {
            JsonObject u = r.needUser();
            String id = s(u, "id");
            long seen = l(u, "repliesSeen");
            Set<String> mine = new HashSet<>();
            for (JsonObject c : st.where("comments", c -> s(c, "userId").equals(id))) {
                mine.add(s(c, "id"));
            }
            return obj("brokenNewsCount", st.where("tipOffs", t -> s(t, "createUserId").equals(id) && !b(t, "deleted")).size(),
                    "collectCount", st.where("collections", c -> s(c, "userId").equals(id)).size(),
                    "commentCount", mine.size(),
                    "commentNewCount", st.where("comments", c -> mine.contains(s(c, "parentId")) && l(c, "createTime") > seen).size(),
                    "msgCount", st.where("messages", m -> s(m, "userId").equals(id) && b(m, "isNew")).size(),
                    "nbBrokeNewsNewHeatCount", 0,
                    "prizeCount", st.where("userPrizes", p -> s(p, "userId").equals(id) && i(p, "status") == 0).size(),
                    "readCount", st.where("readRecords", x -> s(x, "userId").equals(id)).size());
        });
        srv.plain("/userMessage/getMyMsgList", r -> {
            String id = s(r.needUser(), "id");
            List<JsonObject> all = st.where("messages", m -> s(m, "userId").equals(id));
            all.sort(Store.newest("createTime"));
            JsonArray out = new JsonArray();
            for (JsonObject m : Store.page(all, r.page(), 10)) {
                out.add(obj("id", s(m, "id"), "title", s(m, "title"), "msg", s(m, "msg"), "createTime", l(m, "createTime"),
                        "isNew", b(m, "isNew") ? 1 : 0));
                m.addProperty("isNew", false);
            }
            return obj("msgList", out);
        });
        srv.plain("/user/userReadRecord/getPageList", r -> {
            String id = s(r.needUser(), "id");
            List<JsonObject> all = st.where("readRecords", x -> s(x, "userId").equals(id));
            all.sort(Store.newest("insertData"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : all) {
                rows.add(obj("id", s(x, "srcId"), "title", s(x, "title"), "scrType", i(x, "scrType"), "img", s(x, "img"),
                        "status", 1, "insertData", l(x, "insertData")));
            }
            return Store.pageResult(rows, r.page(), r.size(10));
        });

        srv.plain("/userCollection/getUserCollectionList", r -> {
            String id = s(r.needUser(), "id");
            List<JsonObject> all = st.where("collections", c -> s(c, "userId").equals(id));
            all.sort(Store.newest("createTime"));
            JsonArray out = new JsonArray();
            for (JsonObject c : Store.page(all, r.page(), 10)) {
                String src = s(c, "srcId");
                out.add(obj("id", s(c, "id"), "srcId", src, "srcid", src, "type", i(c, "type"),
                        "title", Views.sourceTitle(st, src), "img", Views.img("a" + src), "thumbialUrl", Views.img("a" + src),
                        "createTime", l(c, "createTime")));
            }
            return obj("collectionList", out);
        });
        srv.auth("/userCollection/addCollection", r -> {
            JsonObject u = r.needUser();
            String src = r.need("srcid");
            if (Views.sourceTitle(st, src).isEmpty()) {
                throw new Req.ApiError(4, "内容不存在");
            }
            if (Views.collected(st, s(u, "id"), src)) {
                throw new Req.ApiError(1, "已收藏");
            }
            return st.add("collections", obj("userId", s(u, "id"), "srcId", src, "type", r.i("type", 0),
                    "createTime", System.currentTimeMillis()));
        });
        srv.auth("/userCollection/cancelCollectById", r -> {
            String uid = s(r.needUser(), "id");
            String id = r.need("id");
            if (!st.list("collections").removeIf(c -> s(c, "id").equals(id) && s(c, "userId").equals(uid))) {
                throw new Req.ApiError(4, "收藏不存在");
            }
            return null;
        });
        srv.auth("/userCollection/cancelBySrcId", r -> {
            String uid = s(r.needUser(), "id");
            String src = r.need("srcid");
            if (!st.list("collections").removeIf(c -> s(c, "srcId").equals(src) && s(c, "userId").equals(uid))) {
                throw new Req.ApiError(4, "收藏不存在");
            }
            return null;
        });

        srv.plain("/userCoin/getCoinRecords", r -> {
            String id = s(r.needUser(), "id");
            int type = r.i("type", 0);
            List<JsonObject> all = st.where("coinRecords", c -> s(c, "userId").equals(id)
                    && (type == 0 || type == 1 && i(c, "paynum") > 0 || type == 2 && i(c, "paynum") < 0));
            all.sort(Store.newest("createTime"));
            JsonArray out = new JsonArray();
            for (JsonObject c : Store.page(all, r.page(), r.size(30))) {
                out.add(obj("id", s(c, "id"), "paynum", i(c, "paynum"), "transName", s(c, "transName"),
                        "createTime", l(c, "createTime"), "type", i(c, "paynum") > 0 ? 1 : 2));
            }
            return obj("coinRecords", out);
        });
        srv.plain("/user/getUserCoin", r -> {
            JsonObject u = r.needUser();
            JsonObject lv = st.level(u);
            return obj("coin", i(u, "coin"), "allCoin", i(u, "allcoin"), "weekCoin", i(u, "weekcoin"),
                    "level", i(lv, "level"), "nextLevelCoin", i(lv, "nextLevelCoin"), "levelName", s(lv, "levelName"));
        });
        srv.plain("/userCoin/getUserWeekCoinTop50", r -> {
            List<JsonObject> all = Views.copy(st.list("users"));
            all.sort((a, b) -> i(b, "weekcoin") - i(a, "weekcoin"));
            JsonArray out = new JsonArray();
            for (JsonObject u : Store.page(all, 1, 50)) {
                out.add(obj("userId", s(u, "id"), "ninkname", s(u, "fullname"), "avatar", Views.avatar(st, s(u, "id")),
                        "coin", i(u, "weekcoin")));
            }
            return obj("topList", out);
        });

        srv.plain("/userSignIn/checkUserSignIn", r -> {
            JsonObject u = r.needUser();
            String today = Store.day(System.currentTimeMillis());
            boolean signed = st.first("signIns", x -> s(x, "userId").equals(s(u, "id")) && s(x, "day").equals(today)) != null;
            int days = signDays(st, s(u, "id"));
            return obj("signIn", obj("continuousDaySum", days, "maxCoin", SIGN_MAX_COIN,
                    "gainCoin", signCoin(signed ? days : days + 1), "isSignIn", signed));
        });
        srv.auth("/userSignIn/signIn", r -> {
            JsonObject u = r.needUser();
            String today = Store.day(System.currentTimeMillis());
            if (st.first("signIns", x -> s(x, "userId").equals(s(u, "id")) && s(x, "day").equals(today)) != null) {
                throw new Req.ApiError(1, "今天已签到");
            }
            st.add("signIns", obj("userId", s(u, "id"), "day", today, "createTime", System.currentTimeMillis()));
            int days = signDays(st, s(u, "id"));
            st.coin(u, signCoin(days), "签到");
            taskDone(st, u, "signIn");
            r.message = "签到成功，获得" + signCoin(days) + "金币";
            return obj("continuousDaySum", days, "gainCoin", signCoin(days), "coin", i(u, "coin"));
        });

        srv.plain("/userTask/getUserTasks", r -> {
            JsonObject u = r.needUser();
            JsonArray out = new JsonArray();
            for (JsonObject t : st.list("tasks")) {
                out.add(obj("id", s(t, "id"), "name", s(t, "name"), "description", s(t, "description"),
                        "rewardCoin", i(t, "rewardCoin"), "type", i(t, "type"), "completed", taskCompleted(st, u, t)));
            }
            return obj("userTasks", out);
        });
        srv.auth("/userTask/mysteriousTaskComplete", r -> {
            JsonObject u = r.needUser();
            if (!taskDone(st, u, "mysterious")) {
                throw new Req.ApiError(1, "今天已完成神秘任务");
            }
            return null;
        });

        srv.plain("/achievementAction/list", r -> {
            JsonObject u = st.byId("users", r.need("userId"));
            if (u == null) {
                throw new Req.ApiError(4, "用户不存在");
            }
            JsonArray out = new JsonArray();
            for (JsonObject a : st.list("achievements")) {
                long gained = achieved(st, u, a);
                String id = s(a, "id");
                JsonObject o = obj("id", id, "name", s(a, "name"), "condition", i(a, "condition"), "describe", s(a, "describe"),
                        "conclude", gained > 0 ? 1 : 0, "imgPath", Views.img("achievement-" + id),
                        "imgPathAsh", Views.img("achievement-ash-" + id), "imgPathBright", Views.img("achievement-" + id));
                if (gained > 0) {
                    o.addProperty("gainDate", gained);
                }
                out.add(o);
            }
            return out;
        });
        srv.plain("/user/setAchievement", r -> {
            JsonObject u = r.needUser();
            JsonObject a = st.byId("achievements", r.need("achievementId"));
            if (a == null || achieved(st, u, a) == 0) {
                throw new Req.ApiError(1, "尚未获得该成就");
            }
            u.addProperty("achievementId", s(a, "id"));
            return obj("user", Views.user(st, u, true));
        });

        srv.plain("/youzan/login", r -> {
            JsonObject u = r.user();
            String who = u == null ? "guest-" + r.p("deviceToken") : s(u, "id");
            return obj("access_token", Crypto.md5("youzan:" + who), "cookie_key", "open_cookie_" + Crypto.md5(who).substring(0, 8),
                    "cookie_value", Crypto.md5("cookie:" + who));
        });
        srv.plain("/pay/lovePay", r -> {
            JsonObject u = r.needUser();
            int amount = r.i("amount", 0);
            if (amount <= 0) {
                throw new Req.ApiError(1, "金额错误");
            }
            if (!r.p("payType").equals("2")) {
                throw new Req.ApiError(1, "不支持的支付方式");
            }
            // A real WeChat Pay prepay id comes back from WeChat's order API; this stub makes one
            // up from random hex and only stores it with the order.
            String prepay = "wx" + Crypto.randomHex(12);
            st.add("orders", obj("userId", s(u, "id"), "projectId", r.p("projectId"), "amount", amount, "prepayid", prepay,
                    "createTime", System.currentTimeMillis()));
            return obj("prepayid", prepay);
        });
    }

    private static String phone(Req r) throws Req.ApiError {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Req.ApiError(1, "手机号格式不正确");
        }
        return phone;
    }

    static JsonObject newUser(Store st, String phone, String md5Pass) {
        String id = st.newId();
        JsonObject u = obj("id", id, "username", phone, "phone", phone, "fullname", "用户" + phone.substring(7),
                "sex", 0, "city", "", "coin", 0, "allcoin", 0, "weekcoin", 0, "invcode", "INV" + id, "salt", Crypto.randomHex(4));
        if (!md5Pass.isEmpty()) {
            setPassword(u, md5Pass);
        }
        return st.add("users", u);
    }

    private static void invite(Store st, String invcode, JsonObject newUser) throws Req.ApiError {
        if (invcode.isEmpty()) {
            return;
        }
        JsonObject inviter = st.first("users", x -> s(x, "invcode").equalsIgnoreCase(invcode) && x != newUser);
        if (inviter != null) {
            st.coin(inviter, 50, "邀请好友");
        }
    }

    private static void setPassword(JsonObject u, String md5Pass) {
        if (s(u, "salt").isEmpty()) {
            u.addProperty("salt", Crypto.randomHex(4));
        }
        u.addProperty("passwordHash", Crypto.passwordHash(s(u, "salt"), md5Pass));
    }

    private static JsonObject loginAnswer(Store st, JsonObject u) {
        u.addProperty("lastlogintime", System.currentTimeMillis());
        String token = st.issueToken(u).value;
        return obj("user", Views.user(st, u, true), "accessToken", token);
    }

    static int signDays(Store st, String userId) {
        Set<String> days = new HashSet<>();
        for (JsonObject x : st.where("signIns", x -> s(x, "userId").equals(userId))) {
            days.add(s(x, "day"));
        }
        long t = System.currentTimeMillis();
        if (!days.contains(Store.day(t))) {
            t -= Store.DAY;
        }
        int n = 0;
        while (days.contains(Store.day(t))) {
            n++;
            t -= Store.DAY;
        }
        return n;
    }

    static int signCoin(int day) {
        return Math.min(SIGN_MAX_COIN, 5 * Math.max(1, day));
    }

    static boolean taskCompleted(Store st, JsonObject u, JsonObject task) {
        String today = Store.day(System.currentTimeMillis());
        return st.first("taskDone", x -> s(x, "userId").equals(s(u, "id")) && s(x, "taskId").equals(s(task, "id"))
                && s(x, "day").equals(today)) != null;
    }

    /** Marks today's task of this action done and pays its reward once a day; false if already done. */
    static boolean taskDone(Store st, JsonObject u, String action) throws Req.ApiError {
        JsonObject task = st.first("tasks", t -> s(t, "action").equals(action));
        if (task == null || taskCompleted(st, u, task)) {
            return false;
        }
        st.add("taskDone", obj("userId", s(u, "id"), "taskId", s(task, "id"), "day", Store.day(System.currentTimeMillis())));
        if (i(task, "rewardCoin") > 0) {
            st.coin(u, i(task, "rewardCoin"), "任务：" + s(task, "name"));
        }
        return true;
    }

    /** When the user met the achievement's rule (count of an action >= condition), or 0. */
    static long achieved(Store st, JsonObject u, JsonObject a) {
        String id = s(u, "id");
        String rule = s(a, "rule");
        List<JsonObject> done;
        String time = "createTime";
        if (rule.equals("signIn")) {
            done = st.where("signIns", x -> s(x, "userId").equals(id));
        } else if (rule.equals("comment")) {
            done = st.where("comments", x -> s(x, "userId").equals(id));
        } else if (rule.equals("tipOff")) {
            done = st.where("tipOffs", x -> s(x, "createUserId").equals(id));
        } else {
            done = st.where("coinRecords", x -> s(x, "userId").equals(id) && i(x, "paynum") > 0);
            done.sort((x, y) -> Long.compare(l(x, time), l(y, time)));
            int sum = 0;
            for (JsonObject x : done) {
                sum += i(x, "paynum");
                if (sum >= i(a, "condition")) {
                    return Math.max(1, l(x, time));
                }
            }
            return 0;
        }
        int n = Math.max(1, i(a, "condition"));
        if (done.size() < n) {
            return 0;
        }
        done.sort((x, y) -> Long.compare(l(x, time), l(y, time)));
        return Math.max(1, l(done.get(n - 1), time));
    }
}
