// Stand-in for the project's servers (analytics filter so far): one small HTTP server on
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
import java.util.Map;
import java.util.TreeMap;

public final class StubServer {
    /** The analytics server's shared secret, which the client hashes into its token. */
    private static final String ANALYTICS_SECRET = "YOUR_SECRET_KEY";

    private final HttpServer server;

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/event-analysis-server/query/filter/", this::analyticsFilter);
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
}
