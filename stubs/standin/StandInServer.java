package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

    private StandInServer(HttpServer server) {
        mServer = server;
    }

    public static StandInServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer standIn = new StandInServer(server);
        server.createContext("/ads/img/", StandInServer::adImage);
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

    /** GET /ads/img/NAME: the ad image stubs/data/adimg/NAME (404 when there is none). */
    static void adImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/ads/img/".length());
        File file = new File(new File(dataDir, "adimg"), name);
        if (name.contains("/") || !file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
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

    static String readData(String name) throws IOException {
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

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stand-in server at " + server.url());
    }
}
