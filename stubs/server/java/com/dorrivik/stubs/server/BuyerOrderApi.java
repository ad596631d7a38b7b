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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The buyer's orders after checkout (states as in OrderApi): the list and details, cancelling (the stock goes
 * back), confirming receipt (the shop is paid), reviews, deleting, and after-sales records ("refunds", state
 * 1 to be reviewed by the shop, 2 agreed with the shop's return address, 3 goods sent back, 4 signed for by the
 * shop, 5 refunded, 6 refused, 7 withdrawn). Courier traces ("kuaidiTraces": kuaidiCode, kuaidiDanhao, time,
 * context) are written here as parcels move; a buyer's deleting only hides a row from him (memberDeleted). The shop's side
 * of the same rows (shipping, answering after-sales, refunding: an order refunded closes, state 6) is SellerApi's.
 */
class BuyerOrderApi {

    private static final String[] ORDER = {"orderNumber", "orderNumberMain", "state", "orderPrice", "payType", "payDate", "createDate",
            "note", "addressName", "addressPhone", "addressArea", "addressAddress", "fahuoDate", "shouhuoDate", "pingjiaDate", "cancelDate",
            "cancelReason", "guanbiDate", "kuaidiCode", "kuaidiName", "kuaidiDanhao", "shopId"};
    /**
     * The record's fields, over the order's: its own state, dates, amount, the return address and courier, and the shop's
     * answer (SellerApi): money agreed, shenheDate of the answer, jujueReason of a refusal, qianshouDate, tuikuanDate.
     */
    private static final String[] REFUND = {"id", "state", "createDate", "orderPrice", "reason", "content", "ifShouhuo", "addressName",
            "addressPhone", "addressArea", "addressAddress", "kuaidiCode", "kuaidiName", "kuaidiDanhao", "sendDate", "money", "shenheDate",
            "jujueReason", "qianshouDate", "tuikuanDate"};

