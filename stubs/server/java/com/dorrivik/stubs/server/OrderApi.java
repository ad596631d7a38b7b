/*
 * Routes registered here share the server's Store and edit its JSON rows in place. Adding to or
 * editing the cart checks that the SKU belongs to the goods and that the quantity fits its stock.
 * Checkout turns each shop's lines into an order. order() subtracts the stock and inserts the row
 * before it builds the order number, because that number ends in the id read after the insert.
 * Cart checkout gives every order one "M"-prefixed main number and removes the cart rows only
 * after all the orders exist. pay() keeps only orders in state 0 and sums their prices. Balance or
 * points then mark those orders paid and add to each goods' sales, while WeChat and Alipay return
 * before any order changes.
 */
package com.dorrivik.stubs.server;

import static com.dorrivik.stubs.server.Api.check;
import static com.dorrivik.stubs.server.Api.file;
import static com.dorrivik.stubs.server.Api.found;
import static com.dorrivik.stubs.server.Api.put;
import static com.dorrivik.stubs.server.Api.rows;
import static com.dorrivik.stubs.server.Api.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The member's addresses, the cart (one cart behind both the shopcar* and the older *productcar
 * URLs), checkout into orders (one order per shop) and paying them.
 * Order states, as the order screens read them (OrderAdapter, OrderDetailFra, OrderListFra tabs):
 * 0 to pay, 1 to ship, 2 to receive, 3 received / to review, 4 done, 5 and 6 closed, 7 after-sales.
 * Stock is taken when an order is made.
 */
class OrderApi {

