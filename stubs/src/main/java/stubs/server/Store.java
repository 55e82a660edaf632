/*
 * Part of the stand-in for the app's HTTP server (the real server cannot be had).
 * All data lives in memory: named tables of rows (maps), loaded from seed.json at start.
 * Tables now: users, companies, members (user-company link), projects, tasks, messages, captchas,
 * stsKeys, objects (OSS files). Later areas add tables by name; seed.json may hold any of them.
 */
package stubs.server;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {

    public static final String SEED = "/stubs/server/seed.json";
    /** Each area's own starting data, added to the tables of seed.json (a missing file is skipped). */
    static final String[] AREA_SEEDS = {"/stubs/server/seed-work.json", "/stubs/server/seed-task.json",
            "/stubs/server/seed-form.json", "/stubs/server/seed-mine.json"};

    /** members.status values. */
    public static final int PENDING = 0, APPROVED = 1, REJECTED = 2;

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private long nextId = 100000;

    static Store fromSeed() {
        Store s = new Store();
        try (InputStream in = Store.class.getResourceAsStream(SEED)) {
            if (in == null) throw new IllegalStateException("seed not found: " + SEED);
            String json = new String(readAll(in), StandardCharsets.UTF_8);
            Map<String, List<Map<String, Object>>> seed = StubServer.GSON.fromJson(json,
                    new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() { }.getType());
            s.tables.putAll(seed);
            for (String area : AREA_SEEDS) {
                try (InputStream more = Store.class.getResourceAsStream(area)) {
                    if (more == null) continue;
                    Map<String, List<Map<String, Object>>> rows = StubServer.GSON.fromJson(
                            new String(readAll(more), StandardCharsets.UTF_8),
                            new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() { }.getType());
                    for (Map.Entry<String, List<Map<String, Object>>> t : rows.entrySet()) s.table(t.getKey()).addAll(t.getValue());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return s;
    }

    // ---- tables ----

    /** The live rows of a table (created empty on first use). */
    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    public List<Map<String, Object>> users() { return table("users"); }
    public List<Map<String, Object>> companies() { return table("companies"); }
    /** userId, companyId, status (0 pending, 1 approved, 2 rejected), loginStatus, companyLeader, gmtCreate. */
    public List<Map<String, Object>> members() { return table("members"); }
    public List<Map<String, Object>> projects() { return table("projects"); }
    public List<Map<String, Object>> tasks() { return table("tasks"); }
    /** Messages; userIds = receivers (comma-separated), readBy = ids of users who read it. */
    public List<Map<String, Object>> messages() { return table("messages"); }
    /** phone, type (1 register, 0 reset), captcha, time (ms). */
    public List<Map<String, Object>> captchas() { return table("captchas"); }
    /** STS keys handed out: accessKeyId, accessKeySecret, securityToken, userId, expire. */
    public List<Map<String, Object>> stsKeys() { return table("stsKeys"); }
    /** OSS objects: bucket, key, bytes (byte[]), etag, crc64, contentType, lastModified. */
    public List<Map<String, Object>> objects() { return table("objects"); }

    /** Pending members rows (register and join requests waiting for the company). */
    public synchronized List<Map<String, Object>> joinRequests() {
        return where("members", "status", PENDING);
    }

    /** token -> userId. */
    public synchronized Map<String, String> tokens() { return tokens; }

    // ---- queries ----

    public synchronized Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : table(table)) if (eq(row.get(field), value)) return row;
        return null;
    }

    public synchronized List<Map<String, Object>> where(String table, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) if (eq(row.get(field), value)) out.add(row);
        return out;
    }

    public Map<String, Object> byId(String table, String id) {
        return id == null ? null : find(table, "id", id);
    }

    /** Adds a row; gives it a fresh "id" unless it has one. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        if (!row.containsKey("id")) row.put("id", newId());
        table(table).add(row);
        return row;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public Map<String, Object> userByMobile(String mobile) {
        return find("users", "mobile", mobile);
    }

    public synchronized Map<String, Object> member(String userId, String companyId) {
        for (Map<String, Object> m : members()) {
            if (eq(m.get("userId"), userId) && eq(m.get("companyId"), companyId)) return m;
        }
        return null;
    }

    /** The company approves a pending member (may log in to it from then on). */
    public synchronized void approve(String userId, String companyId) {
        Map<String, Object> m = member(userId, companyId);
        if (m == null) throw new IllegalArgumentException("no such member: " + userId + "/" + companyId);
        m.put("status", (long) APPROVED);
        m.put("loginStatus", 1L);
    }

    public synchronized Map<String, Object> captcha(String phone, int type) {
        for (Map<String, Object> c : captchas()) {
            if (eq(c.get("phone"), phone) && num(c.get("type")) == type) return c;
        }
        return null;
    }

    // ---- tokens ----

    public synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public synchronized String userIdForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized void dropTokens(String userId) {
        tokens.values().removeIf(userId::equals);
    }

    // ---- helpers ----

    static boolean eq(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return str(a).equals(str(b));
    }

    public static String str(Object v) {
        if (v == null) return null;
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return String.valueOf(v);
    }

    public static long num(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        if (v == null) return 0;
        try {
            return (long) Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A shallow copy without the named keys (for replies that must not leak internal fields). */
    static Map<String, Object> copy(Map<String, Object> row, String... drop) {
        Map<String, Object> out = new LinkedHashMap<>(row);
        for (String d : drop) out.remove(d);
        return out;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
