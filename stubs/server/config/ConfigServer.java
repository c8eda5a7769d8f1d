/*
 * Stand-in for the app's config server, on this machine. It serves the remote config ("HomeData",
 * stubs/server/home.json with {base} replaced by this server's address), answers the tracking
 * calls, serves the app's own drawables under /files/ as promo images, and under /media/ a
 * generated video file (with byte ranges) for downloads. Under /complete/search it suggests the
 * lines of stubs/server/words.txt that start with the query "q", in the search suggestions' format.
 * Run: java stubs/server/config/ConfigServer.java [port]   (from the project's root)
 */
package config;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Collectors;

public class ConfigServer {
    public static final int MEDIA_SIZE = 256 * 1024;

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/config")) {
                    String json = new String(Files.readAllBytes(Paths.get("stubs/server/home.json")), StandardCharsets.UTF_8);
                    send(exchange, "application/json", json.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/files/")) {
                    send(exchange, "image/png", Files.readAllBytes(Paths.get("src/main/res", path.substring(7))));
                } else if (path.startsWith("/media/")) {
                    send(exchange, "video/mp4", media());
                } else if (path.equals("/complete/search")) {
                    send(exchange, "application/json", suggestions(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/page/") || path.equals("/privacy")) {
                    send(exchange, "text/html", ("<html><title>" + path + "</title><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, "application/json", "{\"status\":\"1\"}".getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** ["query", [each listed word that starts with the query]]. */
    private static String suggestions(String rawQuery) throws IOException {
        String query = "";
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            if (pair.startsWith("q=")) {
                query = URLDecoder.decode(pair.substring(2), "UTF-8");
            }
        }
        String prefix = query.toLowerCase();
        String matches = Files.readAllLines(Paths.get("stubs/server/words.txt"), StandardCharsets.UTF_8).stream()
                .filter(word -> !prefix.isEmpty() && word.startsWith(prefix))
                .map(ConfigServer::quote)
                .collect(Collectors.joining(","));
        return "[" + quote(query) + ",[" + matches + "]]";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The same bytes each time, so a resumed download can be checked against them. */
    public static byte[] media() {
        byte[] bytes = new byte[MEDIA_SIZE];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31 + i / 251);
        }
        return bytes;
    }

    /** Sends the body, or its tail for a "Range: bytes=N-" request. */
    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only the start of the range is read, so "bytes=100-199" still sends everything from byte
        // 100 to the end, with the header "bytes 100-262143/262144" for the media file, unlike
        // HTTP servers that honour the end of a range. A request for "bytes=0-" gets the whole
        // body with 200, not 206.
        int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length - from));
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
        }
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, head ? -1 : body.length - from);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Config server at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
