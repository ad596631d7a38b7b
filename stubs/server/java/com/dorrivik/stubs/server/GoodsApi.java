package com.dorrivik.stubs.server;

import static com.dorrivik.stubs.server.Api.file;
import static com.dorrivik.stubs.server.Api.found;
import static com.dorrivik.stubs.server.Api.put;
import static com.dorrivik.stubs.server.Api.rows;
import static com.dorrivik.stubs.server.Api.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The book shop's catalogue: banners, goods categories, goods lists (also the older getproductList
 * and shopclasslist, on the same goods), goods details with SKUs, reviews, shops, collecting goods
 * and following shops.
 */
class GoodsApi {

    /**
     * What the sort codes mean, as the screens send them: goodsPage's sortType (ClassifyGoodsFra), shopGoodsPage's
     * (ShopGoodsFra) and getproductList's sort (ClassifyGoodsListFra); any other code is the composite order.
     */
    private static final Map<String, String> GOODS_SORT = Map.of("3", "new", "4", "good", "5", "priceDown", "6", "priceUp",
            "7", "salesDown", "8", "salesUp");
    private static final Map<String, String> SHOP_SORT = Map.of("2", "new", "3", "good", "4", "priceUp", "5", "priceDown",
            "6", "salesUp", "7", "salesDown");
    private static final Map<String, String> OLD_SORT = Map.of("0", "new", "1", "good", "2", "salesDown", "3", "salesUp",
            "4", "priceUp", "5", "priceDown");

    static void register(ApiServer s) {
        Store store = s.store;
        Api.route(s, "/goods/getBookstoreBanner", req -> Api.list(store.where("banners", "id", null), b ->
                put(new JsonObject(), "id", s(b, "id"), "type", s(b, "type"), "title", s(b, "title"), "img", file(store, s(b, "img")),
                        "goodsId", s(b, "goodsId"), "shopId", s(b, "shopId"))));
        s.page("/display/bookstoreBannerDetails", id -> {
            JsonObject banner = store.find("banners", "id", id);
            return banner == null || !banner.has("content") ? null : SystemApi.html(banner);
        });
        Api.route(s, "/goods/getGoodsType", req -> Api.list(store.where("goodsTypes", "id", null), t ->
                put(new JsonObject(), "id", s(t, "id"), "name", s(t, "name"), "icon", file(store, s(t, "icon")))));
        Api.route(s, "/goods/goodsPage", req -> {
            String type = req.str("typeId");
            return page(store, g -> type.isEmpty() || s(g, "goodsTypeId").equals(type), GOODS_SORT.get(req.str("sortType")),
                    req.integer("pageNo", 1), 10);
        });
        // without a shopId, the member's own shop (SelectGoodsFra, the goods an album links to): none when he has no shop
        Api.route(s, "/goods/shopGoodsPage", req -> {
            JsonObject shop = req.str("shopId").isEmpty() ? store.find("shops", "memberId", req.str("uid"))
                    : found(store.find("shops", "id", req.str("shopId")), "店铺不存在");
            return page(store, g -> shop != null && s(g, "shopId").equals(s(shop, "id")) && s(g, "name").contains(req.str("keyword")),
                    SHOP_SORT.get(req.str("sortType")), req.integer("pageNo", 1), 10);
        });
        Api.route(s, "/getproductList", req -> page(store, g -> (req.str("cid").isEmpty() || s(g, "goodsTypeId").equals(req.str("cid")))
                        && (req.str("sid").isEmpty() || s(g, "shopId").equals(req.str("sid"))),
                OLD_SORT.get(req.str("sort")), req.integer("nowPage", 1), req.integer("pageCount", 10)));
        // the categories a shop has goods on sale in
        Api.route(s, "/shopclasslist", req -> Api.list(rows(store, "goodsTypes", t -> !rows(store, "goods", g -> onSale(g)
                        && s(g, "shopId").equals(req.str("sid")) && s(g, "goodsTypeId").equals(s(t, "id"))).isEmpty()),
                t -> put(new JsonObject(), "cid", s(t, "id"), "id", s(t, "id"), "name", s(t, "name"))));
        Api.route(s, "/goods/goodsDetails", req -> details(store, req));
        Api.route(s, "/goods/goodsCollection", req -> {
            JsonObject member = Api.member(store, req);
            found(store.find("goods", "id", req.str("goodsId")), "商品不存在");
            return put(ApiServer.ok(), "isCollection", Api.toggle(store, "goodsCollections", member, "goodsId", req.str("goodsId")));
        });
        Api.route(s, "/goods/memberFocusShop", req -> {
            JsonObject member = Api.member(store, req);
            JsonObject shop = found(store.find("shops", "id", req.str("shopId")), "店铺不存在");
            return put(ApiServer.ok(), "isFocusShop", Api.toggle(store, "shopFollows", member, "shopId", req.str("shopId")),
                    "shopFensi", String.valueOf(store.where("shopFollows", "shopId", s(shop, "id")).size()));
        });
        Api.route(s, "/goods/pingjiaPage", req -> {
            String goodsId = req.str("goodsId"), shopId = req.str("shopId");
            List<JsonObject> rows = reviews(store, r -> goodsId.isEmpty() ? shopId.equals(s(goods(store, r), "shopId"))
                    : s(r, "goodsId").equals(goodsId));
            rows.sort(Comparator.comparing((JsonObject r) -> s(r, "createDate")).reversed());
            return ApiServer.page(Api.map(rows, r -> {
                JsonObject row = put(r.deepCopy(), "headimg", file(store, s(r, "headimg")), "goodsName", s(goods(store, r), "name"));
                JsonArray imgs = new JsonArray();
                r.getAsJsonArray("imgs").forEach(i -> imgs.add(file(store, i.getAsString())));
                row.add("imgs", imgs);
                return row;
            }), req.integer("pageNo", 1), 10);
        });
        Api.route(s, "/goods/shopDetails", req -> {
            JsonObject shop = found(store.find("shops", "id", req.str("shopId")), "店铺不存在");
            JsonObject member = store.find("members", "id", req.str("uid")), deco = store.find("shopDecorates", "shopId", s(shop, "id"));
            JsonObject reply = put(shopInfo(store, shop), "isFocusShop", member != null && following(store, member, s(shop, "id")) ? "1" : "0",
                    "jianjie", s(shop, "jianjie"), "kaiDianTime", s(shop, "openTime"), "shopAddress", s(shop, "address"),
                    "shopYignyezhizhao", file(store, s(shop, "yingyezhizhao")), "shopXuhezheng", file(store, s(shop, "xukezheng")));
            // the shop's decoration (myShopDecorate)
            reply.add("shopImgs", SellerApi.images(store, deco == null ? new JsonArray() : deco.getAsJsonArray("imgs")));
            return reply;
        });
    }

