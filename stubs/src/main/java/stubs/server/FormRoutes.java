/*
 * Part of the stand-in for the app's HTTP server: the calls of the form area (workflow start forms, commits, process nodes and their forms, select lists).
 * A start form comes from a row of "formTemplates" (start path, commit path, module, form, the handling node's name and
 * form). A commit adds a "workflows" row (the module item the task area lists) with its nodes (taskNodes: started,
 * handling) and a "workflowLogs" entry; "nodeForms" keeps each node's form by node id; completing a node stores its
 * values, closes it and finishes the process. Select lists come from "selectValues" and "plans".
 */
package stubs.server;

import stubs.server.Router.ApiError;
import stubs.server.Router.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FormRoutes {

    /** Node executionStatus: 1 not started, 2 in progress, 3 done; workflow processStatus: 1 running, 7 done; runStatus: 0 in progress, 1 passed. */
    static final long NOT_STARTED = 1, RUNNING = 2, DONE = 3, FLOW_DONE = 7;
    static final long DAY = 24 * 3600 * 1000L;

    private FormRoutes() { }

    static void register(Router r, StubServer server) {
        for (Map<String, Object> t : server.store().table("formTemplates")) {
            r.add("GET", Store.str(t.get("start")), req -> startForm(req, t));
            r.add("POST", Store.str(t.get("commit")), req -> commit(req, t));
        }
        r.add("GET", "/yf/workflow/jtprocess/form/*", FormRoutes::nodeForm);
        r.add("POST", "/yf/workflow/jtprocess/form/complete", FormRoutes::complete);
        // the people a user item may pick (the app calls this without a token)
        r.addNt("GET", "/app/mock/70184/form/bus/users", FormRoutes::users);
        // the people a check record lists as on duty: the project's principals
        addIfAbsent(r, "GET", "/yf/project/principal/check/info", FormRoutes::checkPeople);
        // select lists of form items (ApiTask paths only the form screens call; the task area's own wins if it has one)
        addIfAbsent(r, "GET", "/yf/form/data/interface/limitType/value/list", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : req.store.where("selectValues", "limitType", req.need("limitType"))) {
                out.add(Store.copy(v, "limitType"));
            }
            return out;
        });
        addIfAbsent(r, "GET", "/yf/plan/version/list/check/plan", req -> plans(req, "check", req.str("type")));
        addIfAbsent(r, "GET", "/yf/plan/total/check", req -> plans(req, "check", req.str("type")));
        addIfAbsent(r, "GET", "/yf/plan/total/check/pass", req -> plans(req, "check", null));
        addIfAbsent(r, "GET", "/yf/plan/total/correct/error", req -> plans(req, "correct", null));
    }

    private static void addIfAbsent(Router r, String method, String path, Router.Handler h) {
        if (!r.paths().contains(method + " " + path)) r.add(method, path, h);
    }

    // ---- start and commit ----

    private static Object startForm(Req req, Map<String, Object> t) {
        req.user();
        String projectId = req.str("projectId");
        if (projectId == null && req.str("companyId") == null) throw new ApiError(400, "缺少参数: projectId");
        if (projectId != null && req.store.byId("projects", projectId) == null) throw new ApiError(404, "项目不存在");
        Map<String, Object> form = deepCopy(t.get("form"));
        form.put("projectId", projectId);
        Object json = form.get("formJson");
        if (json != null) form.put("formJson", Store.str(json).replace("DEADLINE", String.valueOf(System.currentTimeMillis() + 7 * DAY)));
        return form;
    }

    @SuppressWarnings("unchecked")
    private static Object commit(Req req, Map<String, Object> t) {
        Map<String, Object> me = req.user();
        String projectId = req.str("projectId");
        Map<String, Object> project = req.store.byId("projects", projectId);
        if (project == null) throw new ApiError(400, "请选择项目");
        Map<String, Object> table = (Map<String, Object>) req.body.get("table");
        String name = Store.str(t.get("name"));
        List<Object> todo = new ArrayList<>();
        List<String> types = new ArrayList<>();
        if (table != null) {
            checkRequired(table);
            String first = firstInput(table);
            if (first != null) name = first;
            for (Map<String, Object> item : items(table)) {
                for (Map<String, Object> v : values(item)) if (Store.num(item.get("form_item_type")) == 8 && Boolean.TRUE.equals(v.get("ck_check"))) types.add(Store.str(v.get("ck_name")));
                if (Store.num(item.get("form_item_type")) != 4) continue;
                for (Map<String, Object> v : values(item)) if (v.get("user_id") != null) todo.add(Store.str(v.get("user_id")));
            }
        }
        if (req.str("formJson") != null) {
            Object reason = StubServer.GSON.fromJson(req.str("formJson"), Map.class).get("reason");
            if (reason != null && !Store.str(reason).trim().isEmpty()) name = Store.str(reason);
        }
        String id = req.store.newId();
        if (todo.isEmpty()) todo.add(Store.str(me.get("id")));
        List<Object> userIds = new ArrayList<>(todo);
        if (!userIds.contains(Store.str(me.get("id")))) userIds.add(Store.str(me.get("id")));
        Map<String, Object> company = req.store.byId("companies", req.str("applicationCompanyId"));
        long now = System.currentTimeMillis();

        Map<String, Object> w = new LinkedHashMap<>();
        w.put("id", id);
        w.put("module", t.get("module"));
        w.put("name", name);
        w.put("content", name);
        w.put("projectId", projectId);
        // a form filled for a task names the process it answers (taskInstanceId)
        if (req.body.get("taskInstanceId") != null) w.put("checkProcessId", req.body.get("taskInstanceId"));
        w.put("applicationCompanyName", company == null ? null : company.get("name"));
        w.put("createUserId", me.get("id"));
        w.put("createUserName", me.get("trueName"));
        w.put("todoUserIds", todo);
        w.put("userIds", userIds);
        w.put("processStatus", 1L);
        w.put("runStatus", 0L);
        w.put("gmtCreate", now);
        w.put("deadline", now + 7 * DAY);
        // a check keeps its types and the people who carry it out (its principal), as the check's list and detail read them
        if ("check".equals(t.get("module")) && table != null) {
            List<String> people = new ArrayList<>();
            for (Object u : todo) people.add(Store.str(req.store.byId("users", Store.str(u)).get("trueName")));
            w.put("checkType", String.join("、", types));
            w.put("principal", String.join("、", people));
        }
        List<Object> nodes = new ArrayList<>();
        nodes.add(node(id + "-0", "发起", 0, DONE, me.get("trueName"), now));
        nodes.add(node(id + "-1", Store.str(t.get("nodeName")), 100, RUNNING, null, null));
        w.put("taskNodes", nodes);
        req.store.insert("workflows", w);

        Map<String, Object> started = new LinkedHashMap<>(req.body);
        nodeForm(req.store, id + "-0", id, started);
        Map<String, Object> handle = deepCopy(t.get("handle"));
        handle.put("projectId", projectId);
        nodeForm(req.store, id + "-1", id, handle);
        log(req.store, id, id + "-0", me, "发起了" + t.get("name") + "：" + name);
        return id;
    }

    // ---- nodes ----

    private static Object nodeForm(Req req) {
        req.user();
        String id = req.path.substring(req.path.lastIndexOf('/') + 1);
        Map<String, Object> f = req.store.byId("nodeForms", id);
        if (f == null) throw new ApiError(404, "表单不存在");
        return f.get("form");
    }

    @SuppressWarnings("unchecked")
    private static Object complete(Req req) {
        Map<String, Object> me = req.user();
        String nodeId = req.need("taskInstanceId");
        Map<String, Object> f = req.store.byId("nodeForms", nodeId);
        if (f == null) throw new ApiError(404, "流程节点不存在");
        Map<String, Object> w = req.store.byId("workflows", Store.str(f.get("processId")));
        Map<String, Object> node = null;
        for (Object n : (List<Object>) w.get("taskNodes")) if (Store.eq(((Map<String, Object>) n).get("id"), nodeId)) node = (Map<String, Object>) n;
        if (node == null || Store.num(node.get("executionStatus")) != RUNNING) throw new ApiError(500, "该节点当前不能处理");
        if (!((List<Object>) w.get("todoUserIds")).contains(Store.str(me.get("id")))) throw new ApiError(403, "您不是该节点的处理人");
        Map<String, Object> table = (Map<String, Object>) req.body.get("table");
        if (table != null) checkRequired(table);
        f.put("form", new LinkedHashMap<>(req.body));
        node.put("executionStatus", DONE);
        node.put("result", "1");
        node.put("completeUser", me.get("trueName"));
        node.put("completeTime", System.currentTimeMillis());
        w.put("processStatus", FLOW_DONE);
        w.put("runStatus", 1L);
        w.put("todoUserIds", new ArrayList<>());
        String first = table == null ? null : firstInput(table);
        log(req.store, Store.str(w.get("id")), nodeId, me, "处理了" + node.get("name") + (first == null ? "" : "：" + first));
        return "提交成功";
    }

    private static Map<String, Object> node(String id, String name, long position, long status, Object user, Long time) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", id);
        n.put("name", name);
        n.put("position", position);
        n.put("executionStatus", status);
        n.put("result", status == DONE ? "1" : null);
        n.put("completeUser", user);
        n.put("completeTime", time);
        n.put("gmtCreate", System.currentTimeMillis());
        return n;
    }

    private static void nodeForm(Store store, String nodeId, String processId, Map<String, Object> form) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", nodeId);
        f.put("processId", processId);
        f.put("form", form);
        store.insert("nodeForms", f);
    }

    private static void log(Store store, String processId, String nodeId, Map<String, Object> me, String content) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", me.get("id"));
        user.put("trueName", me.get("trueName"));
        user.put("username", me.get("username"));
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("processId", processId);
        l.put("content", content);
        l.put("createUser", user);
        l.put("gmtCreate", System.currentTimeMillis());
        l.put("hasForm", 1L);
        l.put("taskInstanceId", nodeId);
        l.put("tag", 4L);
        store.insert("workflowLogs", l);
    }

    // ---- form values ----

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> table) {
        Object list = table.get("form_item");
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> values(Map<String, Object> item) {
        Map<String, Object> v = (Map<String, Object>) item.get("form_item_value");
        Object list = v == null ? null : v.get("value");
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<>();
    }

    /** A required item needs a typed text, a time, a checked choice or any value (people, files, selections). */
    private static void checkRequired(Map<String, Object> table) {
        for (Map<String, Object> item : items(table)) {
            if (!Boolean.TRUE.equals(item.get("form_item_required"))) continue;
            long type = Store.num(item.get("form_item_type"));
            boolean ok = false;
            for (Map<String, Object> v : values(item)) {
                if (type == 1) ok |= v.get("input_value") != null && !Store.str(v.get("input_value")).trim().isEmpty();
                else if (type == 3) ok |= Store.num(v.get("time")) > 0;
                else if (type == 2) ok |= Boolean.TRUE.equals(v.get("ck_check"));
                else ok = true;
            }
            if (!ok) throw new ApiError(400, "请填写" + item.get("form_item_key"));
        }
    }

    private static String firstInput(Map<String, Object> table) {
        for (Map<String, Object> item : items(table)) {
            if (Store.num(item.get("form_item_type")) != 1) continue;
            for (Map<String, Object> v : values(item)) if (v.get("input_value") != null) return Store.str(v.get("input_value"));
        }
        return null;
    }

    // ---- lists ----

    private static Object users(Req req) {
        String key = req.str("key");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : req.store.users()) {
            String name = Store.str(u.get("trueName"));
            if (key != null && !name.contains(key) && !Store.str(u.get("mobile")).contains(key)) continue;
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", u.get("id"));
            v.put("user_id", u.get("id"));
            v.put("user_name", name);
            v.put("user_phone", u.get("mobile"));
            v.put("user_header", u.get("avatar"));
            v.put("limit_edit", false);
            out.add(v);
        }
        return out;
    }

    private static Object checkPeople(Req req) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : req.store.where("principals", "projectId", req.need("projectId"))) {
            Map<String, Object> u = req.store.byId("users", Store.str(p.get("userId")));
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", p.get("userId"));
            v.put("name", u == null ? null : u.get("trueName"));
            v.put("type", p.get("position"));
            v.put("label", p.get("position"));
            v.put("onSuty", 1L);
            out.add(v);
        }
        return out;
    }

    private static Object plans(Req req, String kind, String type) {
        String projectId = req.need("projectId");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : req.store.where("plans", "projectId", projectId)) {
            if (!kind.equals(p.get("kind")) || (type != null && p.get("type") != null && !type.equals(p.get("type")))) continue;
            out.add(Store.copy(p, "projectId", "kind", "type"));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> deepCopy(Object o) {
        return StubServer.GSON.fromJson(StubServer.GSON.toJson(o), LinkedHashMap.class);
    }
}
