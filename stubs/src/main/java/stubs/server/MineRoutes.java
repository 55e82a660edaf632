/*
 * Part of the stand-in for the app's HTTP server: the calls of the mine area (statistics overviews, staff achievements, user info and profile changes, feedback).
 * Tables used: achievements (userId, companyId, taskId, taskTitle, score, year, month, day, ...), feedbacks.
 * A project with status 2 is finished (竣工); a task with status 1 is finished; a member with frozen = 1 is frozen.
 */
package stubs.server;

import stubs.server.Router.ApiError;
import stubs.server.Router.Reply;
import stubs.server.Router.Req;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MineRoutes {

    private MineRoutes() { }

    static void register(Router r, StubServer server) {
        r.add("GET", "/yf/appData/overview", MineRoutes::overview);
        r.add("GET", "/yf/project/overview", MineRoutes::projectOverview);
        r.add("GET", "/yf/common/achievement/page", MineRoutes::staffPage);
        r.add("GET", "/yf/common/achievement/page/user", MineRoutes::userAchievements);
        r.add("GET", "/yf/sys/user/info", MineRoutes::userInfo);
        r.add("POST", "/yf/sys/user/change/myInfo", MineRoutes::changeMyInfo);
        r.add("POST", "/yf/admin/feedback/create", MineRoutes::feedback);
    }

    /** Counts of the company's projects, tasks and people. */
    private static Object overview(Req req) {
        String companyId = ownCompany(req);
        int totalProject = 0, finishProject = 0, totalTask = 0, finishTask = 0, audit = 0, freeze = 0, unfreeze = 0;
        for (Map<String, Object> p : req.store.where("projects", "companyId", companyId)) {
            totalProject++;
            if (Store.num(p.get("status")) == 2) finishProject++;
            for (Map<String, Object> t : req.store.where("tasks", "projectId", p.get("id"))) {
                totalTask++;
                if (Store.num(t.get("status")) == 1) finishTask++;
            }
        }
        for (Map<String, Object> m : req.store.where("members", "companyId", companyId)) {
            long status = Store.num(m.get("status"));
            if (status == Store.PENDING) audit++;
            else if (status == Store.APPROVED && Store.num(m.get("frozen")) == 1) freeze++;
            else if (status == Store.APPROVED) unfreeze++;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("totalProject", totalProject);
        d.put("finishProject", finishProject);
        d.put("unFinishProject", totalProject - finishProject);
        d.put("totalTask", totalTask);
        d.put("finishTask", finishTask);
        d.put("unFinishTask", totalTask - finishTask);
        d.put("totalUser", audit + freeze + unfreeze);
        d.put("auditUser", audit);
        d.put("freeze", freeze);
        d.put("unfreeze", unfreeze);
        return d;
    }

    /** Each project of the company with its progress: the share of finished tasks (of the month "time" when given). */
    private static Object projectOverview(Req req) {
        String companyId = ownCompany(req);
        String month = req.str("time") == null ? null : month(req.str("time"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : req.store.where("projects", "companyId", companyId)) {
            int all = 0, done = 0;
            for (Map<String, Object> t : req.store.where("tasks", "projectId", p.get("id"))) {
                if (month != null && !String.valueOf(t.get("gmtCreate")).startsWith(month)) continue;
                all++;
                if (Store.num(t.get("status")) == 1) done++;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", p.get("name"));
            row.put("progress", all == 0 ? 0.0 : Math.round(done * 10000.0 / all) / 100.0);
            out.add(row);
        }
        return out;
    }

    /** Approved members of the company with their score of this month (or beginT..endT) and in all; keyword matches name or phone. */
    private static Object staffPage(Req req) {
        String companyId = ownCompany(req);
        String keyword = req.str("keyword");
        String begin = req.str("beginT"), end = req.str("endT");
        String thisMonth = month(null);
        Map<String, Object> company = req.store.byId("companies", companyId);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : req.store.where("members", "companyId", companyId)) {
            if (Store.num(m.get("status")) != Store.APPROVED) continue;
            Map<String, Object> u = req.store.byId("users", Store.str(m.get("userId")));
            if (u == null) continue;
            String name = Store.str(u.get("trueName")), phone = Store.str(u.get("mobile"));
            if (keyword != null && !(contains(name, keyword) || contains(phone, keyword))) continue;
            int month = 0, total = 0;
            for (Map<String, Object> a : achievements(req.store, Store.str(u.get("id")), companyId)) {
                int score = (int) Store.num(a.get("score"));
                total += score;
                String date = Store.str(a.get("gmtCreate"));
                boolean inRange = begin != null || end != null
                        ? (begin == null || date.compareTo(begin) >= 0) && (end == null || date.compareTo(end) <= 0)
                        : date.startsWith(thisMonth);
                if (inRange) month += score;
            }
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("id", u.get("id"));
            s.put("userId", u.get("id"));
            s.put("userName", name);
            s.put("phone", phone);
            s.put("avatar", u.get("avatar"));
            s.put("companyId", companyId);
            s.put("companyName", company == null ? null : company.get("name"));
            s.put("month", month);
            s.put("total", total);
            rows.add(s);
        }
        return req.page(rows);
    }

    /** One user's achievements of a month (default this month), newest first; thisTotal, lastTotal and totalScore on top. */
    private static Object userAchievements(Req req) {
        String userId = req.need("userId"), companyId = ownCompany(req);
        if (req.store.member(userId, companyId) == null) throw new ApiError(404, "用户不存在");
        String month = month(req.str("month"));
        String last = previous(month);
        List<Map<String, Object>> rows = new ArrayList<>();
        int thisTotal = 0, lastTotal = 0, totalScore = 0;
        for (Map<String, Object> a : achievements(req.store, userId, companyId)) {
            int score = (int) Store.num(a.get("score"));
            String date = Store.str(a.get("gmtCreate"));
            totalScore += score;
            if (date.startsWith(last)) lastTotal += score;
            if (date.startsWith(month)) {
                thisTotal += score;
                rows.add(0, a);
            }
        }
        return new Reply(req.page(rows), "操作成功").with("thisTotal", thisTotal).with("lastTotal", lastTotal)
                .with("totalScore", totalScore).with("total", rows.size());
    }

    /** A member of the caller's company, as the app's UserEntity. */
    private static Object userInfo(Req req) {
        String companyId = ownCompany(req);
        Map<String, Object> m = req.store.member(req.need("userId"), companyId);
        Map<String, Object> u = m == null ? null : req.store.byId("users", req.need("userId"));
        if (u == null) throw new ApiError(404, "用户不存在");
        return AppRoutes.userView(req.store, u, m);
    }

    /** Saves the caller's changed fields (name, gender, QQ, e-mail, address, avatar). */
    private static Object changeMyInfo(Req req) {
        Map<String, Object> user = req.user();
        String[] fields = {"trueName", "gender", "qqNumber", "email", "address", "avatar"};
        Map<String, Object> changed = new LinkedHashMap<>();
        for (String f : fields) if (req.body.containsKey(f)) changed.put(f, req.body.get(f));
        if (changed.isEmpty()) throw new ApiError(400, "没有修改的内容");
        String email = Store.str(changed.get("email")), qq = Store.str(changed.get("qqNumber"));
        if (email != null && !email.isEmpty() && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw new ApiError(400, "邮箱地址不合法");
        if (qq != null && !qq.matches("\\d{0,12}")) throw new ApiError(400, "QQ号须为12位以内的数字");
        if (changed.containsKey("gender")) {
            long g = Store.num(changed.get("gender"));
            if (g != 0 && g != 1) throw new ApiError(400, "性别错误");
            changed.put("gender", g);
        }
        if (changed.containsKey("trueName") && Store.str(changed.get("trueName")) == null) throw new ApiError(400, "请输入真实姓名");
        user.putAll(changed);
        return new Reply("修改成功", "修改成功");
    }

    /** Stores a feedback of the caller. */
    private static Object feedback(Req req) {
        Map<String, Object> user = req.user();
        String content = req.str("content");
        if (content == null) throw new ApiError(400, "请输入内容");
        String companyId = req.str("companyId");
        Map<String, Object> company = req.store.byId("companies", companyId);
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("content", content);
        f.put("companyId", companyId);
        f.put("companyName", req.str("companyName") != null ? req.str("companyName") : company == null ? "未知" : company.get("name"));
        f.put("createdUserId", user.get("id"));
        f.put("createdUserName", req.str("createdUserName") != null ? req.str("createdUserName") : user.get("trueName"));
        f.put("status", 0L);
        f.put("gmtCreate", Store.now());
        return req.store.insert("feedbacks", f).get("id");
    }

    // ---- helpers ----

    /** The companyId of the call, which must be an approved company of the caller. */
    private static String ownCompany(Req req) {
        String userId = Store.str(req.user().get("id"));
        String companyId = req.need("companyId");
        Map<String, Object> m = req.store.member(userId, companyId);
        if (m == null || Store.num(m.get("status")) != Store.APPROVED) throw new ApiError(403, "无权查看该公司");
        return companyId;
    }

    private static List<Map<String, Object>> achievements(Store store, String userId, String companyId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : store.where("achievements", "userId", userId)) {
            if (Store.eq(a.get("companyId"), companyId) && Store.num(a.get("isDelete")) == 0) out.add(a);
        }
        return out;
    }

    /** "yyyy-MM" of a date text ("2018-07-01 00:00:00", "2018-07"); this month for null. */
    private static String month(String date) {
        if (date == null) {
            Calendar c = Calendar.getInstance();
            return String.format("%04d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        }
        if (!date.matches("\\d{4}-\\d{2}.*")) throw new ApiError(400, "参数格式错误: month");
        return date.substring(0, 7);
    }

    private static String previous(String month) {
        int y = Integer.parseInt(month.substring(0, 4)), m = Integer.parseInt(month.substring(5, 7)) - 1;
        if (m == 0) {
            y--;
            m = 12;
        }
        return String.format("%04d-%02d", y, m);
    }

    private static boolean contains(String s, String part) {
        return s != null && s.contains(part);
    }
}
