/*
 * Part of the stand-in for the app's HTTP server: the calls of the task area (tasks, workflow module lists, counts,
 * details and logs, file types, people and projects to pick, messages sent).
 * Tables: tasks (see seed.json; participant = user ids, userList/fileList/dynamicList/resultLog kept on the row),
 * taskTypes, workflows (one row per item of the nine workflow modules; "module" is the app's type key, todoUserIds =
 * who must act on it, userIds = who takes part, createUserId = who started it, processStatus 1 running / 7 done),
 * workflowLogs (processId = workflows.id), fileTypes. Task status: 0 not started, 1 done, 2 returned, 3 in progress,
 * 4 draft, 5 timed out, 6 withdrawn.
 */
package stubs.server;

import stubs.server.Router.ApiError;
import stubs.server.Router.Req;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class TaskRoutes {

    /** The module keys the app sends as "type" (lists and counts) and the ProcessNumberEntity field of each. */
    static final String[][] MODULES = {{"check", "check"}, {"meeting", "meeting"}, {"coordinate", "coordinate"},
            {"correctError", "correct"}, {"rectification", "rectification"}, {"punish", "punish"},
            {"measure", "measure"}, {"requestPayout", "payout"}, {"alteration", "alteration"}};
    static final int RUNNING = 1, DONE = 7;

    private TaskRoutes() { }

    static void register(Router r, StubServer server) {
        // counts
        r.add("GET", "/yf/appData/process/number", TaskRoutes::processNumber);
        r.add("GET", "/yf/appData/type/number", TaskRoutes::typeNumber);
        r.add("GET", "/yf/appData/type/page", TaskRoutes::companyTypePage);
        // tasks (GET /yf/task/info is AppRoutes.taskInfo)
        r.add("GET", "/yf/task/page/my", TaskRoutes::taskPage);
        r.add("GET", "/yf/task/type/list", TaskRoutes::taskTypes);
        r.add("POST", "/yf/task/create", TaskRoutes::createTask);
        r.add("POST", "/yf/task/withdraw", TaskRoutes::withdraw);
        r.add("POST", "/yf/task/end", TaskRoutes::endTask);
        // workflow module lists and details
        list(r, "/yf/workflow/check/list", "check");
        list(r, "/yf/meeting/page", "meeting");
        list(r, "/yf/workflow/coordinate/list", "coordinate");
        list(r, "/yf/correct/error/page", "correctError");
        list(r, "/yf/rectification/page", "rectification");
        list(r, "/yf/punish/page", "punish");
        list(r, "/yf/workflow/measure/list", "measure");
        list(r, "/yf/request/payout/list", "requestPayout");
        list(r, "/yf/alteration/page", "alteration");
        info(r, "/yf/workflow/check/info/*", null);
        info(r, "/yf/meeting/info", "meetingId");
        info(r, "/yf/workflow/coordinate/info/*", null);
        info(r, "/yf/correct/error/info", "correctErrorId");
        info(r, "/yf/rectification/info", "rectificationId");
        info(r, "/yf/punish/info", "punishId");
        info(r, "/yf/workflow/measure/info/*", null);
        info(r, "/yf/request/payout/info/*", null);
        info(r, "/yf/alteration/info", "id");
        info(r, "/yf/appData/process/info", "associationId");
        r.add("GET", "/yf/workflow/jtprocess/log/list/*", req -> {
            String id = last(req.path);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> log : req.store.where("workflowLogs", "processId", id)) out.add(log);
            return out;
        });
        // helpers shared with the work area: registered here only if the work area has not
        addIfAbsent(r, "GET", "/yf/common/filetype/page", TaskRoutes::fileTypes);
        addIfAbsent(r, "GET", "/yf/project/principal/page", TaskRoutes::principals);
        addIfAbsent(r, "GET", "/yf/appData/project/page", TaskRoutes::projects);
        r.add("POST", "/yf/common/message/send/message", TaskRoutes::sendMessage);
    }

    private static void addIfAbsent(Router r, String method, String path, Router.Handler h) {
        if (!r.paths().contains(method + " " + path)) r.add(method, path, h);
    }

    // ---- scope and roles ----

    /** The company the caller is logged in to (when a call names neither a project nor a company). */
    private static String myCompany(Req req) {
        for (Map<String, Object> m : req.store.where("members", "userId", me(req))) {
            if (Store.num(m.get("status")) == Store.APPROVED && Store.num(m.get("loginStatus")) == 1) return Store.str(m.get("companyId"));
        }
        return null;
    }

    /** The caller's id. */
    private static String me(Req req) {
        return Store.str(req.user().get("id"));
    }

    /** Rows of a project (projectId) or of every project of a company (companyId / loginCompanyId). */
    private static boolean inScope(Req req, Map<String, Object> row) {
        String projectId = req.str("projectId");
        if (projectId != null) return Store.eq(row.get("projectId"), projectId);
        String companyId = req.str("companyId") != null ? req.str("companyId") : req.str("loginCompanyId");
        if (companyId == null) return true;
        Map<String, Object> p = req.store.byId("projects", Store.str(row.get("projectId")));
        return p != null && Store.eq(p.get("companyId"), companyId);
    }

    private static boolean has(Object ids, String userId) {
        if (ids instanceof List) {
            for (Object o : (List<?>) ids) if (Store.eq(o, userId)) return true;
            return false;
        }
        return ids != null && Arrays.asList(Store.str(ids).split("\\s*,\\s*")).contains(userId);
    }

    /** A task still to be done by its responsible person. */
    private static boolean taskTodo(Map<String, Object> t, String me) {
        long s = Store.num(t.get("status"));
        return Store.eq(t.get("responsibleUserId"), me) && (s == 0 || s == 3 || s == 5);
    }

    private static boolean flowTodo(Map<String, Object> w, String me) {
        return Store.num(w.get("processStatus")) == RUNNING && has(w.get("todoUserIds"), me);
    }

    private static boolean created(Map<String, Object> row, String me) {
        return Store.eq(row.get("createUserId"), me);
    }

    private static List<Map<String, Object>> flows(Req req, String module) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : req.store.table("workflows")) {
            if (module.equals(w.get("module")) && inScope(req, w)) out.add(w);
        }
        return out;
    }

    private static List<Map<String, Object>> tasks(Req req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : req.store.tasks()) if (inScope(req, t)) out.add(t);
        return out;
    }

    private static <T> int count(List<T> rows, Predicate<T> p) {
        int n = 0;
        for (T row : rows) if (p.test(row)) n++;
        return n;
    }

    /** The app's type key of a module ("payout", "correct" and "companyMeeting" name the same modules). */
    private static String module(String type) {
        if (type == null) throw new ApiError(400, "缺少参数: type");
        switch (type) {
            case "payout": return "requestPayout";
            case "correct": return "correctError";
            case "companyMeeting": return "meeting";
            case "companyTask": return "task";
            default:
                for (String[] m : MODULES) if (m[0].equals(type)) return type;
                if ("task".equals(type)) return type;
                throw new ApiError(400, "未知类型: " + type);
        }
    }

    // ---- counts ----

    /** Per module: my to-do items (or, with iCreated, the running items I started), plus unread messages. */
    private static Object processNumber(Req req) {
        String me = me(req);
        boolean mine = "true".equals(req.str("iCreated"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("tasks", count(tasks(req), t -> mine ? created(t, me) && Store.num(t.get("status")) != 6 : taskTodo(t, me)));
        for (String[] m : MODULES) {
            out.put(m[1], count(flows(req, m[0]), w -> mine ? created(w, me) && Store.num(w.get("processStatus")) == RUNNING : flowTodo(w, me)));
        }
        out.put("plan", 0);
        out.put("message", count(req.store.messages(), msg -> AppRoutes.receivers(msg).contains(me)
                && !has(msg.get("readBy"), me) && (req.str("projectId") == null || Store.eq(msg.get("projectId"), req.str("projectId")))));
        return out;
    }

    /** One module's buckets: to do, I am responsible (tasks) / take part, I take part, I started. */
    private static Object typeNumber(Req req) {
        String me = me(req), module = module(req.str("type"));
        Map<String, Object> out = new LinkedHashMap<>();
        if ("task".equals(module)) {
            List<Map<String, Object>> rows = tasks(req);
            out.put("waitNumber", count(rows, t -> taskTodo(t, me)));
            out.put("responsibleNumber", count(rows, t -> Store.eq(t.get("responsibleUserId"), me)));
            out.put("principalNumber", count(rows, t -> has(t.get("participant"), me)));
            out.put("releaseNumber", count(rows, t -> created(t, me)));
        } else {
            List<Map<String, Object>> rows = flows(req, module);
            out.put("waitNumber", count(rows, w -> flowTodo(w, me)));
            out.put("responsibleNumber", count(rows, w -> has(w.get("userIds"), me)));
            out.put("principalNumber", count(rows, w -> has(w.get("userIds"), me)));
            out.put("releaseNumber", count(rows, w -> created(w, me)));
        }
        return out;
    }

    /** A company's to-do rows of one module (with iCreated: the ones I started), by page. */
    private static Object companyTypePage(Req req) {
        String me = me(req), module = module(req.str("type"));
        boolean mine = "true".equals(req.str("iCreated"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : "task".equals(module) ? tasks(req) : flows(req, module)) {
            boolean in = mine ? created(row, me) : "task".equals(module) ? taskTodo(row, me) : flowTodo(row, me);
            if (in && keyword(req, row)) rows.add("task".equals(module) ? taskView(req, row) : flowView(req, row));
        }
        return req.page(rows);
    }

    private static boolean keyword(Req req, Map<String, Object> row) {
        String k = req.str("keyword");
        if (k == null) return true;
        return String.valueOf(row.get("taskName")).contains(k) || String.valueOf(row.get("name")).contains(k);
    }

    // ---- tasks ----

    /** waitStatus 1 = my to-do; myStatus 2 = I am responsible, 1 = I take part, 0 = I created; iCreated = I created. */
    private static Object taskPage(Req req) {
        String me = me(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : tasks(req)) {
            if (req.integer("waitStatus", -1) == 1 && !taskTodo(t, me)) continue;
            int my = req.integer("myStatus", -1);
            if (my == 2 && !Store.eq(t.get("responsibleUserId"), me)) continue;
            if (my == 1 && !has(t.get("participant"), me)) continue;
            if ((my == 0 || "true".equals(req.str("iCreated"))) && !created(t, me)) continue;
            if (req.str("status") != null && Store.num(t.get("status")) != req.integer("status", 0)) continue;
            if (req.str("emergency") != null && Store.num(t.get("emergencyLevel")) != req.integer("emergency", 0)) continue;
            if (!days(req, t.get("gmtCreate"), "createBegin", "createEnd") || !days(req, t.get("deadTime"), "endAtBegin", "endAtEnd")) continue;
            if (keyword(req, t)) rows.add(taskView(req, t));
        }
        rows.sort((a, b) -> String.valueOf(b.get("gmtCreate")).compareTo(String.valueOf(a.get("gmtCreate"))));
        return req.page(rows);
    }

    /** A date ("yyyy-MM-dd...") within the days of a begin and an end parameter ("yyyy-MM-dd HH:mm:ss"), the end day included. */
    private static boolean days(Req req, Object date, String begin, String end) {
        String day = String.valueOf(date).substring(0, Math.min(10, String.valueOf(date).length()));
        return (req.str(begin) == null || day.compareTo(req.str(begin).substring(0, 10)) >= 0)
                && (req.str(end) == null || day.compareTo(req.str(end).substring(0, 10)) <= 0);
    }

    private static Map<String, Object> taskView(Req req, Map<String, Object> t) {
        Map<String, Object> v = Store.copy(t);
        Map<String, Object> p = req.store.byId("projects", Store.str(t.get("projectId")));
        if (p != null) v.put("projectName", p.get("name"));
        return v;
    }

    private static Object taskTypes(Req req) {
        String projectId = req.str("projectId"), companyId = req.str("companyId");
        if (projectId != null) {
            Map<String, Object> p = req.store.byId("projects", projectId);
            if (p == null) throw new ApiError(404, "项目不存在");
            companyId = Store.str(p.get("companyId"));
        }
        if (companyId == null) companyId = myCompany(req);
        return req.store.where("taskTypes", "companyId", companyId);
    }

    private static Map<String, Object> userRow(Req req, String id) {
        Map<String, Object> u = req.store.byId("users", id);
        if (u == null) throw new ApiError(404, "用户不存在: " + id);
        return u;
    }

    private static Map<String, Object> userBrief(Map<String, Object> u) {
        Map<String, Object> b = new LinkedHashMap<>();
        for (String k : new String[]{"id", "trueName", "avatar", "mobile"}) b.put(k, u.get(k));
        return b;
    }

    private static Object createTask(Req req) {
        Map<String, Object> me = req.user();
        String name = req.str("taskName"), typeId = req.str("taskTypeId"), responsible = req.str("responsibleUserId");
        String content = req.str("taskContent");
        List<Object> contents = req.list("taskContents");
        if (name == null) throw new ApiError(400, "请填写任务标题");
        if (content == null && contents.isEmpty()) throw new ApiError(400, "请填写任务内容");
        Map<String, Object> type = req.store.byId("taskTypes", typeId);
        if (type == null) throw new ApiError(400, "请选择任务类型");
        String dead = req.need("deadTime");
        long left;
        try {
            left = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dead).getTime() - System.currentTimeMillis();
            if (left < 0) {
                throw new ApiError(400, "截止时间必须大于当前时间");
            }
        } catch (ParseException e) {
            throw new ApiError(400, "截止时间格式错误");
        }
        int level = req.integer("emergencyLevel", 0);
        if (level < 1 || level > 3) throw new ApiError(400, "请选择紧急程度");
        Map<String, Object> owner = userRow(req, responsible == null ? "" : responsible);
        String parentId = req.str("parentId");
        Map<String, Object> parent = parentId == null ? null : req.store.byId("tasks", parentId);
        if (parentId != null && parent == null) throw new ApiError(404, "父任务不存在");
        String projectId = parent != null ? Store.str(parent.get("projectId")) : req.str("projectId");
        if (projectId == null || req.store.byId("projects", projectId) == null) throw new ApiError(400, "请选择项目");

        List<Object> participant = new ArrayList<>();
        List<Object> userList = new ArrayList<>();
        participant.add(Store.str(owner.get("id")));
        userList.add(userBrief(owner));
        for (Object id : req.list("participant")) {
            if (participant.contains(Store.str(id))) continue;
            participant.add(Store.str(id));
            userList.add(userBrief(userRow(req, Store.str(id))));
        }
        Map<String, Object> t = new LinkedHashMap<>();
        if (parentId != null) t.put("parentId", parentId);
        t.put("taskName", name);
        t.put("taskContent", content != null ? content : String.join("\n", strings(contents)));
        t.put("projectId", projectId);
        t.put("taskTypeId", type.get("id"));
        t.put("taskTypeName", type.get("name"));
        t.put("taskTypeType", type.get("type"));
        t.put("createUserId", me.get("id"));
        t.put("createUserName", me.get("trueName"));
        t.put("responsibleUserId", owner.get("id"));
        t.put("responsibleUserName", owner.get("trueName"));
        t.put("participant", participant);
        t.put("userList", userList);
        t.put("emergencyLevel", (long) level);
        t.put("status", 3L);
        t.put("type", 0L);
        t.put("startDate", Store.now().substring(0, 10));
        t.put("deadTime", dead);
        t.put("remainTime", left / 86400000 + "天" + left % 86400000 / 3600000 + "小时");
        t.put("fileList", files(req.value("fileList")));
        t.put("gmtCreate", Store.now());
        t.put("dynamicList", new ArrayList<>());
        req.store.insert("tasks", t);
        log(t, me, "create", "发布了任务");
        return taskView(req, t);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> files(Object v) {
        List<Object> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object f : (List<Object>) v) {
                if (!(f instanceof Map)) continue;
                Map<String, Object> file = new LinkedHashMap<>();
                for (String k : new String[]{"fileName", "name", "fileUrl", "url", "fileKey", "fileTypeId", "fileTypeName", "fileExtension", "fileSize"}) {
                    if (((Map<String, Object>) f).get(k) != null) file.put(k, ((Map<String, Object>) f).get(k));
                }
                out.add(file);
            }
        }
        return out;
    }

    private static List<String> strings(List<Object> in) {
        List<String> out = new ArrayList<>();
        for (Object o : in) out.add(Store.str(o));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static void log(Map<String, Object> task, Map<String, Object> user, String type, String content) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("id", task.get("id") + "-" + ((List<Object>) task.get("dynamicList")).size());
        l.put("businessLogType", type);
        l.put("content", content);
        l.put("associationId", task.get("id"));
        l.put("createUserId", user.get("id"));
        l.put("createUserName", user.get("trueName"));
        l.put("gmtCreate", Store.now());
        ((List<Object>) task.get("dynamicList")).add(0, l);
    }

    private static Map<String, Object> ownTask(Req req, String id) {
        Map<String, Object> t = req.store.byId("tasks", id);
        if (t == null) throw new ApiError(404, "任务不存在");
        if (!t.containsKey("dynamicList")) t.put("dynamicList", new ArrayList<>());
        return t;
    }

    /** The creator takes back a task that is not done, a draft or withdrawn already. */
    private static Object withdraw(Req req) {
        Map<String, Object> t = ownTask(req, req.need("taskId"));
        if (!created(t, me(req))) throw new ApiError(403, "只能撤回自己发布的任务");
        long s = Store.num(t.get("status"));
        if (s == 1 || s == 4 || s == 6) throw new ApiError(500, "该任务不能撤回");
        t.put("status", 6L);
        t.put("remark", req.str("remark"));
        log(t, req.user(), "withdraw", "撤回了任务" + (req.str("remark") == null ? "" : "：" + req.str("remark")));
        return "撤回成功";
    }

    /** The responsible person ends a task in progress or timed out: done, or (isThrough 2) returned. */
    private static Object endTask(Req req) {
        Map<String, Object> t = ownTask(req, req.need("taskId"));
        Map<String, Object> me = req.user();
        if (!Store.eq(t.get("responsibleUserId"), me.get("id"))) throw new ApiError(403, "只有负责人可以处理该任务");
        long s = Store.num(t.get("status"));
        if (s != 3 && s != 5) throw new ApiError(500, "该任务当前不能处理");
        String remark = req.str("remark");
        int through = req.integer("isThrough", 1);
        // a task ended by its form (checkUserId) needs no remark
        if (remark == null && req.str("isThrough") == null && req.str("checkUserId") == null) throw new ApiError(400, "请填写说明");
        t.put("status", through == 2 ? 2L : 1L);
        t.put("completeTime", Store.now());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("associationId", t.get("id"));
        result.put("content", through == 2 ? "不通过" : "通过");
        result.put("remark", remark == null ? "" : remark);
        result.put("fileEntityForms", files(req.value("fileForms")));
        result.put("createUserId", me.get("id"));
        result.put("createUserName", me.get("trueName"));
        result.put("gmtCreate", Store.now());
        t.put("resultLog", result);
        log(t, me, "end", "处理了任务：" + (remark == null ? result.get("content") : remark));
        return "处理成功";
    }

    // ---- workflow modules ----

    /** toComplete true = my to-do; myStatus 1 = I take part, 0 (or iCreated) = I started. */
    private static void list(Router r, String path, String module) {
        r.add("GET", path, req -> {
            String me = me(req);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> w : flows(req, module)) {
                if ("true".equals(req.str("toComplete")) && !flowTodo(w, me)) continue;
                int my = req.integer("myStatus", -1);
                if (my == 1 && !has(w.get("userIds"), me)) continue;
                if ((my == 0 || "true".equals(req.str("iCreated"))) && !created(w, me)) continue;
                if (keyword(req, w)) rows.add(flowView(req, w));
            }
            return page(req, rows);
        });
    }

    /** Pages by page/limit or currPage/pageSize. */
    private static List<Map<String, Object>> page(Req req, List<Map<String, Object>> rows) {
        int limit = req.integer("limit", req.integer("pageSize", 0));
        if (limit <= 0) return rows;
        int page = Math.max(1, req.integer("page", req.integer("currPage", 1)));
        int from = Math.min(rows.size(), (page - 1) * limit);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + limit)));
    }

    /** An item by id: from the path's last segment, or from the named query parameter. */
    private static void info(Router r, String path, String param) {
        r.add("GET", path, req -> {
            String id = param == null ? last(req.path) : req.need(param);
            Map<String, Object> w = req.store.byId("workflows", id);
            if (w == null) throw new ApiError(404, "数据不存在");
            return flowView(req, w);
        });
    }

    private static Map<String, Object> flowView(Req req, Map<String, Object> w) {
        Map<String, Object> v = Store.copy(w, "todoUserIds", "userIds", "module");
        Map<String, Object> p = req.store.byId("projects", Store.str(w.get("projectId")));
        if (p != null) v.put("projectName", p.get("name"));
        if (!w.containsKey("taskNodes")) v.put("taskNodes", nodes(w));
        boolean todo = flowTodo(w, me(req));
        v.put("executor", todo);
        v.put("isExecutor", todo);
        return v;
    }

    /** The process nodes of an item stored without its own: started, then handling (or done). */
    private static List<Object> nodes(Map<String, Object> w) {
        boolean done = Store.num(w.get("processStatus")) == DONE;
        List<Object> out = new ArrayList<>();
        String[][] steps = {{"发起", "0", "1"}, {done ? "完成" : "处理", done ? "1000" : "100", done ? "1" : null}};
        for (int i = 0; i < steps.length; i++) {
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("id", w.get("id") + "-" + i);
            n.put("name", steps[i][0]);
            n.put("position", Long.parseLong(steps[i][1]));
            n.put("result", steps[i][2]);
            n.put("gmtCreate", w.get("gmtCreate"));
            n.put("completeUser", i == 0 ? w.get("createUserName") : null);
            n.put("executionStatus", steps[i][2] == null ? null : 3L);
            out.add(n);
        }
        return out;
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    // ---- files, people, projects, messages ----

    private static Object fileTypes(Req req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> f : req.store.table("fileTypes")) {
            if (req.str("projectId") != null ? Store.eq(f.get("projectId"), req.str("projectId"))
                    : req.str("companyId") == null || Store.eq(f.get("createCompanyId"), req.str("companyId"))) rows.add(f);
        }
        return req.page(rows);
    }

    /** People to pick: the approved members of the project's company (or of companyId). */
    private static Object principals(Req req) {
        String companyId = req.str("companyId");
        if (req.str("projectId") != null) {
            Map<String, Object> p = req.store.byId("projects", req.str("projectId"));
            if (p == null) throw new ApiError(404, "项目不存在");
            companyId = Store.str(p.get("companyId"));
        }
        if (companyId == null) companyId = myCompany(req);
        Map<String, Object> company = req.store.byId("companies", companyId);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : req.store.where("members", "companyId", companyId)) {
            if (Store.num(m.get("status")) != Store.APPROVED) continue;
            Map<String, Object> u = req.store.byId("users", Store.str(m.get("userId")));
            if (u == null || (req.str("keyword") != null && !String.valueOf(u.get("trueName")).contains(req.str("keyword")))) continue;
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", u.get("id"));
            v.put("userId", u.get("id"));
            v.put("trueName", u.get("trueName"));
            v.put("principalName", u.get("trueName"));
            v.put("mobile", u.get("mobile"));
            v.put("phone", u.get("mobile"));
            v.put("avatar", u.get("avatar"));
            v.put("companyId", companyId);
            v.put("company", company == null ? null : company.get("name"));
            v.put("companyName", company == null ? null : company.get("name"));
            v.put("companyType", company == null ? null : company.get("type"));
            v.put("type", company == null ? null : company.get("type"));
            v.put("isSelect", false);
            rows.add(v);
        }
        return req.page(rows);
    }

    private static Object projects(Req req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : req.store.projects()) {
            if (req.str("companyId") == null || Store.eq(p.get("companyId"), req.str("companyId"))) rows.add(p);
        }
        return req.page(rows);
    }

    /** A message to chosen people: stored with its receivers (userIds) for their message lists. */
    private static Object sendMessage(Req req) {
        Map<String, Object> me = req.user();
        String title = req.str("title"), content = req.str("content");
        List<String> to = strings(req.list("userIds"));
        if (title == null) throw new ApiError(400, "请填写标题");
        if (content == null) throw new ApiError(400, "请填写内容");
        if (to.isEmpty()) throw new ApiError(400, "请选择接收人");
        for (String id : to) userRow(req, id);
        Map<String, Object> company = req.store.byId("companies", req.str("companyId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("content", content);
        m.put("type", (long) req.integer("type", 1));
        m.put("msgType", m.get("type"));
        m.put("companyId", req.str("companyId"));
        m.put("projectId", req.str("projectId"));
        Map<String, Object> project = req.store.byId("projects", req.str("projectId"));
        m.put("projectName", req.str("projectName") != null ? req.str("projectName") : project == null ? null : project.get("name"));
        m.put("sendUser", me.get("trueName"));
        m.put("sendUserId", me.get("id"));
        m.put("sendCompany", company == null ? null : company.get("name"));
        m.put("sendTime", Store.now());
        m.put("userIds", String.join(",", to));
        m.put("readBy", new ArrayList<>());
        req.store.insert("messages", m);
        return "发送成功";
    }
}
