package com.galratra.task;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

/** The task module's jobs (T1-T9), each run from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    /** Taps the first visible view showing text (or its nearest clickable parent). */
    static Activity tapText(String text) {
        View v = find(AppHost.current().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on\n" + AppHost.screen(AppHost.current()));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        return AppHost.settle();
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps tab i of the menu's bottom bar (0 Work, 1 To-do, 2 Company, 3 Mine). */
    static void tab(int i) {
        ViewGroup bar = AppHost.current().findViewById(qsos.library.widget.R.id.tab_view_tab_layout);
        java.util.List<View> tabs = new java.util.ArrayList<>();
        for (int k = 0; k < bar.getChildCount(); k++) if (bar.getChildAt(k).hasOnClickListeners()) tabs.add(bar.getChildAt(k));
        tabs.get(i).performClick();
        AppHost.settle();
    }

    /** Taps the view showing text in the dialog on top (a list item or a button). */
    static void dialogTap(String text) {
        AppHost.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        View v = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppHost.settle();
    }

    static boolean shows(String text) {
        return AppHost.screen(AppHost.current()).contains(text);
    }

    @Test
    public void explore2() {
        AppHost.logIn("13800000001", "abc123");
        tapText("请选择一个项目");
        AppHost.waitFor(() -> shows("滨江花园一期"));
        System.out.println(AppHost.screen(AppHost.current()));
        tapText("滨江花园一期");
        AppHost.settle();
        System.out.println(AppHost.screen(AppHost.current()));
        tapText("任务");
        AppHost.waitFor(() -> shows("待处理"));
        System.out.println(AppHost.screen(AppHost.current()));
    }

    @Test
    public void explore3() {
        AppHost.logIn("13800000001", "abc123");
        tab(1);
        AppHost.waitFor(() -> shows("钢筋隐蔽验收"));
        tapText("钢筋隐蔽验收");
        AppHost.waitFor(() -> shows("待负责人处理") || shows("处理"));
        AppHost.settle();
        System.out.println(AppHost.screen(AppHost.current()));
        AppHost.tap(com.galratra.task.R.id.btn_handle_task);
        System.out.println(AppHost.screen(AppHost.current()));
        AppHost.type(com.galratra.task.R.id.task_et_remark, "已验收合格");
        AppHost.tap(qsos.library.widget.R.id.toolbar_tv_right);
        AppHost.waitFor(() -> "1".equals(String.valueOf(AppHost.server().store().byId("tasks", "4004").get("status")).replace(".0", "")));
        AppHost.settle();
        System.out.println(AppHost.screen(AppHost.current()));
    }

    @Test
    public void explore4() {
        AppHost.logIn("13800000001", "abc123");
        tapText("请选择一个项目");
        AppHost.waitFor(() -> shows("滨江花园一期"));
        tapText("滨江花园一期");
        tapText("任务");
        AppHost.waitFor(() -> shows("安排任务"));
        tapText("安排任务");
        System.out.println(AppHost.screen(AppHost.current()));
        AppHost.type(com.galratra.task.R.id.task_et_content, "检查塔吊基础\n复核预埋件");
        AppHost.tap(com.galratra.task.R.id.task_item_type);
        dialogTap("日常任务");
        dialogTap("确定");
        AppHost.tap(com.galratra.task.R.id.task_item_emergency);
        dialogTap("紧急");
        dialogTap("确定");
        AppHost.tap(com.galratra.task.R.id.task_item_end_time);
        dialogTap("确定");
        AppHost.tap(com.galratra.task.R.id.task_item_owner);
        AppHost.waitFor(() -> shows("刘洋"));
        System.out.println(AppHost.screen(AppHost.current()));
        tapText("刘洋");
        AppHost.tap(qsos.library.widget.R.id.toolbar_tv_right);
        AppHost.tap(com.galratra.task.R.id.task_item_joiner);
        AppHost.waitFor(() -> shows("赵敏"));
        tapText("赵敏");
        tapText("张伟");
        AppHost.tap(qsos.library.widget.R.id.toolbar_tv_right);
        System.out.println(AppHost.screen(AppHost.current()));
        AppHost.tap(qsos.library.widget.R.id.toolbar_tv_right);
        AppHost.waitFor(() -> AppHost.server().store().tasks().size() == 7);
        AppHost.settle();
        System.out.println(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println(AppHost.server().store().tasks().get(6));
        System.out.println(AppHost.screen(AppHost.current()));
    }

    @Test
    public void explore5() {
        AppHost.logIn("13800000001", "abc123");
        tab(2);
        tapText("消息中心");
        AppHost.waitFor(() -> shows("联系消息"));
        System.out.println(AppHost.screen(AppHost.current()));
        tapText("联系消息");
        System.out.println(AppHost.screen(AppHost.current()));
        AppHost.tap(com.galratra.task.R.id.task_img_add);
        System.out.println(AppHost.screen(AppHost.current()));
        AppHost.tap(com.galratra.task.R.id.task_item_select_project);
        AppHost.waitFor(() -> shows("滨江花园一期"));
        System.out.println(AppHost.screen(AppHost.current()));
        tapText("滨江花园一期");
        AppHost.tap(qsos.library.widget.R.id.toolbar_tv_right);
        AppHost.tap(com.galratra.task.R.id.task_item_add_receiver);
        AppHost.waitFor(() -> shows("赵敏"));
        tapText("赵敏");
        tapText("刘洋");
        AppHost.tap(qsos.library.widget.R.id.toolbar_tv_right);
        AppHost.type(com.galratra.task.R.id.task_et_msg_title, "图纸会审通知");
        AppHost.type(com.galratra.task.R.id.task_et_msg_content, "周五上午九点会审");
        System.out.println(AppHost.screen(AppHost.current()));
        AppHost.tap(qsos.library.widget.R.id.toolbar_tv_right);
        AppHost.waitFor(() -> AppHost.server().store().messages().size() == 4);
        AppHost.settle();
        System.out.println(AppHost.server().store().messages().get(3));
        System.out.println(AppHost.screen(AppHost.current()));
    }

    @Test
    public void explore() {
        AppHost.logIn("13800000001", "abc123");
        System.out.println(AppHost.screen(AppHost.current()));
        tab(1);
        AppHost.waitFor(() -> shows("任务("));
        System.out.println(AppHost.screen(AppHost.current()));
    }
}
