// Stand-in for the update server: answers GET /app/common/getCurrentVersion?catalog&pkgName&version
// on 127.0.0.1 from its own release table. The app finds it through HttpUtil.server (property "melody.update.url").
package stubs.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UpdateServer {
    private UpdateServer() {}

    /** A package's newest release; a version below minVersion must update. */
    public record Release(int version, int minVersion, String url, String title, String message, String logo) {}

    /** The release table, by package name. */
    public static final Map<String, Release> RELEASES = new ConcurrentHashMap<>(Map.of(
        "melody.offline.music", new Release(2, 1, "", "A new version is here",
            "Faster search and a smoother player.", "")));

    /** Starts the server on 127.0.0.1:port (0 picks a free port; read it from getAddress()). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app/common/getCurrentVersion", UpdateServer::getCurrentVersion);
        server.start();
        return server;
    }

    private static void getCurrentVersion(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        int asked;
        try {
            asked = Integer.parseInt(q.getOrDefault("version", ""));
        } catch (NumberFormatException e) {
            reply(ex, 400, "{\"error\":\"version must be a number\"}");
            return;
        }
        Release r = RELEASES.get(q.getOrDefault("pkgName", ""));
        if (!"GET".equals(ex.getRequestMethod()) || r == null) {
            reply(ex, 404, "{\"error\":\"no release for this package\"}");
            return;
        }
        boolean newer = asked < r.version();
        reply(ex, 200, "{\"show_update_dialog\":" + newer
            + ",\"show_update_dialog_compulsory\":" + (newer && asked < r.minVersion())
            + ",\"url\":" + quote(r.url()) + ",\"message\":" + quote(r.message())
            + ",\"title\":" + quote(r.title()) + ",\"logo\":" + quote(r.logo())
            + ",\"version\":" + r.version() + "}");
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
