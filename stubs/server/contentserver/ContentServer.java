// A small working replacement of the app's content server, with its data file (content.json) beside it.
// Comments and view/comment counts are kept in memory only while it runs.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentServer {
    public static final String DEFAULT_DATA = "stubs/server/content.json";
    public static final int DEFAULT_PORT = 18080;

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, JSONArray> comments = new HashMap<>();

    private ContentServer(JSONObject data, HttpServer server) {
        this.data = data;
        this.server = server;
    }

    public static ContentServer start(String dataFile, int port) throws IOException {
        JSONObject data;
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad data file " + dataFile, e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ContentServer cs = new ContentServer(data, http);
        http.createContext("/", cs::handle);
        http.start();
        return cs;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String file = args.length > 0 ? args[0] : DEFAULT_DATA;
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        start(file, port);
        System.out.println("Content server on http://127.0.0.1:" + port + "/ serving " + file);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = answer(parseForm(body)).toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    private JSONObject answer(Map<String, String> p) throws JSONException {
        String action = p.getOrDefault("action", ""), key = p.getOrDefault("key", "");
        switch (action) {
            case "get_hindi_bhajan_videos": return page(data.getJSONArray("videos"), p, p.get("type"));
            case "get_hindi_bhajan_audios": return page(data.getJSONArray("audios"), p, p.get("type"));
            case "get_hindi_bhajan_lyrics": return page(data.getJSONArray("lyrics"), p, p.get("type"));
            case "gallery": return page(data.getJSONArray("gallery"), p, null);
            case "get_hindi_bhajans_categories": return wrap(data.getJSONArray("categories"));
            case "get_comments": return wrap(comments.getOrDefault(key, new JSONArray()));
            case "post_comment": {
                JSONObject c = new JSONObject().put("name", p.getOrDefault("name", ""))
                        .put("message", p.getOrDefault("message", ""))
                        .put("created", String.valueOf(System.currentTimeMillis() / 1000));
                comments.computeIfAbsent(key, k -> new JSONArray()).put(c);
                bump(key, "comments_count");
                return wrap(comments.get(key));
            }
            case "post_view": bump(key, "views_count"); return wrap(new JSONArray());
            default: return wrap(new JSONArray());
        }
    }

    private static JSONObject wrap(JSONArray a) throws JSONException {
        return new JSONObject().put("data", a);
    }

    private static int num(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; }
    }

    /** Items of the given type (all when empty), newest id first, skipping "start", at most "limit". */
    private static JSONObject page(JSONArray all, Map<String, String> p, String type) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (type == null || type.isEmpty() || type.equals(o.optString("type"))) items.add(o);
        }
        items.sort((a, b) -> Long.compare(Long.parseLong(b.optString("id", "0")), Long.parseLong(a.optString("id", "0"))));
        int start = Math.max(0, num(p.getOrDefault("start", ""), 0)), limit = Math.max(0, num(p.getOrDefault("limit", ""), 20));
        JSONArray out = new JSONArray();
        for (int i = start; i < items.size() && i < (long) start + limit; i++) out.put(items.get(i));
        return wrap(out);
    }

    /** Adds one to a count field of the video whose id is the key's part after its last "-". */
    private void bump(String key, String field) throws JSONException {
        String id = key.substring(key.lastIndexOf('-') + 1);
        JSONArray videos = data.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject v = videos.getJSONObject(i);
            if (id.equals(v.optString("id"))) v.put(field, String.valueOf(num(v.optString(field), 0) + 1));
        }
    }
}
