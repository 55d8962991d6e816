/*
 * Stand-in for the streams site's title server, which MainActivity polls and which can't be had
 * here: a small HTTP server on 127.0.0.1 that answers GET /title with the current title of the
 * radio named by the Cookie header's current_radio, as a JSON string; an unknown radio gets 404.
 * Runs and tests start it; the app does not.
 */
package streams;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TitleServer {
    /** The current title of each radio, by its current_radio name. */
    private final Map<String, String> titles;
    public final AtomicInteger requests = new AtomicInteger();
    private final HttpServer server;

    public TitleServer(Map<String, String> titles) throws IOException {
        this.titles = Map.copyOf(titles);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/title", this::answer);
        server.start();
    }

    /** The base URL that the app's title server var takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String title = titles.get(currentRadio(exchange.getRequestHeaders().getFirst("Cookie")));
        byte[] body = title == null ? new byte[0] : new Gson().toJson(title).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(title == null ? 404 : 200, title == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String currentRadio(String cookie) {
        for (String pair : cookie == null ? new String[0] : cookie.split(";")) {
            String[] nameValue = pair.trim().split("=", 2);
            if (nameValue.length == 2 && nameValue[0].equals("current_radio")) {
                return nameValue[1];
            }
        }
        return null;
    }
}