    static boolean onSale(JsonObject goods) {
        return s(goods, "state").equals("0");
    }

    static List<JsonObject> skus(Store store, String goodsId) {
        return store.where("goodsSkus", "goodsId", goodsId);
    }

    /** The goods' lowest SKU price. */
    static BigDecimal price(Store store, JsonObject goods) {
        return skus(store, s(goods, "id")).stream().map(k -> new BigDecimal(s(k, "price"))).min(Comparator.naturalOrder()).orElse(BigDecimal.ZERO);
    }

    static int stock(Store store, JsonObject goods) {
        return skus(store, s(goods, "id")).stream().mapToInt(k -> Api.num(k, "stocks")).sum();
    }

    /** The goods a review or cart row is about. */
    static JsonObject goods(Store store, JsonObject row) {
        return store.find("goods", "id", s(row, "goodsId"));
    }

    /** The shop fields the shop pages share (also myShopInfo). */
    static JsonObject shopInfo(Store store, JsonObject shop) {
        List<JsonObject> reviews = reviews(store, r -> s(goods(store, r), "shopId").equals(s(shop, "id")));
        long good = reviews.stream().filter(r -> Api.num(r, "pingfen") >= 4).count();
        int sales = store.where("goods", "shopId", s(shop, "id")).stream().mapToInt(g -> Api.num(g, "sales")).sum();
        return put(ApiServer.ok(), "shopId", s(shop, "id"), "shopName", s(shop, "name"), "shopLogo", file(store, s(shop, "logo")),
                "shopPhone", s(shop, "phone"), "shopFensi", String.valueOf(store.where("shopFollows", "shopId", s(shop, "id")).size()),
                "shopHaoping", String.valueOf(reviews.isEmpty() ? 100 : Math.round(100.0 * good / reviews.size())),
                "shopXiaoliang", String.valueOf(sales));
    }

    private static List<JsonObject> reviews(Store store, Predicate<JsonObject> test) {
        return rows(store, "pingjias", test);
    }

    private static boolean following(Store store, JsonObject member, String shopId) {
        return !rows(store, "shopFollows", f -> s(f, "memberId").equals(s(member, "id")) && s(f, "shopId").equals(shopId)).isEmpty();
    }

