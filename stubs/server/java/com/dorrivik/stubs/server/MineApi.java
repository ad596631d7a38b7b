package com.dorrivik.stubs.server;

import static com.dorrivik.stubs.server.Api.check;
import static com.dorrivik.stubs.server.Api.file;
import static com.dorrivik.stubs.server.Api.found;
import static com.dorrivik.stubs.server.Api.money;
import static com.dorrivik.stubs.server.Api.put;
import static com.dorrivik.stubs.server.Api.rows;
import static com.dorrivik.stubs.server.Api.s;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The member's own pages of the Mine tab: his profile (updateInfo, and the counts getInfo adds), VIP, points records, the
 * goods he viewed ("goodsRecords", written by GoodsApi's goodsDetails), his reviews, his downloads ("albumDownloads", written
 * by AlbumApi's xiazaiAlbum), the creators and shops he follows, what he collected, and his listening library ("albumPlays":
 * one row per album, its createDate the last time an episode of it started playing (albumItemAddIntegral), its time the
 * seconds addShoutingTime reported while it was the album played last; a row he removes is only hidden, memberDeleted).
 * VIP: plans ("vipPlans": type 2 months / 3 years / 1 days, num of them, money) are bought by VIP orders ("vipOrders", state
 * 0 to pay, 1 paid, paid like OrderApi's orders). A member is VIP while his isVip is "1" (set by the platform) or while the
 * period of his paid VIP orders lasts: each paid order adds its plan's length from its payDate (its createDate when it has
 * none, as when a test marks it paid), or from the end of the period before when that is later.
 */
class MineApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** getInfo's order counts: orders in states 0..3 (OrderApi). */
    private static final String[] ORDER_COUNTS = {"daifukuan", "daifahuo", "daishouhuo", "daipingjia"};

    static void register(ApiServer s) {
        Store store = s.store;
        // each of nickname, headimg (a URL from /addimg), sex and birthday that is sent
        Api.route(s, "/my/updateInfo", req -> {
            JsonObject member = Api.member(store, req);
            if (req.params.has("nickname")) {
                String name = req.str("nickname").trim();
                check(!name.isEmpty(), "请输入昵称");
                check(name.length() <= 20, "昵称不能超过20个字");
                member.addProperty("nickname", name);
            }
            for (String key : new String[]{"headimg", "sex", "birthday"}) {
                if (req.params.has(key)) {
                    member.addProperty(key, req.str(key).trim());
                }
            }
            return ApiServer.ok();
        });

        Api.route(s, "/my/getVipList", req -> Api.list(store.where("vipPlans", "id", null), p -> put(new JsonObject(), "id", s(p, "id"),
                "vipId", s(p, "id"), "name", s(p, "name"), "type", s(p, "type"), "num", s(p, "num"), "money", s(p, "money"), "price", s(p, "money"))));
        Api.route(s, "/my/buyVipCreateOrder", req -> {
            JsonObject member = Api.member(store, req), plan = found(store.find("vipPlans", "id", req.str("vipId")), "请选择会员套餐");
            JsonObject order = store.insert("vipOrders", put(new JsonObject(), "memberId", s(member, "id"), "vipId", s(plan, "id"),
                    "type", s(plan, "type"), "num", s(plan, "num"), "orderPrice", s(plan, "money"), "state", "0", "payType", "", "payDate", "",
                    "createDate", Api.now()));
            order.addProperty("orderNumber", "V" + s(order, "createDate").replaceAll("\\D", "") + String.format("%04d", Api.num(order, "id")));
            return put(ApiServer.ok(), "orderId", s(order, "id"), "orderNumber", s(order, "orderNumber"), "orderPrice", s(order, "orderPrice"),
                    "money", s(order, "orderPrice"));
        });
        // payType as OrderApi's: 1 balance, 2 points (paid now: the member is VIP at once), 3 WeChat, 4 Alipay (the order stays unpaid)
        Api.route(s, "/my/buyVipOrderPay", req -> {
            JsonObject member = Api.member(store, req);
            JsonObject reply = OrderApi.pay(store, req, rows(store, "vipOrders", o -> s(o, "memberId").equals(s(member, "id"))
                    && s(o, "id").equals(req.str("orderId"))), "购买VIP会员");
            return req.str("payType").matches("[12]") ? vipInfo(store, member, reply) : reply;
        });

        Api.route(s, "/my/myIntegralRecord", req -> {
            JsonObject member = Api.member(store, req);
            return put(ApiServer.page(Api.map(mine(store, req, "integralRecords"), r -> put(new JsonObject(), "id", s(r, "id"),
                    "title", s(r, "title"), "integral", s(r, "integral"), "type", s(r, "integral").startsWith("-") ? "2" : "1",
                    "createDate", s(r, "createDate"))), req.integer("pageNo", 1), 10), "integral", s(member, "integral"));
        });

        Api.route(s, "/goods/memberGoodsRecordPage", req -> goodsPage(store, req, "goodsRecords"));
        Api.route(s, "/goods/memberCollectionGoodsPage", req -> goodsPage(store, req, "goodsCollections"));
        // ids: record ids, a JSON array or comma-separated (or one id)
        Api.route(s, "/goods/deleteMemberGoodsRecord", req -> {
            String uid = s(Api.member(store, req), "id");
            List<String> ids = req.params.has("ids") ? Api.ids(req, "ids") : Api.ids(req, "id");
            check(!ids.isEmpty(), "请选择要删除的记录");
            check(store.table("goodsRecords").asList().removeIf(r -> s(r.getAsJsonObject(), "memberId").equals(uid)
                    && ids.contains(s(r.getAsJsonObject(), "id"))), "记录不存在");
            return ApiServer.ok();
        });

        // the member's reviews with the shop's replies (huifu), newest first
        Api.route(s, "/goods/myPingjia", req -> {
            List<JsonObject> reviews = mine(store, req, "pingjias");
            reviews.removeIf(r -> GoodsApi.goods(store, r) == null);
            return ApiServer.page(Api.map(reviews, r -> {
                JsonObject g = GoodsApi.goods(store, r), shop = store.find("shops", "id", s(g, "shopId"));
                JsonObject row = put(new JsonObject(), "id", s(r, "id"), "goodsId", s(g, "id"), "goodsName", s(g, "name"),
                        "goodsPrice", money(GoodsApi.price(store, g)), "goodsThumbnail", file(store, s(g, "thumbnail")),
                        "shopId", s(g, "shopId"), "shopName", shop == null ? "" : s(shop, "name"), "orderId", s(r, "orderId"),
                        "nickname", s(r, "nickname"), "headimg", file(store, s(r, "headimg")), "pingfen", s(r, "pingfen"),
                        "content", s(r, "content"), "huifu", s(r, "huifu"), "huifuDate", s(r, "huifuDate"), "createDate", s(r, "createDate"));
                row.add("imgs", SellerApi.images(store, r.getAsJsonArray("imgs")));
                return row;
            }), req.integer("pageNo", 1), 10);
        });
        Api.route(s, "/goods/deletePingjia", req -> {
            store.table("pingjias").remove(found(Api.mine(store, "pingjias", req.str("pjId"), Api.member(store, req)), "评价不存在"));
            return ApiServer.ok();
        });

        // the albums he downloaded episodes of, the latest download first, each with how many (jishu)
        Api.route(s, "/album/myAlbumXiazai", req -> {
            Map<String, List<JsonObject>> albums = new LinkedHashMap<>();
            for (JsonObject d : mine(store, req, "albumDownloads")) {
                if (store.find("albums", "id", s(d, "albumId")) != null && store.find("albumItems", "id", s(d, "albumItemId")) != null) {
                    albums.computeIfAbsent(s(d, "albumId"), id -> new ArrayList<>()).add(d);
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            albums.forEach((id, downloads) -> rows.add(put(AlbumApi.albumRow(store, store.find("albums", "id", id)), "albumId", id,
                    "jishu", String.valueOf(downloads.size()), "createDate", s(downloads.get(0), "createDate"))));
            return ApiServer.page(rows, req.integer("pageNo", 1), 10);
        });
        // id: the album; its episodes he downloaded, in chapter order
        Api.route(s, "/album/myAlbumItemXiazai", req -> {
            JsonObject member = Api.member(store, req), a = found(store.find("albums", "id", req.str("id")), "专辑不存在");
            List<String> downloaded = Api.map(rows(store, "albumDownloads", d -> s(d, "memberId").equals(s(member, "id"))
                    && s(d, "albumId").equals(s(a, "id"))), d -> s(d, "albumItemId"));
            List<JsonObject> items = AlbumApi.episodes(store, s(a, "id"), "0");
            int all = items.size();
            items.removeIf(e -> !downloaded.contains(s(e, "id")));
            return put(ApiServer.page(Api.map(items, e -> AlbumApi.episode(store, member, e, new JsonObject())), req.integer("pageNo", 1), 10),
                    "albumId", s(a, "id"), "name", s(a, "name"), "cover", file(store, s(a, "cover")), "showNum", String.valueOf(all),
                    "jishu", String.valueOf(items.size()));
        });
        // id: the episode
        Api.route(s, "/album/deleteAlbumItemXiazai", req -> {
            String uid = s(Api.member(store, req), "id");
            check(store.table("albumDownloads").asList().removeIf(d -> s(d.getAsJsonObject(), "memberId").equals(uid)
                    && s(d.getAsJsonObject(), "albumItemId").equals(req.str("id"))), "下载记录不存在");
            return ApiServer.ok();
        });

        Api.route(s, "/album/memberFocusCreatorPage", req -> {
            List<JsonObject> follows = mine(store, req, "creatorFollows");
            follows.removeIf(f -> store.find("creators", "id", s(f, "creatorId")) == null);
            return ApiServer.page(Api.map(follows, f -> {
                JsonObject c = store.find("creators", "id", s(f, "creatorId"));
                return put(new JsonObject(), "id", s(c, "id"), "creatorId", s(c, "id"), "name", s(c, "name"), "headimg", file(store, s(c, "headimg")),
                        "jianjie", s(c, "jianjie"), "fensi", String.valueOf(store.where("creatorFollows", "creatorId", s(c, "id")).size()),
                        "createDate", s(f, "createDate"));
            }), req.integer("pageNo", 1), 10);
        });
        Api.route(s, "/goods/memberFocusShopPage", req -> {
            List<JsonObject> follows = mine(store, req, "shopFollows");
            follows.removeIf(f -> store.find("shops", "id", s(f, "shopId")) == null);
            return ApiServer.page(Api.map(follows, f -> {
                JsonObject row = GoodsApi.shopInfo(store, store.find("shops", "id", s(f, "shopId")));
                row.remove("result");
                row.remove("msg");
                return put(row, "id", s(f, "shopId"), "createDate", s(f, "createDate"));
            }), req.integer("pageNo", 1), 10);
        });

        Api.route(s, "/album/memberCollectionAlbumPage", req -> {
            List<JsonObject> rows = mine(store, req, "albumCollections");
            rows.removeIf(c -> store.find("albums", "id", s(c, "albumId")) == null);
            return ApiServer.page(Api.map(rows, c -> put(AlbumApi.albumRow(store, store.find("albums", "id", s(c, "albumId"))),
                    "albumId", s(c, "albumId"), "createDate", s(c, "createDate"))), req.integer("pageNo", 1), 10);
        });
        Api.route(s, "/album/memberCollectionAlbumItemPage", req -> {
            JsonObject member = Api.member(store, req);
            List<JsonObject> rows = mine(store, req, "albumItemCollections");
            rows.removeIf(c -> store.find("albumItems", "id", s(c, "albumItemId")) == null);
            return ApiServer.page(Api.map(rows, c -> {
                JsonObject e = store.find("albumItems", "id", s(c, "albumItemId")), a = store.find("albums", "id", s(e, "albumId"));
                return put(AlbumApi.episode(store, member, e, new JsonObject()), "date", day(s(e, "createDate")),
                        "albumName", a == null ? "" : s(a, "name"), "cover", a == null ? "" : file(store, s(a, "cover")));
            }), req.integer("pageNo", 1), 10);
        });

        // the albums he listened to, the last played first; time: his total listening seconds (removed albums' too)
        Api.route(s, "/album/myTingshuguan", req -> {
            List<JsonObject> plays = mine(store, req, "albumPlays");
            int total = plays.stream().mapToInt(p -> Api.num(p, "time")).sum();
            plays.removeIf(p -> s(p, "memberDeleted").equals("1") || store.find("albums", "id", s(p, "albumId")) == null);
            return put(ApiServer.page(Api.map(plays, p -> put(AlbumApi.albumRow(store, store.find("albums", "id", s(p, "albumId"))),
                    "albumId", s(p, "albumId"), "albumItemId", s(p, "albumItemId"), "time", s(p, "time"), "createDate", s(p, "createDate"))),
                    req.integer("pageNo", 1), req.integer("pageSize", 20)), "time", String.valueOf(total));
        });
        Api.route(s, "/album/deleteTingshuguan", req -> {
            JsonObject member = Api.member(store, req);
            List<JsonObject> plays = rows(store, "albumPlays", p -> s(p, "memberId").equals(s(member, "id"))
                    && s(p, "albumId").equals(req.str("albumId")) && !s(p, "memberDeleted").equals("1"));
            check(!plays.isEmpty(), "记录不存在");
            plays.get(0).addProperty("memberDeleted", "1");
            return ApiServer.ok();
        });
    }

    /** The order counts, VIP state and profile fields getInfo adds to the member's. */
    static JsonObject info(Store store, JsonObject member, JsonObject reply) {
        String id = s(member, "id");
        List<JsonObject> orders = rows(store, "orders", o -> s(o, "memberId").equals(id) && !s(o, "memberDeleted").equals("1"));
        for (int i = 0; i < ORDER_COUNTS.length; i++) {
            String state = String.valueOf(i);
            reply.addProperty(ORDER_COUNTS[i], String.valueOf(orders.stream().filter(o -> s(o, "state").equals(state)).count()));
        }
        // after-sales records still open (to review, agreed, sent back, signed for)
        reply.addProperty("tuikuan", String.valueOf(rows(store, "refunds", r -> s(r, "memberId").equals(id) && !s(r, "memberDeleted").equals("1")
                && List.of("1", "2", "3", "4").contains(s(r, "state"))).size()));
        put(reply, "sex", s(member, "sex"), "birthday", s(member, "birthday"));
        return vipInfo(store, member, reply);
    }

    /** isVip, and the current VIP period's vipStartTime and vipEndTime ("" when no bought period runs now). */
    static JsonObject vipInfo(Store store, JsonObject member, JsonObject reply) {
        String[] period = period(store, member);
        boolean running = period != null && period[1].compareTo(Api.now()) > 0;
        return put(reply, "isVip", vip(store, member) ? "1" : "0", "vipStartTime", running ? period[0] : "", "vipEndTime", running ? period[1] : "");
    }

    /** Whether the member (maybe null) is VIP now. */
    static boolean vip(Store store, JsonObject member) {
        if (member == null) {
            return false;
        }
        String[] period = period(store, member);
        return s(member, "isVip").equals("1") || period != null && period[1].compareTo(Api.now()) > 0;
    }

    /** The last VIP period of the member's paid VIP orders, {start, end}, or null when he has paid none. */
    private static String[] period(Store store, JsonObject member) {
        List<JsonObject> paid = rows(store, "vipOrders", o -> s(o, "memberId").equals(s(member, "id")) && s(o, "state").equals("1"));
        paid.sort(Comparator.comparing(MineApi::paidAt).thenComparing(o -> Api.num(o, "id")));
        LocalDateTime start = null, end = null;
        for (JsonObject o : paid) {
            LocalDateTime at = LocalDateTime.parse(paidAt(o), TIME);
            if (end == null || at.isAfter(end)) {
                start = at;
                end = at;
            }
            int n = Api.num(o, "num");
            end = s(o, "type").equals("3") ? end.plusYears(n) : s(o, "type").equals("2") ? end.plusMonths(n) : end.plusDays(n);
        }
        return end == null ? null : new String[]{start.format(TIME), end.format(TIME)};
    }

    private static String paidAt(JsonObject order) {
        return s(order, "payDate").isEmpty() ? s(order, "createDate") : s(order, "payDate");
    }

    /** An episode started playing: its album goes to the top of the member's library (back into it if he had removed it). */
    static void played(Store store, JsonObject member, JsonObject e) {
        List<JsonObject> rows = rows(store, "albumPlays", p -> s(p, "memberId").equals(s(member, "id")) && s(p, "albumId").equals(s(e, "albumId")));
        JsonObject play = rows.isEmpty() ? store.insert("albumPlays", put(new JsonObject(), "memberId", s(member, "id"), "albumId", s(e, "albumId"),
                "time", "0")) : rows.get(0);
        put(play, "albumItemId", s(e, "id"), "createDate", Api.now());
        play.remove("memberDeleted");
    }

    /** Listening time reported by the player: it counts to the album the member started playing last. */
    static void listened(Store store, JsonObject member, int seconds) {
        List<JsonObject> plays = store.where("albumPlays", "memberId", s(member, "id"));
        plays.sort(Api.NEWEST);
        if (!plays.isEmpty()) {
            plays.get(0).addProperty("time", String.valueOf(Api.num(plays.get(0), "time") + seconds));
        }
    }

    /** The request member's rows of a table, newest first. */
    private static List<JsonObject> mine(Store store, ApiServer.Req req, String table) {
        List<JsonObject> rows = store.where(table, "memberId", s(Api.member(store, req), "id"));
        rows.sort(Api.NEWEST);
        return rows;
    }

    /** A goods list of the member (viewed or collected), newest first: the row's id, the goods and when. */
    private static JsonObject goodsPage(Store store, ApiServer.Req req, String table) {
        List<JsonObject> rows = mine(store, req, table);
        rows.removeIf(r -> GoodsApi.goods(store, r) == null);
        return ApiServer.page(Api.map(rows, r -> {
            JsonObject g = GoodsApi.goods(store, r);
            return put(new JsonObject(), "id", s(r, "id"), "goodsId", s(g, "id"), "name", s(g, "name"), "thumbnail", file(store, s(g, "thumbnail")),
                    "price", money(GoodsApi.price(store, g)), "sales", s(g, "sales"), "state", s(g, "state"), "shopId", s(g, "shopId"),
                    "createDate", s(r, "createDate"));
        }), req.integer("pageNo", 1), 10);
    }

    private static String day(String date) {
        return date.length() >= 10 ? date.substring(0, 10) : date;
    }
}
