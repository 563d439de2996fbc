/*
 * Stand-in for the lyrics and song server that native-lib points the app at. It serves a data
 * folder: GET /songs?folder=<folder> lists the mp3 files in <folder> as
 * {"data":{"songs":[{"url":"<server>/<folder>/<name>.mp3"}]}} (an empty list for a folder it does
 * not have), and any other GET returns the file at that path under the data folder, such as
 * <folder>/<name>.mp3 and its lyrics <folder><secretKey>/<name>.txt.
 *
 * Run: java -cp target/classes lyricsserver.LyricsServer <port> <data folder>
 */
package lyricsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class LyricsServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    public static HttpServer start(int port, File dataDir) throws IOException {
        final File root = dataDir.getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                if (exchange.getRequestURI().getPath().equals("/songs")) {
                    listSongs(exchange, root);
                } else {
                    sendFile(exchange, root);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void listSongs(HttpExchange exchange, File root) throws IOException {
        String folder = queryValue(exchange.getRequestURI().getRawQuery(), "folder");
        File dir = new File(root, folder == null ? "" : folder).getCanonicalFile();
        String[] names = folder != null && dir.getParentFile().equals(root) ? dir.list((d, name) -> name.endsWith(".mp3")) : null;
        StringBuilder json = new StringBuilder("{\"data\":{\"songs\":[");
        if (names != null) {
            Arrays.sort(names);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + folder + "/";
            for (int i = 0; i < names.length; i++) {
                json.append(i == 0 ? "" : ",").append("{\"url\":\"").append(base).append(names[i]).append("\"}");
            }
        }
        json.append("]}}");
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendFile(HttpExchange exchange, File root) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = file.getName().endsWith(".mp3") ? "audio/mpeg" : "text/plain; charset=utf-8";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static String queryValue(String query, String key) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
