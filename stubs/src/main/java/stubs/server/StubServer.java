/*
 * Stand-in for the app's HTTP server (the real server cannot be had): a small working server on
 * com.sun.net.httpserver. Data lives in memory ({@link Store}, loaded from seed.json); /yf/** calls
 * answer with the app's BaseResult envelope {"state","code","msg","data"} (HTTP 200; code 401 = not
 * logged in), and the Aliyun OSS SDK's object calls for {@link OssHandler#BUCKET} are served too.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .disableHtmlEscaping()
            .create();

    private final Store store;
    private final Router router = new Router();
    private final OssHandler oss;
    private final HttpServer http;
    private final ExecutorService pool;
    private final boolean log = Boolean.getBoolean("stubs.log");

    private StubServer(int port) throws IOException {
        store = Store.fromSeed();
        oss = new OssHandler(store);
        AppRoutes.register(router, this);
        WorkRoutes.register(router, this);
        TaskRoutes.register(router, this);
        FormRoutes.register(router, this);
        MineRoutes.register(router, this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with a fresh store from the seed. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    public Router router() {
        return router;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        StubServer s = start(port);
        System.out.println(s.baseUrl());
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) {
        int code = 500;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/yf/") || router.find(ex.getRequestMethod(), path) != null) {
                code = api(ex, path);
            } else if (oss.matches(ex)) {
                code = oss.handle(ex);
            } else {
                code = send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            if (log) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
            ex.close();
        }
    }

    /** Answers one /yf/ call; returns the envelope code (or the HTTP status when no route matches). */
    private int api(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        Router.Route route = router.find(method, path);
        Map<String, Object> reply;
        if (route == null) {
            reply = envelope(404, "接口不存在: " + method + " " + path, null);
            sendJson(ex, 404, reply);
            return 404;
        }
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        byte[] raw = Store.readAll(ex.getRequestBody());
        Map<String, Object> body = new LinkedHashMap<>();
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (text.startsWith("{")) {
            body = GSON.fromJson(text, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            body.putAll(parseForm(text));
        }
        String token = ex.getRequestHeaders().getFirst("token");
        String userId = store.userIdForToken(token);
        if (route.tokenRequired && (userId == null || store.byId("users", userId) == null)) {
            reply = envelope(401, "登录已失效，请重新登录", null);
        } else {
            Router.Req req = new Router.Req(method, path, query, body, token, userId, store);
            try {
                Object result;
                synchronized (store) {
                    result = route.handler.handle(req);
                }
                if (result instanceof Router.Reply) {
                    Router.Reply r = (Router.Reply) result;
                    reply = envelope(200, r.msg, r.data);
                    reply.putAll(r.top);
                } else {
                    reply = envelope(200, "操作成功", result);
                }
            } catch (Router.ApiError e) {
                reply = envelope(e.code, e.getMessage(), null);
            }
        }
        sendJson(ex, 200, reply);
        return ((Number) reply.get("code")).intValue();
    }

    static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", code == 200);
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    private static void sendJson(HttpExchange ex, int status, Map<String, Object> reply) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    static int send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        return status;
    }

    static Map<String, String> parseForm(String raw) throws UnsupportedEncodingException {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            out.put(k, out.containsKey(k) ? out.get(k) + "," + v : v); // repeated keys join with ","
        }
        return out;
    }
}
