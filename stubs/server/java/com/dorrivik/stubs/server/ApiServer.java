package com.dorrivik.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own API server, which can't be had: a small HTTP server on 127.0.0.1
 * that answers the app's URLs (Url.java) from in-memory state loaded from seed/zmlm-seed.json.
 * Replies have the shape the app's beans read: "result" ("0" for success), "msg", and the fields.
 * Each area of the app registers its routes from its own class (AccountApi, ...).
 */
public class ApiServer {

    /** The path under which the app's Url.BASE points. */
    public static final String CONTEXT = "/lixin";

    /** One request: the JSON params the app posted, or the files of a multipart upload. */
    public static class Req {
        public final JsonObject params;
        public final Map<String, Multipart.Part> files;

        Req(JsonObject params, Map<String, Multipart.Part> files) {
            this.params = params;
            this.files = files;
        }

        /** A param as text ("" when absent). */
        public String str(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public int integer(String key, int def) {
            String s = str(key);
            return s.isEmpty() ? def : Integer.parseInt(s);
        }
    }

    public interface Route {
        JsonObject handle(Req req) throws Exception;
    }

    /** An HTML page the app shows in its web view, from the query's "id". */
    public interface Page {
        String render(String id);
    }

    private static ApiServer running;

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    public final Store store;
    public final String base;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + CONTEXT;
        store = new Store(base);
        http.createContext(CONTEXT + "/", this::serve);
        AccountApi.register(this);
        SystemApi.register(this);
        GoodsApi.register(this);
        OrderApi.register(this);
        BuyerOrderApi.register(this);
        WalletApi.register(this);
        AlbumApi.register(this);
        CreatorApi.register(this);
        SellerApi.register(this);
        HomeApi.register(this);
        MineApi.register(this);
        ForumApi.register(this);
        http.start();
    }

    /**
     * Starts the server once, on a free port, and points the app at it through the system property
     * that Url reads; call it before the app's Url class is loaded. Later calls return the same one.
     */
    public static synchronized ApiServer startForApp() throws IOException {
        if (running == null) {
            running = new ApiServer(0);
            System.setProperty("zmlm.base", running.base);
        }
        return running;
    }

    /** Runs the server alone: java ... ApiServer [port]. */
    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("server replacement on " + server.base);
    }

    /** Back to the seed data. */
    public void reset() {
        store.reset();
    }

    /** Adds the handler of one API path, relative to /lixin/api (e.g. "/login/phonePassLogin"). */
    void route(String path, Route route) {
        routes.put(CONTEXT + "/api" + path, route);
    }

    /** Adds an HTML page at a path relative to /lixin/api. */
    void page(String path, Page page) {
        pages.put(CONTEXT + "/api" + path, page);
    }

    /** One page of rows as the app's paged lists read it: dataList and totalPage. */
    public static JsonObject page(List<JsonObject> rows, int pageNo, int pageSize) {
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) {
            list.add(rows.get(i));
        }
        JsonObject reply = ok();
        reply.add("dataList", list);
        reply.addProperty("totalPage", String.valueOf(Math.max(1, (rows.size() + pageSize - 1) / pageSize)));
        reply.addProperty("totalCount", String.valueOf(rows.size()));
        return reply;
    }

    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", "0");
        o.addProperty("msg", "成功");
        return o;
    }

    public static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "1");
        o.addProperty("msg", msg);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] file = store.file(path);
            if (file != null) {
                send(ex, 200, "application/octet-stream", file);
                return;
            }
            Page page = pages.get(path);
            if (page != null) {
                String query = ex.getRequestURI().getQuery();
                String id = query != null && query.startsWith("id=") ? query.substring(3) : "";
                String html;
                synchronized (store) {
                    html = page.render(id);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "text/plain", ("no such API: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Req req;
            if (type != null && type.startsWith("multipart/form-data")) {
                req = new Req(new JsonObject(), Multipart.parse(type, body));
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonObject params = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                req = new Req(params, new HashMap<>());
            }
            JsonObject reply;
            synchronized (store) {
                reply = route.handle(req);
            }
            send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
