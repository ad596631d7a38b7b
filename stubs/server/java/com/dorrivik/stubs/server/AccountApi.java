package com.dorrivik.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Login, the member's own data, and file uploads.
 */
class AccountApi {

    /** Fields of a member row that the app reads from getInfo. */
    private static final String[] INFO = {"id", "phone", "nickname", "headimg", "isVip", "isShop",
            "isCreator", "money", "integral"};

    static void register(ApiServer s) {
        Store store = s.store;
        s.route("/login/phonePassLogin", req -> {
            JsonObject member = store.find("members", "phone", req.str("phone"));
            if (member == null) {
                return ApiServer.fail("该手机号未注册");
            }
            if (!member.get("loginPass").getAsString().equalsIgnoreCase(req.str("loginPass"))) {
                return ApiServer.fail("密码错误");
            }
            JsonObject reply = ApiServer.ok();
            reply.addProperty("uid", member.get("id").getAsString());
            return reply;
        });
        s.route("/my/getInfo", req -> {
            JsonObject member = store.find("members", "id", req.str("uid"));
            if (member == null) {
                return ApiServer.fail("请先登录");
            }
            JsonObject reply = ApiServer.ok();
            for (String field : INFO) {
                if (member.has(field)) {
                    reply.add(field, member.get(field));
                }
            }
            reply.addProperty("uid", member.get("id").getAsString());
            // the head image as the app loads it: a seed file's URL (an uploaded one is a URL already)
            reply.addProperty("headimg", Api.file(store, member.get("headimg").getAsString()));
            // only whether a pay password is set ("" when not), never the password
            reply.addProperty("payPassword", member.get("payPassword").getAsString().isEmpty() ? "" : "1");
            reply.addProperty("creatorState", CreatorApi.state(store, member));
            reply.addProperty("shopState", SellerApi.shopState(store, member));
            reply.addProperty("mssageNum", String.valueOf(SystemApi.unread(store, req.str("uid"))));
            // the Mine tab's order counts, and isVip with the VIP period
            return MineApi.info(store, member, reply);
        });
        s.route("/addimg", req -> {
            if (req.files.isEmpty()) {
                return ApiServer.fail("没有文件");
            }
            Multipart.Part part = req.files.values().iterator().next();
            String url = store.saveFile(part.fileName, part.data);
            JsonObject reply = ApiServer.ok();
            reply.addProperty("datastr", url);
            reply.addProperty("object", url);
            return reply;
        });
        s.route("/addimgs", req -> {
            if (req.files.isEmpty()) {
                return ApiServer.fail("没有文件");
            }
            JsonArray urls = new JsonArray();
            for (Map.Entry<String, Multipart.Part> e : req.files.entrySet()) {
                urls.add(store.saveFile(e.getValue().fileName, e.getValue().data));
            }
            JsonObject reply = ApiServer.ok();
            reply.add("objects", urls);
            return reply;
        });
    }
}
