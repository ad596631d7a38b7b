package com.dorrivik.stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Settings and account: passwords, phone and SMS codes, account deletion, feedback, version,
 * customer service, FAQ and agreement pages, and the member's messages.
 */
class SystemApi {

    private static final Random RANDOM = new Random();

    static void register(ApiServer s) {
        Store store = s.store;
        s.route("/my/resetLoginPassword", req -> {
            JsonObject member = store.find("members", "id", req.str("uid"));
            if (member == null) {
                return ApiServer.fail("请先登录");
            }
            if (!member.get("loginPass").getAsString().equalsIgnoreCase(req.str("oldPass"))) {
                return ApiServer.fail("原密码错误");
            }
            member.addProperty("loginPass", req.str("newPass"));
            return ApiServer.ok();
        });
        s.route("/my/resetPayPassword", req -> {
            JsonObject member = store.find("members", "id", req.str("uid"));
            if (member == null) {
                return ApiServer.fail("请先登录");
            }
            String old = member.get("payPassword").getAsString();
            if (!old.isEmpty() && !old.equalsIgnoreCase(req.str("oldPass"))) {
                return ApiServer.fail("原支付密码错误");
            }
            member.addProperty("payPassword", req.str("newPass"));
            return ApiServer.ok();
        });
        s.route("/sendSms", req -> {
            String phone = req.str("phone");
            if (!phone.matches("1[3-9]\\d{9}")) {
                return ApiServer.fail("手机号格式不正确");
            }
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            JsonObject row = store.find("smsCodes", "phone", phone);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("phone", phone);
                store.table("smsCodes").add(row);
            }
            row.addProperty("code", code);
            // the SMS service is not rebuilt: the code goes to the log instead of a phone
            System.out.println("[sms] " + phone + " code " + code);
            return ApiServer.ok();
        });
        s.route("/checkPhoneCode", req -> codeMatches(store, req.str("phone"), req.str("code"))
                ? ApiServer.ok() : ApiServer.fail("验证码错误"));
        s.route("/my/updatePhone", req -> {
            JsonObject member = store.find("members", "id", req.str("uid"));
            if (member == null) {
                return ApiServer.fail("请先登录");
            }
            if (!member.get("loginPass").getAsString().equalsIgnoreCase(req.str("loginPass"))) {
                return ApiServer.fail("登录密码错误");
            }
            if (!codeMatches(store, member.get("phone").getAsString(), req.str("code"))) {
                return ApiServer.fail("验证码错误");
            }
            if (store.find("members", "phone", req.str("phone")) != null) {
                return ApiServer.fail("该手机号已被绑定");
            }
            member.addProperty("phone", req.str("phone"));
            return ApiServer.ok();
        });
        // the account deletion that YzsfFra confirms
        s.route("/my/logout", req -> {
            JsonObject member = store.find("members", "id", req.str("uid"));
            if (member == null) {
                return ApiServer.fail("请先登录");
            }
            store.table("members").remove(member);
            return ApiServer.ok();
        });
        s.route("/my/feedback", req -> {
            if (req.str("content").trim().isEmpty()) {
                return ApiServer.fail("请输入内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("memberId", req.str("uid"));
            row.addProperty("content", req.str("content"));
            store.insert("feedbacks", row);
            return ApiServer.ok();
        });
        s.route("/my/versionUpdate", req -> {
            JsonObject version = store.setting("version");
            JsonObject reply = ApiServer.ok();
            reply.addProperty("number", version.get("number").getAsString());
            reply.addProperty("name", version.get("name").getAsString());
            reply.addProperty("url", store.url("/files/" + version.get("file").getAsString()));
            return reply;
        });
        s.route("/my/getKefu", req -> {
            JsonObject reply = ApiServer.ok();
            JsonObject kefu = store.setting("kefu");
            for (String key : kefu.keySet()) {
                reply.add(key, kefu.get(key));
            }
            return reply;
        });
        s.route("/my/problemPage", req -> ApiServer.page(store.where("problems", "id", null), req.integer("pageNo", 1), 10));
        s.page("/display/problemDetails", id -> html(store.find("problems", "id", id)));
        s.page("/display/agreementDetails", id -> html(store.find("agreements", "id", id)));
        s.route("/my/memberMessagePage", req -> {
            List<JsonObject> mine = new ArrayList<>(store.where("messages", "memberId", req.str("uid")));
            Collections.reverse(mine);
            JsonObject reply = ApiServer.page(copies(mine), req.integer("pageNo", 1), 10);
            // what was listed has been seen
            int from = (req.integer("pageNo", 1) - 1) * 10;
            for (int i = from; i < Math.min(mine.size(), from + 10); i++) {
                mine.get(i).addProperty("state", "1");
            }
            return reply;
        });
    }

    /** How many of the member's messages are unread. */
    static int unread(Store store, String uid) {
        int n = 0;
        for (JsonObject m : store.where("messages", "memberId", uid)) {
            n += "0".equals(m.get("state").getAsString()) ? 1 : 0;
        }
        return n;
    }

    static boolean codeMatches(Store store, String phone, String code) {
        JsonObject row = store.find("smsCodes", "phone", phone);
        return row != null && !code.isEmpty() && row.get("code").getAsString().equals(code);
    }

    private static List<JsonObject> copies(List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows) {
            list.add(row.deepCopy());
        }
        return list;
    }

    static String html(JsonObject row) {
        if (row == null) {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + row.get("title").getAsString() + "</title></head><body><h3>"
                + row.get("title").getAsString() + "</h3><p>" + row.get("content").getAsString() + "</p></body></html>";
    }
}
