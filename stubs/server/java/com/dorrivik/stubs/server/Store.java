package com.dorrivik.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The server replacement's state: tables of JSON rows (members, ...) loaded from the seed file,
 * and the files uploaded to it, which it serves back under /lixin/upload/.
 */
public class Store {

    private final String base;
    private JsonObject db;
    private final Map<String, byte[]> files = new HashMap<>();

    Store(String base) {
        this.base = base;
        reset();
    }

    synchronized void reset() {
        try (InputStream in = Store.class.getResourceAsStream("/zmlm-seed.json")) {
            // a seed date written "now-5m" ("now+5m") is that many minutes before (after) loading
            long now = System.currentTimeMillis();
            String seed = Pattern.compile("\"now([-+])(\\d+)m\"").matcher(new String(ApiServer.readAll(in), StandardCharsets.UTF_8)).replaceAll(m ->
                    "\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now + (m.group(1).equals("-") ? -60000L : 60000L)
                            * Long.parseLong(m.group(2)))) + "\"");
            db = JsonParser.parseString(seed).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        files.clear();
    }

    /** The rows of a table; a table the seed lacks starts empty. */
    public synchronized JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first row whose field has the value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Adds a row with the next free id of its table and returns it. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        int max = 0;
        for (JsonElement e : table(table)) {
            max = Math.max(max, Integer.parseInt(e.getAsJsonObject().get("id").getAsString()));
        }
        row.addProperty("id", String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    public synchronized String saveFile(String fileName, byte[] data) {
        String safe = fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = ApiServer.CONTEXT + "/upload/" + (files.size() + 1) + "_" + safe;
        files.put(path, data);
        return base.substring(0, base.length() - ApiServer.CONTEXT.length()) + path;
    }

    /** How many files were uploaded since the last reset. */
    public synchronized int uploads() {
        return files.size();
    }

    /** An uploaded file, or a file of the seed data served under /lixin/files/. */
    synchronized byte[] file(String path) {
        if (path.startsWith(ApiServer.CONTEXT + "/files/")) {
            try (InputStream in = Store.class.getResourceAsStream(path.substring(ApiServer.CONTEXT.length()))) {
                return in == null ? null : ApiServer.readAll(in);
            } catch (IOException e) {
                return null;
            }
        }
        return files.get(path);
    }

    /** The rows of a table whose field has the value, in table order. */
    public synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (value == null || (row.has(field) && row.get(field).getAsString().equals(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A row of the seed's "settings" object (kefu, version, ...). */
    public synchronized JsonObject setting(String name) {
        return db.getAsJsonObject("settings").getAsJsonObject(name);
    }

    /** The address the server's own files are served at. */
    public String url(String path) {
        return base + path;
    }
}
