package com.dorrivik.stubs.server;

import static com.dorrivik.stubs.server.Api.check;
import static com.dorrivik.stubs.server.Api.file;
import static com.dorrivik.stubs.server.Api.found;
import static com.dorrivik.stubs.server.Api.put;
import static com.dorrivik.stubs.server.Api.rows;
import static com.dorrivik.stubs.server.Api.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

/**
 * The root-level routes of the forum and of two other leftovers of the app (PushArticleFra, AddArticleImageFra,
 * TieDoDialogFra, KcEvaluateDialogFra, PtJdListFra).
 * Forum: boards ("plates"), each with its labels ("plateLabels", the categories a moderator moves a post between) and
 * moderators ("plateModerators"); posts ("dynamics": type 0 post, 1 article, 2 video, as TieHomeAdapter reads them; state1
 * pinned, state2 notice, state3 featured when "1"), their comments ("dynamicComments") and reports ("reports", the reasons
 * from "reportReasons"); who follows whom ("memberFollows").
 * Courses: a member reviews ("learningEvaluates") a course ("learningCourses") once, when it is free or he paid an order of
 * it ("learningOrders", state1 "1").
 * Appraisal: the member's orders ("appraisalOrders") to an anchor ("appraisalAnchors") or, with no anchorId, to the
 * platform; state1 0 to appraise, 1 appraising, 2 appraised (JdlsPtAdapter).
 */
class ForumApi {

    /** adddynamicsetup's types 0 pin, 1 notice, 2 featured: the post's flag each one turns on or off. */
    private static final List<String> FLAGS = List.of("state1", "state2", "state3");

    /** Who appraises an order with no anchor. */
    private static final String PLATFORM = "平台鉴定";

