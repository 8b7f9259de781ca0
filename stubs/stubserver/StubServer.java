// Stand-in for the project's servers (analytics filter, cloud saves, the game API's page URLs, the
// ad-union config and stats server, from stubs/adunion/config.json): one small HTTP server on
// 127.0.0.1 with a free port, answering from what it is sent.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MultipartReader;
import okio.Okio;

public final class StubServer {
    /** The analytics server's shared secret, which the client hashes into its token. */
    private static final String ANALYTICS_SECRET = "YOUR_SECRET_KEY";

    /** The cloud-save apps this server knows: app id to app key. */
    public static final Map<String, String> CLOUD_APPS = Map.of("10086", "cloud-demo-key");

    /** The pages the game API gives the URL of: type to title. */
    private static final Map<String, String> GAME_PAGES = Map.of("complaint", "举报", "complaintAdd", "投诉反馈");

    /** The ad-union server's data: the env conditions, and each app's channels and positions. */
    private final org.json.JSONObject adUnion;
    /** The ad stats received, each with its path under "path". */
    private final List<Map<String, String>> stats = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final Map<String, Map<String, String>> saves = new LinkedHashMap<>();
    private final Map<String, byte[]> archives = new LinkedHashMap<>();
    private int nextSaveId = 1;

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/event-analysis-server/query/filter/", this::analyticsFilter);
        server.createContext("/outersave/operate/", this::cloudSave);
        server.createContext("/outersave/files/", this::cloudFile);
        server.createContext("/openapiv2/game-geturl.html", this::gameUrl);
        try {
            adUnion = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs", "adunion", "config.json")), StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        server.createContext("/service/sdk/config/env", this::adUnionEnv);
        server.createContext("/service/sdk/config/competitive", this::adUnionConfig);
        server.createContext("/statistics/log.js", this::adStat);
        server.createContext("/statistics_waterfall/log.js", this::adStat);
        server.start();
    }

    /** The base URL, such as http://127.0.0.1:40123, that the clients' host settings take. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new TreeMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String md5(String text) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** PUT filter/{session}: code 100 when the token is the hash of the sorted values and the secret. */
    private void analyticsFilter(HttpExchange exchange) throws IOException {
        String session = exchange.getRequestURI().getPath().replaceFirst(".*/filter/", "");
        Map<String, String> params = form(exchange);
        String token = params.remove("token");
        params.put("secretkey", ANALYTICS_SECRET);
        StringBuilder joined = new StringBuilder();
        for (String value : params.values()) {
            joined.append(value.isEmpty() ? "null" : value);
        }
        boolean valid = "PUT".equals(exchange.getRequestMethod()) && !session.isEmpty()
                && md5(joined.toString()).equals(token);
        answer(exchange, valid
                ? "{\"code\":100,\"message\":\"ok\",\"result\":{\"session\":\"" + session + "\",\"filters\":[]}}"
                : "{\"code\":403,\"message\":\"bad token\"}");
    }

