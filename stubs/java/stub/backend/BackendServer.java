// Stand-in for the app maker's backend (LannorenApi's host): a small HTTP server on 127.0.0.1 serving the app's
// data from a JSON file and keeping what the app sends. "{{BASE}}" in the data becomes the server's URL at start.
// Gadget areas add their endpoints in their own XRoutes.install(server), listed in installRoutes.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    public static final String PREFIX = "/native/api/v17/apps/YOUR_APP_UID";

    /** Returns a JsonElement (sent as JSON) or a String (sent as text/xml), or throws HttpError. */
    public interface Handler {
        Object handle(Matcher m, Exchange ex) throws Exception;
    }

    public static class Exchange {
        public final String method;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final String body;
        /** Set by a handler to override the content type of its answer. */
        public String contentType;

        Exchange(String method, Map<String, String> query, Map<String, String> form, String body) {
            this.method = method;
            this.query = query;
            this.form = form;
            this.body = body;
        }
    }

    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private record Route(String method, Pattern path, Handler handler) {
    }

    private final JsonObject mData;
    private File mImages;
    private final List<Route> mRoutes = new ArrayList<>();
    private HttpServer mServer;

    public BackendServer(File dataFile) throws IOException {
        this(copy(Files.readString(dataFile.toPath())));
        mImages = new File(dataFile.getParentFile(), "img");
    }

    public BackendServer(JsonObject data) {
        mData = data;
        route("GET", PREFIX + "/status\\.json", (m, ex) -> {
            JsonObject status = new JsonObject();
            status.addProperty("serverTimeMillis", System.currentTimeMillis());
            JsonArray widgets = new JsonArray();
            for (JsonElement gadget : gadgets()) {
                JsonObject widget = new JsonObject();
                widget.add("id", gadget.getAsJsonObject().get("id"));
                widget.add("updatedAt", gadget.getAsJsonObject().get("updatedAt"));
                widgets.add(widget);
            }
            status.add("widgets", widgets);
            return status;
        });
        route("GET", PREFIX + "\\.json", (m, ex) -> {
            JsonObject app = mData.getAsJsonObject("app");
            JsonObject content = new JsonObject();
            content.add("gadgets", gadgets());
            content.add("europeanFormat", app.get("europeanFormat"));
            content.add("timezone", app.get("timezone"));
            return content;
        });
        route("GET", PREFIX + "/gadgets/(\\d+)\\.json", (m, ex) -> gadget(Long.parseLong(m.group(1))));
        route("GET", PREFIX + "/gadgets/(\\d+)/promo/datas\\.json", (m, ex) -> {
            JsonObject answer = copy(found(mData.getAsJsonObject("promo").get(m.group(1)), "promo for gadget " + m.group(1)));
            answer.addProperty("id", Long.parseLong(m.group(1)));
            return answer;
        });
        route("GET", "/feeds/(.+)", (m, ex) -> {
            String feed = found(mData.getAsJsonObject("feeds").get(m.group(1)), "feed " + m.group(1)).getAsString();
            ex.contentType = "application/rss+xml; charset=utf-8";
            return feed;
        });
        route("GET", "/img/(.+)", (m, ex) -> {
            File image = new File(mImages, m.group(1));
            if (mImages == null || !image.isFile()) {
                throw new HttpError(404, "No image " + m.group(1));
            }
            ex.contentType = "image/png";
            return Files.readAllBytes(image.toPath());
        });
        AparatRoutes.install(this);
        EmailRoutes.install(this);
        EventsRoutes.install(this);
        ForecastRoutes.install(this);
        StampRoutes.install(this);
        TakeAwayRoutes.install(this);
    }

    private static JsonElement found(JsonElement element, String what) {
        if (element == null) {
            throw new HttpError(404, "No " + what);
        }
        return element;
    }

    static JsonObject copy(Object json) {
        return new JsonParser().parse(json.toString()).getAsJsonObject();
    }

    /** The live state: edits here show in the next answers. */
    public JsonObject data() {
        return mData;
    }

    public JsonArray gadgets() {
        return mData.getAsJsonArray("gadgets");
    }

    public JsonObject gadget(long id) {
        return item(mData, "gadgets", id, "gadget");
    }

    static JsonObject item(JsonObject parent, String key, long id, String what) {
        for (JsonElement item : parent.getAsJsonArray(key)) {
            if (item.getAsJsonObject().get("id").getAsLong() == id) {
                return item.getAsJsonObject();
            }
        }
        throw new HttpError(404, "No " + what + " " + id);
    }

    static JsonObject content(JsonObject item) {
        JsonObject content = copy(item.get("content"));
        content.add("id", item.get("id"));
        content.add("gadgetId", item.get("gadgetId"));
        return content;
    }

    /** The object under key in parent, added empty when missing (array(): the array). */
    static JsonObject child(JsonObject parent, String key) {
        if (!parent.has(key)) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    static JsonArray array(JsonObject parent, String key) {
        if (!parent.has(key)) {
            parent.add(key, new JsonArray());
        }
        return parent.getAsJsonArray(key);
    }

    public void route(String method, String pathRegex, Handler handler) {
        mRoutes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    public BackendServer start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        JsonObject based = copy(mData.toString().replace("{{BASE}}", getUrl()));
        based.entrySet().forEach(entry -> mData.add(entry.getKey(), entry.getValue()));
        mServer.createContext("/", this::serve);
        mServer.start();
        return this;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void serve(HttpExchange http) throws IOException {
        String contentType = http.getRequestHeaders().getFirst("Content-Type");
        String body = new String(http.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Exchange ex = new Exchange(http.getRequestMethod(), parse(http.getRequestURI().getRawQuery()),
                contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                        ? parse(body) : new HashMap<>(), body);
        int status = 200;
        Object answer;
        try {
            answer = dispatch(http.getRequestURI().getPath(), ex);
        } catch (Exception e) {
            status = e instanceof HttpError ? ((HttpError) e).status : 500;
            JsonObject error = new JsonObject();
            error.addProperty("message", e instanceof HttpError ? e.getMessage() : String.valueOf(e));
            answer = error;
        }
        if (ex.contentType == null) {
            ex.contentType = answer instanceof String ? "text/xml; charset=utf-8" : "application/json; charset=utf-8";
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        http.getResponseHeaders().set("Content-Type", ex.contentType);
        http.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Object dispatch(String path, Exchange ex) throws Exception {
        for (Route route : mRoutes) {
            Matcher m = route.path.matcher(path);
            if (route.method.equals(ex.method) && m.matches()) {
                return route.handler.handle(m, ex);
            }
        }
        throw new HttpError(404, "No route for " + ex.method + " " + path);
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** java ... stub.backend.BackendServer data.json port: serves until killed. */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(new File(args[0])).start(Integer.parseInt(args[1]));
        System.out.println("Backend stand-in at " + server.getUrl());
    }
}