    static void register(ApiServer s) {
        Store store = s.store;
        // all the boards (the article's board picker reads name, image, num1 readers, num2 comments, num3 posts; it sends pid)
        Api.route(s, "/getplateslist", req -> Api.list(store.where("plates", "id", null), p -> board(store, p)));
        // pid: the board with its labels (labelList), moderators (moderatorList; isfollow: whether uid follows him) and
        // pinned posts (dataList)
        Api.route(s, "/getplatesdetail", req -> {
            JsonObject p = found(store.find("plates", "id", req.str("pid")), "版块不存在");
            JsonObject reply = ApiServer.ok(), b = board(store, p);
            b.keySet().forEach(k -> reply.add(k, b.get(k)));
            reply.addProperty("img", s(b, "image"));
            JsonArray labels = new JsonArray(), moderators = new JsonArray(), pinned = new JsonArray();
            store.where("plateLabels", "pid", s(p, "id")).forEach(l -> labels.add(put(new JsonObject(), "plid", s(l, "id"), "plname", s(l, "name"))));
            for (JsonObject m : store.where("plateModerators", "pid", s(p, "id"))) {
                JsonObject member = store.find("members", "id", s(m, "memberId"));
                if (member != null) {
                    moderators.add(put(new JsonObject(), "userid", s(member, "id"), "username", s(member, "nickname"),
                            "usericon", file(store, s(member, "headimg")), "isfollow", follows(store, req.str("uid"), s(member, "id")) ? "1" : "0"));
                }
            }
            List<JsonObject> top = rows(store, "dynamics", d -> s(d, "pid").equals(s(p, "id")) && s(d, "state1").equals("1"));
            top.sort(Api.NEWEST);
            top.forEach(d -> pinned.add(post(store, d)));
            reply.add("labelList", labels);
            reply.add("moderatorList", moderators);
            reply.add("dataList", pinned);
            return reply;
        });
        // a board's moderator on a post did: type 0 pin, 1 notice, 2 featured (each turns the flag on, or off when it is
        // on; state: the flag now), 3 move it to the label plid of its board
        Api.route(s, "/adddynamicsetup", req -> {
            JsonObject member = Api.member(store, req), d = found(store.find("dynamics", "id", req.str("did")), "帖子不存在");
            check(!rows(store, "plateModerators", m -> s(m, "pid").equals(s(d, "pid")) && s(m, "memberId").equals(s(member, "id"))).isEmpty(),
                    "您不是该版块的版主");
            String type = req.str("type");
            if (type.equals("3")) {
                JsonObject label = store.find("plateLabels", "id", req.str("plid"));
                check(label != null && s(label, "pid").equals(s(d, "pid")), "分类不存在");
                d.addProperty("plid", s(label, "id"));
                return put(ApiServer.ok(), "plid", s(label, "id"));
            }
            check(type.matches("[012]"), "操作类型错误");
            String flag = FLAGS.get(Integer.parseInt(type)), state = s(d, flag).equals("1") ? "0" : "1";
            d.addProperty(flag, state);
            return put(ApiServer.ok(), "state", state);
        });
        Api.route(s, "/getreportreason", req -> Api.list(store.where("reportReasons", "id", null),
                r -> put(new JsonObject(), "id", s(r, "id"), "content", s(r, "content"), "name", s(r, "content"))));
        // uid reports the post did for the reason (a reason's text); once a post, not his own
        Api.route(s, "/addreports", req -> {
            JsonObject member = Api.member(store, req), d = found(store.find("dynamics", "id", req.str("did")), "帖子不存在");
            String uid = s(member, "id"), reason = req.str("reason").trim();
            check(!reason.isEmpty(), "请选择举报原因");
            check(!s(d, "memberId").equals(uid), "不能举报自己的帖子");
            check(rows(store, "reports", r -> s(r, "memberId").equals(uid) && s(r, "did").equals(s(d, "id"))).isEmpty(), "您已举报过该帖子");
            store.insert("reports", put(new JsonObject(), "memberId", uid, "did", s(d, "id"), "reason", reason, "createDate", Api.now()));
            return ApiServer.ok();
        });
        // a new post of uid in the board pid: type 0 post, 1 article (title and a cover in images required), 2 video (videos);
        // images: URLs from /addimg(s), a JSON array or joined by ","
        Api.route(s, "/addmydynamic", req -> {
            JsonObject member = Api.member(store, req), p = found(store.find("plates", "id", req.str("pid")), "请选择板块");
            String type = req.str("type"), title = req.str("title").trim();
            List<String> images = Api.ids(req, "images");
            check(type.matches("[012]"), "动态类型错误");
            check(!type.equals("1") || !title.isEmpty(), "请输入标题");
            check(!req.str("content").trim().isEmpty(), "请输入内容");
            check(!type.equals("1") || !images.isEmpty(), "请上传封面图");
            check(!type.equals("2") || !req.str("videos").isEmpty(), "请上传视频");
            check(images.size() <= 9, "最多上传9张图片");
            JsonObject d = store.insert("dynamics", put(new JsonObject(), "memberId", s(member, "id"), "pid", s(p, "id"), "plid", "",
                    "type", type, "title", title, "content", req.str("content"), "videos", req.str("videos"),
                    "state1", "0", "state2", "0", "state3", "0", "looknum", "0", "createDate", Api.now()));
            JsonArray imgs = new JsonArray();
            images.forEach(imgs::add);
            d.add("images", imgs);
            return put(ApiServer.ok(), "did", s(d, "id"), "id", s(d, "id"));
        });

        // uid reviews the course lcid: stars (0 < stars <= 5), content, images (at most 9 URLs)
        Api.route(s, "/addlearningevaluate", req -> {
            JsonObject member = Api.member(store, req), c = found(store.find("learningCourses", "id", req.str("lcid")), "课程不存在");
            String uid = s(member, "id");
            BigDecimal stars = Api.dec(req.str("stars")), price = Api.dec(s(c, "price"));
            List<String> images = Api.ids(req, "images");
            check(price.signum() == 0 || !rows(store, "learningOrders", o -> s(o, "memberId").equals(uid) && s(o, "lcid").equals(s(c, "id"))
                    && s(o, "state1").equals("1")).isEmpty(), "请先购买该课程");
            check(rows(store, "learningEvaluates", e -> s(e, "memberId").equals(uid) && s(e, "lcid").equals(s(c, "id"))).isEmpty(), "您已评价过该课程");
            check(stars != null && stars.signum() > 0 && stars.compareTo(BigDecimal.valueOf(5)) <= 0, "请对课程进行评分");
            check(!req.str("content").trim().isEmpty(), "请输入评价内容");
            check(images.size() <= 9, "最多上传9张图片");
            JsonObject e = store.insert("learningEvaluates", put(new JsonObject(), "memberId", uid, "lcid", s(c, "id"),
                    "star", stars.toPlainString(), "content", req.str("content").trim(), "createDate", Api.now()));
            JsonArray imgs = new JsonArray();
            images.forEach(imgs::add);
            e.add("images", imgs);
            return put(ApiServer.ok(), "id", s(e, "id"));
        });

        // uid's appraisal orders, newest first, 10 a page (nowPage); each has what SjgkDetailFra shows too
        Api.route(s, "/getmyappraisalanchorlist", req -> {
            List<JsonObject> orders = store.where("appraisalOrders", "memberId", s(Api.member(store, req), "id"));
            orders.sort(Api.NEWEST);
            return ApiServer.page(Api.map(orders, o -> {
                JsonObject a = store.find("appraisalAnchors", "id", s(o, "anchorId"));
                return put(new JsonObject(), "id", s(o, "id"), "ordernum", s(o, "ordernum"), "image", file(store, s(o, "image")),
                        "price", s(o, "price"), "broadcast", s(o, "broadcast"), "state1", s(o, "state1"), "adtime", s(o, "createDate"),
                        "createDate", s(o, "createDate"), "name", s(o, "name"), "phone", s(o, "phone"), "message", s(o, "message"),
                        "taid", a == null ? "" : s(a, "id"), "tanickname", a == null ? PLATFORM : s(a, "nickname"),
                        "taicon", a == null ? "" : file(store, s(a, "icon")));
            }), req.integer("nowPage", 1), 10);
        });
    }

