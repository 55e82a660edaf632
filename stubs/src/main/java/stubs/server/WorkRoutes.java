/*
 * Part of the stand-in for the app's HTTP server: the calls of the work area (projects, departments, principals,
 * check-ins, clock-ins, scene photos, messages).
 * Tables: departments (companyId, name, parentId), principals (projectId, userId, companyId, isHead, position),
 * processes (projectId, module, status), checkIns, clockConfigs (companyId, gotoWorkTime, offWorkTime, middleTime),
 * clocks (userId, companyId, type 1 in / 2 out, time, status 1 normal / 2 late or early), scenePhotos, fileTypes;
 * messages (msgType 0 system, 1 contact, 2 letters; readBy).
 */
package stubs.server;

import stubs.server.Router.ApiError;
import stubs.server.Router.Reply;
import stubs.server.Router.Req;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Binds each method and path to a handler on the Router. Handlers read parameters from Req, filter
 * rows of req.store tables, and return maps or lists (paged by req.page) or a Reply carrying a
 * message. Unknown rows raise ApiError 404, malformed input raises 400, and a second check-in, or
 * a second clock of the same type on one day, raises 500. project() guards project ids, and
 * waiting() feeds the waitSize that projectView adds and projects() may sort on. myMessages()
 * keeps only messages whose receivers include the caller before scoped() narrows them further.
 * Days are matched as string prefixes of Store.now() and of stored timestamps.
 */
final class WorkRoutes {

    private static final String[] MODULES = {"check", "meeting", "coordinate", "correct", "rectification", "punish",
            "measure", "payout", "alteration", "plan"};
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private WorkRoutes() { }

    static void register(Router r, StubServer server) {
        r.add("GET", "/yf/common/department/structure", WorkRoutes::departments);
        r.add("GET", "/yf/appData/project/page", WorkRoutes::projects);
        r.add("GET", "/yf/project/base/info", req -> projectView(req, project(req, req.need("projectId"))));
        r.add("GET", "/yf/project/principal/info", WorkRoutes::principals);
        r.add("GET", "/yf/check/in/info", WorkRoutes::checkInInfo);
        r.add("POST", "/yf/check/in/click", WorkRoutes::checkIn);
        r.add("GET", "/yf/check/in/month", WorkRoutes::checkInMonth);
        r.add("GET", "/yf/clock/config", WorkRoutes::clockConfig);
        r.add("POST", "/yf/clock/in", WorkRoutes::clockIn);
        r.add("GET", "/yf/get/clock/in/by/user", WorkRoutes::clockMonth);
        r.add("GET", "/yf/clock/info", req -> clocksOfDay(req, userId(req), day(req.need("time"))));
        r.add("GET", "/yf/scene/photo/page", WorkRoutes::photos);
        r.add("GET", "/yf/scene/photo/info", req -> photoView(photo(req, req.need("scenePhotoId"))));
        r.add("DELETE", "/yf/scene/photo/delete", WorkRoutes::deletePhotos);
        r.add("POST", "/yf/scene/photo/create", WorkRoutes::createPhoto);
        r.add("GET", "/yf/appData/message/status", WorkRoutes::messageStatus);
        r.add("GET", "/yf/appData/message/page", WorkRoutes::messages);
        r.add("GET", "/yf/common/message/read/message", WorkRoutes::message);
    }

    // ---- projects ----

