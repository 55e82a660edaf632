/*
 * Part of the stand-in for the app's HTTP server: the calls of the app module and the shell
 * (login, register, captcha, password reset, company lists, joining a company, OSS keys, push).
 */
package stubs.server;

import stubs.server.Router.ApiError;
import stubs.server.Router.Reply;
import stubs.server.Router.Req;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AppRoutes {

    /** Captchas stay valid this long (the app also checks 5 minutes). */
    static final long CAPTCHA_TTL_MS = 5 * 60 * 1000L;
    static final int TYPE_RESET = 0, TYPE_REGISTER = 1;
    /** Login code of a user whose company has not approved them yet (LoginActivity opens the audit screen). */
    static final int UNDER_AUDIT = 1021;
    /**
     * These are fixed credentials shared by every user, not keys of a cloud storage account;
     * ossAuthorize hands them out and signs its policy with ACCESS_KEY.
     */
    static final String ACCESS_ID = "stub-access-id", ACCESS_KEY = "stub-access-key";

    private static final SecureRandom RANDOM = new SecureRandom();

    private AppRoutes() { }

    static void register(Router r, StubServer server) {
        r.addNt("POST", "/yf/app/login", AppRoutes::login);
        r.addNt("GET", "/yf/app/verify/phone", AppRoutes::verifyPhone);
        r.addNt("POST", "/yf/app/captcha/phone", AppRoutes::captcha);
        r.addNt("POST", "/yf/app/register", AppRoutes::register);
        r.addNt("POST", "/yf/password/reset", AppRoutes::resetPassword);
        r.addNt("GET", "/yf/app/all/company", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : req.page(req.store.companies())) out.add(companyView(c, null));
            return out;
        });
        r.add("GET", "/yf/common/company/my/page", AppRoutes::myCompanies);
        r.add("GET", "/yf/common/company/my/all", AppRoutes::companiesToJoin);
        r.add("POST", "/yf/common/company/join/select", AppRoutes::join);
        r.add("POST", "/yf/common/file/get/oss/authorize", req -> ossAuthorize(req, server));
        r.add("POST", "/yf/common/file/securityToken", AppRoutes::securityToken);
        r.add("GET", "/yf/common/message/mark/read/message", AppRoutes::markRead);
        r.add("GET", "/yf/task/info", AppRoutes::taskInfo);
    }

    // ---- account ----

    private static Object login(Req req) {
        String phone = req.str("phone"), password = req.str("password");
        if (phone == null || password == null) throw new ApiError(400, "请输入账号和密码");
        Map<String, Object> user = req.store.userByMobile(phone);
        if (user == null) throw new ApiError(500, "账号不存在");
        if (!password.equals(user.get("password"))) throw new ApiError(500, "密码错误");
        Map<String, Object> current = null;
        boolean pending = false, approved = false;
        for (Map<String, Object> m : req.store.where("members", "userId", user.get("id"))) {
            long status = Store.num(m.get("status"));
            pending |= status == Store.PENDING;
            approved |= status == Store.APPROVED;
            if (current == null && status == Store.APPROVED && Store.num(m.get("loginStatus")) == 1) current = m;
        }
        if (pending && !approved) throw new ApiError(UNDER_AUDIT, "账号审核中，请等待公司审核通过");
        String token = req.store.issueToken(Store.str(user.get("id")));
        user.put("lastLoginTime", Store.now());
        Map<String, Object> view = userView(req.store, user, current);
        view.put("token", token);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("user", view);
        return new Reply(data, "登录成功");
    }

    /** code 200 = the phone is free to register; an error code = already registered. */
    private static Object verifyPhone(Req req) {
        String phone = phone(req, "phone");
        if (req.store.userByMobile(phone) != null) throw new ApiError(500, "该手机号已注册");
        return new Reply(true, "手机号可用");
    }

    /** Makes a random 6-digit code for phone+type; the app reads it from the top-level "captcha". */
    private static Object captcha(Req req) {
        String phone = phone(req, "phone");
        int type = req.integer("type", TYPE_RESET);
        if (type != TYPE_RESET && type != TYPE_REGISTER) throw new ApiError(400, "验证码类型错误");
        boolean registered = req.store.userByMobile(phone) != null;
        if (type == TYPE_REGISTER && registered) throw new ApiError(500, "该手机号已注册");
        if (type == TYPE_RESET && !registered) throw new ApiError(500, "该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        long time = System.currentTimeMillis();
        Map<String, Object> c = req.store.captcha(phone, type);
        if (c == null) {
            c = new LinkedHashMap<>();
            c.put("phone", phone);
            c.put("type", (long) type);
            req.store.captchas().add(c);
        }
        c.put("captcha", code);
        c.put("time", time);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("captcha", code);
        data.put("time", time);
        return new Reply(data, "验证码已发送").with("captcha", code);
    }

    /**
     * Checks a captcha of phone+type and uses it up. The app's register call sends no captcha (it checks
     * the code itself), so for register a missing code passes if a live one was issued to the phone.
     */
    private static void useCaptcha(Req req, String phone, int type, String given, boolean mayBeMissing) {
        Map<String, Object> c = req.store.captcha(phone, type);
        if (c == null || System.currentTimeMillis() - Store.num(c.get("time")) > CAPTCHA_TTL_MS) {
            throw new ApiError(500, c == null ? "请先获取验证码" : "验证码已过期，请重新获取");
        }
        if (given == null && !mayBeMissing) throw new ApiError(500, "请输入验证码");
        if (given != null && !given.equals(c.get("captcha"))) throw new ApiError(500, "验证码错误");
        req.store.captchas().remove(c);
    }

    private static Object register(Req req) {
        String phone = phone(req, "phone");
        String realName = req.str("realName");
        String password = req.str("password");
        String companyId = req.str("companyId");
        if (realName == null) throw new ApiError(400, "请输入真实姓名");
        if (companyId == null) throw new ApiError(400, "请选择公司");
        checkPassword(password);
        if (req.store.userByMobile(phone) != null) throw new ApiError(500, "该手机号已注册");
        if (req.store.byId("companies", companyId) == null) throw new ApiError(404, "公司不存在");
        useCaptcha(req, phone, TYPE_REGISTER, req.str("captcha"), true);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("username", phone);
        user.put("mobile", phone);
        user.put("password", password);
        user.put("trueName", realName);
        user.put("gender", 0L);
        user.put("status", 1L);
        user.put("gmtCreate", Store.now());
        req.store.insert("users", user);
        addMember(req.store, Store.str(user.get("id")), companyId);
        return new Reply("注册成功，等待公司审核", "注册成功，等待公司审核");
    }

    private static Object resetPassword(Req req) {
        String phone = phone(req, "phone");
        String password = req.str("password");
        checkPassword(password);
        Map<String, Object> user = req.store.userByMobile(phone);
        if (user == null) throw new ApiError(500, "该手机号未注册");
        String given = req.str("phoneCaptcha") != null ? req.str("phoneCaptcha") : req.str("captcha");
        useCaptcha(req, phone, TYPE_RESET, given, false);
        user.put("password", password);
        req.store.dropTokens(Store.str(user.get("id")));
        return new Reply("密码重置成功", "密码重置成功");
    }

    // ---- companies ----

    /** The user's companies (approved and still pending); loginStatus 1 = may switch to it. */
    private static Object myCompanies(Req req) {
        String userId = req.str("userId") != null ? req.str("userId") : Store.str(req.user().get("id"));
        if (req.store.byId("users", userId) == null) throw new ApiError(404, "用户不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : req.store.where("members", "userId", userId)) {
            Map<String, Object> c = req.store.byId("companies", Store.str(m.get("companyId")));
            if (c != null && Store.num(m.get("status")) != Store.REJECTED) rows.add(companyView(c, m));
        }
        return req.page(rows);
    }

    /** Companies the user may still apply to: neither joined nor applied for (ApplyCompany lists these). */
    private static Object companiesToJoin(Req req) {
        String userId = req.str("userId") != null ? req.str("userId") : Store.str(req.user().get("id"));
        if (req.store.byId("users", userId) == null) throw new ApiError(404, "用户不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : req.store.companies()) {
            Map<String, Object> m = req.store.member(userId, Store.str(c.get("id")));
            if (m == null || Store.num(m.get("status")) == Store.REJECTED) rows.add(companyView(c, null));
        }
        return req.page(rows);
    }

    /** Records a pending join request per company id; already joined/pending companies are refused. */
    private static Object join(Req req) {
        String userId = req.str("userId") != null ? req.str("userId") : Store.str(req.user().get("id"));
        if (req.store.byId("users", userId) == null) throw new ApiError(404, "用户不存在");
        List<Object> ids = req.list("companyIds");
        if (ids.isEmpty() || ids.contains(null)) throw new ApiError(400, "请选择公司");
        for (Object id : ids) {
            Map<String, Object> c = req.store.byId("companies", Store.str(id));
            if (c == null) throw new ApiError(404, "公司不存在");
            Map<String, Object> m = req.store.member(userId, Store.str(id));
            if (m != null && Store.num(m.get("status")) == Store.APPROVED) throw new ApiError(500, "已加入" + c.get("name"));
            if (m != null && Store.num(m.get("status")) == Store.PENDING) throw new ApiError(500, "已申请加入" + c.get("name") + "，请等待审核");
        }
        for (Object id : ids) {
            Map<String, Object> m = req.store.member(userId, Store.str(id));
            if (m != null) req.store.members().remove(m); // a rejected one may apply again
            addMember(req.store, userId, Store.str(id));
        }
        return new Reply("申请已提交，等待审核", "申请已提交，等待审核");
    }

    // ---- files (OSS) ----

    private static Object ossAuthorize(Req req, StubServer server) {
        Map<String, Object> user = req.user();
        String dir = OssHandler.DIR_ROOT + Store.str(user.get("id")) + "/";
        long expire = System.currentTimeMillis() / 1000 + 3600;
        String policy = Base64.getEncoder().encodeToString(("{\"expiration\":" + expire
                + ",\"conditions\":[[\"starts-with\",\"$key\",\"" + dir + "\"]]}").getBytes(StandardCharsets.UTF_8));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("accessId", ACCESS_ID);
        data.put("accessKey", ACCESS_KEY);
        // The endpoint is this server's own loopback port, so the app's uploads reach the OSS
        // handler here instead of an OSS host.
        data.put("endpoint", "http://127.0.0.1:" + server.port());
        data.put("bucket", OssHandler.BUCKET);
        data.put("dir", dir);
        data.put("expire", expire);
        data.put("policy", policy);
        data.put("signature", hmacSha1(ACCESS_KEY, policy));
        return data;
    }

    /** STS-like temporary keys; PUTs to the OSS stand-in must carry one of these. */
    private static Object securityToken(Req req) {
        Map<String, Object> user = req.user();
        Map<String, Object> key = new LinkedHashMap<>();
        // These are random strings from SecureRandom, made here rather than issued by an STS
        // service, and kept in stsKeys with the owner's id.
        key.put("accessKeyId", "STS." + random(16));
        key.put("accessKeySecret", random(30));
        key.put("securityToken", random(60));
        key.put("expire", System.currentTimeMillis() / 1000 + 3600);
        key.put("userId", user.get("id"));
        req.store.stsKeys().add(key);
        return Store.copy(key, "userId");
    }

    // ---- push targets ----

    /** Marks the caller's messages (msgIds, comma-separated) read. */
    @SuppressWarnings("unchecked")
    private static Object markRead(Req req) {
        String userId = Store.str(req.user().get("id"));
        List<Object> ids = req.list("msgIds");
        if (ids.isEmpty()) throw new ApiError(400, "缺少参数: msgIds");
        for (Object id : ids) {
            Map<String, Object> msg = req.store.byId("messages", Store.str(id));
            if (msg == null || !receivers(msg).contains(userId)) throw new ApiError(404, "消息不存在");
        }
        for (Object id : ids) {
            Map<String, Object> msg = req.store.byId("messages", Store.str(id));
            List<Object> readBy = (List<Object>) msg.get("readBy");
            if (readBy == null) msg.put("readBy", readBy = new ArrayList<>());
            if (!readBy.contains(userId)) readBy.add(userId);
        }
        return new Reply("标记成功", "标记成功");
    }

    /** A task with its project name and sub-tasks; only members of the project's company may see it. */
    private static Object taskInfo(Req req) {
        String userId = Store.str(req.user().get("id"));
        Map<String, Object> task = req.store.byId("tasks", req.need("taskId"));
        if (task == null) throw new ApiError(404, "任务不存在");
        Map<String, Object> project = req.store.byId("projects", Store.str(task.get("projectId")));
        if (project != null) {
            Map<String, Object> m = req.store.member(userId, Store.str(project.get("companyId")));
            if (m == null || Store.num(m.get("status")) != Store.APPROVED) throw new ApiError(403, "无权查看该任务");
        }
        Map<String, Object> view = Store.copy(task);
        if (project != null) view.put("projectName", project.get("name"));
        view.put("sonTasks", req.store.where("tasks", "parentId", task.get("id")));
        return view;
    }

    // ---- views and helpers ----

    /** A users row as the app's UserEntity (no password), with the given membership as current company. */
    static Map<String, Object> userView(Store store, Map<String, Object> user, Map<String, Object> member) {
        Map<String, Object> v = Store.copy(user, "password");
        if (member != null) {
            Map<String, Object> c = store.byId("companies", Store.str(member.get("companyId")));
            v.put("companyId", c.get("id"));
            v.put("company", c.get("name"));
            v.put("companyName", c.get("name"));
            v.put("companyType", c.get("type"));
            v.put("companyStatus", c.get("status"));
            v.put("companyAuthStatus", c.get("authStatus"));
            v.put("companyLeader", member.get("companyLeader"));
            v.put("loginStatus", member.get("loginStatus"));
            v.put("userStatus", member.get("status"));
        }
        return v;
    }

    /** A companies row as the app's CompanyEntity; with a membership it adds userStatus/loginStatus/companyLeader. */
    static Map<String, Object> companyView(Map<String, Object> company, Map<String, Object> member) {
        Map<String, Object> v = Store.copy(company);
        if (member != null) {
            boolean approved = Store.num(member.get("status")) == Store.APPROVED;
            v.put("userStatus", member.get("status"));
            v.put("companyLeader", member.get("companyLeader") == null ? 0L : member.get("companyLeader"));
            v.put("loginStatus", approved && Store.num(member.get("loginStatus")) == 1 ? 1L : 0L);
        }
        return v;
    }

    static List<String> receivers(Map<String, Object> msg) {
        String ids = Store.str(msg.get("userIds"));
        return ids == null ? new ArrayList<String>() : Arrays.asList(ids.split("\\s*,\\s*"));
    }

    private static void addMember(Store store, String userId, String companyId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", userId);
        m.put("companyId", companyId);
        m.put("status", (long) Store.PENDING);
        m.put("loginStatus", 0L);
        m.put("companyLeader", 0L);
        m.put("gmtCreate", Store.now());
        store.members().add(m);
    }

    private static String phone(Req req, String name) {
        String phone = req.str(name);
        if (phone == null) throw new ApiError(400, "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new ApiError(400, "请输入正确的手机号");
        return phone;
    }

    private static void checkPassword(String password) {
        if (password == null) throw new ApiError(400, "请输入密码");
        if (!password.matches("[A-Za-z0-9]{6,16}")) throw new ApiError(400, "密码须为6-16位字母或数字");
    }

    private static String random(int n) {
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(abc.charAt(RANDOM.nextInt(abc.length())));
        return sb.toString();
    }

    private static String hmacSha1(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
