/*
 * Backs the wallet, recharge, withdrawal and coupon routes of an imitated server, keeping every
 * balance as strings in store rows. Withdrawals and the pay helpers change the owner's money or
 * integral in place and log a signed record, in "moneyRecords" or "integralRecords". The WeChat
 * and Alipay helpers only build the client-side payment parameters; no route here marks a recharge
 * paid.
 */
package com.dorrivik.stubs.server;

import static com.dorrivik.stubs.server.Api.check;
import static com.dorrivik.stubs.server.Api.dec;
import static com.dorrivik.stubs.server.Api.found;
import static com.dorrivik.stubs.server.Api.money;
import static com.dorrivik.stubs.server.Api.put;
import static com.dorrivik.stubs.server.Api.rows;
import static com.dorrivik.stubs.server.Api.s;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.List;

/**
 * The three wallets (member: balance and points; creator; shop) with their records ("moneyRecords":
 * wallet, ownerId, title, money, type 1 income / 2 expense), recharges, withdrawals, the platform's
 * fee rates, coupons, and the payment steps the order routes share. WeChat and Alipay payments are
 * the third parties' to confirm: nothing here marks an order or a recharge paid by them.
 */
class WalletApi {

    /** Points a yuan costs, as PayOrderFra checks them (amount × 10000). */
    private static final BigDecimal POINTS_PER_YUAN = new BigDecimal(10000);

    static void register(ApiServer s) {
        Store store = s.store;
        Api.route(s, "/getPlatformSet", req -> {
            JsonObject reply = ApiServer.ok();
            store.setting("platform").entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
            return reply;
        });
        Api.route(s, "/my/chongzhiCreateOrder", req -> {
            JsonObject member = Api.member(store, req);
            BigDecimal amount = dec(req.str("money"));
            check(amount != null && amount.signum() > 0 && amount.scale() <= 2, "请输入正确的充值金额");
            JsonObject order = store.insert("rechargeOrders", put(new JsonObject(), "memberId", s(member, "id"), "money", money(amount),
                    "state", "0", "payType", "", "createDate", Api.now()));
            order.addProperty("orderNumber", "C" + s(order, "createDate").replaceAll("\\D", "") + String.format("%04d", Api.num(order, "id")));
            return put(ApiServer.ok(), "orderId", s(order, "id"), "orderNumber", s(order, "orderNumber"), "money", s(order, "money"));
        });
        // RechargeFra's payType: 1 WeChat, 2 Alipay; the recharge stays unpaid until the third party confirms it
        Api.route(s, "/my/chongzhiOrderPay", req -> {
            JsonObject order = found(Api.mine(store, "rechargeOrders", req.str("orderId"), Api.member(store, req)), "订单不存在");
            check(s(order, "state").equals("0"), "订单已支付");
            BigDecimal amount = new BigDecimal(s(order, "money"));
            switch (req.str("payType")) {
                case "1":
                    return wechat(s(order, "orderNumber"), amount);
                case "2":
                    return alipay(s(order, "orderNumber"), amount, "余额充值");
                default:
                    throw new Api.Refused("请选择支付方式");
            }
        });
        Api.route(s, "/my/myMoneyRecord", req -> records(store, req, "member", s(Api.member(store, req), "id")));
        Api.route(s, "/getmembermoneylist", req -> records(store, req, "member", s(Api.member(store, req), "id")));
        Api.route(s, "/my/creatorMoneyRecord", req -> records(store, req, "creator", s(CreatorApi.creator(store, req), "id")));
        Api.route(s, "/my/shopMoneyRecord", req -> records(store, req, "shop", s(shop(store, req), "id")));
        Api.route(s, "/album/creatorInfo", req -> {
            JsonObject creator = CreatorApi.creator(store, req);
            return put(AlbumApi.creator(store, creator), "creatorPhone", s(creator, "phone"), "creatorMoney", s(creator, "money"),
                    "creatorShouruSum", income(store, "creator", s(creator, "id"), ""),
                    "creatorShouruJinri", income(store, "creator", s(creator, "id"), Api.now().substring(0, 10)));
        });
        Api.route(s, "/goods/myShopInfo", req -> {
            JsonObject shop = shop(store, req);
            List<JsonObject> orders = store.where("orders", "shopId", s(shop, "id"));
            List<JsonObject> refunds = rows(store, "refunds", r -> s(r, "shopId").equals(s(shop, "id")) && !s(r, "shopDeleted").equals("1"));
            // paid and not yet the shop's: to ship, to receive, or in after-sales before receipt
            BigDecimal frozen = orders.stream().filter(o -> List.of("1", "2").contains(s(o, "state")) || s(o, "state").equals("7")
                    && store.where("refunds", "orderId", s(o, "id")).stream().noneMatch(r -> s(r, "prevState").equals("3")))
                    .map(o -> new BigDecimal(s(o, "orderPrice"))).reduce(BigDecimal.ZERO, BigDecimal::add);
            return put(GoodsApi.shopInfo(store, shop), "shopMoney", s(shop, "money"), "shopShouruSum", income(store, "shop", s(shop, "id"), ""),
                    "shopShouruJinri", income(store, "shop", s(shop, "id"), Api.now().substring(0, 10)), "shopShouruDongjie", money(frozen),
                    "daifahuo", String.valueOf(orders.stream().filter(o -> s(o, "state").equals("1")).count()),
                    "daishouhuo", String.valueOf(orders.stream().filter(o -> s(o, "state").equals("2")).count()),
                    "daichuli", String.valueOf(refunds.stream().filter(r -> s(r, "state").equals("1")).count()),
                    "jinxingzhong", String.valueOf(refunds.stream().filter(r -> List.of("2", "3", "4").contains(s(r, "state"))).count()));
        });
        Api.route(s, "/my/memberWithdrawal", req -> {
            JsonObject member = Api.member(store, req);
            return withdraw(store, req, "member", member, s(member, "id"), "memberTixianFeilv");
        });
        Api.route(s, "/my/creatorWithdrawal", req -> {
            JsonObject creator = CreatorApi.creator(store, req);
            return withdraw(store, req, "creator", creator, s(creator, "id"), "creatorTixianFeilv");
        });
        Api.route(s, "/my/shopWithdrawal", req -> {
            JsonObject shop = shop(store, req);
            return withdraw(store, req, "shop", shop, s(shop, "id"), "shopTixianFeilv");
        });
        // the member's unused coupons; with sid, those usable in that shop (platform-wide or its own)
        Api.route(s, "/mycouponlist", req -> {
            String uid = s(Api.member(store, req), "id"), sid = req.str("sid"), today = Api.now().substring(0, 10);
            return ApiServer.page(Api.map(rows(store, "coupons", c -> s(c, "memberId").equals(uid) && s(c, "state").equals("0")
                    && s(c, "endtime").compareTo(today) >= 0 && (sid.isEmpty() || s(c, "htype").equals("0") || s(c, "sid").equals(sid))), c -> {
                JsonObject shop = store.find("shops", "id", s(c, "sid"));
                return put(c.deepCopy(), "couponid", s(c, "id"), "sname", shop == null ? "" : s(shop, "name"));
            }), req.integer("pageNo", 1), 10);
        });
    }