    private static Object departments(Req req) {
        String companyId = req.need("companyId");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : req.store.where("departments", "companyId", companyId)) {
            if (d.get("parentId") == null) out.add(department(req.store, d));
        }
        return out;
    }

    private static Map<String, Object> department(Store store, Map<String, Object> d) {
        Map<String, Object> v = Store.copy(d);
        List<Object> sons = new ArrayList<>();
        for (Map<String, Object> s : store.where("departments", "parentId", d.get("id"))) sons.add(department(store, s));
        v.put("sonDepartment", sons);
        return v;
    }

    /** Projects of the company (own or taking part through a principal), filtered, sorted and paged. */
    private static Object projects(Req req) {
        String userId = Store.str(req.user().get("id"));
        String companyId = req.need("companyId");
        String dept = req.str("departmentId"), keyword = req.str("keyword"), order = req.str("orderField");
        Integer type = req.str("type") == null ? null : req.integer("type", 0);
        Integer status = req.str("status") == null ? null : req.integer("status", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : req.store.projects()) {
            boolean inCompany = Store.eq(p.get("companyId"), companyId);
            for (Map<String, Object> pr : req.store.where("principals", "projectId", p.get("id"))) {
                inCompany |= Store.eq(pr.get("companyId"), companyId);
            }
            if (!inCompany) continue;
            if (dept != null && !Store.eq(p.get("departmentId"), dept)) continue;
            if (status != null && Store.num(p.get("status")) != status) continue;
            if (keyword != null && !Store.str(p.get("name")).contains(keyword)) continue;
            if (type != null) {
                Map<String, Object> mine = principal(req.store, Store.str(p.get("id")), userId);
                if (mine == null || (type == 0 && Store.num(mine.get("isHead")) != 1)) continue;
            }
            rows.add(projectView(req, p));
        }
        if ("waitStatus".equals(order)) rows.sort(Comparator.comparingLong(p -> -Store.num(p.get("waitSize"))));
        else if (order != null) rows.sort(Comparator.comparing(p -> "" + p.get("gmtCreate"), Comparator.reverseOrder()));
        return req.page(rows);
    }

    private static Map<String, Object> project(Req req, String id) {
        Map<String, Object> p = req.store.byId("projects", id);
        if (p == null) throw new ApiError(404, "项目不存在");
        return p;
    }

    private static Map<String, Object> projectView(Req req, Map<String, Object> p) {
        Map<String, Object> v = Store.copy(p);
        v.put("principalNumber", (long) req.store.where("principals", "projectId", p.get("id")).size());
        v.put("waitSize", waiting(req, Store.str(p.get("id"))).values().stream().mapToLong(Long::longValue).sum());
        return v;
    }

    private static Map<String, Object> principal(Store store, String projectId, String userId) {
        for (Map<String, Object> pr : store.where("principals", "projectId", projectId)) {
            if (Store.eq(pr.get("userId"), userId)) return pr;
        }
        return null;
    }

    /** Open items of the caller in a project, by module: tasks (responsible or taking part) and other processes. */
    private static Map<String, Long> waiting(Req req, String projectId) {
        String userId = Store.str(req.user().get("id"));
        Map<String, Long> n = new LinkedHashMap<>();
        long tasks = 0;
        for (Map<String, Object> t : req.store.where("tasks", "projectId", projectId)) {
            Object part = t.get("participant");
            boolean mine = Store.eq(t.get("responsibleUserId"), userId) || (part instanceof List && ((List<?>) part).contains(userId));
            if (mine && Store.num(t.get("status")) == 0) tasks++;
        }
        n.put("tasks", tasks);
        for (String m : MODULES) n.put(m, 0L);
        for (Map<String, Object> pr : req.store.where("processes", "projectId", projectId)) {
            String m = Store.str(pr.get("module"));
            if (n.containsKey(m) && Store.num(pr.get("status")) == 0) n.put(m, n.get(m) + 1);
        }
        return n;
    }

    /** Principals of a project as ReceiverEntity rows; isHead=1 keeps the heads, keyword filters by name. */
    private static Object principals(Req req) {
        String projectId = req.need("projectId"), keyword = req.str("keyword");
        project(req, projectId);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> pr : req.store.where("principals", "projectId", projectId)) {
            if (req.str("isHead") != null && Store.num(pr.get("isHead")) != req.integer("isHead", 0)) continue;
            Map<String, Object> u = req.store.byId("users", Store.str(pr.get("userId")));
            Map<String, Object> c = req.store.byId("companies", Store.str(pr.get("companyId")));
            if (u == null || (keyword != null && !Store.str(u.get("trueName")).contains(keyword))) continue;
            Map<String, Object> v = Store.copy(u, "password");
            v.put("userId", u.get("id"));
            v.put("principalName", u.get("trueName"));
            v.put("phone", u.get("mobile"));
            v.put("position", pr.get("position"));
            v.put("companyId", pr.get("companyId"));
            v.put("company", c == null ? null : c.get("name"));
            v.put("companyName", c == null ? null : c.get("name"));
            v.put("companyType", c == null ? null : c.get("type"));
            v.put("type", c == null ? null : c.get("type"));
            out.add(v);
        }
        return req.page(out);
    }

    // ---- site check-in ----

    private static String userId(Req req) {
        return req.str("userId") != null ? req.str("userId") : Store.str(req.user().get("id"));
    }

    private static Object checkInInfo(Req req) {
        req.user();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(req.str("time") == null ? new Date() : new Date(Long.parseLong(req.str("time"))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : req.store.where("checkIns", "userId", userId(req))) {
            if (Store.eq(c.get("projectId"), req.str("projectId")) && Store.str(c.get("gmtCreate")).startsWith(day)) out.add(c);
        }
        return out;
    }

    private static Object checkIn(Req req) {
        String userId = Store.str(req.user().get("id"));
        String projectId = req.need("projectId"), location = req.need("location");
        project(req, projectId);
        String today = Store.now().substring(0, 10);
        for (Map<String, Object> c : req.store.where("checkIns", "userId", userId)) {
            if (Store.eq(c.get("projectId"), projectId) && Store.str(c.get("gmtCreate")).startsWith(today)) throw new ApiError(500, "今日已签到");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", userId);
        row.put("companyId", req.str("companyId"));
        row.put("projectId", projectId);
        row.put("location", location);
        row.put("remark", req.str("remark"));
        row.put("fileEntityForms", req.value("fileEntityForms") == null ? new ArrayList<>() : req.value("fileEntityForms"));
        row.put("gmtCreate", Store.now());
        return new Reply(req.store.insert("checkIns", row), "签到成功");
    }

    /** Days of the month of `time` with a check-in, and the past days without one. */
    private static Object checkInMonth(Req req) {
        req.user();
        Calendar cal = Calendar.getInstance();
        if (req.str("time") != null) cal.setTimeInMillis(Long.parseLong(req.str("time")));
        String month = new SimpleDateFormat("yyyy-MM").format(cal.getTime());
        TreeSet<Integer> signed = new TreeSet<>();
        for (Map<String, Object> c : req.store.where("checkIns", "userId", userId(req))) {
            String t = Store.str(c.get("gmtCreate"));
            if ((req.str("projectId") == null || Store.eq(c.get("projectId"), req.str("projectId"))) && t.startsWith(month)) {
                signed.add(Integer.parseInt(t.substring(8, 10)));
            }
        }
        List<Integer> unsigned = new ArrayList<>();
        for (int d = 1; d <= pastDays(cal); d++) if (!signed.contains(d)) unsigned.add(d);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("checkDays", new ArrayList<>(signed));
        out.put("unCheckDays", unsigned);
        return out;
    }

    /** How many days of the month of cal have begun (all of a past month, none of a future one). */
    private static int pastDays(Calendar cal) {
        Calendar now = Calendar.getInstance();
        int a = cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH), b = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
        return a < b ? cal.getActualMaximum(Calendar.DAY_OF_MONTH) : a == b ? now.get(Calendar.DAY_OF_MONTH) : 0;
    }

    // ---- clock in / out ----

    private static Map<String, Object> config(Req req, String companyId) {
        Map<String, Object> c = req.store.find("clockConfigs", "companyId", companyId);
        if (c == null) throw new ApiError(404, "公司未设置考勤");
        return c;
    }

    private static Object clockConfig(Req req) {
        String companyId = req.need("companyId");
        Map<String, Object> c = config(req, companyId);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("config", c);
        out.put("gotoWorkTime", c.get("gotoWorkTime"));
        out.put("offWorkTime", c.get("offWorkTime"));
        out.put("middleTime", c.get("middleTime"));
        out.put("attendances", clocksOfDay(req, userId(req), Store.now().substring(0, 10)));
        return out;
    }

    private static List<Map<String, Object>> clocksOfDay(Req req, String userId, String day) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : req.store.where("clocks", "userId", userId)) {
            if (Store.eq(c.get("companyId"), req.str("companyId")) && Store.str(c.get("time")).startsWith(day)) out.add(c);
        }
        out.sort(Comparator.comparingLong(c -> Store.num(c.get("type"))));
        return out;
    }

    /** "2018-7-3 00:00:00" or "2018-07-03" -> "2018-07-03". */
    private static String day(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-M-d").parse(time));
        } catch (ParseException e) {
            throw new ApiError(400, "参数格式错误: time");
        }
    }

    private static Object clockIn(Req req) {
        String userId = Store.str(req.user().get("id"));
        String companyId = req.need("companyId"), location = req.need("location");
        int type = req.integer("type", 0);
        if (type != 1 && type != 2) throw new ApiError(400, "打卡类型错误");
        Map<String, Object> c = config(req, companyId);
        String now = Store.now();
        for (Map<String, Object> a : clocksOfDay(req, userId, now.substring(0, 10))) {
            if (Store.num(a.get("type")) == type) throw new ApiError(500, type == 1 ? "今日已打上班卡" : "今日已打下班卡");
        }
        String clock = now.substring(11);
        boolean normal = type == 1 ? clock.compareTo(Store.str(c.get("gotoWorkTime"))) <= 0 : clock.compareTo(Store.str(c.get("offWorkTime"))) >= 0;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", userId);
        row.put("companyId", companyId);
        row.put("type", (long) type);
        row.put("time", now);
        row.put("location", location);
        row.put("remark", req.str("remark"));
        row.put("status", normal ? 1L : 2L);
        row.put("year", Long.parseLong(now.substring(0, 4)));
        row.put("month", Long.parseLong(now.substring(5, 7)));
        row.put("day", Long.parseLong(now.substring(8, 10)));
        row.put("gmtCreate", now);
        return new Reply(req.store.insert("clocks", row), "打卡成功");
    }

    /** A month of clock-ins as SignInfoEntity: the days of each category. */
    private static Object clockMonth(Req req) {
        String userId = userId(req);
        String companyId = req.need("companyId");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat("yyyy-M-d").parse(req.need("time")));
        } catch (ParseException e) {
            throw new ApiError(400, "参数格式错误: time");
        }
        String month = new SimpleDateFormat("yyyy-MM").format(cal.getTime());
        TreeSet<Integer> all = new TreeSet<>(), in = new TreeSet<>(), out = new TreeSet<>(), late = new TreeSet<>(), early = new TreeSet<>();
        for (Map<String, Object> c : req.store.where("clocks", "userId", userId)) {
            String t = Store.str(c.get("time"));
            if (!Store.eq(c.get("companyId"), companyId) || !t.startsWith(month)) continue;
            int d = Integer.parseInt(t.substring(8, 10));
            all.add(d);
            boolean normal = Store.num(c.get("status")) == 1;
            if (Store.num(c.get("type")) == 1) (normal ? in : late).add(d);
            else (normal ? out : early).add(d);
        }
        List<Integer> noIn = new ArrayList<>(), noOut = new ArrayList<>();
        for (int d : all) {
            if (!in.contains(d) && !late.contains(d)) noIn.add(d);
            if (!out.contains(d) && !early.contains(d)) noOut.add(d);
        }
        cal.set(Calendar.DAY_OF_MONTH, 1);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("year", cal.get(Calendar.YEAR));
        v.put("month", cal.get(Calendar.MONTH) + 1);
        v.put("firstDayOfWeek", cal.get(Calendar.DAY_OF_WEEK));
        v.put("days", cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        v.put("currentDate", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        v.put("clocks", all);
        v.put("goToClocks", in);
        v.put("offClocks", out);
        v.put("lateClocks", late);
        v.put("leaveClocks", early);
        v.put("unGoToClocks", noIn);
        v.put("unOffClocks", noOut);
        return v;
    }

    // ---- scene photos ----

    private static Object photos(Req req) {
        req.user();
        List<Map<String, Object>> rows = new ArrayList<>(req.store.where("scenePhotos", "projectId", req.need("projectId")));
        rows.sort(Comparator.comparing(p -> "" + p.get("gmtCreate"), Comparator.reverseOrder()));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : req.page(rows)) out.add(photoView(p));
        return out;
    }

    private static Map<String, Object> photo(Req req, String id) {
        req.user();
        Map<String, Object> p = req.store.byId("scenePhotos", id);
        if (p == null) throw new ApiError(404, "照片不存在");
        return p;
    }

    /** A photo as the app reads it: its files also as "fileMap". */
    private static Map<String, Object> photoView(Map<String, Object> p) {
        Map<String, Object> v = Store.copy(p);
        v.put("fileMap", p.get("fileEntityForms"));
        return v;
    }

    private static Object deletePhotos(Req req) {
        List<Object> ids = req.list("scenePhotoIds");
        if (ids.isEmpty()) throw new ApiError(400, "缺少参数: scenePhotoIds");
        for (Object id : ids) photo(req, Store.str(id));
        for (Object id : ids) req.store.table("scenePhotos").remove(req.store.byId("scenePhotos", Store.str(id)));
        return new Reply("删除成功", "删除成功");
    }

    private static Object createPhoto(Req req) {
        Map<String, Object> user = req.user();
        String projectId = req.need("projectId");
        project(req, projectId);
        if (req.str("place") == null || req.str("description") == null) throw new ApiError(400, "请填写地点和内容");
        if (req.list("fileEntityForms").isEmpty()) throw new ApiError(400, "请选择图片");
        Map<String, Object> c = req.store.byId("companies", req.str("companyId"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("projectId", projectId);
        row.put("companyId", req.str("companyId"));
        row.put("companyName", c == null ? null : c.get("name"));
        row.put("companyType", c == null ? null : c.get("type"));
        row.put("createUserId", user.get("id"));
        row.put("createUserName", user.get("trueName"));
        row.put("description", req.str("description"));
        row.put("place", req.str("place"));
        row.put("label", req.list("label"));
        row.put("fileEntityForms", req.value("fileEntityForms"));
        row.put("gmtCreate", Store.now());
        row.put("weekDay", WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);
        return new Reply(photoView(req.store.insert("scenePhotos", row)), "发布成功");
    }

    // ---- messages ----

    private static List<Map<String, Object>> myMessages(Req req) {
        String userId = Store.str(req.user().get("id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : req.store.messages()) if (AppRoutes.receivers(m).contains(userId)) out.add(m);
        out.sort(Comparator.comparing(m -> "" + m.get("sendTime"), Comparator.reverseOrder()));
        return out;
    }

    private static boolean read(Req req, Map<String, Object> m) {
        Object readBy = m.get("readBy");
        return readBy instanceof List && ((List<?>) readBy).contains(Store.str(req.user().get("id")));
    }

    private static Map<String, Object> messageView(Req req, Map<String, Object> m) {
        Map<String, Object> v = Store.copy(m, "readBy", "msgType");
        v.put("status", read(req, m) ? 1L : 0L);
        return v;
    }

    /** Messages of a project (projectId) or a company (companyId / sendCompanyId), optionally of one kind. */
    private static List<Map<String, Object>> scoped(Req req, Integer kind) {
        String projectId = req.str("projectId");
        String companyId = req.str("companyId") != null ? req.str("companyId") : req.str("sendCompanyId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : myMessages(req)) {
            if (projectId != null && !Store.eq(m.get("projectId"), projectId)) continue;
            if (companyId != null && !Store.eq(m.get("companyId"), companyId)) continue;
            if (kind != null && Store.num(m.get("msgType")) != kind) continue;
            out.add(m);
        }
        return out;
    }

    /** Three entries (system, contact, letters): unread count and the latest message of each. */
    private static Object messageStatus(Req req) {
        List<Object> out = new ArrayList<>();
        for (int kind = 0; kind < 3; kind++) {
            List<Map<String, Object>> rows = scoped(req, kind);
            long unread = rows.stream().filter(m -> !read(req, m)).count();
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("type", kind);
            e.put("number", unread);
            e.put("status", unread > 0 ? 0 : 1);
            e.put("message", rows.isEmpty() ? null : messageView(req, rows.get(0)));
            out.add(e);
        }
        return out;
    }

    private static Object messages(Req req) {
        Integer status = req.str("status") == null ? null : req.integer("status", 0);
        String keyword = req.str("keyword");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : scoped(req, req.integer("type", 0))) {
            Map<String, Object> v = messageView(req, m);
            if (status != null && Store.num(v.get("status")) != status) continue;
            if (keyword != null && !(m.get("title") + " " + m.get("content")).contains(keyword)) continue;
            out.add(v);
        }
        return req.page(out);
    }

    private static Object message(Req req) {
        Map<String, Object> m = req.store.byId("messages", req.need("messageId"));
        if (m == null || !AppRoutes.receivers(m).contains(Store.str(req.user().get("id")))) throw new ApiError(404, "消息不存在");
        return messageView(req, m);
    }
}
