/*
 * Drives the task module's user flows under Robolectric. Each test logs in, taps through screens
 * with the AppHost helpers, then checks both what the screen shows and what the test server's
 * store holds. The helpers find views by id or by visible text, fill the add-task form in a fixed
 * order, and hand the system picker a result carrying two cache files. Every wait goes through
 * AppHost.waitFor, so assertions run only after the app's asynchronous loads have reached the
 * views. The store is read directly, by table and id, to prove that a tap reached the server with
 * the expected fields.
 */
package com.galratra.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnebex.rximagepicker.ui.SystemPickerActivity;
import com.galratra.task.view.activity.TaskDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import host.AppHost;

import static host.AppHost.dialogTap;
import static host.AppHost.shows;
import static host.AppHost.tapIn;
import static host.AppHost.tapText;
import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task module's jobs (T1-T9), each run from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    /**
     * Id of the toolbar's right-hand text button, which each form screen here uses as its submit
     * or confirm action; it comes from the shared widget library's R class, not this module's.
     */
    private static final int RIGHT = qsos.library.widget.R.id.toolbar_tv_right;

    // ---- helpers: what a user sees and taps ----

    static int rows(int recyclerId) {
        // Counts the adapter's items rather than laid-out children, so rows scrolled out of view
        // still count; the top activity must hold a RecyclerView with this id or the cast fails.
        return ((RecyclerView) AppHost.current().findViewById(recyclerId)).getAdapter().getItemCount();
    }

    /** Taps tab i of the menu's bottom bar (0 Work, 1 To-do, 2 Company, 3 Mine). */
    static void tab(int i) {
        ViewGroup bar = AppHost.current().findViewById(qsos.library.widget.R.id.tab_view_tab_layout);
        List<View> tabs = new ArrayList<>();
        // The tab layout can hold children that are not tabs, so only children with a click
        // listener are kept, and their order gives the index; for example, i = 1 clicks the second
        // clickable child.
        for (int k = 0; k < bar.getChildCount(); k++) if (bar.getChildAt(k).hasOnClickListeners()) tabs.add(bar.getChildAt(k));
        tabs.get(i).performClick();
        // Settling lets the chosen page run its pending work before the caller looks for its
        // views.
        AppHost.settle();
    }

    static Map<String, Object> task(String id) {
        // Reads the row from the live store on every call, so a waitFor lambda that calls it sees
        // the server's update as soon as it is applied.
        return AppHost.server().store().byId("tasks", id);
    }

    static long num(Object v) {
        // Stored numbers may arrive as any Number subtype or as text, so both are turned into a
        // long; Integer 6 and the string "6" both give 6, and non-numeric text throws
        // NumberFormatException.
        return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v));
    }

    /** Logs in as 张伟 and chooses project 滨江花园一期 on the Work tab. */
    static void logInWithProject() {
        AppHost.logIn("13800000001", "abc123");
        tapText("请选择一个项目");
        tapText("滨江花园一期");
    }

    /** Opens a task of the To-do tab. */
    static void openTodoTask(String name) {
        AppHost.logIn("13800000001", "abc123");
        tab(1);
        tapText(name);
        // Waits until the detail screen is on top and shows both its activity section and the
        // task's name, so the caller's taps land on a loaded task.
        AppHost.waitFor(() -> AppHost.current() instanceof TaskDetailActivity && shows("任务动态") && shows(name));
    }

    /** On the add-task screen: content, type, urgency, deadline (today) and the responsible person. */
    static void fillTask(String content, String owner) {
        // Field order matches the form: content, then type, urgency, deadline and owner, each
        // opened from its item and confirmed in a dialog.
        AppHost.type(R.id.task_et_content, content);
        AppHost.tap(R.id.task_item_type);
        dialogTap("日常任务");
        dialogTap("确定");
        AppHost.tap(R.id.task_item_emergency);
        dialogTap("紧急");
        dialogTap("确定");
        AppHost.tap(R.id.task_item_end_time);
        // The deadline dialog is confirmed without choosing, so its preset date is kept.
        dialogTap("确定");
        AppHost.tap(R.id.task_item_owner);
        tapText(owner);
        // This tap confirms the owner picked in the list and returns to the form; the form is not
        // submitted yet, so callers tap RIGHT again to submit.
        AppHost.tap(RIGHT);
    }

    /** Answers the system picker that the app's image picker opened with two small image files. */
    static void pickTwoImages() throws Exception {
        // The app's image picker hands off to a system picker activity, and the test plays that
        // picker by delivering its result directly.
        AppHost.waitFor(() -> AppHost.current() instanceof SystemPickerActivity);
        Activity picker = AppHost.current();
        ClipData clip = null;
        for (String name : new String[]{"site1.jpg", "site2.jpg"}) {
            File f = new File(picker.getCacheDir(), name);
            // Each file holds only a few text bytes written into the picker's cache dir; nothing
            // in the test decodes them as images.
            Files.write(f.toPath(), ("jpeg " + name).getBytes());
            ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
            // The first item creates the ClipData and the second is added to it, giving one clip
            // with two items, the multi-select form of a GET_CONTENT result.
            if (clip == null) clip = new ClipData("images", new String[]{"image/*"}, item);
            else clip.addItem(item);
        }
        Intent data = new Intent();
        data.setClipData(clip);
        Intent request = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        // Robolectric matches this intent against the picker's earlier startActivityForResult, so
        // action, type and category must equal what the picker started, or the call fails.
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, data);
        AppHost.settle();
    }

    // ---- jobs ----

    @Test
    public void t1_todoTabListsMyItemsPerModule() {
        AppHost.logIn("13800000001", "abc123");
        tab(1);
        // Waiting on the task header and a known row first ensures the task list has loaded before
        // the other modules' headers are checked.
        AppHost.waitFor(() -> shows("任务(4)") && shows("钢筋隐蔽验收"));
        AppHost.waitFor(() -> shows("检查(1)") && shows("会议(1)") && shows("变更(1)"));
        // Four rows match the header's count of four.
        assertEquals(4, rows(R.id.rv_task_list));
        // After 切换 the header count stays 4 but a different task name shows, and 安全文明施工巡查 must not
        // appear in this view.
        tapText("切换");
        AppHost.waitFor(() -> shows("任务(4)") && shows("材料进场报验") && shows("检查(1)"));
        assertFalse(shows("安全文明施工巡查"));
        // Cross-checks the store: four tasks carry createUserId 1001, matching the four rows of
        // the switched view.
        long mine = AppHost.server().store().tasks().stream().filter(t -> "1001".equals(t.get("createUserId"))).count();
        assertEquals(4, mine);
    }

    @Test
    public void t2_moduleOverviewCountsAndBucketList() {
        logInWithProject();
        tapText("会议");
        // The overview first shows bucket labels with counts; the two spaces inside the label are
        // part of the shown text.
        AppHost.waitFor(() -> shows("待处理") && shows("我发起的  (1)"));
        // 全部 lists the module's items in every state, so a finished one (已完成) appears beside the
        // open one.
        tapText("全部");
        AppHost.waitFor(() -> shows("第一次工地例会") && shows("安全专题会") && shows("已完成"));
        // Two meeting workflows in the store match the two rows on screen.
        assertEquals(2, AppHost.server().store().where("workflows", "module", "meeting").size());
        assertEquals(2, rows(R.id.rv_task_list));
    }

    @Test
    public void t3_viewTaskWithSubTaskAndWithdrawIt() {
        openTodoTask("基坑验收资料整理");
        // 共1项 is the detail's count of sub-tasks, here one child.
        assertTrue(shows("任务详情") && shows("整理基坑验收所需的全部资料并上传") && shows("共1项"));
        tapText("撤回");
        // The withdraw dialog appears asynchronously; waiting until it is showing keeps the next
        // line from reading an older dialog.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.task_et_withdraw_remark)).setText("负责人调整");
        dialogTap("确定");
        // The test expects the server to set status 6 on the withdrawn task, and the remark typed
        // in the dialog to be saved with it.
        AppHost.waitFor(() -> num(task("4001").get("status")) == 6);
        AppHost.waitFor(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("负责人调整", task("4001").get("remark"));
    }

    @Test
    public void t4_addSubTask() {
        openTodoTask("钢筋隐蔽验收");
        // Opens the sub-task list of task 4004, so the new task must be stored with parentId 4004.
        AppHost.tap(R.id.task_layout_child);
        AppHost.tap(R.id.btn_add_task);
        fillTask("复核三层板面标高", "刘洋");
        // Submits the filled form.
        AppHost.tap(RIGHT);
        // Counting children of 4004 rather than all tasks keeps unrelated rows out of the check.
        AppHost.waitFor(() -> AppHost.server().store().where("tasks", "parentId", "4004").size() == 1);
        Map<String, Object> sub = AppHost.server().store().where("tasks", "parentId", "4004").get(0);
        // The owner tapped by name must be stored as responsibleUserId 1005.
        assertEquals("1005", sub.get("responsibleUserId"));
        AppHost.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()) && shows("复核三层板面标高"));
        // The remaining time shown is whatever remainTime the server computed for the new row, so
        // it is read back from the store instead of worked out here.
        assertTrue(shows("剩余时限：" + sub.get("remainTime")));
    }

    @Test
    public void t5_handleTask() {
        openTodoTask("钢筋隐蔽验收");
        AppHost.tap(R.id.btn_handle_task);
        AppHost.type(R.id.task_et_remark, "已验收合格");
        AppHost.tap(RIGHT);
        // Status 1 is what the test expects once the handled task is saved; the detail then shows
        // the finished state and the typed remark.
        AppHost.waitFor(() -> num(task("4004").get("status")) == 1);
        AppHost.waitFor(() -> shows("已完成") && shows("已验收合格"));
    }

    @Test
    public void t6_attachTwoFilesToHandledTask() throws Exception {
        openTodoTask("安全文明施工巡查");
        AppHost.tap(R.id.btn_handle_task);
        AppHost.tap(R.id.task_layout_add_attachment);
        // The attachment screen's add control offers 选择文件, which launches the image picker.
        AppHost.tap(R.id.task_bg_view_right);
        dialogTap("选择文件");
        pickTwoImages();
        AppHost.waitFor(() -> shows("site1.jpg") && shows("site2.jpg"));
        AppHost.tap(RIGHT);
        // 共2项 back on the handle form shows both files were carried over.
        AppHost.waitFor(() -> shows("共2项"));
        // leaving the attachment screen with the back key keeps both files
        AppHost.tap(R.id.task_layout_add_attachment);
        // onBackPressed acts as the system back key; settling lets the screen finish and the form
        // resume before the remark is typed.
        AppHost.current().onBackPressed();
        AppHost.settle();
        AppHost.type(R.id.task_et_remark, "巡查完毕，照片见附件");
        AppHost.tap(RIGHT);
        AppHost.waitFor(() -> num(task("4005").get("status")) == 1);
        // resultLog is stored as a nested map whose fileEntityForms list holds one entry per
        // attachment; the casts are unchecked because the store holds plain Objects.
        @SuppressWarnings("unchecked")
        List<Object> files = (List<Object>) ((Map<String, Object>) task("4005").get("resultLog")).get("fileEntityForms");
        assertEquals(2, files.size());
        // Each uploaded file becomes a store object keyed under upload/1001/, so two such objects
        // show both files were uploaded and not only listed.
        assertEquals(2, AppHost.server().store().objects().stream().filter(o -> String.valueOf(o.get("key")).startsWith("upload/1001/")).count());
    }

    @Test
    public void t7_pickTwoPeople() {
        logInWithProject();
        tapText("任务");
        tapText("安排任务");
        AppHost.tap(R.id.task_item_joiner);
        AppHost.waitFor(() -> shows("赵敏"));
        // The joiner list holds three people for this project.
        assertEquals(3, rows(R.id.task_rv_receiver));
        tapText("赵敏");
        tapText("刘洋");
        // RIGHT confirms the two tapped people, and the form then shows them as 共2人.
        AppHost.tap(RIGHT);
        AppHost.waitFor(() -> shows("共2人"));
        fillTask("检查塔吊基础", "张伟");
        AppHost.tap(RIGHT);
        // The store starts with six tasks, so seven means exactly one was created, and index 6 is
        // that new row.
        AppHost.waitFor(() -> AppHost.server().store().tasks().size() == 7);
        // Three ids are stored though only two people were tapped in the joiner list, so the saved
        // participant list also holds 1001, in the order 1001, 1005, 1006.
        assertEquals("[1001, 1005, 1006]", AppHost.server().store().tasks().get(6).get("participant").toString());
    }

    /** Work tab on 滨江花园二期, company tab -> message centre -> contact messages -> "+"; returns how many messages the stand-in holds. */
    private static int openNewContactMessage() {
        AppHost.logIn("13800000001", "abc123");
        tapText("请选择一个项目");
        tapText("滨江花园二期");
        tab(2);
        tapText("消息中心");
        tapText("联系消息");
        AppHost.tap(R.id.task_img_add);
        // The count is taken before anything is sent, so callers can check that exactly one
        // message was added, or none.
        return AppHost.server().store().messages().size();
    }

    @Test
    public void t8_sendContactMessage() {
        int before = openNewContactMessage();
        AppHost.tap(R.id.task_item_select_project);
        tapText("滨江花园一期");
        AppHost.tap(RIGHT);
        AppHost.tap(R.id.task_item_add_receiver);
        tapText("赵敏");
        tapText("刘洋");
        tapText("张伟");
        AppHost.tap(RIGHT);
        AppHost.type(R.id.task_et_msg_title, "图纸会审通知");
        AppHost.type(R.id.task_et_msg_content, "周五上午九点会审");
        AppHost.tap(RIGHT);
        AppHost.waitFor(() -> AppHost.server().store().messages().size() == before + 1);
        // The new message is expected at index before, the end of the list as it stood.
        Map<String, Object> m = AppHost.server().store().messages().get(before);
        // Three receivers were tapped, and userIds holds their ids as one comma-joined string in
        // this order.
        assertEquals("1001,1005,1006", m.get("userIds"));
        // The Work tab was set to the second project, so storing the first project's id 3001 shows
        // the form's own project pick is what gets saved.
        assertEquals("3001 滨江花园一期", m.get("projectId") + " " + m.get("projectName"));
        AppHost.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.waitFor(() -> shows("图纸会审通知")); // a receiver (the sender too) finds it under 联系消息
    }

    @Test
    public void t9_pickProjectForCompanyTask() {
        AppHost.logIn("13800000001", "abc123");
        tab(2);
        tapText("公司任务");
        tapText("安排任务");
        AppHost.tap(R.id.task_item_choose_project);
        tapText("滨江花园一期");
        AppHost.tap(RIGHT);
        // The chosen project's name shows on the form after RIGHT confirms it.
        AppHost.waitFor(() -> shows("滨江花园一期"));
        // backing out of a second pick keeps the first
        AppHost.tap(R.id.task_item_choose_project);
        AppHost.current().onBackPressed();
        AppHost.settle();
        assertTrue(shows("滨江花园一期"));
        fillTask("公司层面安全检查", "赵敏");
        AppHost.tap(RIGHT);
        AppHost.waitFor(() -> AppHost.server().store().tasks().size() == 7);
        // 3001 is the first project's id, as the contact-message job also checks.
        assertEquals("3001", AppHost.server().store().tasks().get(6).get("projectId"));
    }

    // ---- rules and error paths ----

    @Test
    public void addTaskChecksEachMissingField() {
        logInWithProject();
        tapText("任务");
        tapText("安排任务");
        // One toast per missing field, in the order the form checks them; each step fills exactly
        // the field the last toast named, so the next submit must name the next one.
        String[] expected = {"请填写任务内容", "请选择任务类型", "请选择紧急程度", "请选择截止时间", "请选择负责人"};
        AppHost.tap(RIGHT);
        assertEquals(expected[0], ShadowToast.getTextOfLatestToast());
        AppHost.type(R.id.task_et_content, "内容");
        AppHost.tap(RIGHT);
        assertEquals(expected[1], ShadowToast.getTextOfLatestToast());
        AppHost.tap(R.id.task_item_type);
        dialogTap("日常任务");
        dialogTap("确定");
        AppHost.tap(RIGHT);
        assertEquals(expected[2], ShadowToast.getTextOfLatestToast());
        AppHost.tap(R.id.task_item_emergency);
        // Any urgency passes the check; 一般 is used here instead of fillTask's 紧急.
        dialogTap("一般");
        dialogTap("确定");
        AppHost.tap(RIGHT);
        assertEquals(expected[3], ShadowToast.getTextOfLatestToast());
        AppHost.tap(R.id.task_item_end_time);
        dialogTap("确定");
        AppHost.tap(RIGHT);
        assertEquals(expected[4], ShadowToast.getTextOfLatestToast());
        // The title was never typed yet passed every earlier submit, so it starts filled; clearing
        // it makes the title check fail, and it is reported ahead of the still-missing owner.
        AppHost.type(R.id.task_et_title, "");
        AppHost.tap(RIGHT);
        assertEquals("请填写任务标题", ShadowToast.getTextOfLatestToast());
        // Still six tasks: none of the refused submits created a row.
        assertEquals(6, AppHost.server().store().tasks().size());
    }

    /** On a handle or add screen: attaches two picked images, then the first one's file goes away. */
    static void attachTwoImagesThenLoseOne() throws Exception {
        AppHost.tap(R.id.task_layout_add_attachment);
        AppHost.tap(R.id.task_bg_view_right);
        dialogTap("选择文件");
        pickTwoImages();
        AppHost.waitFor(() -> shows("site1.jpg"));
        AppHost.tap(RIGHT);
        AppHost.waitFor(() -> shows("共2项"));
        // Deleting site1.jpg after it is listed leaves an attachment whose file cannot be read at
        // submit; delete must return true, or the setup itself failed.
        assertTrue(new File(AppHost.current().getCacheDir(), "site1.jpg").delete());
    }

    /** An attachment whose file is gone by the submit fails to upload: handling a task and adding one end their submit instead of waiting. */
    @Test
    public void aFailedAttachmentUploadEndsTheSubmit() throws Exception {
        openTodoTask("钢筋隐蔽验收");
        AppHost.tap(R.id.btn_handle_task);
        attachTwoImagesThenLoseOne();
        AppHost.type(R.id.task_et_remark, "已验收合格");
        // The last dialog is remembered so the wait can tell a newer one apart; the submit has
        // ended once a newer dialog exists and is no longer showing.
        Dialog before = ShadowDialog.getLatestDialog();
        AppHost.tap(RIGHT);
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        // Status still 3 shows the handle request never changed the task.
        assertEquals(3, num(task("4004").get("status")));
        // Finishing the handle screen returns to the task detail so the add path can be tried.
        AppHost.current().finish();
        AppHost.settle();
        AppHost.tap(R.id.task_layout_child);
        AppHost.tap(R.id.btn_add_task);
        attachTwoImagesThenLoseOne();
        fillTask("复核三层板面标高", "刘洋");
        Dialog picked = ShadowDialog.getLatestDialog();
        AppHost.tap(RIGHT);
        // Besides the dialog closing, the toolbar button must be enabled again, so the form can be
        // submitted again.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != picked && !ShadowDialog.getLatestDialog().isShowing()
                && AppHost.current().findViewById(RIGHT).isEnabled());
        // Six tasks: the failed upload kept the sub-task from being created.
        assertEquals(6, AppHost.server().store().tasks().size());
    }

    @Test
    public void handleAndMessageNeedTheirTexts() {
        openTodoTask("钢筋隐蔽验收");
        AppHost.tap(R.id.btn_handle_task);
        AppHost.tap(RIGHT);
        assertEquals("请填写说明", ShadowToast.getTextOfLatestToast());
        // Status stays 3 because the missing remark stops the submit before any request.
        assertEquals(3, num(task("4004").get("status")));
    }

    @Test
    public void messageChecksTitleContentAndReceivers() {
        int before = openNewContactMessage();
        AppHost.tap(RIGHT);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        AppHost.type(R.id.task_et_msg_title, "通知");
        AppHost.tap(RIGHT);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        AppHost.type(R.id.task_et_msg_content, "内容");
        AppHost.tap(RIGHT);
        assertEquals("请选择接收人", ShadowToast.getTextOfLatestToast());
        // The count taken before is unchanged, so none of the refused sends reached the server.
        assertEquals(before, AppHost.server().store().messages().size());
    }

    /** A system notice of a correction (group 401) opens the correction reached by association. */
    @Test
    public void correctionNoticeOpensTheCorrectionByGroup() {
        AppHost.logIn("13800000001", "abc123");
        // The notice is inserted straight into the store as a system message; readBy starts empty,
        // so no user has read it yet.
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("title", "纠偏通知");
        notice.put("content", "请处理纠偏：模板支撑间距纠偏");
        notice.put("type", 0L);
        notice.put("group", "401");
        // associationId 8401 is what the detail screen follows to the correction record.
        notice.put("associationId", "8401");
        notice.put("projectId", "3001");
        notice.put("companyId", "2001");
        notice.put("sendTime", "2030-01-01 08:00:00");
        notice.put("userIds", "1001");
        notice.put("readBy", new ArrayList<>());
        AppHost.server().store().insert("messages", notice);
        tab(2);
        tapText("消息中心");
        tapText("系统消息");
        tapText("请处理纠偏：模板支撑间距纠偏");
        // 纠偏详情 and 发起了纠偏 come from the correction record, not from the notice's own text, so the
        // lookup through associationId is what opened this screen.
        AppHost.waitFor(() -> AppHost.current() instanceof TaskDetailActivity && shows("纠偏详情") && shows("发起了纠偏"));
        // The newlines on both sides require 完成 to stand alone as one text in the shown output, so
        // a longer label containing it does not match.
        assertTrue(shows("支撑间距超出方案要求") && shows("\n完成\n"));
        assertTrue(shows("liuyang")); // the log's author, not the signed-in zhangwei
    }
}