    private static JsonObject shop(Store store, ApiServer.Req req) {
        return SellerApi.shop(store, req);
    }

    /** Adds a wallet record; amount is positive for income, negative for spending. */
    static void record(Store store, String wallet, String ownerId, String title, BigDecimal amount, String orderNumber) {
        store.insert("moneyRecords", put(new JsonObject(), "wallet", wallet, "ownerId", ownerId, "title", title, "money", money(amount.abs()),
                "type", amount.signum() >= 0 ? "1" : "2", "createDate", Api.now(), "orderNumber", orderNumber));
    }

    /**
     * A wallet's records in a date range, newest first, with the income and spending sums of the range. The range is
     * beginDate..endDate (days), or the month of getmembermoneylist, which pages by nowPage instead of pageNo.
     */
    private static JsonObject records(Store store, ApiServer.Req req, String wallet, String ownerId) {
        String month = req.str("month"), from = month.isEmpty() ? req.str("beginDate") : month, to = month.isEmpty() ? req.str("endDate") : month;
        int pageNo = req.integer(req.params.has("nowPage") ? "nowPage" : "pageNo", 1);
        List<JsonObject> rows = rows(store, "moneyRecords", r -> s(r, "wallet").equals(wallet) && s(r, "ownerId").equals(ownerId)
                && Api.within(s(r, "createDate"), from, to));
        rows.sort(Comparator.comparing((JsonObject r) -> s(r, "createDate")).thenComparing(r -> Api.num(r, "id")).reversed());
        BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
        for (JsonObject r : rows) {
            if (s(r, "type").equals("1")) {
                in = in.add(new BigDecimal(s(r, "money")));
            } else {
                out = out.add(new BigDecimal(s(r, "money")));
            }
        }
        return put(ApiServer.page(rows, pageNo, 10), "shouruSum", money(in), "zhichuSum", money(out), "allmoney1", money(in), "allmoney2", money(out));
    }

    /** A wallet's income since a day ("" for all of it). */
    private static String income(Store store, String wallet, String ownerId, String day) {
        return money(rows(store, "moneyRecords", r -> s(r, "wallet").equals(wallet) && s(r, "ownerId").equals(ownerId)
                && s(r, "type").equals("1") && s(r, "createDate").compareTo(day) >= 0).stream()
                .map(r -> new BigDecimal(s(r, "money"))).reduce(BigDecimal.ZERO, BigDecimal::add));
    }

