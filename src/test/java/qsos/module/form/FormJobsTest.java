package qsos.module.form;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galratra.app.xielifang.mvp.view.activity.MenuActivity;
import com.galratra.task.view.activity.TaskDetailActivity;
import com.galratra.work.mvp.view.activity.MessageActivity;
import com.galratra.work.mvp.view.activity.OverviewActivity;
import com.galratra.work.mvp.view.activity.ProjectGeneralActivity;
import com.galratra.work.mvp.view.activity.ProjectListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import host.AppHost;

import static host.AppHost.count;
import static host.AppHost.shown;
import static host.AppHost.dialogTap;
import static host.AppHost.shows;
import static host.AppHost.tapText;
import qsos.library.base.entity.work.ProjectEntity;
import qsos.library.base.utils.BaseUtils;
import qsos.module.form.view.activity.FormActivity;
import qsos.module.form.view.activity.SelectActivity;
import qsos.module.form.view.activity.TextActivity;
import qsos.module.form.view.activity.UserChoseActivity;
import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs F1-F4 of the form module, each from the app's start (log in, a project's Work grid module). */
@RunWith(RobolectricTestRunner.class)
public class FormJobsTest {

    // ---- helpers ----

    private static Store store() {
        return AppHost.server().store();
    }

    /** The row view of a list (or a view inside it), laid out as on a phone screen. */
    private static View row(int listId, int position, int childId) {
        View v = AppHost.row(listId, position);
        return childId == 0 ? v : v.findViewById(childId);
    }

    private static Activity tapRow(int listId, int position, int childId) {
        row(listId, position, childId).performClick();
        return AppHost.settle();
    }

    /** Logs in as 张伟 (construction company), chooses 滨江花园一期 and opens a module of the Work grid. */
    private static void openModule(int menuTag) {
        openGrid("滨江花园一期", menuTag + 1);
        AppHost.waitFor(() -> AppHost.current() instanceof OverviewActivity);
    }

    /** Logs in as 张伟, chooses a project on the Work tab and taps an entry of its grid. */
    private static void openGrid(String project, int position) {
        chooseProject(project);
        tapRow(R.id.rv_menu, position, 0);
    }

    private static void chooseProject(String project) {
        AppHost.logIn("13800000001", "abc123");
        AppHost.tap(R.id.work_tv_project_name);
        AppHost.waitFor(() -> AppHost.current() instanceof ProjectListActivity && count(R.id.work_rv_pro_list) >= 1);
        RecyclerView rv = AppHost.current().findViewById(R.id.work_rv_pro_list);
        int pos = 0;
        while (!project.equals(((qsos.library.base.mvp.BaseAdapter<ProjectEntity>) rv.getAdapter()).getData().get(pos).getName())) pos++;
        tapRow(R.id.work_rv_pro_list, pos, R.id.item_parent);
        AppHost.waitFor(() -> AppHost.current() instanceof MenuActivity);
    }

    /** Opens a start form from an overview button and waits for its items. */
    private static void startForm(int buttonId, int items) {
        AppHost.waitFor(() -> AppHost.current().findViewById(buttonId) != null && AppHost.current().findViewById(buttonId).isShown());
        AppHost.tap(buttonId);
        AppHost.waitFor(() -> AppHost.current() instanceof FormActivity && (items < 0 || count(R.id.rv_fragment_form) == items));
        if (items >= 0) AppHost.waitFor(() -> "入库成功".equals(AppHost.toast()));
    }

    /** Types into an inline input row and lets the row store the text (it waits for a pause in typing). */
    private static void typeRow(int position, String text) {
        ((TextView) row(R.id.rv_fragment_form, position, R.id.item_form_input)).setText(text);
        long end = System.currentTimeMillis() + 800;
        AppHost.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Picks the named entries on the select screen of a select row and confirms. */
    private static void select(int position, String... names) {
        tapRow(R.id.rv_fragment_form, position, 0);
        AppHost.waitFor(() -> AppHost.current() instanceof SelectActivity && count(R.id.form_rv_selectable) > 0);
        for (String name : names) {
            RecyclerView rv = AppHost.current().findViewById(R.id.form_rv_selectable);
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                if (name.equals(((TextView) row(R.id.form_rv_selectable, i, R.id.form_tv_select)).getText().toString())) {
                    row(R.id.form_rv_selectable, i, 0).performClick();
                }
            }
        }
        AppHost.tap(R.id.toolbar_tv_right);
        AppHost.waitFor(() -> AppHost.current() instanceof FormActivity);
    }