    static void register(ApiServer s) {
        Store store = s.store;
        Api.route(s, "/goods/orderPage", req -> {
            String uid = s(Api.member(store, req), "id"), state = req.str("state");
            List<JsonObject> orders = rows(store, "orders", o -> s(o, "memberId").equals(uid) && !s(o, "memberDeleted").equals("1")
                    && (state.isEmpty() || s(o, "state").equals(state)));
            orders.sort(Api.NEWEST);
            return ApiServer.page(Api.map(orders, o -> {
                JsonObject row = order(store, new JsonObject(), o);
                List<JsonObject> refunds = store.where("refunds", "orderId", s(o, "id"));
                // an after-sales order opens its record's details, by the record's id
                return s(o, "state").equals("7") && !refunds.isEmpty() ? put(row, "id", s(refunds.get(refunds.size() - 1), "id")) : row;
            }), req.integer("pageNo", 1), 10);
        });
        // the buyer's order, or an order of the member's shop (ShopOrderDetailFra), with the buyer's phone
        Api.route(s, "/goods/orderDetails", req -> {
            JsonObject o = SellerApi.buyerOrShop(store, req, "orders", "orderId");
            JsonObject reply = SellerApi.withBuyer(store, o, order(store, ApiServer.ok(), o));
            reply.add("dataList", reply.get("items"));
            return reply;
        });
        Api.route(s, "/goods/getGoodsOrderCancelReason", req -> Api.list(store.where("cancelReasons", "id", null), r -> r));
        Api.route(s, "/goods/getGoodsOrderShouhouReason", req -> Api.list(store.where("shouhouReasons", "id", null), r -> r));
        Api.route(s, "/goods/getKuaidiCompany", req -> Api.list(store.where("kuaidiCompanies", "id", null), r -> r));
        Api.route(s, "/goods/cancelOrder", req -> {
            JsonObject o = mine(store, req, "orders", "orderId");
            check(s(o, "state").equals("0") || s(o, "state").equals("1"), "只能取消待付款或待发货的订单");
            JsonObject reason = found(store.find("cancelReasons", "id", req.str("reasonId")), "请选择取消原因");
            boolean paid = s(o, "state").equals("1");
            if (paid) {
                WalletApi.payBack(store, Api.member(store, req), s(o, "payType"), new BigDecimal(s(o, "orderPrice")), "订单取消", s(o, "orderNumber"));
            }
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject sku = store.find("goodsSkus", "id", s(e.getAsJsonObject(), "skuId")), goods = GoodsApi.goods(store, e.getAsJsonObject());
                if (sku != null) {
                    sku.addProperty("stocks", String.valueOf(Api.num(sku, "stocks") + Api.num(e.getAsJsonObject(), "num")));
                }
                if (paid && goods != null) {
                    goods.addProperty("sales", String.valueOf(Math.max(0, Api.num(goods, "sales") - Api.num(e.getAsJsonObject(), "num"))));
                }
            }
            put(o, "state", "5", "cancelDate", Api.now(), "cancelReason", s(reason, "content"));
            return ApiServer.ok();
        });
        Api.route(s, "/goods/confirmOrder", req -> {
            JsonObject o = mine(store, req, "orders", "orderId");
            check(s(o, "state").equals("2"), "订单不是待收货状态");
            JsonObject shop = store.find("shops", "id", s(o, "shopId"));
            BigDecimal price = new BigDecimal(s(o, "orderPrice"));
            shop.addProperty("money", Api.money(new BigDecimal(s(shop, "money")).add(price)));
            WalletApi.record(store, "shop", s(shop, "id"), "订单收入", price, s(o, "orderNumber"));
            put(o, "state", "3", "shouhuoDate", Api.now());
            trace(store, o, "已签收，签收人：" + s(o, "addressName"));
            return ApiServer.ok();
        });
        // items: a JSON array, one entry per goods line in order (goodsId, pingfen 1-5, content, imgs joined by "|")
        Api.route(s, "/goods/orderPingjia", req -> {
            JsonObject member = Api.member(store, req), o = mine(store, req, "orders", "orderId");
            check(s(o, "state").equals("3"), "订单不是待评价状态");
            JsonArray lines = o.getAsJsonArray("items");
            JsonArray items = req.str("items").trim().startsWith("[") ? JsonParser.parseString(req.str("items")).getAsJsonArray() : new JsonArray();
            check(items.size() == lines.size(), "评价的商品与订单不符");
            List<JsonObject> reviews = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                JsonObject item = items.get(i).getAsJsonObject(), line = lines.get(i).getAsJsonObject();
                check(s(item, "goodsId").equals(s(line, "goodsId")), "评价的商品与订单不符");
                check(s(item, "pingfen").matches("[1-5]"), "请为商品评分");
                JsonObject review = put(new JsonObject(), "goodsId", s(line, "goodsId"), "memberId", s(member, "id"), "nickname", s(member, "nickname"),
                        "headimg", s(member, "headimg"), "pingfen", s(item, "pingfen"),
                        "content", s(item, "content").trim().isEmpty() ? "此用户没有评价" : s(item, "content").trim(), "huifu", "",
                        "createDate", Api.now(), "orderId", s(o, "id"));
                review.add("imgs", split(s(item, "imgs")));
                reviews.add(review);
            }
            reviews.forEach(r -> store.insert("pingjias", r));
            put(o, "state", "4", "pingjiaDate", Api.now());
            return ApiServer.ok();
        });
        Api.route(s, "/goods/deleteOrder", req -> {
            JsonObject o = mine(store, req, "orders", "orderId");
            check(List.of("4", "5", "6").contains(s(o, "state")), "只能删除已完成或已关闭的订单");
            o.addProperty("memberDeleted", "1");
            return ApiServer.ok();
        });
        Api.route(s, "/goods/orderApplyShouhou", req -> {
            JsonObject o = mine(store, req, "orders", "orderId");
            check(List.of("1", "2", "3").contains(s(o, "state")), "该订单不能申请售后");
            JsonObject reason = found(store.find("shouhouReasons", "id", req.str("reasonId")), "请选择退款原因");
            JsonObject refund = put(new JsonObject(), "memberId", s(o, "memberId"), "orderId", s(o, "id"), "shopId", s(o, "shopId"), "state", "1",
                    "reason", s(reason, "content"), "content", req.str("miaoshu").trim(), "ifShouhuo", req.str("ifShouhuo").equals("0") ? "0" : "1",
                    "orderPrice", s(o, "orderPrice"), "prevState", s(o, "state"), "createDate", Api.now());
            refund.add("imgs", split(req.str("imgs")));
            store.insert("refunds", refund);
            o.addProperty("state", "7");
            return put(ApiServer.ok(), "soId", s(refund, "id"));
        });
        Api.route(s, "/goods/shouhouOrderPage", req -> {
            String uid = s(Api.member(store, req), "id");
            List<JsonObject> refunds = rows(store, "refunds", r -> s(r, "memberId").equals(uid) && !s(r, "memberDeleted").equals("1"));
            refunds.sort(Api.NEWEST);
            return ApiServer.page(Api.map(refunds, r -> refund(store, new JsonObject(), r)), req.integer("pageNo", 1), 10);
        });
        Api.route(s, "/goods/refundOrderDetails", req -> {
            JsonObject r = SellerApi.buyerOrShop(store, req, "refunds", "id");
            JsonObject reply = SellerApi.withBuyer(store, r, refund(store, ApiServer.ok(), r));
            reply.add("detailList", reply.get("items"));
            return reply;
        });
        Api.route(s, "/goods/undoRefund", req -> {
            JsonObject r = mine(store, req, "refunds", "soId");
            check(List.of("1", "2").contains(s(r, "state")), "该售后申请不能撤销");
            store.find("orders", "id", s(r, "orderId")).addProperty("state", s(r, "prevState"));
            put(r, "state", "7", "undoDate", Api.now());
            return ApiServer.ok();
        });
        Api.route(s, "/goods/deleteRefundRecord", req -> {
            JsonObject r = mine(store, req, "refunds", "soId");
            check(List.of("5", "6", "7").contains(s(r, "state")), "只能删除已结束或已撤销的售后记录");
            r.addProperty("memberDeleted", "1");
            return ApiServer.ok();
        });
        Api.route(s, "/goods/getOrderRefundAddress", req -> {
            JsonObject r = mine(store, req, "refunds", "soId");
            check(!s(r, "addressAddress").isEmpty(), "商家尚未提供退货地址");
            return put(ApiServer.ok(), "name", s(r, "addressName"), "phone", s(r, "addressPhone"), "area", s(r, "addressArea"),
                    "address", s(r, "addressAddress"));
        });
        // the buyer sends the goods back to the shop's return address
        Api.route(s, "/goods/sendGoods", req -> {
            JsonObject r = mine(store, req, "refunds", "soId");
            check(s(r, "state").equals("2"), "商家同意退货后才能寄回商品");
            JsonObject company = found(store.find("kuaidiCompanies", "id", req.str("kdId")), "请选择物流类型");
            check(req.str("kdDanhao").trim().matches("[A-Za-z0-9]{6,30}"), "请输入正确的物流单号");
            put(r, "state", "3", "kuaidiCode", s(company, "code"), "kuaidiName", s(company, "name"), "kuaidiDanhao", req.str("kdDanhao").trim(),
                    "sendDate", Api.now());
            trace(store, r, "买家已寄出退货商品，" + s(company, "name") + "已揽收");
            return ApiServer.ok();
        });
        // the traces of a courier number, newest first, as a JSON text in data (read by the app as WuLiuBean)
        Api.route(s, "/goods/kuaidiChaxun", req -> {
            String code = req.str("bianma"), number = req.str("danhao");
            List<JsonObject> traces = rows(store, "kuaidiTraces", t -> !number.isEmpty() && s(t, "kuaidiCode").equals(code)
                    && s(t, "kuaidiDanhao").equals(number));
            traces.sort(Comparator.comparing((JsonObject t) -> s(t, "time")).thenComparing(t -> Api.num(t, "id")).reversed());
            JsonObject company = store.find("kuaidiCompanies", "code", code);
            JsonObject data = put(new JsonObject(), "kuaidiCode", code, "kuaidiName", company == null ? "" : s(company, "name"), "kuaidiDanhao", number);
            data.add("data", Api.list(traces, t -> put(new JsonObject(), "time", s(t, "time"), "context", s(t, "context"))).get("dataList"));
            return put(ApiServer.ok(), "data", data.toString());
        });
    }

    /** Adds a courier trace, now, to the number that an order or an after-sales record was sent with. */
    static void trace(Store store, JsonObject sent, String context) {
        store.insert("kuaidiTraces", put(new JsonObject(), "kuaidiCode", s(sent, "kuaidiCode"), "kuaidiDanhao", s(sent, "kuaidiDanhao"),
                "time", Api.now(), "context", context));
    }

    /** The member's row of the table whose id is the request's param, unless he deleted it. */
    private static JsonObject mine(Store store, ApiServer.Req req, String table, String param) {
        JsonObject row = Api.mine(store, table, req.str(param), Api.member(store, req));
        check(row != null && !s(row, "memberDeleted").equals("1"), table.equals("orders") ? "订单不存在" : "售后记录不存在");
        return row;
    }

    /** An order as the order screens read it: its fields, its shop and its goods lines (items). */
    static JsonObject order(Store store, JsonObject out, JsonObject o) {
        for (String key : ORDER) {
            out.addProperty(key, s(o, key));
        }
        JsonObject shop = store.find("shops", "id", s(o, "shopId"));
        put(out, "id", s(o, "id"), "orderId", s(o, "id"), "shopName", s(shop, "name"), "shopLogo", file(store, s(shop, "logo")),
                "shopPhone", s(shop, "phone"));
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            items.add(put(new JsonObject(), "goodsId", s(line, "goodsId"), "skuId", s(line, "skuId"), "name", (s(line, "name") + " " + s(line, "skuName")).trim(),
                    "thumbnail", file(store, s(line, "thumbnail")), "price", s(line, "price"), "num", s(line, "num")));
        }
        out.add("items", items);
        return out;
    }

    /** An after-sales record with its order's number, shop and goods. */
    static JsonObject refund(Store store, JsonObject out, JsonObject r) {
        order(store, out, store.find("orders", "id", s(r, "orderId")));
        for (String key : REFUND) {
            out.addProperty(key, s(r, key));
        }
        JsonArray imgs = new JsonArray();
        r.getAsJsonArray("imgs").forEach(i -> imgs.add(file(store, i.getAsString())));
        out.add("imgs", imgs);
        return out;
    }

    /** Photo URLs sent joined by "|". */
    private static JsonArray split(String urls) {
        JsonArray out = new JsonArray();
        for (String url : urls.split("\\|")) {
            if (!url.trim().isEmpty()) {
                out.add(url.trim());
            }
        }
        return out;
    }
}
