package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN: one small local HTTP server in place of the app's servers (push promotions and their
 * report, theme detail, trending GIFs, DIY backgrounds, file downloads). It serves the data files
 * in stubs/data and does the selection and paging on them. Start it with
 * {@code StandInServer.start(port)} (port 0 picks a free one) and point the app at it with the
 * system property keyboard.server.url (see HttpManager).
 */
public class StandInServer {
    /** Folder of the data files; a test may point it at its own copy. */
    public static File dataDir = new File("stubs/data");

    private final HttpServer mServer;

    /** Bodies of the push reports received (POST /push_product), oldest first. */
    public final List<String> pushReports = new CopyOnWriteArrayList<>();

    private StandInServer(HttpServer server) {
        mServer = server;
    }

    public static StandInServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer standIn = new StandInServer(server);
        server.createContext("/diy/backgrounds", StandInServer::diyBackgrounds);
        server.createContext("/theme/detail", StandInServer::themeDetail);
        server.createContext("/theme/list", StandInServer::themeList);
        server.createContext("/gif/trending", StandInServer::trendingGifs);
        server.createContext("/media/", files("media"));
        server.createContext("/ads/img/", files("adimg"));
        server.createContext("/v1/api/push", StandInServer::handlePush);
        server.createContext("/push_product", standIn::handlePushReport);
        server.createContext("/img/", files("img"));
        server.start();
        return standIn;
    }

    /** The address to put in keyboard.server.url. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * POST /v1/api/push: answers push.json's msgcode and those of its resource entries whose
     * scene_id the request's scenes name (an empty resource when none does, or when msgcode is
     * not 0).
     */
    private static void handlePush(HttpExchange exchange) throws IOException {
        Set<String> wanted = new HashSet<>();
        try {
            JsonObject request = JsonParser.parseString(readBody(exchange)).getAsJsonObject();
            for (JsonElement scene : request.getAsJsonArray("scenes")) {
                wanted.add(scene.getAsJsonObject().get("scene_id").getAsString());
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 400, "{}");
            return;
        }
        JsonObject data = JsonParser.parseString(readData("push.json")).getAsJsonObject();
        int msgcode = data.get("msgcode").getAsInt();
        JsonArray resource = new JsonArray();
        if (msgcode == 0) {
            for (JsonElement entry : data.getAsJsonArray("resource")) {
                if (wanted.contains(entry.getAsJsonObject().get("scene_id").getAsString())) {
                    resource.add(entry);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("msgcode", msgcode);
        answer.add("resource", resource);
        sendJson(exchange, 200, answer.toString());
    }

    /** POST /push_product: keeps a report that holds at least one row in "datas". */
    private void handlePushReport(HttpExchange exchange) throws IOException {
        String body = readBody(exchange);
        try {
            JsonArray datas = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("datas");
            if (datas == null || datas.size() == 0) {
                sendJson(exchange, 400, "{}");
                return;
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 400, "{}");
            return;
        }
        pushReports.add(body);
        sendJson(exchange, 200, "{\"msgcode\":0}");
    }

    /**
     * GET PREFIX/NAME: the picture stubs/data/FOLDER/NAME (promotion thumbnails in img, ad images
     * in adimg, theme and DIY pictures in media), 404 when there is none.
     */
    private static HttpHandler files(String folder) {
        return exchange -> {
            File file = new File(new File(dataDir, folder),
                    new File(exchange.getRequestURI().getPath()).getName());
            if (!file.isFile()) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        };
    }

    static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * DIY backgrounds of ?category= (diy_backgrounds.json: id and lock state -1/0, the picture is
     * media/ID.png), the page from ?offset= of ?count=; 404 for an unknown category.
     */
    static void diyBackgrounds(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        JsonElement category = JsonParser.parseString(readData("diy_backgrounds.json")).getAsJsonObject()
                .get(String.valueOf(query.get("category")));
        if (category == null) {
            sendJson(exchange, 404, "{\"code\":404}");
            return;
        }
        JsonArray all = new JsonArray();
        for (String id : category.getAsJsonObject().keySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("coverUrl", "https://diy.keyboard.example/media/" + id + ".png");
            item.addProperty("downloadUrl", "https://diy.keyboard.example/media/" + id + ".png");
            item.add("state", category.getAsJsonObject().get(id));
            all.add(item);
        }
        sendPage(exchange, query, all);
    }

    /**
     * Answers the ?count= items (10 unless given) of all from ?offset=, in the reply envelope with
     * pageInfo: the next offset, and end = 1 on the last page.
     */
    static void sendPage(HttpExchange exchange, Map<String, String> query, JsonArray all)
            throws IOException {
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int end = Math.min(all.size(), offset + Integer.parseInt(query.getOrDefault("count", "10")));
        JsonArray page = new JsonArray();
        for (int i = offset; i < end; i++) {
            page.add(all.get(i));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("offset", end);
        pageInfo.addProperty("end", end >= all.size() ? 1 : 0);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("data", page);
        reply.add("pageInfo", pageInfo);
        sendJson(exchange, 200, reply.toString());
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return params;
    }

    /** Theme detail: the theme of themes.json whose id is ?id=, in the reply envelope. */
    static void themeDetail(HttpExchange exchange) throws IOException {
        String id = query(exchange).get("id");
        for (JsonElement theme : JsonParser.parseString(readData("themes.json")).getAsJsonArray()) {
            if (theme.getAsJsonObject().get("id").getAsString().equals(id)) {
                JsonObject data = new JsonObject();
                data.add("theme", theme);
                JsonObject reply = new JsonObject();
                reply.addProperty("code", 0);
                reply.add("data", data);
                sendJson(exchange, 200, reply.toString());
                return;
            }
        }
        sendJson(exchange, 404, "{\"code\":404}");
    }

    /** Theme list: the themes of themes.json whose category is ?category=. */
    static void themeList(HttpExchange exchange) throws IOException {
        String category = query(exchange).get("category");
        JsonArray themes = new JsonArray();
        for (JsonElement theme : JsonParser.parseString(readData("themes.json")).getAsJsonArray()) {
            if (theme.getAsJsonObject().get("category").getAsString().equals(category)) {
                themes.add(theme);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("data", themes);
        sendJson(exchange, 200, reply.toString());
    }

    /** Trending GIFs: ?count= items of gif_trending.json from ?offset=; end = 1 on the last page. */
    static void trendingGifs(HttpExchange exchange) throws IOException {
        JsonArray all;
        try {
            all = JsonParser.parseString(readData("gif_trending.json")).getAsJsonArray();
        } catch (IOException e) {
            sendJson(exchange, 500, "{\"code\":500}");
            return;
        }
        sendPage(exchange, query(exchange), all);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stand-in server at " + server.url());
    }
}