    private static Map<String, String> multipart(HttpExchange exchange, Map<String, byte[]> files) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = new TreeMap<>();
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())),
                type.substring(type.indexOf("boundary=") + 9))) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                String disposition = part.headers().get("Content-Disposition");
                String name = disposition.replaceFirst("^.*?; name=\"([^\"]*)\".*$", "$1");
                if (disposition.contains("filename=")) {
                    if (files.put(name, part.body().readByteArray()) != null) params.put("sent_twice", name);
                } else {
                    params.put(name, part.body().readUtf8());
                }
            }
        }
        return params;
    }

    /** upload/, get, delete/: signed requests from a known app; saves kept by save_id. */
    private synchronized void cloudSave(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().replaceFirst(".*/operate/", "").replace("/", "");
        Map<String, byte[]> files = new LinkedHashMap<>();
        Map<String, String> params = "upload".equals(action) ? multipart(exchange, files) : form(exchange);
        String appId = exchange.getRequestHeaders().getFirst("App-Id");
        String timestamp = exchange.getRequestHeaders().getFirst("Api-Timestamp");
        String appKey = appId == null ? null : CLOUD_APPS.get(appId);
        if (appKey == null || !"1.0.0".equals(exchange.getRequestHeaders().getFirst("Api-Version"))
                || !md5(appId + appKey + timestamp + "1.0.0").equals(params.get("sign"))) {
            answer(exchange, "{\"code\":401,\"msg\":\"sign error\"}");
            return;
        }
        String uid = params.get("uid");
        String roleId = params.get("role_id");
        if ("upload".equals(action)) {
            if (!files.containsKey("archive_file") || params.containsKey("sent_twice")) {
                answer(exchange, "{\"code\":400,\"msg\":\"one archive_file is needed\"}");
                return;
            }
            Map<String, String> save = new LinkedHashMap<>();
            save.put("save_id", "save-" + nextSaveId++);
            save.put("file_url", url() + "/outersave/files/" + save.get("save_id"));
            save.put("name", params.get("custom_name"));
            save.put("custom_data", params.get("custom_data"));
            save.put("uid", uid);
            save.put("role_id", roleId);
            save.put("size", String.valueOf(files.get("archive_file").length));
            saves.put(save.get("save_id"), save);
            archives.put(save.get("save_id"), files.get("archive_file"));
            answer(exchange, "{\"code\":200,\"msg\":\"ok\",\"data\":" + json(save) + "}");
        } else if ("get".equals(action)) {
            List<String> found = new ArrayList<>();
            for (Map<String, String> save : saves.values()) {
                String saveId = params.get("save_id");
                if (save.get("uid").equals(uid) && save.get("role_id").equals(roleId)
                        && (saveId == null || saveId.isEmpty() || saveId.equals(save.get("save_id")))) {
                    found.add(json(save));
                }
            }
            answer(exchange, "{\"code\":200,\"msg\":\"ok\",\"data\":[" + String.join(",", found) + "]}");
        } else {
            Map<String, String> save = saves.get(params.get("save_id"));
            if (save == null || !save.get("uid").equals(uid)) {
                answer(exchange, "{\"code\":404,\"msg\":\"no such save\"}");
                return;
            }
            saves.remove(save.get("save_id"));
            archives.remove(save.get("save_id"));
            answer(exchange, "{\"code\":200,\"msg\":\"ok\",\"data\":{}}");
        }
    }

    /** A save's file_url: the archive it was sent. */
    private synchronized void cloudFile(HttpExchange exchange) throws IOException {
        byte[] archive = archives.get(exchange.getRequestURI().getPath().replaceFirst(".*/files/", ""));
        exchange.sendResponseHeaders(archive == null ? 404 : 200, archive == null ? -1 : archive.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (archive != null) out.write(archive);
        }
    }

    /** The game API's page URL by type: the title and the URL of that page on this server. */
    private void gameUrl(HttpExchange exchange) throws IOException {
        String type = form(exchange).get("type");
        String title = type == null ? null : GAME_PAGES.get(type);
        if (title == null) {
            answer(exchange, json(Map.of("code", "404", "message", "unknown type " + type)));
            return;
        }
        answer(exchange, json(Map.of("code", "200", "message", "ok", "title", title, "url", url() + "/pages/" + type + ".html")));
    }

    private void adUnionEnv(HttpExchange exchange) throws IOException {
        answer(exchange, "{\"code\":10000,\"message\":\"ok\",\"data\":" + adUnion.optJSONArray("env") + "}");
    }

    /** The config of the app named by app_id; code 10000, or 40001 for an unknown app. */
    private void adUnionConfig(HttpExchange exchange) throws IOException {
        Map<String, String> query = new TreeMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        org.json.JSONObject app = adUnion.optJSONObject("apps").optJSONObject(String.valueOf(query.get("app_id")));
        if (app == null) {
            answer(exchange, json(Map.of("code", "40001", "message", "unknown app_id " + query.get("app_id"))));
            return;
        }
        answer(exchange, "{\"code\":10000,\"message\":\"ok\",\"data\":" + app + "}");
    }

    private void adStat(HttpExchange exchange) throws IOException {
        Map<String, String> stat = form(exchange);
        stat.put("path", exchange.getRequestURI().getPath());
        stats.add(stat);
        answer(exchange, "{\"code\":10000}");
    }

    /** The ad stats received so far, oldest first. */
    public List<Map<String, String>> stats() {
        return stats;
    }

    private static String json(Map<String, String> fields) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (json.length() > 1) json.append(',');
            json.append('"').append(field.getKey()).append("\":\"")
                    .append(String.valueOf(field.getValue()).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }
}
