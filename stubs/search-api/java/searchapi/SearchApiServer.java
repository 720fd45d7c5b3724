// Stand-in for the search API that Activity_Search posts to, which can't be had here. It runs on
// this machine and searches catalog.json beside it for real: the entries whose judule contains the
// keyword, ignoring case, in catalog order. It also serves each entry's icon and html page.
package searchapi;

import android.text.TextUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchApiServer {
    /** The JVM system property that Activity_Search reads its search URL from. */
    public static final String URL_PROPERTY = "search.api.url";
    private static final String SEARCH_PATH = "/api/json.php";

    private final HttpServer server;
    private final JSONArray catalog;
    private final String base;

    private SearchApiServer() throws IOException, JSONException {
        catalog = new JSONArray(new String(resource("catalog.json"), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext(SEARCH_PATH, this::search);
        server.createContext("/icons/", exchange ->
                send(exchange, 200, "image/png", resource(exchange.getRequestURI().getPath().substring(1))));
        server.createContext("/pages/", this::page);
        server.start();
    }

    /** Starts a server on a free port of this machine and points the app's search URL at it. */
    public static SearchApiServer start() throws IOException, JSONException {
        SearchApiServer api = new SearchApiServer();
        System.setProperty(URL_PROPERTY, api.base + SEARCH_PATH.substring(1));
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    private void search(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        String keyword = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("search=")) {
                keyword = URLDecoder.decode(pair.substring(7), "UTF-8");
            }
        }
        try {
            JSONArray result = new JSONArray();
            for (int i = 0; i < catalog.length(); i++) {
                JSONObject entry = catalog.getJSONObject(i);
                if (entry.getString("judule").toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                    JSONObject row = new JSONObject(entry.toString());
                    for (String key : new String[]{"icone", "file_url", "html_file"}) {
                        row.put(key, base + entry.getString(key));
                    }
                    result.put(row);
                }
            }
            JSONObject answer = new JSONObject().put("info", "success").put("num", result.length()).put("result", result);
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            for (int i = 0; i < catalog.length(); i++) {
                JSONObject entry = catalog.getJSONObject(i);
                if (entry.getString("html_file").equals(path)) {
                    String html = "<html><body><h1>" + TextUtils.htmlEncode(entry.getString("judule")) + "</h1><p>"
                            + TextUtils.htmlEncode(entry.getString("deskripsine")) + "</p></body></html>";
                    send(exchange, 200, "text/html", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 404, "text/plain", new byte[0]);
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = SearchApiServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("no " + name);
            }
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