    /** Whether a person of the person picker shows as picked. */
    private static boolean picked(String name) {
        View row = (View) AppHost.find(AppHost.current().getWindow().getDecorView(), name).getParent().getParent();
        return row.findViewById(R.id.form_user_cb).getVisibility() == View.VISIBLE;
    }

    private static Map<String, Object> lastWorkflow() {
        List<Map<String, Object>> all = store().table("workflows");
        return all.get(all.size() - 1);
    }

    // ---- jobs ----

    /** F1 + F3: a check plan is started from the check module, filled through its input, select and person rows and committed. */
    @Test
    public void f1StartAndCommitCheck() {
        openModule(4);
        startForm(R.id.task_btn_2, 4);
        assertTrue(shown().contains("安排检查"));
        typeRow(0, "三层楼板质量检查");
        select(1, "质量检查", "安全检查", "文明施工检查");
        AppHost.waitFor(() -> shown().contains("质量检查"));
        // the item takes two at most: the third tap is undone
        assertFalse(shown().contains("文明施工检查"));
        tapRow(R.id.rv_fragment_form, 2, R.id.tv_item_form_users_size);
        AppHost.waitFor(() -> AppHost.current() instanceof UserChoseActivity);
        // 刘洋 and 赵敏 picked, then 赵敏 taken off again
        String[] names = {"刘洋", "赵敏", "赵敏"};
        boolean[] after = {true, true, false};
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            boolean picked = after[i];
            tapText(name);
            AppHost.waitFor(() -> picked(name) == picked);
        }
        AppHost.current().onBackPressed();
        AppHost.waitFor(() -> AppHost.current() instanceof FormActivity && shows("共1\t人"));
        int before = store().table("workflows").size();
        AppHost.tap(R.id.toolbar_tv_right);
        AppHost.waitFor(() -> AppHost.current() instanceof OverviewActivity);
        assertEquals("发布成功", AppHost.toast());
        assertEquals(before + 1, store().table("workflows").size());
        Map<String, Object> w = lastWorkflow();
        assertEquals("check", w.get("module"));
        assertEquals("三层楼板质量检查", w.get("name"));
        assertEquals("3001", w.get("projectId"));
        assertEquals(java.util.Collections.singletonList("1005"), w.get("todoUserIds"));
        tapText("全部");
        tapText("三层楼板质量检查");
        AppHost.waitFor(() -> shows("质量检查、安全检查") && shows("\n刘洋\n")); // the check's types and person
    }

    /** F2: the handling node of a check started in the app is handled from the check's detail; the process moves on. */
    @Test
    public void f2HandleANode() {
        openModule(4);
        startForm(R.id.task_btn_2, 4);
        typeRow(0, "三层楼板质量检查");
        select(1, "质量检查");
        AppHost.tap(R.id.toolbar_tv_right);
        AppHost.waitFor(() -> AppHost.current() instanceof OverviewActivity);
        Map<String, Object> w = lastWorkflow();
        tapText("全部");
        tapText("三层楼板质量检查");
        AppHost.waitFor(() -> AppHost.current() instanceof TaskDetailActivity && shows("检查处理") && shows("进行中") && !shows("未开始"));
        tapText("处理");
        AppHost.waitFor(() -> AppHost.current() instanceof FormActivity && count(R.id.rv_fragment_form) == 2);
        assertTrue(shown().contains("检查处理"));
        typeRow(0, "楼板厚度符合要求");
        select(1, "合格");
        AppHost.tap(R.id.toolbar_tv_right);
        AppHost.waitFor(() -> AppHost.current() instanceof TaskDetailActivity);
        assertEquals("发布成功", AppHost.toast());
        AppHost.waitFor(() -> shows("已完成"));
        Map<?, ?> node = (Map<?, ?>) ((List<?>) w.get("taskNodes")).get(1);
        assertEquals(3L, Store.num(node.get("executionStatus")));
        assertEquals(7L, Store.num(w.get("processStatus")));
        List<Map<String, Object>> logs = store().where("workflowLogs", "processId", w.get("id"));
        assertEquals("处理了检查处理：楼板厚度符合要求", logs.get(logs.size() - 1).get("content"));
    }

    /** F1: a meeting is arranged; a time that is not in the future is refused, a time a year on is committed. */
    @Test
    public void f1ArrangeMeeting() throws Exception {
        openModule(5);
        startForm(R.id.task_btn_1, 3);
        assertTrue(shown().contains("安排会议"));
        typeRow(0, "主体结构验收会");
        select(2, "工地例会");
        row(R.id.rv_fragment_form, 1, R.id.item_form_time).performClick();
        dialogTap("确定");
        int before = store().table("workflows").size();
        AppHost.tap(R.id.toolbar_tv_right);
        assertEquals("会议时间必须大于当前时间", AppHost.toast());
        assertEquals(before, store().table("workflows").size());
        row(R.id.rv_fragment_form, 1, R.id.item_form_time).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ViewGroup wheels = (ViewGroup) AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "年").getParent();
        NumberPicker year = (NumberPicker) wheels.getChildAt(0);
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(year, year.getValue() + 1, true);
        dialogTap("确定");
        AppHost.tap(R.id.toolbar_tv_right);
        AppHost.waitFor(() -> AppHost.current() instanceof OverviewActivity);
        assertEquals("发布成功", AppHost.toast());
        Map<String, Object> w = lastWorkflow();
        assertEquals("meeting", w.get("module"));
        assertEquals("主体结构验收会", w.get("name"));
    }

    /** F2 from a task: a rectification task (type 10) of a check opens the task's form; the commit starts the rectification and ends the task. */
    @Test
    public void f2HandleARectificationTask() {
        chooseProject("滨江花园一期");
        Map<String, Object> task = new LinkedHashMap<>(store().byId("tasks", "4004"));
        task.remove("id");
        task.put("taskName", "基础分部验收整改");
        task.put("taskTypeName", "整改");
        task.put("taskTypeType", 10L);
        task.put("checkProcessId", "8101");
        task = store().insert("tasks", task);
        AppHost.tab(1);
        tapText("切换");
        tapText("切换");
        tapText("基础分部验收整改");
        AppHost.waitFor(() -> AppHost.current() instanceof TaskDetailActivity && shows("基础分部验收整改"));
        AppHost.tap(R.id.btn_handle_task);
        AppHost.waitFor(() -> AppHost.current() instanceof FormActivity && count(R.id.rv_fragment_form) == 1);
        typeRow(0, "基础回填土压实度不足，三日内整改");
        AppHost.tap(R.id.toolbar_tv_right);
        AppHost.waitFor(() -> AppHost.current() instanceof TaskDetailActivity);
        Map<String, Object> w = lastWorkflow();
        assertEquals("rectification", w.get("module"));
        assertEquals("8101", w.get("checkProcessId"));
        assertEquals(1L, Store.num(task.get("status")));
    }

    /** F1: a construction check record asks for at least one check, then for the content of a check switched on; then it is committed. */
    @Test
    public void f1RecordCheck() {
        openModule(4);
        startForm(R.id.task_btn_1, -1);
        AppHost.waitFor(() -> AppHost.current().findViewById(R.id.layout_check_quality_switch) != null);
        int before = store().table("workflows").size();
        AppHost.tap(R.id.toolbar_tv_right);
        assertEquals("请至少填写一项检查内容", AppHost.toast());
        AppHost.tap(R.id.layout_check_quality_switch);
        AppHost.tap(R.id.toolbar_tv_right);
        assertEquals("请填写质量检查", AppHost.toast());
        AppHost.type(R.id.form_et_quality_detail, "二层楼板裂缝已修补");
        AppHost.tap(R.id.layout_check_execute_switch);
        AppHost.waitFor(() -> shows("总监理工程师"));
        AppHost.tap(R.id.toolbar_tv_right);
        AppHost.waitFor(() -> store().table("workflows").size() == before + 1);
        Map<?, ?> started = (Map<?, ?>) store().byId("nodeForms", lastWorkflow().get("id") + "-0").get("form");
        assertTrue(String.valueOf(started.get("formJson")).contains("二层楼板裂缝已修补"));
        assertTrue(String.valueOf(started.get("formJson")).contains("1002"));
    }

    /** F4: a text of the project's overview (its building scale) opens in the text viewer. */
    @Test
    public void f4ViewText() {
        openGrid("滨江花园二期", 3);
        AppHost.waitFor(() -> AppHost.current() instanceof ProjectGeneralActivity && shown().contains("BJ-2018-02"));
        AppHost.tap(R.id.item_pro_build_scale);
        AppHost.waitFor(() -> AppHost.current() instanceof TextActivity);
        assertTrue(shown().contains("建设规模"));
        WebView web = (WebView) ((ViewGroup) AppHost.current().findViewById(R.id.form_web_view)).getChildAt(0);
        assertEquals(store().byId("projects", "3003").get("scale"), shadowOf(web).getLastLoadData().data);
    }

    /** F4: the files of a letter open in the viewer: a document downloaded from file storage, then the next one, an image. */
    @Test
    public void f4ViewDocumentAndImage() {
        chooseProject("滨江花园一期");
        // a text over 1 MiB, cut off in the middle of a character, still reads as UTF-8
        Map<String, Object> text = store().find("objects", "key", "upload/seed/rain-plan.txt");
        text.put("bytes", String.join("\n", Collections.nCopies(13000,
                new String((byte[]) text.get("bytes"), StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8));
        AppHost.tap(R.id.img_msg);
        AppHost.waitFor(() -> AppHost.current() instanceof MessageActivity && count(R.id.work_rv_msg_type) == 3);
        tapRow(R.id.work_rv_msg_type, 0, 0);
        AppHost.waitFor(() -> count(R.id.rv_work_list) == 2);
        tapRow(R.id.rv_work_list, 1, 0);
        tapText("雨季施工方案.txt");
        AppHost.waitFor(() -> AppHost.current() instanceof TextActivity && shows("排水沟每日巡查"));
        AppHost.tap(R.id.form_tv_next_file);
        AppHost.waitFor(() -> shows("现场积水照片.png") && AppHost.current().findViewById(R.id.work_img_detail) != null
                && AppHost.current().findViewById(R.id.work_img_detail).isShown());
        byte[] stored = (byte[]) store().find("objects", "key", "upload/seed/site-water.png").get("bytes");
        assertEquals(stored.length, new File(BaseUtils.Companion.getAppPath() + "现场积水照片.png").length());
    }

    /** F1 + F3: a correction is started from the correction module (its own form screen) and committed with a description and a progress plan. */
    @Test
    public void f1StartAndCommitCorrection() {
        openModule(7);
        startForm(R.id.btn_add_task, -1);
        AppHost.waitFor(() -> AppHost.current().findViewById(R.id.form_item_correction_description) != null);
        assertTrue(shown().contains("发起纠偏"));
        ((TextView) AppHost.current().findViewById(R.id.form_item_correction_description).findViewById(R.id.item_form_input)).setText("三层进度滞后，需调整劳动力");
        AppHost.tap(R.id.form_item_correction_progress);
        AppHost.waitFor(() -> AppHost.current() instanceof SelectActivity && count(R.id.form_rv_selectable) == 1);
        assertTrue(shows("三层主体进度计划"));
        row(R.id.form_rv_selectable, 0, 0).performClick();
        AppHost.tap(R.id.toolbar_tv_right);
        AppHost.waitFor(() -> AppHost.current() instanceof FormActivity && shows("共1项"));
        // picked again, the checked set replaces the list
        AppHost.tap(R.id.form_item_correction_progress);
        AppHost.waitFor(() -> AppHost.current() instanceof SelectActivity && count(R.id.form_rv_selectable) == 1);
        AppHost.tap(R.id.toolbar_tv_right);
        AppHost.waitFor(() -> AppHost.current() instanceof FormActivity && shows("共1项"));
        AppHost.tap(R.id.toolbar_tv_right);
        AppHost.waitFor(() -> AppHost.current() instanceof OverviewActivity);
        Map<String, Object> w = lastWorkflow();
        assertEquals("correctError", w.get("module"));
        assertEquals("三层进度滞后，需调整劳动力", w.get("name"));
        assertEquals(2, ((List<?>) w.get("taskNodes")).size());
        Map<?, ?> started = (Map<?, ?>) store().byId("nodeForms", w.get("id") + "-0").get("form");
        assertTrue(String.valueOf(started.get("formJson")).contains("pl3"));
    }

    /** Checks of the start forms: a required text left empty or without an entry; a correction with neither plan nor description. */
    @SuppressWarnings("unchecked")
    @Test
    public void startFormsCheckTheirFields() {
        openModule(4);
        startForm(R.id.task_btn_2, 4);
        int before = store().table("workflows").size();
        AppHost.tap(R.id.toolbar_tv_right);
        assertEquals("请填写检查名称", AppHost.toast());
        typeRow(0, "外架检查");
        AppHost.tap(R.id.toolbar_tv_right);
        assertEquals("请选择检查类型", AppHost.toast());
        assertEquals(before, store().table("workflows").size());
        AppHost.current().finish();
        AppHost.settle();
        AppHost.current().finish();
        AppHost.settle();
        tapRow(R.id.rv_menu, 8, 0);
        AppHost.waitFor(() -> AppHost.current() instanceof OverviewActivity);
        startForm(R.id.btn_add_task, -1);
        AppHost.waitFor(() -> AppHost.current().findViewById(R.id.form_item_correction_description) != null);
        AppHost.tap(R.id.toolbar_tv_right);
        assertEquals("进度计划和说明必填一项", AppHost.toast());
        assertEquals(before, store().table("workflows").size());
        // a required text that comes with no entry at all is asked for too
        Map<String, Object> table = (Map<String, Object>) ((Map<String, Object>) store().find("formTemplates", "module", "meeting").get("form")).get("table");
        ((Map<String, Object>) ((List<Map<String, Object>>) table.get("form_item")).get(0).get("form_item_value")).put("value", new ArrayList<>());
        AppHost.current().finish();
        AppHost.settle();
        AppHost.current().finish();
        AppHost.settle();
        tapRow(R.id.rv_menu, 6, 0);
        startForm(R.id.task_btn_1, 3);
        AppHost.tap(R.id.toolbar_tv_right);
        assertEquals("请填写会议主题", AppHost.toast());
    }

    /** F1: a coordinate record needs its matter, its situation and a result, each asked for in turn; then it is committed. */
    @Test
    public void f1RecordCoordinate() {
        openModule(6);
        AppHost.waitFor(() -> AppHost.current().findViewById(R.id.btn_add_task).isShown());
        AppHost.tap(R.id.btn_add_task);
        dialogTap("记录协调");
        AppHost.waitFor(() -> AppHost.current() instanceof FormActivity && AppHost.current().findViewById(R.id.form_coordinate_content) != null);
        AppHost.tap(R.id.toolbar_tv_right);
        assertEquals("请填写协调事项", AppHost.toast());
        ((TextView) AppHost.current().findViewById(R.id.form_coordinate_content).findViewById(R.id.item_form_input)).setText("塔吊交叉作业");
        AppHost.tap(R.id.toolbar_tv_right);
        assertEquals("请填写协调情况", AppHost.toast());
        ((TextView) AppHost.current().findViewById(R.id.form_coordinate_handle_method).findViewById(R.id.item_form_input)).setText("错开作业时段");
        AppHost.tap(R.id.toolbar_tv_right);
        assertEquals("请选择协调结果", AppHost.toast());
        int before = store().table("workflows").size();
        AppHost.tap(R.id.form_coordinate_check_result);
        dialogTap("协调成功");
        dialogTap("确定");
        AppHost.waitFor(() -> shows("协调成功"));
        AppHost.tap(R.id.toolbar_tv_right);
        AppHost.waitFor(() -> store().table("workflows").size() == before + 1);
        Map<String, Object> w = lastWorkflow();
        assertEquals("coordinate", w.get("module"));
        Map<?, ?> started = (Map<?, ?>) store().byId("nodeForms", w.get("id") + "-0").get("form");
        assertTrue(String.valueOf(started.get("formJson")).contains("塔吊交叉作业"));
    }
}
