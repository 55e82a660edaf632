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
    public void explore() {
        AppHost.logIn("13800000001", "abc123");
        System.out.println(AppHost.screen(AppHost.current()));
        tab(1);
        AppHost.waitFor(() -> shows("任务("));
        System.out.println(AppHost.screen(AppHost.current()));
    }
}
