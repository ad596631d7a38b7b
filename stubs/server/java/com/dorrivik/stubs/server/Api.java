package com.dorrivik.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Helpers of the shop, album, order and wallet routes: refusing a request with a message, the logged-in
 * member, filtering rows, money amounts and dates.
 */
final class Api {

    /** Rows newest first, by createDate, then by id. */
    static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject r) -> s(r, "createDate"))
            .thenComparing(r -> num(r, "id")).reversed();

    /** A request the rules refuse; its route answers fail(message). */
    static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg, null, false, false);
        }
    }

    /** Like ApiServer.route, answering a Refused with fail(message). */
    static void route(ApiServer s, String path, ApiServer.Route route) {
        s.route(path, req -> {
            try {
                return route.handle(req);
            } catch (Refused e) {
                return ApiServer.fail(e.getMessage());
            }
        });
    }

    static void check(boolean ok, String msg) {
        if (!ok) {
            throw new Refused(msg);
        }
    }

    static <T> T found(T row, String msg) {
        check(row != null, msg);
        return row;
    }

    /** The member of the request's "uid". */
    static JsonObject member(Store store, ApiServer.Req req) {
        return found(store.find("members", "id", req.str("uid")), "请先登录");
    }

    /** The request's member's row of a table (his shop, his creator account), refused when he has none or it is frozen (state "1"). */
    static JsonObject active(Store store, ApiServer.Req req, String table, String none, String frozen) {
        JsonObject row = found(store.find(table, "memberId", s(member(store, req), "id")), none);
        check(!s(row, "state").equals("1"), frozen);
        return row;
    }

    /** The member's state as a seller or a creator: "0" approved, "1" frozen, else his application's state, "2" with none. */
    static String applyState(Store store, JsonObject member, String table, String applies) {
        JsonObject row = store.find(table, "memberId", s(member, "id")), a = store.find(applies, "memberId", s(member, "id"));
        return row != null ? (s(row, "state").equals("1") ? "1" : "0") : a != null ? s(a, "state") : "2";
    }

    /**
     * The member's application (to sell, to create) with the request's fields written in, trimmed: refused while he is
     * approved or frozen (already) or his application is under review; a first one only when he has none, one again only
     * after a refusal.
     */
    static JsonObject application(Store store, ApiServer.Req req, JsonObject member, String applies, String state, String already,
            boolean again, String... fields) {
        JsonObject old = store.find(applies, "memberId", s(member, "id"));
        check(!state.equals("0") && !state.equals("1"), already);
        check(!state.equals("3"), "您的申请正在审核中");
        check(again == (old != null), again ? "您还没有被拒绝的申请" : "您已提交过申请，请重新申请");
        JsonObject a = old != null ? old : store.insert(applies, put(new JsonObject(), "memberId", s(member, "id")));
        for (String f : fields) {
            a.addProperty(f, req.str(f).trim());
        }
        return a;
    }

    /** The member's row of a table with that id, or null. */
    static JsonObject mine(Store store, String table, String id, JsonObject member) {
        List<JsonObject> rows = rows(store, table, r -> s(r, "id").equals(id) && s(r, "memberId").equals(s(member, "id")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds the member's row of a table (collection, follow) or removes it; "1" when it is there now. */
    static String toggle(Store store, String table, JsonObject member, String key, String value) {
        List<JsonObject> rows = rows(store, table, r -> s(r, "memberId").equals(s(member, "id")) && s(r, key).equals(value));
        if (!rows.isEmpty()) {
            store.table(table).remove(rows.get(0));
            return "0";
        }
        store.insert(table, put(new JsonObject(), "memberId", s(member, "id"), key, value, "createDate", Api.now()));
        return "1";
    }

    static String s(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<JsonObject> rows(Store store, String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = store.where(table, "id", null);
        rows.removeIf(test.negate());
        return rows;
    }

    static JsonObject put(JsonObject o, String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** A reply with all the rows in dataList. */
    static JsonObject list(List<JsonObject> rows, Function<JsonObject, JsonObject> shape) {
        JsonArray list = new JsonArray();
        rows.forEach(r -> list.add(shape.apply(r)));
        JsonObject reply = ApiServer.ok();
        reply.add("dataList", list);
        return reply;
    }

    static <T> List<T> map(List<JsonObject> rows, Function<JsonObject, T> f) {
        List<T> out = new ArrayList<>();
        rows.forEach(r -> out.add(f.apply(r)));
        return out;
    }

    /** Ids sent as a JSON array or as one comma-separated string. */
    static List<String> ids(ApiServer.Req req, String key) {
        JsonElement e = req.params.get(key);
        List<String> ids = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
        } else if (e != null && !e.isJsonNull()) {
            ids.addAll(Arrays.asList(e.getAsString().split(",")));
        }
        ids.removeIf(String::isEmpty);
        return ids;
    }

    /** The URL of a seed file ("" for no file); an uploaded file's URL as it is. */
    static String file(Store store, String name) {
        return name.isEmpty() || name.startsWith("http") ? name : store.url("/files/" + name);
    }

    /** An amount of money as sent, or null when it isn't one. */
    static BigDecimal dec(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static int num(JsonObject row, String key) {
        return Integer.parseInt(s(row, key));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Whether a date ("yyyy-MM-dd HH:mm:ss") lies in [from, to], either bound a date or month prefix or "". */
    static boolean within(String date, String from, String to) {
        return (from.isEmpty() || date.compareTo(from) >= 0)
                && (to.isEmpty() || date.substring(0, Math.min(date.length(), to.length())).compareTo(to) <= 0);
    }
}