    /** Takes a withdrawal of the request's "money" out of a wallet (the owner row's money), within its balance, less the platform's fee. */
    private static JsonObject withdraw(Store store, ApiServer.Req req, String wallet, JsonObject owner, String ownerId, String rateKey) {
        check(!req.str("aliName").trim().isEmpty(), "请输入支付宝姓名");
        check(!req.str("aliNumber").trim().isEmpty(), "请输入支付宝账号");
        BigDecimal amount = dec(req.str("money")), balance = new BigDecimal(s(owner, "money"));
        check(amount != null && amount.signum() > 0 && amount.scale() <= 2, "请输入正确的提现金额");
        check(amount.compareTo(balance) <= 0, "可提现金额不足");
        BigDecimal fee = amount.multiply(new BigDecimal(s(store.setting("platform"), rateKey))).setScale(2, RoundingMode.HALF_UP);
        owner.addProperty("money", money(balance.subtract(amount)));
        JsonObject row = store.insert("withdrawals", put(new JsonObject(), "wallet", wallet, "ownerId", ownerId, "memberId", req.str("uid"),
                "aliName", req.str("aliName").trim(), "aliNumber", req.str("aliNumber").trim(), "money", money(amount), "fee", money(fee),
                "moneyShiji", money(amount.subtract(fee)), "state", "0", "createDate", Api.now()));
        record(store, wallet, ownerId, "提现", amount.negate(), "");
        return put(ApiServer.ok(), "id", s(row, "id"), "money", money(amount), "moneyShiji", s(row, "moneyShiji"));
    }

    /** Pays from the member's balance, after the pay password (the MD5 the app sends). */
    static void payFromBalance(Store store, JsonObject member, String payPassword, BigDecimal amount, String title, String orderNumber) {
        String stored = s(member, "payPassword");
        check(!stored.isEmpty(), "请先设置支付密码");
        check(stored.equalsIgnoreCase(payPassword), "支付密码错误");
        BigDecimal balance = new BigDecimal(s(member, "money"));
        check(balance.compareTo(amount) >= 0, "余额不足");
        member.addProperty("money", money(balance.subtract(amount)));
        record(store, "member", s(member, "id"), title, amount.negate(), orderNumber);
    }

    static void payWithPoints(Store store, JsonObject member, BigDecimal amount, String title) {
        BigDecimal points = new BigDecimal(s(member, "integral")), need = amount.multiply(POINTS_PER_YUAN).setScale(0, RoundingMode.UP);
        check(points.compareTo(need) >= 0, "积分不足");
        member.addProperty("integral", points.subtract(need).toPlainString());
        store.insert("integralRecords", put(new JsonObject(), "memberId", s(member, "id"), "title", title, "integral", need.negate().toPlainString(),
                "createDate", Api.now()));
    }

    /** Pays money back to a member: in points for what was paid with points (payType "2"), else to his balance. */
    static void payBack(Store store, JsonObject member, String payType, BigDecimal amount, String title, String orderNumber) {
        if (payType.equals("2")) {
            BigDecimal points = amount.multiply(POINTS_PER_YUAN);
            member.addProperty("integral", new BigDecimal(s(member, "integral")).add(points).toPlainString());
            store.insert("integralRecords", put(new JsonObject(), "memberId", s(member, "id"), "title", title, "integral",
                    points.toPlainString(), "createDate", Api.now()));
        } else {
            member.addProperty("money", money(new BigDecimal(s(member, "money")).add(amount)));
            record(store, "member", s(member, "id"), title, amount, orderNumber);
        }
    }

    /** What the WeChat SDK's PayReq needs (WxPayBean's body), for a payment WeChat has yet to make. */
    static JsonObject wechat(String orderNumber, BigDecimal amount) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // The prepayid is built here from the time and order number, whereas WeChat issues a
        // prepay id from its unified-order call. The appid and partnerid are fixed strings, and
        // the body also carries total_fee, which is not one of the fields WeChat's app PayReq
        // signs.
        JsonObject body = put(new JsonObject(), "appid", "wx0000000000000000", "partnerid", "1600000000", "prepayid", "wx" + time + orderNumber,
                "package", "Sign=WXPay", "noncestr", md5(orderNumber + time).substring(0, 16), "timestamp", time, "total_fee", money(amount));
        StringBuilder signed = new StringBuilder();
        // WeChat's app-pay sign is taken over the sorted key=value pairs with "key=" and the
        // merchant API key appended. This string instead ends with a bare '&' and adds no key, so
        // its MD5 would not match a signature WeChat computes.
        body.keySet().stream().sorted().forEach(k -> signed.append(k).append('=').append(s(body, k)).append('&'));
        body.addProperty("sign", md5(signed.toString()).toUpperCase());
        JsonObject reply = ApiServer.ok();
        reply.add("body", body);
        return reply;
    }

    /** The order string the Alipay SDK's payV2 takes (payInfo), for a payment Alipay has yet to make. */
    static JsonObject alipay(String orderNumber, BigDecimal amount, String subject) {
        String biz = "{\"out_trade_no\":\"" + orderNumber + "\",\"total_amount\":\"" + money(amount) + "\",\"subject\":\"" + subject
                + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        // The app_id is a fixed string. The parameters are already in the sorted key order
        // Alipay's signing uses.
        String info = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + URLEncoder.encode(Api.now(), StandardCharsets.UTF_8)
                + "&version=1.0";
        // sign_type=RSA2 tells Alipay to expect an RSA signature over SHA-256 made with the
        // merchant's private key. This stub appends a plain MD5 hex of the URL-encoded string
        // instead, so Alipay would not verify it.
        return put(ApiServer.ok(), "payInfo", info + "&sign=" + md5(info), "orderNumber", orderNumber);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
