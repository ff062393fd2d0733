// Stand-in for the app's media host (http://media-host.example), which can't be had here: see README.
// It serves the app's paths from stubs/mediahost.json and stubs/img_o on 127.0.0.1; the app reaches it,
// with its URLs as written, through the standard proxy settings http.proxyHost and http.proxyPort.
package mediahost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaHost {

    private final JSONObject data;
    private final HttpServer server;

    /** Starts the host on a free port of 127.0.0.1. */
    public MediaHost() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/mediahost.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Points this JVM's plain HTTP traffic at the host through the standard proxy settings. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        try {
            if (path.equals("/android_o/videoshayari.php")) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                body = videos(query.get("table"), query.get("sorting")).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/android_o/otherapps.php")) {
                body = data.getJSONArray("otherapps").toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/img_o/ads/")) {
                body = Files.readAllBytes(Paths.get("stubs/img_o/ads", new File(path).getName()));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        } catch (NoSuchFileException e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /**
     * The videos of one table, in the given order: "latest" newest date first, "oldest" oldest date
     * first, and "popularity" (also when absent) most views first. An unknown table has none.
     */
    private JSONArray videos(String table, String sorting) throws JSONException {
        JSONArray rows = data.getJSONObject("videos").optJSONArray(table == null ? "" : table);
        List<JSONObject> videos = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            videos.add(rows.getJSONObject(i));
        }
        Comparator<JSONObject> byDate = Comparator.comparing(video -> video.optString("date"));
        if ("latest".equals(sorting)) {
            videos.sort(byDate.reversed());
        } else if ("oldest".equals(sorting)) {
            videos.sort(byDate);
        } else {
            videos.sort(Comparator.comparingLong((JSONObject video) -> video.optLong("views")).reversed());
        }
        return new JSONArray(videos);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }
}
