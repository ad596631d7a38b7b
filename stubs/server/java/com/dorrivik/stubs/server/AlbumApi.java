package com.dorrivik.stubs.server;

import static com.dorrivik.stubs.server.Api.check;
import static com.dorrivik.stubs.server.Api.file;
import static com.dorrivik.stubs.server.Api.found;
import static com.dorrivik.stubs.server.Api.money;
import static com.dorrivik.stubs.server.Api.put;
import static com.dorrivik.stubs.server.Api.rows;
import static com.dorrivik.stubs.server.Api.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Albums ("albums", by a row of "creators") and their episodes ("albumItems", chapter zhangshu 1..n, isMianfei "0"
 * free / "1" paid at its price, audio a seed file, time its length in seconds): the album and player screens,
 * subscribing, collecting, following creators, comments and notes with their replies and likes, listening time and
 * points, buying chapters ("albumOrders", paid by OrderApi's albumOrderPay) and downloads ("albumDownloads").
 * A paid episode is locked (no audio, no download) until the member owns it through a paid album order, is VIP, or is
 * its creator. The album lists others see hold the listed albums only (state "4", CreatorApi).
 * A free album (chargeWay "2", or every episode free) is free for good; a paid album is "limited-time free" while the clock
 * is within its freeStartDate..freeEndDate (fields the platform sets, seeded): then all its episodes are free to everyone.
 * Chapters named by number (startChapter..endChapter) count in the list's order: sortType "1" is the reverse one.
 */
class AlbumApi {

    /** Chapters per entry of the buy list, which also offers the whole album. */
    private static final int CHUNK = 3;

    static void register(ApiServer s) {
        Store store = s.store;
        Api.route(s, "/album/albumDetails", req -> {
            JsonObject a = album(store, req.str("albumId")), member = viewer(store, req);
            JsonObject goods = store.find("goods", "id", s(a, "goodsId")), g = goods == null ? new JsonObject() : goods;
            String id = s(a, "id");
            return put(creator(store, store.find("creators", "id", s(a, "creatorId"))), "id", id, "albumId", id,
                    "name", s(a, "name"), "cover", file(store, s(a, "cover")), "keywords", s(a, "keywords"), "content", s(a, "content"),
                    "languageId", s(a, "languageId"), "language", name(store, "albumLanguages", s(a, "languageId")),
                    "albumType1Id", s(a, "albumType1Id"), "albumType1", name(store, "albumType1", s(a, "albumType1Id")),
                    "albumType2Id", s(a, "albumType2Id"), "albumType2", name(store, "albumType2", s(a, "albumType2Id")),
                    "chargeWay", s(a, "chargeWay"), "freeChapter", s(a, "freeChapter"), "chapterPrice", s(a, "chapterPrice"),
                    "pingfen", s(a, "pingfen"), "bofang", s(a, "bofang"), "shoucang", count(store, "albumCollections", "albumId", id),
                    "isCollection", has(store, "albumCollections", member, "albumId", id), "showNum", count(store, "albumItems", "albumId", id),
                    "pinglun", count(store, "albumPingluns", "albumId", id), "biji", count(store, "albumBijis", "albumId", id),
                    "createDate", s(a, "createDate"), "goodsId", s(g, "id"), "goodsName", s(g, "name"),
                    "goodsThumbnail", file(store, s(g, "thumbnail")), "goodsPrice", goods == null ? "" : money(GoodsApi.price(store, goods)));
        });
        Api.route(s, "/album/collectionAlbum", req -> {
            JsonObject member = Api.member(store, req);
            String id = s(album(store, req.str("albumId")), "id");
            return put(ApiServer.ok(), "isCollection", Api.toggle(store, "albumCollections", member, "albumId", id),
                    "shoucang", count(store, "albumCollections", "albumId", id));
        });
        Api.route(s, "/album/albumItemPage", req -> {
            JsonObject member = viewer(store, req);
            return ApiServer.page(Api.map(episodes(store, s(album(store, req.str("albumId")), "id"), req.str("sortType")),
                    e -> episode(store, member, e, new JsonObject())), req.integer("pageNo", 1), req.integer("pageSize", 10));
        });
        Api.route(s, "/album/albumItemDetails", req -> {
            JsonObject member = viewer(store, req), e = item(store, req.str("albumItemId"));
            check(open(store, member, e), "请先购买该集");
            return episode(store, member, e, ApiServer.ok());
        });
        Api.route(s, "/album/collectionAlbumItem", req -> {
            JsonObject member = Api.member(store, req);
            String id = s(item(store, req.str("albumItemId")), "id");
            return put(ApiServer.ok(), "isCollection", Api.toggle(store, "albumItemCollections", member, "albumItemId", id),
                    "shoucang", count(store, "albumItemCollections", "albumItemId", id));
        });
        // the other albums a listener gets on the same terms (free to hear now, or paid), those of the same category first,
        // then by plays
        Api.route(s, "/album/albumSimilarPage", req -> {
            JsonObject a = album(store, req.str("albumId"));
            List<JsonObject> others = rows(store, "albums", o -> o != a && listed(o) && freeNow(store, o) == freeNow(store, a));
            others.sort(Comparator.comparing((JsonObject o) -> !s(o, "albumType1Id").equals(s(a, "albumType1Id")))
                    .thenComparing(Comparator.comparingInt((JsonObject o) -> Api.num(o, "bofang")).reversed()));
            return ApiServer.page(Api.map(others, o -> albumRow(store, o)), req.integer("pageNo", 1), 10);
        });
        Api.route(s, "/album/otherCreatorInfo", req -> {
            JsonObject c = found(store.find("creators", "id", req.str("creatorId")), "创作者不存在");
            return put(creator(store, c), "isFocus", has(store, "creatorFollows", viewer(store, req), "creatorId", s(c, "id")));
        });
        Api.route(s, "/album/memberFocusCreator", req -> {
            JsonObject member = Api.member(store, req);
            String id = s(found(store.find("creators", "id", req.str("creatorId")), "创作者不存在"), "id");
            return put(ApiServer.ok(), "isFocus", Api.toggle(store, "creatorFollows", member, "creatorId", id),
                    "creatorFensi", count(store, "creatorFollows", "creatorId", id));
        });
        Api.route(s, "/album/otherCreatorAlbumPage", req -> {
            String id = s(found(store.find("creators", "id", req.str("creatorId")), "创作者不存在"), "id");
            List<JsonObject> albums = rows(store, "albums", a -> s(a, "creatorId").equals(id) && listed(a));
            albums.sort(Api.NEWEST);
            return ApiServer.page(Api.map(albums, a -> albumRow(store, a)), req.integer("pageNo", 1), 10);
        });

        // comments and notes alike: getAlbum{Pinglun,Biji}Page, albumItem{Pinglun,Biji}, deleteAlbum{Pinglun,Bili},
        // albumItem{Pinglun,Biji}Dianzan; a reply (type 2) hangs under its thread's first post (mainId)
        for (String[] kind : new String[][]{{"albumPingluns", "albumPinglunZans", "Pinglun", "Pinglun", "评论"},
                {"albumBijis", "albumBijiZans", "Biji", "Bili", "笔记"}}) {
            String table = kind[0], likes = kind[1];
            Api.route(s, "/album/getAlbum" + kind[2] + "Page", req -> {
                JsonObject member = viewer(store, req);
                String albumId = s(album(store, req.str("albumId")), "id"), itemId = req.str("albumItemId");
                List<JsonObject> posts = rows(store, table, p -> s(p, "albumId").equals(albumId) && s(p, "mainId").isEmpty()
                        && (itemId.isEmpty() || s(p, "albumItemId").equals(itemId)));
                posts.sort(Api.NEWEST);
                return ApiServer.page(Api.map(posts, p -> {
                    JsonObject row = post(store, likes, member, p);
                    row.add("items", Api.list(store.where(table, "mainId", s(p, "id")), r -> post(store, likes, member, r)).get("dataList"));
                    return row;
                }), req.integer("pageNo", 1), 10);
            });
            Api.route(s, "/album/albumItem" + kind[2], req -> {
                JsonObject member = Api.member(store, req), a = album(store, req.str("albumId")), e = item(store, req.str("albumItemId"));
                check(s(e, "albumId").equals(s(a, "id")), "节目不存在");
                check(!req.str("content").trim().isEmpty(), "请输入" + kind[4] + "内容");
                JsonObject to = req.str("type").equals("2") ? found(store.find(table, "id", req.str("pinglunId")), kind[4] + "不存在") : null;
                check(to == null || s(to, "albumId").equals(s(a, "id")), kind[4] + "不存在");
                JsonObject post = store.insert(table, put(new JsonObject(), "albumId", s(a, "id"),
                        "albumItemId", to == null ? s(e, "id") : s(to, "albumItemId"), "memberId", s(member, "id"),
                        "content", req.str("content").trim(), "mainId", to == null ? "" : s(to, "mainId").isEmpty() ? s(to, "id") : s(to, "mainId"),
                        "toMemberId", to == null || s(to, "mainId").isEmpty() ? "" : s(to, "memberId"), "createDate", Api.now()));
                return put(ApiServer.ok(), "id", s(post, "id"));
            });
            Api.route(s, "/album/deleteAlbum" + kind[3], req -> {
                JsonObject member = Api.member(store, req), p = found(store.find(table, "id", req.str("pinglunId")), kind[4] + "不存在");
                check(s(p, "memberId").equals(s(member, "id")), "只能删除自己的" + kind[4]);
                List<String> gone = Api.map(rows(store, table, r -> r == p || s(r, "mainId").equals(s(p, "id"))), r -> s(r, "id"));
                store.table(table).asList().removeIf(r -> gone.contains(s(r.getAsJsonObject(), "id")));
                store.table(likes).asList().removeIf(z -> gone.contains(s(z.getAsJsonObject(), "pinglunId")));
                return ApiServer.ok();
            });
            Api.route(s, "/album/albumItem" + kind[2] + "Dianzan", req -> {
                JsonObject member = Api.member(store, req);
                String id = s(found(store.find(table, "id", req.str("pinglunId")), kind[4] + "不存在"), "id");
                return put(ApiServer.ok(), "isDianzan", Api.toggle(store, likes, member, "pinglunId", id), "dianzan", count(store, likes, "pinglunId", id));
            });
        }

        Api.route(s, "/album/addShoutingTime", req -> {
            JsonObject member = Api.member(store, req);
            check(req.str("time").matches("\\d{1,5}") && req.integer("time", 0) > 0, "时长不正确");
            member.addProperty("shoutingTime", String.valueOf(number(member, "shoutingTime") + req.integer("time", 0)));
            MineApi.listened(store, member, req.integer("time", 0));
            return put(ApiServer.ok(), "shoutingTime", s(member, "shoutingTime"));
        });
        // a point for listening to an episode, once per episode; the episode's album goes to the top of his library (MineApi)
        Api.route(s, "/album/albumItemAddIntegral", req -> {
            JsonObject member = Api.member(store, req), e = item(store, req.str("albumItemId"));
            check(open(store, member, e), "请先购买该集");
            MineApi.played(store, member, e);
            boolean first = rows(store, "integralRecords", r -> s(r, "memberId").equals(s(member, "id")) && s(r, "albumItemId").equals(s(e, "id"))).isEmpty();
            if (first) {
                member.addProperty("integral", String.valueOf(number(member, "integral") + 1));
                store.insert("integralRecords", put(new JsonObject(), "memberId", s(member, "id"), "title", "收听节目", "integral", "1",
                        "albumItemId", s(e, "id"), "createDate", Api.now()));
            }
            return put(ApiServer.ok(), "jifen", first ? "1" : "0", "integral", s(member, "integral"));
        });
        // the chapter ranges one can buy at once (start, end, the price of what the member lacks), in chapter order
        Api.route(s, "/album/getAlbumBuyList", req -> {
            JsonObject member = viewer(store, req);
            List<JsonObject> items = episodes(store, s(album(store, req.str("albumId")), "id"), "0");
            List<int[]> ranges = new ArrayList<>();
            for (int i = 0; i < items.size(); i += CHUNK) {
                ranges.add(new int[]{i, Math.min(items.size(), i + CHUNK)});
            }
            if (items.size() > CHUNK) {
                ranges.add(new int[]{0, items.size()});
            }
            JsonArray list = new JsonArray();
            ranges.forEach(r -> list.add(put(new JsonObject(), "start", String.valueOf(r[0] + 1), "end", String.valueOf(r[1]),
                    "price", money(price(locked(store, member, items.subList(r[0], r[1])))))));
            JsonObject reply = ApiServer.ok();
            reply.add("dataList", list);
            return reply;
        });
        Api.route(s, "/album/buyAlbumCreateOrder", req -> {
            JsonObject member = Api.member(store, req);
            return buy(store, member, req.str("albumId"), chapters(store, req));
        });
        Api.route(s, "/album/buyAlbumCreateOrderById", req -> {
            JsonObject member = Api.member(store, req), e = item(store, req.str("albumItemId"));
            check(s(e, "albumId").equals(s(album(store, req.str("albumId")), "id")), "节目不存在");
            return buy(store, member, s(e, "albumId"), new ArrayList<>(List.of(e)));
        });
        Api.route(s, "/album/xiazaiAlbum", req -> {
            JsonObject member = Api.member(store, req);
            return download(store, member, chapters(store, req));
        });
    }

    /** The creator fields the album and creator screens share (also the creator's own creatorInfo). */
    static JsonObject creator(Store store, JsonObject c) {
        return put(ApiServer.ok(), "creatorId", s(c, "id"), "creatorName", s(c, "name"), "creatorHeadimg", file(store, s(c, "headimg")),
                "creatorJianjie", s(c, "jianjie"), "creatorFensi", count(store, "creatorFollows", "creatorId", s(c, "id")));
    }

    static boolean listed(JsonObject a) {
        return s(a, "state").equals("4");
    }

    /** Free for good: charged nothing (chargeWay "2"), or every one of its episodes is free. */
    static boolean free(Store store, JsonObject a) {
        List<JsonObject> items = store.where("albumItems", "albumId", s(a, "id"));
        return s(a, "chargeWay").equals("2") || !items.isEmpty() && items.stream().allMatch(e -> s(e, "isMianfei").equals("0"));
    }

    /** Limited-time free: the clock is within the album's freeStartDate..freeEndDate. */
    static boolean freeForNow(JsonObject a) {
        return !s(a, "freeStartDate").isEmpty() && !s(a, "freeEndDate").isEmpty()
                && Api.within(Api.now(), s(a, "freeStartDate"), s(a, "freeEndDate"));
    }

    /** Whether all of the album can be heard for nothing now. */
    static boolean freeNow(Store store, JsonObject a) {
        return free(store, a) || freeForNow(a);
    }

    private static JsonObject album(Store store, String id) {
        return found(store.find("albums", "id", id), "专辑不存在");
    }

    private static JsonObject item(Store store, String id) {
        return found(store.find("albumItems", "id", id), "节目不存在");
    }

    /** The member of the request's uid, or null: the album screens are open to visitors. */
    private static JsonObject viewer(Store store, ApiServer.Req req) {
        JsonObject member = store.find("members", "id", req.str("uid"));
        recordPaid(store, member);
        return member;
    }

    private static String name(Store store, String table, String id) {
        JsonObject row = store.find(table, "id", id);
        return row == null ? "" : s(row, "name");
    }

    private static String count(Store store, String table, String key, String value) {
        return String.valueOf(store.where(table, key, value).size());
    }

    private static int number(JsonObject row, String key) {
        return s(row, key).isEmpty() ? 0 : Api.num(row, key);
    }

    /** "1" when the member (maybe null) has a row of the table with that value. */
    private static String has(Store store, String table, JsonObject member, String key, String value) {
        return member != null && !rows(store, table, r -> s(r, "memberId").equals(s(member, "id")) && s(r, key).equals(value)).isEmpty() ? "1" : "0";
    }

    /** An album's episodes in chapter order, reversed for sortType "1". */
    static List<JsonObject> episodes(Store store, String albumId, String sortType) {
        List<JsonObject> items = store.where("albumItems", "albumId", albumId);
        items.sort(Comparator.comparingInt(e -> Api.num(e, "zhangshu")));
        if (sortType.equals("1")) {
            Collections.reverse(items);
        }
        return items;
    }

    /** The episodes startChapter..endChapter of the request's album, counted in its sortType's order. */
    private static List<JsonObject> chapters(Store store, ApiServer.Req req) {
        List<JsonObject> items = episodes(store, s(album(store, req.str("albumId")), "id"), req.str("sortType"));
        String from = req.str("startChapter"), to = req.str("endChapter");
        check(from.matches("\\d{1,4}") && to.matches("\\d{1,4}"), "请选择章节");
        check(Integer.parseInt(from) >= 1 && Integer.parseInt(from) <= Integer.parseInt(to) && Integer.parseInt(to) <= items.size(), "章节不存在");
        return new ArrayList<>(items.subList(Integer.parseInt(from) - 1, Integer.parseInt(to)));
    }

    private static boolean owned(Store store, JsonObject member, JsonObject e) {
        return member != null && !rows(store, "albumOrders", o -> s(o, "memberId").equals(s(member, "id")) && s(o, "state").equals("1")
                && o.getAsJsonArray("albumItemIds").contains(e.get("id"))).isEmpty();
    }

    /** Whether the member (maybe null) may have the episode's audio: free (for good or for now), VIP (MineApi.vip), bought, or his own album's. */
    private static boolean open(Store store, JsonObject member, JsonObject e) {
        JsonObject c = member == null ? null : store.find("creators", "memberId", s(member, "id")), a = store.find("albums", "id", s(e, "albumId"));
        return s(e, "isMianfei").equals("0") || a != null && freeForNow(a) || MineApi.vip(store, member) || owned(store, member, e)
                || c != null && a != null && s(c, "id").equals(s(a, "creatorId"));
    }

    private static List<JsonObject> locked(Store store, JsonObject member, List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>(items);
        out.removeIf(e -> open(store, member, e));
        return out;
    }

    private static BigDecimal price(List<JsonObject> items) {
        return items.stream().map(e -> new BigDecimal(s(e, "price"))).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /** An episode as the lists and the player read it; a locked one without its audio. */
    static JsonObject episode(Store store, JsonObject member, JsonObject e, JsonObject out) {
        String id = s(e, "id");
        JsonObject a = store.find("albums", "id", s(e, "albumId"));
        return put(out, "id", id, "albumId", s(e, "albumId"), "zhangshu", s(e, "zhangshu"), "title", s(e, "title"),
                "time", s(e, "time"), "createDate", s(e, "createDate"), "isMianfei", a != null && freeForNow(a) ? "0" : s(e, "isMianfei"),
                "price", s(e, "price"), "audio", open(store, member, e) ? file(store, s(e, "audio")) : "",
                "ifBuy", owned(store, member, e) ? "1" : "0", "ifXiazai", has(store, "albumDownloads", member, "albumItemId", id),
                "shoucang", count(store, "albumItemCollections", "albumItemId", id),
                "isCollection", has(store, "albumItemCollections", member, "albumItemId", id));
    }

    static JsonObject albumRow(Store store, JsonObject a) {
        return put(new JsonObject(), "id", s(a, "id"), "name", s(a, "name"), "cover", file(store, s(a, "cover")), "bofang", s(a, "bofang"),
                "pingfen", s(a, "pingfen"), "creatorId", s(a, "creatorId"), "creatorName", name(store, "creators", s(a, "creatorId")),
                "showNum", count(store, "albumItems", "albumId", s(a, "id")));
    }

    /** A comment or note with its author and the member's like. */
    private static JsonObject post(Store store, String likes, JsonObject member, JsonObject p) {
        JsonObject author = store.find("members", "id", s(p, "memberId")), to = store.find("members", "id", s(p, "toMemberId"));
        return put(new JsonObject(), "id", s(p, "id"), "albumId", s(p, "albumId"), "albumItemId", s(p, "albumItemId"),
                "memberId", s(p, "memberId"), "nickname", author == null ? "" : s(author, "nickname"),
                "headimg", author == null ? "" : file(store, s(author, "headimg")), "otherNickname", to == null ? "" : s(to, "nickname"),
                "content", s(p, "content"), "createDate", s(p, "createDate"), "dianzan", count(store, likes, "pinglunId", s(p, "id")),
                "isDianzan", has(store, likes, member, "pinglunId", s(p, "id")));
    }

    /** The episodes the member may have, recorded as downloaded, with their audio. */
    private static JsonObject download(Store store, JsonObject member, List<JsonObject> items) {
        for (JsonObject e : items) {
            check(open(store, member, e), "请先购买" + s(e, "title"));
            if (has(store, "albumDownloads", member, "albumItemId", s(e, "id")).equals("0")) {
                store.insert("albumDownloads", put(new JsonObject(), "memberId", s(member, "id"), "albumId", s(e, "albumId"),
                        "albumItemId", s(e, "id"), "createDate", Api.now()));
            }
        }
        return Api.list(items, e -> episode(store, member, e, new JsonObject()));
    }

    /**
     * Records the chapters of the member's (maybe null) paid album orders among his downloads, once an order: the app
     * downloads a paid order's chapters from that order's own list. Runs when an order is paid here, and on his next
     * album read for one paid through WeChat or Alipay.
     */
    static void recordPaid(Store store, JsonObject member) {
        if (member == null) {
            return;
        }
        for (JsonObject o : rows(store, "albumOrders", o -> s(o, "memberId").equals(s(member, "id")) && s(o, "state").equals("1")
                && !s(o, "recorded").equals("1"))) {
            o.addProperty("recorded", "1");
            List<JsonObject> chapters = new ArrayList<>();
            o.getAsJsonArray("albumItemIds").forEach(id -> chapters.add(store.find("albumItems", "id", id.getAsString())));
            download(store, member, chapters);
        }
    }

    /**
     * Buying episodes: when the member lacks none of them, nothing to pay (isPay "1") and they are his to download;
     * else an unpaid order (isPay "0") for those he lacks, at their prices.
     */
    private static JsonObject buy(Store store, JsonObject member, String albumId, List<JsonObject> items) {
        List<JsonObject> lacking = locked(store, member, items);
        if (lacking.isEmpty()) {
            return put(download(store, member, items), "isPay", "1");
        }
        JsonArray ids = new JsonArray();
        lacking.forEach(e -> ids.add(s(e, "id")));
        JsonObject order = put(new JsonObject(), "memberId", s(member, "id"), "albumId", albumId, "state", "0",
                "orderPrice", money(price(lacking)), "payType", "", "payDate", "", "createDate", Api.now());
        order.add("albumItemIds", ids);
        store.insert("albumOrders", order);
        order.addProperty("orderNumber", "A" + s(order, "createDate").replaceAll("\\D", "") + String.format("%04d", Api.num(order, "id")));
        // the episodes bought, with where their audio will be once paid: the app downloads them after paying
        JsonObject reply = put(ApiServer.ok(), "isPay", "0", "orderId", s(order, "id"), "orderNumber", s(order, "orderNumber"),
                "money", s(order, "orderPrice"), "orderPrice", s(order, "orderPrice"));
        reply.add("dataList", Api.list(items, e -> put(episode(store, member, e, new JsonObject()), "audio", file(store, s(e, "audio")))).get("dataList"));
        return reply;
    }
}
