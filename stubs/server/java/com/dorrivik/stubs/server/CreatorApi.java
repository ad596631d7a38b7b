package com.dorrivik.stubs.server;

import static com.dorrivik.stubs.server.Api.check;
import static com.dorrivik.stubs.server.Api.dec;
import static com.dorrivik.stubs.server.Api.file;
import static com.dorrivik.stubs.server.Api.found;
import static com.dorrivik.stubs.server.Api.money;
import static com.dorrivik.stubs.server.Api.put;
import static com.dorrivik.stubs.server.Api.rows;
import static com.dorrivik.stubs.server.Api.s;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The creator centre: applying to become a creator ("creatorApplies", one per member), the creator's profile and contact
 * phone, his albums with their episodes, and the pickers of album creation ("albumKeywords", languages, categories).
 * creatorState, as MineFra reads it: 0 creator, 1 frozen (a creators row's state "1", set by the platform), 2 may apply
 * (no application, or refused), 3 under review. Album states, as UserZjAdapter and CzzxAct read them: 1 under review,
 * 2 passed, 3 refused, 4 listed, 5 delisted by the creator, 6 delisted by the platform. The platform reviews albums;
 * here it passes a new album at once (the route refuses what is invalid), so a new album is listed.
 */
class CreatorApi {

    /** The fields of an application, all required; headimg is optional. */
    private static final String[] APPLY = {"name", "phone", "idcard", "idcardPositive", "idcardReverse", "idcardShouchi", "jianjie"};

    static void register(ApiServer s) {
        Store store = s.store;
        Api.route(s, "/my/getApplyCreator", req -> {
            JsonObject member = Api.member(store, req), a = store.find("creatorApplies", "memberId", s(member, "id"));
            JsonObject reply = put(ApiServer.ok(), "creatorState", state(store, member));
            for (String f : List.of("name", "phone", "idcard", "idcardPositive", "idcardReverse", "idcardShouchi", "jianjie", "headimg",
                    "jujueReason", "shenheDate", "createDate")) {
                reply.addProperty(f, a == null ? "" : f.matches("idcard.+|headimg") ? file(store, s(a, f)) : s(a, f));
            }
            return reply;
        });
        Api.route(s, "/my/applyCreator", req -> apply(store, req, false));
        Api.route(s, "/my/applyCreatorTwo", req -> apply(store, req, true));
        Api.route(s, "/album/createUpdateInfo", req -> {
            JsonObject c = creator(store, req);
            check(!req.str("name").trim().isEmpty(), "请输入创作者名称");
            put(c, "name", req.str("name").trim(), "jianjie", req.str("jianjie").trim());
            if (!req.str("headimg").isEmpty()) {
                c.addProperty("headimg", req.str("headimg"));
            }
            return ApiServer.ok();
        });
        // the creator's contact phone, checked by the code /sendSms sent to the new phone
        Api.route(s, "/album/createUpdatePhone", req -> {
            JsonObject c = creator(store, req);
            check(req.str("phone").matches("1[3-9]\\d{9}"), "手机号格式不正确");
            check(SystemApi.codeMatches(store, req.str("phone"), req.str("code")), "验证码错误");
            c.addProperty("phone", req.str("phone"));
            return ApiServer.ok();
        });
        for (String[] picker : new String[][]{{"/album/getKeywords", "albumKeywords"}, {"/album/getLanguage", "albumLanguages"}}) {
            Api.route(s, picker[0], req -> Api.list(store.where(picker[1], "id", null), CreatorApi::idName));
        }
        // the categories, each with its subcategories in item
        Api.route(s, "/book/getAlbumType", req -> Api.list(store.where("albumType1", "id", null), t -> {
            JsonObject row = idName(t);
            row.add("item", Api.list(store.where("albumType2", "albumType1Id", s(t, "id")), CreatorApi::idName).get("dataList"));
            return row;
        }));
        // the creator's albums in all states, newest first; showDate the day of the latest episode
        Api.route(s, "/album/myAlbumPage", req -> {
            List<JsonObject> albums = store.where("albums", "creatorId", s(creator(store, req), "id"));
            albums.sort(Api.NEWEST);
            return ApiServer.page(Api.map(albums, a -> put(AlbumApi.albumRow(store, a), "state", s(a, "state"), "chargeWay", s(a, "chargeWay"),
                    "showDate", store.where("albumItems", "albumId", s(a, "id")).stream().map(e -> s(e, "createDate"))
                            .max(Comparator.naturalOrder()).orElse(s(a, "createDate")).substring(0, 10))), req.integer("pageNo", 1), 10);
        });
        // type: 1 delete (with its episodes and what hangs on them), 2 relist what the creator delisted, 3 delist a listed album
        Api.route(s, "/album/updateAlbumState", req -> {
            JsonObject a = own(store, req);
            switch (req.str("type")) {
                case "1":
                    removeEpisodes(store, Api.map(store.where("albumItems", "albumId", s(a, "id")), e -> s(e, "id")));
                    purge(store, "albumId", List.of(s(a, "id")), "albumCollections");
                    store.table("albums").remove(a);
                    break;
                case "2":
                    check(s(a, "state").equals("5"), "该专辑不能上架");
                    a.addProperty("state", "4");
                    break;
                case "3":
                    check(s(a, "state").equals("4"), "该专辑未上架");
                    a.addProperty("state", "5");
                    break;
                default:
                    throw new Api.Refused("操作不正确");
            }
            return ApiServer.ok();
        });
        // a new album, or with albumId an edit of the creator's own one (its state kept); chargeWay 1 paid by chapter
        // after freeChapter free ones, 2 free; goods linked must be on sale in the creator's own shop, or be the ones linked
        Api.route(s, "/album/createAlbum", req -> {
            JsonObject c = creator(store, req), a = req.str("albumId").isEmpty() ? new JsonObject() : own(store, req);
            JsonObject type2 = store.find("albumType2", "id", req.str("albumType2Id")), shop = store.find("shops", "memberId", s(c, "memberId"));
            String way = req.str("chargeWay"), free = req.str("freeChapter").trim(), goodsId = req.str("goodsId");
            BigDecimal price = dec(req.str("chapterPrice"));
            List<String> keywords = new ArrayList<>(Arrays.asList(req.str("keywords").split("\\|")));
            keywords.removeIf(String::isEmpty);
            check(!req.str("cover").isEmpty(), "请上传专辑图片");
            check(!req.str("name").trim().isEmpty(), "请输入专辑名称");
            check(type2 != null && s(type2, "albumType1Id").equals(req.str("albumType1Id")), "请选择分类");
            found(store.find("albumLanguages", "id", req.str("languageId")), "请选择语言");
            check(way.equals("1") || way.equals("2"), "请选择收费方式");
            check(way.equals("2") || price != null && price.signum() > 0 && price.scale() <= 2, "请输入正确的每章收费金额");
            check(way.equals("2") || free.matches("\\d{1,4}"), "请输入正确的免费章节数");
            check(keywords.stream().allMatch(k -> store.find("albumKeywords", "name", k) != null), "关键字不存在");
            check(goodsId.isEmpty() || goodsId.equals(s(a, "goodsId")) || shop != null && !rows(store, "goods", g -> s(g, "id").equals(goodsId)
                    && s(g, "shopId").equals(s(shop, "id")) && GoodsApi.onSale(g)).isEmpty(), "只能关联自己店铺在售的商品");
            put(a, "creatorId", s(c, "id"), "albumType1Id", req.str("albumType1Id"), "albumType2Id", s(type2, "id"), "name", req.str("name").trim(),
                    "cover", req.str("cover"), "keywords", String.join("|", keywords), "content", req.str("content").trim(),
                    "languageId", req.str("languageId"), "chargeWay", way, "freeChapter", way.equals("1") ? String.valueOf(Integer.parseInt(free)) : "",
                    "chapterPrice", way.equals("1") ? money(price) : "", "goodsId", goodsId);
            if (!a.has("id")) {
                store.insert("albums", put(a, "pingfen", "0", "bofang", "0", "state", "4", "createDate", Api.now()));
            }
            renumber(store, a);
            return put(ApiServer.ok(), "id", s(a, "id"), "albumId", s(a, "id"));
        });
        Api.route(s, "/album/createAlbumItem", req -> {
            JsonObject a = own(store, req);
            check(!req.str("title").trim().isEmpty(), "请输入节目名称");
            check(req.str("audio").startsWith(store.url("/")), "请上传音频");
            check(req.str("time").matches("\\d{1,6}") && req.integer("time", 0) > 0, "音频时长不正确");
            JsonObject e = store.insert("albumItems", put(new JsonObject(), "albumId", s(a, "id"),
                    "zhangshu", String.valueOf(store.where("albumItems", "albumId", s(a, "id")).size() + 1), "title", req.str("title").trim(),
                    "audio", req.str("audio"), "time", String.valueOf(req.integer("time", 0)), "createDate", Api.now()));
            renumber(store, a);
            return put(ApiServer.ok(), "id", s(e, "id"));
        });
        Api.route(s, "/album/deleteAlbumItem", req -> {
            JsonObject a = own(store, req), e = found(store.find("albumItems", "id", req.str("albumItemsId")), "节目不存在");
            check(s(e, "albumId").equals(s(a, "id")), "节目不存在");
            removeEpisodes(store, List.of(s(e, "id")));
            renumber(store, a);
            return ApiServer.ok();
        });
    }

    /** The request's member's creator row, refused when he is none or frozen. */
    static JsonObject creator(Store store, ApiServer.Req req) {
        return Api.active(store, req, "creators", "您还不是创作者", "您的创作者账号已被冻结");
    }

    /** The member's creatorState (see the class comment). */
    static String state(Store store, JsonObject member) {
        return Api.applyState(store, member, "creators", "creatorApplies");
    }

    /**
     * An application (again: the one after a refusal). The platform reviews it; here it decides at once by a plain rule:
     * approved when all the fields are filled, the phone is a mobile number and the ID number is 17 digits and a digit or
     * X; refused otherwise, with the first failing rule as jujueReason. Approval makes the member a creator.
     */
    private static JsonObject apply(Store store, ApiServer.Req req, boolean again) {
        JsonObject member = Api.member(store, req);
        JsonObject a = Api.application(store, req, member, "creatorApplies", state(store, member), "您已是创作者", again, APPLY);
        String now = Api.now();
        String reason = Arrays.stream(APPLY).anyMatch(f -> s(a, f).isEmpty()) ? "资料不完整"
                : !s(a, "phone").matches("1[3-9]\\d{9}") ? "手机号格式不正确" : !s(a, "idcard").matches("\\d{17}[\\dXx]") ? "身份证号码不正确" : "";
        put(a, "headimg", req.str("headimg"), "state", reason.isEmpty() ? "0" : "2", "jujueReason", reason, "createDate", now, "shenheDate", now);
        if (reason.isEmpty()) {
            member.addProperty("isCreator", "1");
            store.insert("creators", put(new JsonObject(), "memberId", s(member, "id"), "name", s(a, "name"),
                    "headimg", s(a, "headimg").isEmpty() ? s(member, "headimg") : s(a, "headimg"), "phone", s(a, "phone"),
                    "jianjie", s(a, "jianjie"), "money", "0.00", "state", "0"));
        }
        return put(ApiServer.ok(), "creatorState", s(a, "state"), "jujueReason", reason);
    }

    /** The request's albumId, which must be the creator's own. */
    private static JsonObject own(Store store, ApiServer.Req req) {
        JsonObject c = creator(store, req), a = found(store.find("albums", "id", req.str("albumId")), "专辑不存在");
        check(s(a, "creatorId").equals(s(c, "id")), "专辑不存在");
        return a;
    }

    /** Numbers the album's episodes 1..n in their order and prices them by its charge way and free chapters. */
    private static void renumber(Store store, JsonObject a) {
        List<JsonObject> items = AlbumApi.episodes(store, s(a, "id"), "0");
        for (int i = 0; i < items.size(); i++) {
            boolean paid = s(a, "chargeWay").equals("1") && i >= Integer.parseInt(s(a, "freeChapter"));
            put(items.get(i), "zhangshu", String.valueOf(i + 1), "isMianfei", paid ? "1" : "0", "price", paid ? s(a, "chapterPrice") : "0.00");
        }
    }

    /** Removes episodes with their collections, downloads, comments and notes. */
    private static void removeEpisodes(Store store, List<String> ids) {
        purge(store, "albumItemId", ids, "albumItemCollections", "albumDownloads", "albumPingluns", "albumBijis");
        purge(store, "id", ids, "albumItems");
    }

    private static void purge(Store store, String key, List<String> values, String... tables) {
        for (String table : tables) {
            store.table(table).asList().removeIf(r -> values.contains(s(r.getAsJsonObject(), key)));
        }
    }

    private static JsonObject idName(JsonObject row) {
        return put(new JsonObject(), "id", s(row, "id"), "name", s(row, "name"));
    }
}
