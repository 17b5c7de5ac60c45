// Stand-in for the game's server, which can't be had here. It answers the app's api calls
// (action=get_globalsetting, get_themes, get_levels&theme_id=N, get_labor) from the JSON files in
// data/, and serves any other path as a file from data/ (logos, posters, videos, the apk), honouring
// Range. The app calls fixed host names; the JVM's http.proxyHost/http.proxyPort point them here, so
// requests arrive in proxy form (GET http://host/path?query) and the host is ignored.
// Run on its own: java stubs/server/GameServer.java PORT [DATA_DIR]
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final HttpServer server;
    private final Path dataDir;

    public GameServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static GameServer start(int port, Path dataDir) throws IOException {
        GameServer s = new GameServer(port, dataDir);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            Map<String, String> query = parseQuery(uri.getRawQuery());
            String action = query.get("action");
            Path file;
            if ("/api/index.api".equals(uri.getPath()) && action != null) {
                String name = action.substring(action.indexOf('_') + 1);
                if ("levels".equals(name)) {
                    name = "levels_" + query.get("theme_id");
                }
                file = dataDir.resolve(name + ".json");
            } else {
                file = dataDir.resolve(uri.getPath().substring(1)).normalize();
            }
            if (!file.startsWith(dataDir) || !Files.isRegularFile(file)) {
                send(ex, 404, new byte[0]);
                return;
            }
            serve(ex, file);
        } finally {
            ex.close();
        }
    }

    private void serve(HttpExchange ex, Path file) throws IOException {
        long length = Files.size(file);
        long from = 0, to = length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m != null && m.matches()) {
            from = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) {
                to = Math.min(to, Long.parseLong(m.group(2)));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(ex, 416, new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        byte[] body = new byte[(int) (to - from + 1)];
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r")) {
            in.seek(from);
            in.readFully(body);
        }
        String name = file.getFileName().toString();
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json; charset=utf-8"
                : "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(ex, status, body);
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path data = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs/server/data");
        GameServer s = start(port, data);
        System.out.println("game server stand-in on 127.0.0.1:" + s.port() + " serving " + s.dataDir);
    }
}