    /** One page of the goods on sale that pass the test, in the named order (composite when null). */
    static JsonObject page(Store store, Predicate<JsonObject> test, String sort, int pageNo, int pageSize) {
        List<JsonObject> goods = rows(store, "goods", g -> onSale(g) && test.test(g));
        Map<String, Integer> good = new HashMap<>();
        reviews(store, r -> Api.num(r, "pingfen") >= 4).forEach(r -> good.merge(s(r, "goodsId"), 1, Integer::sum));
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject g) -> s(g, "createDate")).reversed();
        Comparator<JsonObject> sales = Comparator.comparingInt(g -> Api.num(g, "sales"));
        Comparator<JsonObject> price = Comparator.comparing(g -> price(store, g));
        Comparator<JsonObject> goodReviews = Comparator.comparingInt(g -> good.getOrDefault(s(g, "id"), 0));
        goods.sort("new".equals(sort) ? newest
                : "good".equals(sort) ? goodReviews.reversed().thenComparing(sales.reversed())
                : "priceUp".equals(sort) ? price
                : "priceDown".equals(sort) ? price.reversed()
                : "salesUp".equals(sort) ? sales
                : "salesDown".equals(sort) ? sales.reversed()
                // composite: sales, a good review counting as 20 sales, then the newest
                : Comparator.comparingInt((JsonObject g) -> Api.num(g, "sales") + 20 * good.getOrDefault(s(g, "id"), 0)).reversed()
                        .thenComparing(newest));
        return ApiServer.page(Api.map(goods, g -> row(store, g)), pageNo, pageSize);
    }

    /** A goods row of the lists, under both families' names. */
    private static JsonObject row(Store store, JsonObject g) {
        String id = s(g, "id"), name = s(g, "name"), thumbnail = file(store, s(g, "thumbnail"));
        return put(new JsonObject(), "id", id, "pid", id, "name", name, "pname", name, "thumbnail", thumbnail, "pimage", thumbnail,
                "price", Api.money(price(store, g)), "sales", s(g, "sales"), "stock", String.valueOf(stock(store, g)),
                "shopId", s(g, "shopId"), "sid", s(g, "shopId"), "goodsTypeId", s(g, "goodsTypeId"), "cid", s(g, "goodsTypeId"));
    }

    private static JsonObject details(Store store, ApiServer.Req req) {
        JsonObject g = found(store.find("goods", "id", req.str("goodsId")), "商品不存在");
        JsonObject shop = store.find("shops", "id", s(g, "shopId"));
        JsonObject member = store.find("members", "id", req.str("uid"));
        String id = s(g, "id"), thumbnail = file(store, s(g, "thumbnail"));
        boolean collected = member != null && !rows(store, "goodsCollections",
                c -> s(c, "memberId").equals(s(member, "id")) && s(c, "goodsId").equals(id)).isEmpty();
        JsonObject reply = put(shopInfo(store, shop), "id", id, "name", s(g, "name"), "price", Api.money(price(store, g)),
                "stock", String.valueOf(stock(store, g)), "sales", s(g, "sales"), "thumbnail", thumbnail, "content", s(g, "content"),
                "goodsTypeId", s(g, "goodsTypeId"),
                "goodsTypeName", s(found(store.find("goodsTypes", "id", s(g, "goodsTypeId")), "分类不存在"), "name"),
                "state", s(g, "state"), "shenheState", SellerApi.shenhe(g), "jujueReason", s(g, "jujueReason"), "isCollection", collected ? "1" : "0",
                "isFocusShop", member != null && following(store, member, s(shop, "id")) ? "1" : "0",
                "pingjiaNum", String.valueOf(store.where("pingjias", "goodsId", id).size()));
        for (String key : new String[]{"shuming", "isbn", "yeshu", "dingjia", "chubanshe", "zuozhe", "yizhe", "bianzhe", "kaiben"}) {
            reply.addProperty(key, s(g, key));
        }
        JsonArray imgs = new JsonArray();
        g.getAsJsonArray("imgs").forEach(i -> imgs.add(file(store, i.getAsString())));
        reply.add("imgs", imgs);
        reply.add("skuList", Api.list(skus(store, id), k -> put(new JsonObject(), "skuid", s(k, "id"), "name", s(k, "name"),
                "price", s(k, "price"), "stocks", s(k, "stocks"))).get("dataList"));
        reply.add("dataobject", put(new JsonObject(), "pid", id, "pname", s(g, "name"), "pimage", thumbnail,
                "sid", s(shop, "id"), "sname", s(shop, "name"), "slogo", file(store, s(shop, "logo"))));
        if (member != null && !s(member, "id").equals(s(shop, "memberId"))) {
            // browsing history (not of the shop's own owner): one row per goods, the latest visit
            store.table("goodsRecords").asList().removeIf(r -> s(r.getAsJsonObject(), "memberId").equals(s(member, "id"))
                    && s(r.getAsJsonObject(), "goodsId").equals(id));
            store.insert("goodsRecords", put(new JsonObject(), "memberId", s(member, "id"), "goodsId", id, "createDate", Api.now()));
        }
        return reply;
    }
}
