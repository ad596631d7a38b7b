package com.dorrivik.stubs.server;

import static com.dorrivik.stubs.server.Api.check;
import static com.dorrivik.stubs.server.Api.dec;
import static com.dorrivik.stubs.server.Api.file;
import static com.dorrivik.stubs.server.Api.found;
import static com.dorrivik.stubs.server.Api.money;
import static com.dorrivik.stubs.server.Api.put;
import static com.dorrivik.stubs.server.Api.rows;
import static com.dorrivik.stubs.server.Api.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The seller centre: applying for a shop ("shopApplies", one per member), the shop's decoration ("shopDecorates": its
 * banner pictures), its goods (adding, editing, listing and delisting), replying to reviews, and the shop's side of orders
 * and after-sales records (the rows the buyer routes read: what the seller does shows on the buyer's side).
 * shopState, as MineFra reads it: 0 seller, 1 frozen (a shops row's state "1", set by the platform), 2 may apply (no
 * application, or refused), 3 under review. Goods state: 0 on sale, 1 in the warehouse, 2 deleted (kept for the orders and
 * reviews that name it); shenheState (GoodsManagerAdapter): 1 under review, 2 passed, 3 refused. The platform reviews
 * goods; here it passes what the seller saves at once (the route refuses what is invalid), so 1 and 3 come from the seed.
 * Order and after-sales states are BuyerOrderApi's. A refund agreed for goods the buyer has (ifShouhuo "1", order shipped)
 * waits for them to come back (2, then the buyer's 3); otherwise, and when the shop confirms the returned goods, the money
 * goes back to the buyer at once (5) and the order closes (6).
 */
class SellerApi {

    /** The application's fields that must be filled; jianjie is optional. */
    private static final String[] APPLY = {"shopName", "shopLogo", "shopPhone", "shopArea", "shopAddress", "name", "idcard",
            "idcardPositive", "idcardReverse", "yignyezhizhao", "xukezheng"};
    private static final String[] BOOK = {"shuming", "isbn", "yeshu", "dingjia", "chubanshe", "zuozhe", "yizhe", "bianzhe", "kaiben"};
    private static final String PHONE = "1[3-9]\\d{9}|0\\d{9,11}|0\\d{2,3}-\\d{7,8}";
    /** shopOrderPage's state is ShopOrderFra's tab: 0 to ship, 1 to receive, 2 done; another code is an order state. */
    private static final Map<String, List<String>> ORDER_TABS = Map.of("0", List.of("1"), "1", List.of("2"), "2", List.of("3", "4"));
    /** shopShouhouOrderPage's state is ShopTkshOrderFra's tab: 1 to handle, 2 in progress, 3 refunded. */
    private static final Map<String, List<String>> REFUND_TABS = Map.of("1", List.of("1"), "2", List.of("2", "3", "4"), "3", List.of("5"));

    static void register(ApiServer s) {
        Store store = s.store;
        Api.route(s, "/my/getApplyShop", req -> {
            JsonObject member = Api.member(store, req), a = store.find("shopApplies", "memberId", s(member, "id"));
            JsonObject shop = store.find("shops", "memberId", s(member, "id"));
            // a seller without an application row (seeded shops) reads his shop's own fields, approved on its open date
            JsonObject from = a != null ? a : shop == null ? new JsonObject() : put(new JsonObject(), "shopName", s(shop, "name"),
                    "shopLogo", s(shop, "logo"), "shopPhone", s(shop, "phone"), "shopAddress", s(shop, "address"), "jianjie", s(shop, "jianjie"),
                    "yignyezhizhao", s(shop, "yingyezhizhao"), "xukezheng", s(shop, "xukezheng"), "createDate", s(shop, "openTime"));
            JsonObject reply = put(ApiServer.ok(), "shopState", shopState(store, member));
            for (String f : List.of("shopName", "shopLogo", "shopPhone", "shopArea", "shopAddress", "jianjie", "name", "idcard", "idcardPositive",
                    "idcardReverse", "yignyezhizhao", "xukezheng", "jujueReason", "shenheDate", "createDate")) {
                reply.addProperty(f, f.matches("shopLogo|idcard.+|yignyezhizhao|xukezheng") ? file(store, s(from, f)) : s(from, f));
            }
            return reply;
        });
        Api.route(s, "/my/applyShop", req -> apply(store, req, false));
        Api.route(s, "/my/applyShopTwo", req -> apply(store, req, true));
        // the decoration: each param sent (shopName, shopLogo, shopPhone, jianjie, shopImgs joined by "|") changes it; the reply is the result
        Api.route(s, "/goods/myShopDecorate", req -> {
            JsonObject shop = shop(store, req), deco = decoration(store, shop);
            if (req.params.has("shopName")) {
                check(!req.str("shopName").trim().isEmpty(), "请输入店铺名称");
                check(rows(store, "shops", o -> o != shop && s(o, "name").equals(req.str("shopName").trim())).isEmpty(), "店铺名称已被使用");
                shop.addProperty("name", req.str("shopName").trim());
            }
            if (req.params.has("shopLogo")) {
                check(!req.str("shopLogo").isEmpty(), "请上传店铺头像");
                shop.addProperty("logo", req.str("shopLogo"));
            }
            if (req.params.has("shopPhone")) {
                check(req.str("shopPhone").trim().matches(PHONE), "请输入正确的联系电话");
                shop.addProperty("phone", req.str("shopPhone").trim());
            }
            if (req.params.has("jianjie")) {
                shop.addProperty("jianjie", req.str("jianjie").trim());
            }
            if (req.params.has("shopImgs")) {
                deco.add("imgs", split(req.str("shopImgs")));
            }
            JsonObject reply = put(GoodsApi.shopInfo(store, shop), "jianjie", s(shop, "jianjie"), "shopAddress", s(shop, "address"),
                    "kaiDianTime", s(shop, "openTime"));
            reply.add("shopImgs", images(store, deco.getAsJsonArray("imgs")));
            return reply;
        });

        // a new goods (no goodsId) or an edit of the shop's own; state 0 puts it on sale, 1 keeps it in the warehouse
        Api.route(s, "/goods/addGoods", req -> {
            JsonObject shop = shop(store, req), g = req.str("goodsId").isEmpty() ? new JsonObject() : ownGoods(store, shop, req);
            BigDecimal price = dec(req.str("price"));
            JsonArray imgs = split(req.str("imgs"));
            check(!req.str("thumbnail").isEmpty(), "请上传商品封面");
            check(!req.str("name").trim().isEmpty(), "请输入商品名称");
            found(store.find("goodsTypes", "id", req.str("goodsTypeId")), "请选择商品分类");
            check(price != null && price.signum() > 0 && price.scale() <= 2, "请输入正确的商品价格");
            check(req.str("stock").trim().matches("\\d{1,6}"), "请输入正确的库存数量");
            check(imgs.size() > 0, "请上传商品轮播图");
            check(!req.str("content").trim().isEmpty(), "商品详情内容不能为空");
            check(req.str("isbn").trim().matches("|\\d{9}[\\dXx]|\\d{13}"), "ISBN格式不正确");
            check(req.str("yeshu").trim().matches("|\\d{1,5}"), "页数不正确");
            check(req.str("dingjia").trim().isEmpty() || dec(req.str("dingjia")) != null && dec(req.str("dingjia")).signum() >= 0, "定价不正确");
            check(req.str("state").equals("0") || req.str("state").equals("1"), "操作不正确");
            put(g, "shopId", s(shop, "id"), "goodsTypeId", req.str("goodsTypeId"), "name", req.str("name").trim(), "thumbnail", req.str("thumbnail"),
                    "content", req.str("content").trim(), "state", req.str("state"), "shenheState", "2", "jujueReason", "");
            g.add("imgs", imgs);
            for (String key : BOOK) {
                g.addProperty(key, req.str(key).trim());
            }
            int stock = Integer.parseInt(req.str("stock").trim());
            if (!g.has("id")) {
                store.insert("goods", put(g, "sales", "0", "createDate", Api.now()));
            }
            if (GoodsApi.skus(store, s(g, "id")).isEmpty()) {
                store.insert("goodsSkus", put(new JsonObject(), "goodsId", s(g, "id"), "name", "默认", "price", money(price), "stocks", String.valueOf(stock)));
            } else {
                // the screen edits one price and the total stock: a new price goes to every SKU, the change of stock to the first
                List<JsonObject> skus = GoodsApi.skus(store, s(g, "id"));
                if (price.compareTo(GoodsApi.price(store, g)) != 0) {
                    skus.forEach(k -> k.addProperty("price", money(price)));
                }
                int first = Api.num(skus.get(0), "stocks") + stock - GoodsApi.stock(store, g);
                check(first >= 0, "库存不能少于其他规格的库存");
                skus.get(0).addProperty("stocks", String.valueOf(first));
            }
            return put(ApiServer.ok(), "id", s(g, "id"), "goodsId", s(g, "id"));
        });
        // state 0 on sale, 1 the warehouse; newest first
        Api.route(s, "/goods/myGoodsWarehouse", req -> {
            JsonObject shop = shop(store, req);
            String state = req.str("state").isEmpty() ? "0" : req.str("state");
            List<JsonObject> goods = rows(store, "goods", g -> s(g, "shopId").equals(s(shop, "id")) && s(g, "state").equals(state));
            goods.sort(Api.NEWEST);
            return ApiServer.page(Api.map(goods, g -> put(new JsonObject(), "id", s(g, "id"), "goodsId", s(g, "id"), "name", s(g, "name"),
                    "thumbnail", file(store, s(g, "thumbnail")), "price", money(GoodsApi.price(store, g)), "sales", s(g, "sales"),
                    "stock", String.valueOf(GoodsApi.stock(store, g)), "state", s(g, "state"), "shenheState", shenhe(g),
                    "jujueReason", s(g, "jujueReason"), "goodsTypeId", s(g, "goodsTypeId"), "createDate", s(g, "createDate"))),
                    req.integer("pageNo", 1), 10);
        });
        // type: 1 delete (from the warehouse), 2 put on sale (passed goods in the warehouse), 3 take off sale
        Api.route(s, "/goods/updateGoodsState", req -> {
            JsonObject g = ownGoods(store, shop(store, req), req);
            switch (req.str("type")) {
                case "1":
                    check(!GoodsApi.onSale(g), "请先下架商品");
                    g.addProperty("state", "2");
                    break;
                case "2":
                    check(s(g, "state").equals("1"), "该商品不在仓库中");
                    check(!shenhe(g).equals("1"), "商品审核中，不能上架");
                    check(!shenhe(g).equals("3"), "商品审核未通过，请修改后重新提交");
                    g.addProperty("state", "0");
                    break;
                case "3":
                    check(GoodsApi.onSale(g), "该商品未上架");
                    g.addProperty("state", "1");
                    break;
                default:
                    throw new Api.Refused("操作不正确");
            }
            return ApiServer.ok();
        });
        // the reviews of the shop's goods, newest first
        Api.route(s, "/goods/shopPingjia", req -> {
            JsonObject shop = shop(store, req);
            List<JsonObject> reviews = rows(store, "pingjias", r -> s(GoodsApi.goods(store, r), "shopId").equals(s(shop, "id")));
            reviews.sort(Api.NEWEST);
            return ApiServer.page(Api.map(reviews, r -> {
                JsonObject g = GoodsApi.goods(store, r);
                JsonObject row = put(new JsonObject(), "id", s(r, "id"), "goodsId", s(g, "id"), "nickname", s(r, "nickname"),
                        "headimg", file(store, s(r, "headimg")), "pingfen", s(r, "pingfen"), "content", s(r, "content"), "huifu", s(r, "huifu"),
                        "createDate", s(r, "createDate"), "goodsName", s(g, "name"), "goodsPrice", money(GoodsApi.price(store, g)),
                        "goodsThumbnail", file(store, s(g, "thumbnail")));
                row.add("imgs", images(store, r.getAsJsonArray("imgs")));
                return row;
            }), req.integer("pageNo", 1), 10);
        });
        Api.route(s, "/goods/shopHuifuPingjia", req -> {
            JsonObject shop = shop(store, req), r = found(store.find("pingjias", "id", req.str("pjId")), "评价不存在");
            check(s(GoodsApi.goods(store, r), "shopId").equals(s(shop, "id")), "评价不存在");
            check(s(r, "huifu").isEmpty(), "该评价已回复");
            check(!req.str("content").trim().isEmpty(), "请输入回复内容");
            put(r, "huifu", req.str("content").trim(), "huifuDate", Api.now());
            return ApiServer.ok();
        });

        // the shop's orders, newest first: by tab (ORDER_TABS), createDate within beginDate..endDate, orderNumber containing the one sent
        Api.route(s, "/goods/shopOrderPage", req -> {
            JsonObject shop = shop(store, req);
            String state = req.str("state"), number = req.str("orderNumber").trim();
            List<String> states = ORDER_TABS.getOrDefault(state, List.of(state));
            List<JsonObject> orders = rows(store, "orders", o -> s(o, "shopId").equals(s(shop, "id")) && !s(o, "shopDeleted").equals("1")
                    && (state.isEmpty() || states.contains(s(o, "state"))) && s(o, "orderNumber").contains(number)
                    && Api.within(s(o, "createDate"), req.str("beginDate"), req.str("endDate")));
            orders.sort(Api.NEWEST);
            return ApiServer.page(Api.map(orders, o -> withBuyer(store, o, BuyerOrderApi.order(store, new JsonObject(), o))), req.integer("pageNo", 1), 10);
        });
        Api.route(s, "/goods/shopOrderFahuo", req -> {
            JsonObject shop = shop(store, req), o = own(store, shop, "orders", req.str("orderId"), "订单不存在");
            check(s(o, "state").equals("1"), "订单不是待发货状态");
            JsonObject company = found(store.find("kuaidiCompanies", "id", req.str("kdId")), "请选择物流类型");
            check(req.str("kdDanhao").trim().matches("[A-Za-z0-9]{6,30}"), "请输入正确的物流单号");
            put(o, "state", "2", "fahuoDate", Api.now(), "kuaidiCode", s(company, "code"), "kuaidiName", s(company, "name"),
                    "kuaidiDanhao", req.str("kdDanhao").trim());
            BuyerOrderApi.trace(store, o, s(shop, "name") + "已发货，" + s(company, "name") + "已揽收");
            return ApiServer.ok();
        });
        // only hides the order from the shop (the buyer keeps it)
        Api.route(s, "/goods/shopDeleteOrder", req -> {
            JsonObject o = own(store, shop(store, req), "orders", req.str("orderId"), "订单不存在");
            check(List.of("4", "5", "6").contains(s(o, "state")), "只能删除已完成或已关闭的订单");
            o.addProperty("shopDeleted", "1");
            return ApiServer.ok();
        });

        // the shop's after-sales records, newest first: by tab (REFUND_TABS), createDate within beginDate..endDate
        Api.route(s, "/goods/shopShouhouOrderPage", req -> {
            JsonObject shop = shop(store, req);
            String state = req.str("state");
            List<String> states = REFUND_TABS.getOrDefault(state, List.of(state));
            List<JsonObject> refunds = rows(store, "refunds", r -> s(r, "shopId").equals(s(shop, "id")) && !s(r, "shopDeleted").equals("1")
                    && (state.isEmpty() || states.contains(s(r, "state"))) && Api.within(s(r, "createDate"), req.str("beginDate"), req.str("endDate")));
            refunds.sort(Api.NEWEST);
            return ApiServer.page(Api.map(refunds, r -> withBuyer(store, r, BuyerOrderApi.refund(store, new JsonObject(), r))), req.integer("pageNo", 1), 10);
        });
        // money: the refund, at most what the order cost
        Api.route(s, "/goods/shopAgreeRefundOrder", req -> {
            JsonObject shop = shop(store, req), r = own(store, shop, "refunds", req.str("soId"), "售后记录不存在");
            check(s(r, "state").equals("1"), "该售后申请已处理");
            BigDecimal amount = dec(req.str("money"));
            check(amount != null && amount.signum() > 0 && amount.scale() <= 2, "请输入正确的退款金额");
            check(amount.compareTo(new BigDecimal(s(r, "orderPrice"))) <= 0, "退款金额不能超过订单金额");
            if (s(r, "ifShouhuo").equals("1") && !s(r, "prevState").equals("1")) {
                JsonObject owner = store.find("members", "id", s(shop, "memberId"));
                put(r, "state", "2", "money", money(amount), "addressName", s(owner, "nickname"), "addressPhone", s(shop, "phone"),
                        "addressArea", "", "addressAddress", s(shop, "address"));
            } else {
                refund(store, shop, r, amount, false);
            }
            put(r, "shenheDate", Api.now(), "agreeDate", Api.now());
            return ApiServer.ok();
        });
        Api.route(s, "/goods/shopRefusedRefundOrder", req -> {
            JsonObject r = own(store, shop(store, req), "refunds", req.str("soId"), "售后记录不存在");
            check(s(r, "state").equals("1"), "该售后申请已处理");
            check(!req.str("jujueReason").trim().isEmpty(), "请输入拒绝原因");
            put(r, "state", "6", "jujueReason", req.str("jujueReason").trim(), "shenheDate", Api.now());
            store.find("orders", "id", s(r, "orderId")).addProperty("state", s(r, "prevState"));
            return ApiServer.ok();
        });
        // the goods sent back arrived: the shop signs for them and the money goes back to the buyer
        Api.route(s, "/goods/shopConfirmRefundOrder", req -> {
            JsonObject shop = shop(store, req), r = own(store, shop, "refunds", req.str("soId"), "售后记录不存在");
            check(s(r, "state").equals("3") || s(r, "state").equals("4"), "买家尚未寄回商品");
            refund(store, shop, r, new BigDecimal(s(r, "money").isEmpty() ? s(r, "orderPrice") : s(r, "money")), s(r, "state").equals("3"));
            return ApiServer.ok();
        });
        Api.route(s, "/goods/shopDeleteRefundRecord", req -> {
            JsonObject r = own(store, shop(store, req), "refunds", req.str("soId"), "售后记录不存在");
            check(List.of("5", "6", "7").contains(s(r, "state")), "只能删除已结束或已撤销的售后记录");
            r.addProperty("shopDeleted", "1");
            return ApiServer.ok();
        });
    }

    /** The request's member's shop, refused when he has none or it is frozen. */
    static JsonObject shop(Store store, ApiServer.Req req) {
        return Api.active(store, req, "shops", "您还没有店铺", "您的店铺已被冻结");
    }

    /** The member's shopState (see the class comment). */
    static String shopState(Store store, JsonObject member) {
        return Api.applyState(store, member, "shops", "shopApplies");
    }

    /** An order or after-sales record (by the request's param) of the member as its buyer, or of his shop; neither side's deleted ones. */
    static JsonObject buyerOrShop(Store store, ApiServer.Req req, String table, String param) {
        JsonObject member = Api.member(store, req), row = store.find(table, "id", req.str(param));
        JsonObject shop = store.find("shops", "memberId", s(member, "id"));
        boolean buyer = row != null && s(row, "memberId").equals(s(member, "id")) && !s(row, "memberDeleted").equals("1");
        boolean seller = row != null && shop != null && s(row, "shopId").equals(s(shop, "id")) && !s(row, "shopDeleted").equals("1");
        check(buyer || seller, table.equals("orders") ? "订单不存在" : "售后记录不存在");
        return row;
    }

    /** Adds the buyer's phone, nickname and the order's time under the seller screens' names. */
    static JsonObject withBuyer(Store store, JsonObject row, JsonObject out) {
        JsonObject buyer = store.find("members", "id", s(row, "memberId"));
        return put(out, "memberId", s(row, "memberId"), "memberPhone", buyer == null ? "" : s(buyer, "phone"),
                "nickname", buyer == null ? "" : s(buyer, "nickname"), "adtime", s(out, "createDate"));
    }

    /**
     * An application (again: the one after a refusal). The platform reviews it; here it decides at once by a plain rule:
     * approved when the required fields (APPLY) are filled, the shop phone is a mobile or landline number, the ID number is 17
     * digits and a digit or X, and no shop has that name; refused otherwise, with the first failing rule as jujueReason.
     * Approval opens the member's shop (isShop "1").
     */
    private static JsonObject apply(Store store, ApiServer.Req req, boolean again) {
        JsonObject member = Api.member(store, req);
        JsonObject a = Api.application(store, req, member, "shopApplies", shopState(store, member), "您已是商家", again, APPLY);
        String now = Api.now();
        a.addProperty("jianjie", req.str("jianjie").trim());
        String reason = Arrays.stream(APPLY).anyMatch(f -> s(a, f).isEmpty()) ? "资料不完整"
                : !s(a, "shopPhone").matches(PHONE) ? "联系电话不正确" : !s(a, "idcard").matches("\\d{17}[\\dXx]") ? "身份证号码不正确"
                : store.find("shops", "name", s(a, "shopName")) != null ? "店铺名称已被使用" : "";
        put(a, "state", reason.isEmpty() ? "0" : "2", "jujueReason", reason, "createDate", now, "shenheDate", now);
        if (reason.isEmpty()) {
            member.addProperty("isShop", "1");
            store.insert("shops", put(new JsonObject(), "memberId", s(member, "id"), "name", s(a, "shopName"), "logo", s(a, "shopLogo"),
                    "phone", s(a, "shopPhone"), "address", s(a, "shopArea") + s(a, "shopAddress"), "openTime", now.substring(0, 10),
                    "jianjie", s(a, "jianjie"), "yingyezhizhao", s(a, "yignyezhizhao"), "xukezheng", s(a, "xukezheng"), "money", "0.00"));
        }
        return put(ApiServer.ok(), "shopState", s(a, "state"), "jujueReason", reason);
    }

    /**
     * Pays an after-sales record's money back to the buyer (signing for the goods sent back first when sign): points for an
     * order paid with points, else his balance. The shop keeps the rest of the order's price: it is paid that now, or, when
     * it was paid on receipt already, gives the refund back. The stock comes back when the goods never left or came back.
     */
    private static void refund(Store store, JsonObject shop, JsonObject r, BigDecimal amount, boolean sign) {
        JsonObject o = store.find("orders", "id", s(r, "orderId")), buyer = store.find("members", "id", s(r, "memberId"));
        BigDecimal price = new BigDecimal(s(o, "orderPrice")), shopMoney = new BigDecimal(s(shop, "money"));
        boolean paid = s(r, "prevState").equals("3");
        check(!paid || shopMoney.compareTo(amount) >= 0, "店铺余额不足，无法退款");
        if (sign) {
            r.addProperty("qianshouDate", Api.now());
            BuyerOrderApi.trace(store, r, "已签收，签收人：" + s(shop, "name"));
        }
        WalletApi.payBack(store, buyer, s(o, "payType"), amount, "订单退款", s(o, "orderNumber"));
        BigDecimal shopGets = paid ? amount.negate() : price.subtract(amount);
        if (shopGets.signum() != 0) {
            shop.addProperty("money", money(shopMoney.add(shopGets)));
            WalletApi.record(store, "shop", s(shop, "id"), paid ? "订单退款" : "订单收入", shopGets, s(o, "orderNumber"));
        }
        boolean back = s(r, "prevState").equals("1") || !s(r, "qianshouDate").isEmpty();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject(), goods = GoodsApi.goods(store, line), sku = store.find("goodsSkus", "id", s(line, "skuId"));
            if (goods != null) {
                goods.addProperty("sales", String.valueOf(Math.max(0, Api.num(goods, "sales") - Api.num(line, "num"))));
            }
            if (back && sku != null) {
                sku.addProperty("stocks", String.valueOf(Api.num(sku, "stocks") + Api.num(line, "num")));
            }
        }
        put(r, "state", "5", "money", money(amount), "tuikuanDate", Api.now());
        put(o, "state", "6", "guanbiDate", Api.now());
    }

    /** A row of the shop's (orders, refunds) with that id. */
    private static JsonObject own(Store store, JsonObject shop, String table, String id, String msg) {
        JsonObject row = store.find(table, "id", id);
        check(row != null && s(row, "shopId").equals(s(shop, "id")) && !s(row, "shopDeleted").equals("1"), msg);
        return row;
    }

    /** The request's goodsId, which must be the shop's own and not deleted. */
    private static JsonObject ownGoods(Store store, JsonObject shop, ApiServer.Req req) {
        JsonObject g = store.find("goods", "id", req.str("goodsId"));
        check(g != null && s(g, "shopId").equals(s(shop, "id")) && !s(g, "state").equals("2"), "商品不存在");
        return g;
    }

    /** The goods' review state; goods seeded without one passed. */
    static String shenhe(JsonObject goods) {
        return s(goods, "shenheState").isEmpty() ? "2" : s(goods, "shenheState");
    }

    /** The shop's decoration row, made (without pictures) when it has none. */
    static JsonObject decoration(Store store, JsonObject shop) {
        JsonObject deco = store.find("shopDecorates", "shopId", s(shop, "id"));
        if (deco == null) {
            deco = put(new JsonObject(), "shopId", s(shop, "id"));
            deco.add("imgs", new JsonArray());
            store.insert("shopDecorates", deco);
        }
        return deco;
    }

    static JsonArray images(Store store, JsonArray names) {
        JsonArray out = new JsonArray();
        names.forEach(i -> out.add(file(store, i.getAsString())));
        return out;
    }

    /** Picture URLs sent joined by "|". */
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