    static void register(ApiServer s) {
        Store store = s.store;
        Api.route(s, "/my/addressPage", req -> ApiServer.page(Api.map(store.where("addresses", "memberId", s(Api.member(store, req), "id")),
                a -> address(new JsonObject(), a)), req.integer("pageNo", 1), 10));
        Api.route(s, "/my/getDefaultAddress", req -> {
            String uid = s(Api.member(store, req), "id");
            List<JsonObject> rows = rows(store, "addresses", a -> s(a, "memberId").equals(uid) && s(a, "ifDefault").equals("1"));
            return rows.isEmpty() ? put(ApiServer.ok(), "addressId", "") : address(ApiServer.ok(), rows.get(0));
        });
        Api.route(s, "/my/addEditAddress", req -> {
            JsonObject member = Api.member(store, req);
            check(!req.str("name").trim().isEmpty(), "请输入收货人");
            check(req.str("phone").matches("1[3-9]\\d{9}"), "手机号格式不正确");
            check(!req.str("area").trim().isEmpty(), "请选择所在地区");
            check(!req.str("address").trim().isEmpty(), "请输入详细地址");
            JsonObject row = req.str("id").isEmpty() ? new JsonObject() : found(Api.mine(store, "addresses", req.str("id"), member), "地址不存在");
            boolean first = store.where("addresses", "memberId", s(member, "id")).isEmpty();
            put(row, "memberId", s(member, "id"), "name", req.str("name").trim(), "phone", req.str("phone"), "area", req.str("area").trim(),
                    "address", req.str("address").trim(), "ifDefault", first ? "1" : req.str("ifDefault").equals("1") ? "1" : "0");
            if (!row.has("id")) {
                store.insert("addresses", row);
            }
            if (s(row, "ifDefault").equals("1")) {
                makeDefault(store, row);
            }
            return put(ApiServer.ok(), "addressId", s(row, "id"));
        });
        Api.route(s, "/my/updateDefault", req -> {
            makeDefault(store, found(Api.mine(store, "addresses", req.str("addressId"), Api.member(store, req)), "地址不存在"));
            return ApiServer.ok();
        });
        Api.route(s, "/my/deleteAddress", req -> {
            store.table("addresses").remove(found(Api.mine(store, "addresses", req.str("addressId"), Api.member(store, req)), "地址不存在"));
            return ApiServer.ok();
        });

        Api.route(s, "/goods/addShopcar", req -> addToCart(store, Api.member(store, req), req.str("goodsId"), req.str("skuId"), req.str("num")));
        Api.route(s, "/addproductcar", req -> addToCart(store, Api.member(store, req), req.str("pid"), req.str("skuid"), req.str("amounts")));
        Api.route(s, "/goods/shopcarPage", req -> cart(store, Api.member(store, req)));
        Api.route(s, "/getmyproductcarlist", req -> cart(store, Api.member(store, req)));
        Api.route(s, "/goods/shopcarEditNum", req -> setNum(store, Api.member(store, req), req.str("shopCarId"), req.str("num")));
        Api.route(s, "/editproductcar", req -> setNum(store, Api.member(store, req), req.str("pcid"), req.str("amounts")));
        Api.route(s, "/goods/delShopcar", req -> removeFromCart(store, s(Api.member(store, req), "id"), Api.ids(req, "shopCarIds")));
        // ShoppingCarAct sends only the ids here, no uid
        Api.route(s, "/deleteproductcar", req -> removeFromCart(store, req.str("uid"), Api.ids(req, "pcids")));

        Api.route(s, "/goods/goodsCreateOrder", req -> {
            JsonObject member = Api.member(store, req);
            JsonObject address = found(Api.mine(store, "addresses", req.str("addressId"), member), "请选择收货地址");
            JsonObject goods = found(store.find("goods", "id", req.str("goodsId")), "商品不存在");
            JsonObject sku = sku(store, s(goods, "id"), req.str("skuId"));
            List<JsonObject> lines = new ArrayList<>();
            lines.add(line(store, goods, sku, req.str("num")));
            JsonObject order = order(store, member, address, req.str("note"), lines);
            order.addProperty("orderNumberMain", s(order, "orderNumber"));
            return put(ApiServer.ok(), "orderId", s(order, "id"), "orderNumber", s(order, "orderNumber"), "orderPrice", s(order, "orderPrice"));
        });
        Api.route(s, "/goods/shopcarCreateOrder", req -> {
            JsonObject member = Api.member(store, req);
            JsonObject address = found(Api.mine(store, "addresses", req.str("addressId"), member), "请选择收货地址");
            List<String> notes = new ArrayList<>();
            List<List<JsonObject>> shops = new ArrayList<>();
            List<JsonObject> carts = new ArrayList<>();
            check(req.str("infos").trim().startsWith("["), "请选择商品");
            for (JsonElement e : JsonParser.parseString(req.str("infos")).getAsJsonArray()) {
                JsonObject info = e.getAsJsonObject();
                List<JsonObject> lines = new ArrayList<>();
                for (String id : s(info, "shopcarIds").split(",")) {
                    JsonObject cart = found(Api.mine(store, "shopcars", id, member), "购物车商品不存在");
                    JsonObject goods = found(GoodsApi.goods(store, cart), "商品不存在");
                    check(s(goods, "shopId").equals(s(info, "shopId")) && !carts.contains(cart), "购物车商品不存在");
                    lines.add(line(store, goods, sku(store, s(goods, "id"), s(cart, "skuId")), s(cart, "num")));
                    carts.add(cart);
                }
                check(!lines.isEmpty(), "请选择商品");
                notes.add(s(info, "note"));
                shops.add(lines);
            }
            check(!shops.isEmpty(), "请选择商品");
            List<JsonObject> orders = new ArrayList<>();
            for (int i = 0; i < shops.size(); i++) {
                orders.add(order(store, member, address, notes.get(i), shops.get(i)));
            }
            String main = "M" + s(orders.get(0), "orderNumber");
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject order : orders) {
                order.addProperty("orderNumberMain", main);
                sum = sum.add(new BigDecimal(s(order, "orderPrice")));
            }
            carts.forEach(store.table("shopcars")::remove);
            return put(ApiServer.ok(), "orderNumberMain", main, "orderPriceSum", Api.money(sum));
        });
        Api.route(s, "/goods/goodsOrderPay", req -> pay(store, req, mine(store, req, "orders", "id", "orderId"), "商品订单支付"));
        Api.route(s, "/goods/shopcarOrderPay", req -> pay(store, req, mine(store, req, "orders", "orderNumberMain", "orderNumberMain"), "商品订单支付"));
        // album orders (AlbumApi's buyAlbumCreateOrder*): paying one unlocks its episodes (albumItemIds) for the member, and
        // records them among his downloads (AlbumApi.recordPaid)
        Api.route(s, "/album/albumOrderPay", req -> pay(store, req, mine(store, req, "albumOrders", "id", "orderId"), "专辑订单支付"));
    }

    private static JsonObject address(JsonObject out, JsonObject a) {
        for (String key : new String[]{"id", "name", "phone", "area", "address", "ifDefault"}) {
            out.addProperty(key, s(a, key));
        }
        return put(out, "addressId", s(a, "id"));
    }

    private static void makeDefault(Store store, JsonObject address) {
        store.where("addresses", "memberId", s(address, "memberId")).forEach(a -> a.addProperty("ifDefault", a == address ? "1" : "0"));
    }

    private static JsonObject sku(Store store, String goodsId, String skuId) {
        JsonObject sku = store.find("goodsSkus", "id", skuId);
        check(sku != null && s(sku, "goodsId").equals(goodsId), "请选择规格");
        return sku;
    }

    private static int count(String num) {
        check(num.matches("\\d{1,6}") && Integer.parseInt(num) > 0, "数量不正确");
        return Integer.parseInt(num);
    }

    private static JsonObject addToCart(Store store, JsonObject member, String goodsId, String skuId, String num) {
        JsonObject goods = found(store.find("goods", "id", goodsId), "商品不存在");
        check(GoodsApi.onSale(goods), "商品已下架");
        JsonObject sku = sku(store, goodsId, skuId);
        List<JsonObject> same = rows(store, "shopcars", c -> s(c, "memberId").equals(s(member, "id")) && s(c, "skuId").equals(skuId));
        int total = count(num) + (same.isEmpty() ? 0 : Api.num(same.get(0), "num"));
        check(total <= Api.num(sku, "stocks"), "库存不足");
        JsonObject cart = same.isEmpty() ? store.insert("shopcars", put(new JsonObject(), "memberId", s(member, "id"), "goodsId", goodsId,
                "skuId", skuId, "createDate", Api.now())) : same.get(0);
        cart.addProperty("num", String.valueOf(total));
        return put(ApiServer.ok(), "shopCarId", s(cart, "id"));
    }

    private static JsonObject setNum(Store store, JsonObject member, String cartId, String num) {
        JsonObject cart = found(Api.mine(store, "shopcars", cartId, member), "购物车商品不存在");
        int n = count(num);
        check(n <= Api.num(found(store.find("goodsSkus", "id", s(cart, "skuId")), "商品不存在"), "stocks"), "库存不足");
        cart.addProperty("num", String.valueOf(n));
        return ApiServer.ok();
    }

    /** Removes the cart rows of those ids (only the member's when a uid is given). */
    private static JsonObject removeFromCart(Store store, String uid, List<String> ids) {
        check(!ids.isEmpty(), "请选择要删除的商品");
        store.table("shopcars").asList().removeIf(c -> ids.contains(s(c.getAsJsonObject(), "id"))
                && (uid.isEmpty() || s(c.getAsJsonObject(), "memberId").equals(uid)));
        return ApiServer.ok();
    }

    /** The member's cart by shop; each shop's rows are in dataList (CarAdapter) and detailList (ShoppingCarAct). */
    private static JsonObject cart(Store store, JsonObject member) {
        Map<String, JsonObject> shops = new LinkedHashMap<>();
        for (JsonObject cart : store.where("shopcars", "memberId", s(member, "id"))) {
            JsonObject goods = GoodsApi.goods(store, cart), sku = store.find("goodsSkus", "id", s(cart, "skuId"));
            if (goods == null || sku == null) {
                continue;
            }
            JsonObject shop = shops.computeIfAbsent(s(goods, "shopId"), id -> {
                JsonObject row = store.find("shops", "id", id);
                JsonObject out = put(new JsonObject(), "shopId", id, "shopName", s(row, "name"), "sname", s(row, "name"),
                        "shopLogo", file(store, s(row, "logo")));
                JsonArray items = new JsonArray();
                out.add("dataList", items);
                out.add("detailList", items);
                return out;
            });
            shop.getAsJsonArray("dataList").add(put(new JsonObject(), "id", s(cart, "id"), "goodsId", s(goods, "id"), "skuId", s(sku, "id"),
                    "name", s(goods, "name") + " " + s(sku, "name"), "price", s(sku, "price"), "num", s(cart, "num"),
                    "thumbnail", file(store, s(goods, "thumbnail"))));
        }
        return Api.list(new ArrayList<>(shops.values()), shop -> shop);
    }

    /** One line of an order, checked against the goods and the stock. */
    private static JsonObject line(Store store, JsonObject goods, JsonObject sku, String num) {
        check(GoodsApi.onSale(goods), s(goods, "name") + "已下架");
        check(count(num) <= Api.num(sku, "stocks"), s(goods, "name") + "库存不足");
        return put(new JsonObject(), "goodsId", s(goods, "id"), "skuId", s(sku, "id"), "name", s(goods, "name"), "skuName", s(sku, "name"),
                "thumbnail", s(goods, "thumbnail"), "price", s(sku, "price"), "num", String.valueOf(count(num)), "shopId", s(goods, "shopId"));
    }

    /** Makes an order, to pay, of lines of one shop, and takes their stock. */
    private static JsonObject order(Store store, JsonObject member, JsonObject address, String note, List<JsonObject> lines) {
        BigDecimal price = BigDecimal.ZERO;
        JsonArray items = new JsonArray();
        for (JsonObject line : lines) {
            JsonObject sku = store.find("goodsSkus", "id", s(line, "skuId"));
            sku.addProperty("stocks", String.valueOf(Api.num(sku, "stocks") - Api.num(line, "num")));
            price = price.add(new BigDecimal(s(line, "price")).multiply(new BigDecimal(s(line, "num"))));
            items.add(line);
        }
        JsonObject order = put(new JsonObject(), "memberId", s(member, "id"), "shopId", s(lines.get(0), "shopId"), "state", "0",
                "orderPrice", Api.money(price), "payType", "", "payDate", "", "createDate", Api.now(), "note", note,
                "addressId", s(address, "id"), "addressName", s(address, "name"), "addressPhone", s(address, "phone"),
                "addressArea", s(address, "area"), "addressAddress", s(address, "address"));
        order.add("items", items);
        store.insert("orders", order);
        order.addProperty("orderNumber", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", Api.num(order, "id")));
        return order;
    }

    /** The member's orders whose key is the request's param. */
    private static List<JsonObject> mine(Store store, ApiServer.Req req, String table, String key, String param) {
        return rows(store, table, o -> s(o, "memberId").equals(req.str("uid")) && !req.str(param).isEmpty() && s(o, key).equals(req.str(param)));
    }

    /**
     * Pays the member's orders: 1 balance (with the pay password), 2 points; those are paid now
     * (state 1, a wallet record). 3 WeChat and 4 Alipay only answer what the app's SDK call needs:
     * the orders stay unpaid here. Also MineApi's VIP orders.
     */
    static JsonObject pay(Store store, ApiServer.Req req, List<JsonObject> orders, String title) {
        JsonObject member = Api.member(store, req);
        check(!orders.isEmpty(), "订单不存在");
        orders.removeIf(o -> !s(o, "state").equals("0"));
        check(!orders.isEmpty(), "订单已支付或已关闭");
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject order : orders) {
            total = total.add(new BigDecimal(s(order, "orderPrice")));
        }
        JsonObject first = orders.get(0);
        String number = orders.size() > 1 ? s(first, "orderNumberMain") : s(first, "orderNumber");
        switch (req.str("payType")) {
            case "1":
                WalletApi.payFromBalance(store, member, req.str("payPassword"), total, title, number);
                break;
            case "2":
                WalletApi.payWithPoints(store, member, total, title);
                break;
            case "3":
                return WalletApi.wechat(number, total);
            case "4":
                return WalletApi.alipay(number, total, title);
            default:
                throw new Api.Refused("请选择支付方式");
        }
        for (JsonObject order : orders) {
            put(order, "state", "1", "payType", req.str("payType"), "payDate", Api.now());
            if (order.has("items")) {
                for (JsonElement e : order.getAsJsonArray("items")) {
                    JsonObject goods = GoodsApi.goods(store, e.getAsJsonObject());
                    goods.addProperty("sales", String.valueOf(Api.num(goods, "sales") + Api.num(e.getAsJsonObject(), "num")));
                }
            }
        }
        AlbumApi.recordPaid(store, member);
        return ApiServer.ok();
    }
}
