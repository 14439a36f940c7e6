// The replacement for the app's backend, which can't be had: one small HTTP server on 127.0.0.1
// (the JDK's com.sun.net.httpserver) answering the API paths the app calls, whatever host the app
// names (the app sends every request here through HttpConsts.getServer()). State is kept in memory
// (Store), seeded from server-data.json; files under /static/ are served from the class path.
// Start alone: see README ("Replacement server").
package com.garrimex.server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ReplacementServer {

    /** One API path: gives the reply object (written as JSON) or a byte[] / String body. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** A part of the API; registers its paths. */
    public interface Module {
        void register(ReplacementServer server);
    }

    public final Store store;
    /** The last request to each path, for a test to read what the app sent. */
    public final Map<String, Call> lastCalls = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Module> modules = new ArrayList<>();
    private final HttpServer http;

    private ReplacementServer(int port) throws IOException {
        store = new Store();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts a server on the port (0: a free one) with every module registered. */
    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer server = new ReplacementServer(port);
        for (Module module : new Module[]{new FeedApi(), new ShareApi(), new PlayerApi(), new CommentApi(), new PassportApi(),
                new UserCenterApi(), new RecorderApi(), new PagerApi(), new SdkApi(), new UploadApi()}) {
            module.register(server);
            server.modules.add(module);
        }
        server.http.start();
        return server;
    }

    /** The registered module of the class, for a test to read its state. */
    public <T extends Module> T module(Class<T> type) {
        for (Module module : modules) {
            if (type.isInstance(module)) {
                return type.cast(module);
            }
        }
        return null;
    }

    /** Hands every request under the path prefix to the handler as it comes (for object storage). */
    public void context(String prefix, HttpHandler handler) {
        http.createContext(prefix, handler);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Call call = new Call(exchange, store);
            String key = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
            lastCalls.put(key, call);
            Route route = routes.get(key);
            if (route == null && path.startsWith("/static/")) {
                sendFile(exchange, path);
                return;
            }
            if (route == null) {
                send(exchange, 404, "application/json", bytes("{\"code\":404,\"message\":\"no such api: " + path + "\"}"));
                return;
            }
            Object reply = route.handle(call);
            if (reply instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) reply);
            } else if (reply instanceof String) {
                send(exchange, 200, "application/json; charset=utf-8", bytes((String) reply));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONBytes(reply));
            }
        } catch (Exception e) {
            send(exchange, 500, "application/json", bytes("{\"code\":500,\"message\":\"" + e + "\"}"));
        } finally {
            exchange.close();
        }
    }

    private void sendFile(HttpExchange exchange, String path) throws IOException {
        try (InputStream in = ReplacementServer.class.getResourceAsStream(path)) {
            if (in == null) {
                send(exchange, 404, "text/plain", bytes("not found"));
                return;
            }
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4"
                    : path.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
            send(exchange, 200, type, in.readAllBytes());
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement server on " + server.url());
    }
}
