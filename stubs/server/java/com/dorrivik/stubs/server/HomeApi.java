package com.dorrivik.stubs.server;

import static com.dorrivik.stubs.server.Api.file;
import static com.dorrivik.stubs.server.Api.put;
import static com.dorrivik.stubs.server.Api.rows;
import static com.dorrivik.stubs.server.Api.s;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The home (audio) tab and search: album categories, the home banners ("albumBanners"), the album lists of a category
 * page and of AudioListFra, the searches of albums, goods and shops, and the hot search words ("searchWords").
 * Listeners see listed albums only (AlbumApi.listed).
 */
class HomeApi {

    /** albumPage's sortType, as AudioListFra's tabs send it: 1 综合 (also when absent), 2 最多 (most played), 3 最新. */
    private static final String MOST = "2", NEWEST = "3";

    /** How many hot search words getRecommendSearch answers. */
    private static final int HOT = 10;

    static void register(ApiServer s) {
        Store store = s.store;
        Api.route(s, "/book/getAlbumTypeOne", req -> Api.list(store.where("albumType1", "id", null),
                t -> put(new JsonObject(), "id", s(t, "id"), "name", s(t, "name"))));
        Api.route(s, "/book/getAlbumTypeTwo", req -> {
            String id = s(Api.found(store.find("albumType1", "id", req.str("id")), "分类不存在"), "id");
            return Api.list(store.where("albumType2", "albumType1Id", id),
                    t -> put(new JsonObject(), "id", s(t, "id"), "name", s(t, "name"), "albumType1Id", id));
        });
        // weizhi 1: the recommended page's banners; 2: a category page's, of the category albumTypeId (all categories' without
        // one). type 1 a web page (bannerDetails), 2 an album, 3 an episode (the app opens its album). A banner of an album
        // that isn't listed is left out.
        Api.route(s, "/book/getBanner", req -> Api.list(rows(store, "albumBanners", b -> s(b, "weizhi").equals(req.str("weizhi"))
                && (req.str("albumTypeId").isEmpty() || s(b, "albumTypeId").equals(req.str("albumTypeId")))
                && (s(b, "type").equals("1") || AlbumApi.listed(bannerAlbum(store, b)))), b -> {
            String img = file(store, s(b, "img")), albumId = s(b, "type").equals("1") ? "" : s(bannerAlbum(store, b), "id");
            return put(new JsonObject(), "id", s(b, "id"), "type", s(b, "type"), "title", s(b, "title"), "img", img, "image", img,
                    "albumId", albumId, "albumItemId", s(b, "albumItemId"), "weizhi", s(b, "weizhi"), "albumTypeId", s(b, "albumTypeId"));
        }));
        s.page("/display/bannerDetails", id -> {
            JsonObject banner = store.find("albumBanners", "id", id);
            return banner == null || !banner.has("content") ? null : SystemApi.html(banner);
        });
        // type 1 免费畅听: the albums free for good; 2 限时: those free for now (AlbumApi.freeForNow); 3 (or none): all of them,
        // the category page's list and the rankings; each of the category albumType1Id and sub-category albumType2Id when sent
        Api.route(s, "/album/albumPage", req -> {
            String type = req.str("type"), one = req.str("albumType1Id"), two = req.str("albumType2Id");
            Predicate<JsonObject> kind = type.equals("1") ? a -> AlbumApi.free(store, a) : type.equals("2") ? AlbumApi::freeForNow : a -> true;
            return albums(store, req, a -> kind.test(a) && (one.isEmpty() || s(a, "albumType1Id").equals(one))
                    && (two.isEmpty() || s(a, "albumType2Id").equals(two)), req.str("sortType"));
        });
        // the albums whose name, creator's name or keywords hold the keyword; a search (its first page) is counted in searchWords
        Api.route(s, "/album/searchAlbumPage", req -> {
            String word = keyword(req);
            if (!word.isEmpty() && req.integer("pageNo", 1) == 1) {
                JsonObject row = store.find("searchWords", "name", word);
                if (row == null) {
                    store.insert("searchWords", put(new JsonObject(), "name", word, "num", "1"));
                } else {
                    row.addProperty("num", String.valueOf(Api.num(row, "num") + 1));
                }
            }
            return albums(store, req, a -> {
                JsonObject c = store.find("creators", "id", s(a, "creatorId"));
                return has(s(a, "name"), word) || has(s(a, "keywords"), word) || c != null && has(s(c, "name"), word);
            }, MOST);
        });
        Api.route(s, "/goods/searchGoodsPage", req ->
                GoodsApi.page(store, g -> has(s(g, "name"), keyword(req)), null, req.integer("pageNo", 1), 10));
        Api.route(s, "/goods/searchShopPage", req -> {
            List<JsonObject> shops = rows(store, "shops", shop -> has(s(shop, "name"), keyword(req)));
            return ApiServer.page(Api.map(shops, shop -> {
                JsonObject row = GoodsApi.shopInfo(store, shop);
                row.remove("result");
                row.remove("msg");
                return put(row, "id", s(shop, "id"), "name", s(shop, "name"), "logo", file(store, s(shop, "logo")));
            }), req.integer("pageNo", 1), 10);
        });
        // the hot words: the most searched ones (searchWords, seeded with earlier counts), most first, then in table order
        Api.route(s, "/album/getRecommendSearch", req -> {
            List<JsonObject> words = store.where("searchWords", "id", null);
            words.sort(Comparator.comparingInt((JsonObject w) -> Api.num(w, "num")).reversed());
            return Api.list(words.subList(0, Math.min(HOT, words.size())),
                    w -> put(new JsonObject(), "id", s(w, "id"), "name", s(w, "name"), "num", s(w, "num")));
        });
    }

