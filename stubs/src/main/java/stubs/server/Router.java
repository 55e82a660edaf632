/*
 * Part of the stand-in for the app's HTTP server (the real server cannot be had).
 * Routes are registered by method + path; each handler gets a parsed request and returns the reply's data.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Router {

    /** Handles one call; returns the reply's "data" (or a {@link Reply}); throws {@link ApiError} for an error reply. */
    public interface Handler {
        Object handle(Req req);
    }

    static final class Route {
        final boolean tokenRequired;
        final Handler handler;

        Route(boolean tokenRequired, Handler handler) {
            this.tokenRequired = tokenRequired;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new LinkedHashMap<>();

    /** A call that needs a valid token. */
    public void add(String method, String path, Handler handler) {
        routes.put(method + " " + path, new Route(true, handler));
    }

    /** A call that needs no token (*nt* in JOBS.md). */
    public void addNt(String method, String path, Handler handler) {
        routes.put(method + " " + path, new Route(false, handler));
    }

    /** The route of a path; a route path ending in "/*" takes every path below it (e.g. ".../list/*" for ".../list/{id}"). */
    Route find(String method, String path) {
        Route exact = routes.get(method + " " + path);
        if (exact != null) return exact;
        for (String p = path; p.lastIndexOf('/') > 0; ) {
            p = p.substring(0, p.lastIndexOf('/'));
            Route below = routes.get(method + " " + p + "/*");
            if (below != null) return below;
        }
        return null;
    }

    public List<String> paths() {
        return Collections.unmodifiableList(new ArrayList<>(routes.keySet()));
    }

    /** An error reply: HTTP 200 with {"state":false,"code":code,"msg":msg}. */
    public static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A success reply with a custom msg and extra top-level fields (e.g. "captcha"). */
    public static final class Reply {
        final Object data;
        final String msg;
        final Map<String, Object> top = new LinkedHashMap<>();

        public Reply(Object data, String msg) {
            this.data = data;
            this.msg = msg;
        }

        public Reply with(String key, Object value) {
            top.put(key, value);
            return this;
        }
    }

    /** One parsed call: query parameters, JSON or form body, and the caller (from the token header). */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, Object> body;
        public final String token;
        /** Id of the user the token belongs to, or null. */
        public final String userId;
        public final Store store;

        Req(String method, String path, Map<String, String> query, Map<String, Object> body,
            String token, String userId, Store store) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.token = token;
            this.userId = userId;
            this.store = store;
        }

        /** Raw value from the body, else from the query. */
        public Object value(String name) {
            Object v = body.get(name);
            return v != null ? v : query.get(name);
        }

        /** Trimmed string value; null when absent or blank. */
        public String str(String name) {
            Object v = value(name);
            if (v == null) return null;
            String s = Store.str(v).trim();
            return s.isEmpty() ? null : s;
        }

        public String need(String name) {
            String s = str(name);
            if (s == null) throw new ApiError(400, "缺少参数: " + name);
            return s;
        }

        public int integer(String name, int dflt) {
            String s = str(name);
            if (s == null) return dflt;
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数格式错误: " + name);
            }
        }

        /** A JSON array value, or a comma-separated string split into a list. */
        @SuppressWarnings("unchecked")
        public List<Object> list(String name) {
            Object v = value(name);
            List<Object> out = new ArrayList<>();
            if (v instanceof List) {
                out.addAll((List<Object>) v);
            } else if (v != null) {
                for (String s : Store.str(v).split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
            }
            return out;
        }

        /** The calling user's row; a missing user means the token is stale, so 401. */
        public Map<String, Object> user() {
            Map<String, Object> u = userId == null ? null : store.byId("users", userId);
            if (u == null) throw new ApiError(401, "登录已失效，请重新登录");
            return u;
        }

        /** Rows of one page: page is 1-based; without a limit the whole list is returned. */
        public <T> List<T> page(List<T> rows) {
            int limit = integer("limit", 0);
            if (limit <= 0) return rows;
            int page = Math.max(1, integer("page", 1));
            int from = Math.min(rows.size(), (page - 1) * limit);
            return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + limit)));
        }
    }
}