    /** A board as the lists read it: num1 readers (its posts' looknum), num2 comments, num3 posts. */
    private static JsonObject board(Store store, JsonObject p) {
        List<JsonObject> posts = store.where("dynamics", "pid", s(p, "id"));
        int readers = posts.stream().mapToInt(d -> Api.num(d, "looknum")).sum();
        long comments = posts.stream().mapToLong(d -> store.where("dynamicComments", "did", s(d, "id")).size()).sum();
        return put(new JsonObject(), "id", s(p, "id"), "pid", s(p, "id"), "name", s(p, "name"), "image", file(store, s(p, "image")),
                "content", s(p, "content"), "num1", String.valueOf(readers), "num2", String.valueOf(comments), "num3", String.valueOf(posts.size()));
    }

    /** A post as the forum lists read it. */
    private static JsonObject post(Store store, JsonObject d) {
        JsonObject author = store.find("members", "id", s(d, "memberId")), label = store.find("plateLabels", "id", s(d, "plid"));
        JsonObject row = put(new JsonObject(), "id", s(d, "id"), "did", s(d, "id"), "pid", s(d, "pid"), "plid", s(d, "plid"),
                "plname", label == null ? "" : s(label, "name"), "type", s(d, "type"), "title", s(d, "title"), "content", s(d, "content"),
                "videos", s(d, "videos"), "state1", s(d, "state1"), "state2", s(d, "state2"), "state3", s(d, "state3"),
                "looknum", s(d, "looknum"), "commnum", String.valueOf(store.where("dynamicComments", "did", s(d, "id")).size()),
                "userid", s(d, "memberId"), "username", author == null ? "" : s(author, "nickname"),
                "usericon", author == null ? "" : file(store, s(author, "headimg")), "adtime", s(d, "createDate"), "createDate", s(d, "createDate"));
        row.add("images", SellerApi.images(store, d.getAsJsonArray("images")));
        return row;
    }

    /** Whether the member uid follows the member id. */
    private static boolean follows(Store store, String uid, String id) {
        return !rows(store, "memberFollows", f -> s(f, "memberId").equals(uid) && s(f, "followId").equals(id)).isEmpty();
    }
}
