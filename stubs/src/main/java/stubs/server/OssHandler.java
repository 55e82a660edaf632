/*
 * Part of the stand-in for the app's HTTP server: a minimal stand-in for Aliyun OSS object storage,
 * enough for the OSS Android SDK's PutObject / GetObject (plus HEAD and DELETE) on one bucket.
 * With an IP endpoint (http://127.0.0.1:PORT) the SDK uses path-style URLs (/bucket/key); virtual-host
 * style (Host: bucket.host) and CNAME style (/upload/..., no bucket) are accepted too. PUT needs STS keys handed out by /yf/common/file/securityToken
 * (Authorization "OSS <accessKeyId>:<signature>" + x-oss-security-token; the signature itself is not
 * checked); GET is public-read. Replies carry ETag, x-oss-request-id, Content-MD5 and a correct
 * x-oss-hash-crc64ecma. Note: the JDK server sends header names capitalized ("Etag", "X-oss-request-id")
 * and the SDK looks them up by exact or lower-case name, so its results show them as null; PUT and GET
 * still succeed as long as the SDK's CRC64 check stays off (ClientConfiguration default, kept by the app).
 */
package stubs.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

final class OssHandler {

    /** The one bucket served; handed out by /yf/common/file/get/oss/authorize. */
    static final String BUCKET = "app-files";
    /** Upload dirs handed out by the authorize call are DIR_ROOT + userId + "/". */
    static final String DIR_ROOT = "upload/";

    private final Store store;

    OssHandler(Store store) {
        this.store = store;
        // seeded objects hold their content as base64
        for (Map<String, Object> o : store.objects()) {
            if (o.get("bytes") == null) setContent(o, Base64.getDecoder().decode(Store.str(o.remove("base64"))));
        }
    }

    /** Stores an object's content with what a GET reports of it: ETag (MD5), CRC-64 and the time. */
    private static void setContent(Map<String, Object> obj, byte[] bytes) {
        obj.put("bytes", bytes);
        obj.put("etag", hex(md5(bytes)));
        obj.put("crc64", Long.toUnsignedString(crc64(bytes)));
        obj.put("lastModified", System.currentTimeMillis());
    }

    boolean matches(HttpExchange ex) {
        return key(ex) != null;
    }

    /** The object key of an OSS request for BUCKET, or null when it is not one. */
    private static String key(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        if (host.startsWith(BUCKET + ".")) return path.length() > 1 ? path.substring(1) : null;
        String prefix = "/" + BUCKET + "/";
        if (path.startsWith(prefix) && path.length() > prefix.length()) return path.substring(prefix.length());
        // CNAME style (endpoint bound to the bucket, no bucket in the path): keys handed out start with DIR_ROOT
        return path.startsWith("/" + DIR_ROOT) ? path.substring(1) : null;
    }

    int handle(HttpExchange ex) throws IOException {
        String key = key(ex);
        String method = ex.getRequestMethod();
        String requestId = UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase(Locale.ROOT);
        Headers h = ex.getResponseHeaders();
        h.set("x-oss-request-id", requestId);
        h.set("Server", "AliyunOSS");
        byte[] body = Store.readAll(ex.getRequestBody());
        synchronized (store) {
            Map<String, Object> obj = find(key);
            switch (method) {
                case "PUT":
                    return put(ex, key, body, requestId);
                case "GET":
                case "HEAD":
                    if (obj == null) return error(ex, 404, "NoSuchKey", "The specified key does not exist.", requestId);
                    byte[] bytes = (byte[]) obj.get("bytes");
                    h.set("Content-Type", Store.str(obj.get("contentType")));
                    h.set("ETag", "\"" + obj.get("etag") + "\"");
                    h.set("Last-Modified", httpDate((Long) obj.get("lastModified")));
                    h.set("x-oss-hash-crc64ecma", Store.str(obj.get("crc64")));
                    h.set("x-oss-object-type", "Normal");
                    h.set("Accept-Ranges", "bytes");
                    if (method.equals("HEAD")) {
                        h.set("Content-Length", String.valueOf(bytes.length));
                        ex.sendResponseHeaders(200, -1);
                        return 200;
                    }
                    ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(bytes);
                    }
                    return 200;
                case "DELETE":
                    if (obj != null) store.objects().remove(obj);
                    ex.sendResponseHeaders(204, -1);
                    return 204;
                default:
                    return error(ex, 405, "MethodNotAllowed", "The specified method is not allowed.", requestId);
            }
        }
    }

    private int put(HttpExchange ex, String key, byte[] body, String requestId) throws IOException {
        Headers in = ex.getRequestHeaders();
        String auth = String.valueOf(in.getFirst("Authorization"));
        String akid = auth.startsWith("OSS ") && auth.indexOf(':') > 4 ? auth.substring(4, auth.indexOf(':')) : null;
        Map<String, Object> sts = akid == null ? null : store.find("stsKeys", "accessKeyId", akid);
        if (sts == null) return error(ex, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.", requestId);
        if (!Store.eq(sts.get("securityToken"), in.getFirst("x-oss-security-token"))) {
            return error(ex, 403, "InvalidSecurityToken", "The security token you provided is invalid.", requestId);
        }
        byte[] md5 = md5(body);
        String md5b64 = Base64.getEncoder().encodeToString(md5);
        String sentMd5 = in.getFirst("Content-MD5");
        if (sentMd5 != null && !sentMd5.equals(md5b64)) {
            return error(ex, 400, "InvalidDigest", "The Content-MD5 you specified is not valid.", requestId);
        }
        Map<String, Object> obj = find(key);
        if (obj == null) {
            obj = new LinkedHashMap<>();
            obj.put("bucket", BUCKET);
            obj.put("key", key);
            store.objects().add(obj);
        }
        String type = in.getFirst("Content-Type");
        setContent(obj, body);
        obj.put("contentType", type == null ? "application/octet-stream" : type);
        Headers h = ex.getResponseHeaders();
        h.set("ETag", "\"" + obj.get("etag") + "\"");
        h.set("Content-MD5", md5b64);
        h.set("x-oss-hash-crc64ecma", Store.str(obj.get("crc64")));
        ex.sendResponseHeaders(200, -1);
        return 200;
    }

    private Map<String, Object> find(String key) {
        for (Map<String, Object> o : store.objects()) {
            if (BUCKET.equals(o.get("bucket")) && key.equals(o.get("key"))) return o;
        }
        return null;
    }

    private static int error(HttpExchange ex, int status, String code, String message, String requestId) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n</Error>\n";
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(status, -1);
            return status;
        }
        return StubServer.send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** CRC-64/ECMA-182 as OSS computes it (reflected, init and xor-out all ones). */
    static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= (b & 0xff);
            for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
        }
        return ~crc;
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b & 0xff));
        return sb.toString();
    }

    private static String httpDate(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(millis));
    }
}