    /** The album a banner leads to: its albumId's, or its episode's (type 3); an empty row when there is none. */
    private static JsonObject bannerAlbum(Store store, JsonObject banner) {
        JsonObject item = store.find("albumItems", "id", s(banner, "albumItemId"));
        JsonObject album = store.find("albums", "id", s(banner, "type").equals("3") ? item == null ? "" : s(item, "albumId") : s(banner, "albumId"));
        return album == null ? new JsonObject() : album;
    }

    /**
     * One page (pageSize, 10 by default) of the listed albums that pass the test, in the order of the sort code:
     * most played, newest, or composite (plays plus 100 per subscriber, then the newest).
     */
    private static JsonObject albums(Store store, ApiServer.Req req, Predicate<JsonObject> test, String sort) {
        List<JsonObject> albums = rows(store, "albums", a -> AlbumApi.listed(a) && test.test(a));
        albums.sort(NEWEST.equals(sort) ? Api.NEWEST
                : Comparator.comparingInt((JsonObject a) -> Api.num(a, "bofang")
                        + (MOST.equals(sort) ? 0 : 100 * store.where("albumCollections", "albumId", s(a, "id")).size()))
                        .reversed().thenComparing(Api.NEWEST));
        return ApiServer.page(Api.map(albums, a -> put(AlbumApi.albumRow(store, a), "content", s(a, "content"),
                        "keywords", s(a, "keywords"), "chargeWay", s(a, "chargeWay"), "isFree", AlbumApi.free(store, a) ? "1" : "0",
                        "freeEndDate", AlbumApi.freeForNow(a) ? s(a, "freeEndDate") : "")),
                req.integer("pageNo", 1), req.integer("pageSize", 10));
    }

    /** The request's keyword, trimmed (the app sends it as typed). */
    private static String keyword(ApiServer.Req req) {
        return req.str("keyword").trim();
    }

    /** Whether the text holds the word, ignoring case. */
    private static boolean has(String text, String word) {
        return text.toLowerCase().contains(word.toLowerCase());
    }
}
