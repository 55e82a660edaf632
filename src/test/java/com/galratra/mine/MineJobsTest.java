/*
 * Runs the statistics and mine jobs as UI flows under Robolectric, logging in as one seeded user
 * and checking both the screens and the in-process server's Store. Most tests start with openTab,
 * which logs in and switches the bottom tab; statistics tests first add three tasks to the Store
 * through companyTasks so their counts can be predicted. Helpers at the end wrap waiting, row
 * taps, date-wheel dialogs, crop results and confirmations, and each returns or settles to the
 * activity now on top. Several tests edit Store rows and then refresh, checking that the screen
 * follows the new data.
 */
package com.galratra.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalnebex.rximagepicker_extension_wechat.ui.WechatImagePickerActivity;
import com.galratra.app.xielifang.R;
import com.galratra.app.xielifang.mvp.view.activity.LoginActivity;
import com.galratra.mine.model.ResetMobileModel;
import com.galratra.mine.view.activity.AboutUsActivity;
import com.galratra.mine.view.activity.FeedbackActivity;
import com.galratra.mine.view.activity.InstructionActivity;
import com.galratra.mine.view.activity.MorePerformanceActivity;
import com.galratra.mine.view.activity.ResetMobileActivity;
import com.galratra.mine.view.activity.SetHomeActivity;
import com.galratra.mine.view.activity.SetOtherActivity;
import com.galratra.mine.view.activity.SettingActivity;
import com.galratra.mine.view.activity.UserInfoActivity;
import com.galratra.statistics.view.activity.ProjectStatisticsActivity;
import com.galratra.statistics.view.activity.StaffInfoActivity;
import com.galratra.statistics.view.activity.StaffStatisticsActivity;
import com.galratra.statistics.view.activity.StatisticsMainActivity;
import com.galratra.statistics.view.activity.TaskStatisticsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import host.AppHost;
import qsos.library.base.entity.app.SettingProperty;
import qsos.library.base.entity.app.UserEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The statistics and mine jobs (S1-S5, M1-M6), each run from the app's start against the server
 * stand-in. The user is 钱芳 (13800000701) of 安居置业有限公司 (seed-mine.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MineJobsTest {

    /**
     * The seeded company and user ids; the feedback and profile tests check stored rows against
     * them.
     */
    private static final String COMPANY = "2701", ME = "1701";

    // ---- S1-S5: statistics ----

    @Test
    public void s1CompanyTabShowsItsMenu() {
        // Tab 2 is the company tab, whose list holds the entries checked below.
        openTab(2);
        waitShows("公司任务", "公司会议", "统计", "绩效", "考勤记录", "消息中心");
        // The fourth entry only shows a toast and opens no screen.
        row(R.id.statistics_rv, 3);
        assertEquals("开发中", ShadowToast.getTextOfLatestToast());
        assertTrue(row(R.id.statistics_rv, 2) instanceof StatisticsMainActivity);
    }

    /** Without the meeting entry (not a construction company) every later entry moves up one. */
    @Test
    public void s1OtherCompanyTypesHaveNoMeetingEntry() {
        // Logs in as a user of another company type, whose list is one entry shorter.
        AppHost.logIn("13800000002", "abc123");
        tab(2);
        waitShows("公司任务", "消息中心");
        assertFalse(shows("公司会议"));
        assertTrue(row(R.id.statistics_rv, 1) instanceof StatisticsMainActivity);
    }

    @Test
    public void s2CompanyStatisticsCountsProjectsTasksAndPeople() {
        // openStatistics has already added the three tasks, so the task card counts them.
        openStatistics();
        waitShows("项目统计", "任务统计", "人员统计", "已竣工", "冻结", "待审");
        // Counts of the store: projects 2 (1 finished), tasks 3 (2 finished), people 2 + 1 frozen + 1 waiting.
        Map<String, Object> view = cardTexts();
        assertEquals("[2, 1, 1]", view.get("项目统计"));
        assertEquals("[3, 1, 2]", view.get("任务统计"));
        assertEquals("[4, 2, 1, 1]", view.get("人员统计"));
        // Changes the waiting member's status to 1; after the refresh that person moves from the
        // last count to the second, giving [4, 3, 1, 0].
        AppHost.server().store().where("members", "userId", "1703").get(0).put("status", 1L);
        swipeRefresh(R.id.statistics_smart_refresh_layout);
        // Waits for the card's text, since the refresh answer arrives after swipeRefresh returns.
        AppHost.waitFor(() -> "[4, 3, 1, 0]".equals(cardTexts().get("人员统计")));
    }

    @Test
    public void s3ProjectStatisticsShowsProgressOfEachProject() {
        openStatistics();
        assertTrue(row(R.id.statistics_rv, 1) instanceof ProjectStatisticsActivity);
        // Project 3701 has one finished and one open task (50%), project 3702 its single finished
        // task (100%).
        waitShows("安居花园二期", "50%", "安居商业中心", "100%");
        // a pull asks again
        AppHost.server().store().where("tasks", "projectId", "3701").forEach(t -> t.put("status", 1L));
        swipeRefresh(R.id.statistics_smart_refresh_layout);
        AppHost.waitFor(() -> !shows("50%"));
    }

    @Test
    public void s4CompanyTasksWithSearch() {
        openStatistics();
        assertTrue(row(R.id.statistics_rv, 2) instanceof TaskStatisticsActivity);
        // Each filter below reopens the search panel and clears the previous filter first, so only
        // one filter applies at a time.
        waitShows("主体结构验收", "外墙保温施工", "竣工资料归档");
        AppHost.tap(R.id.task_img_search);
        AppHost.type(R.id.common_et_search, "外墙");
        AppHost.tap(R.id.common_tv_search);
        // Only one task name contains the keyword, so only it stays.
        AppHost.waitFor(() -> shows("外墙保温施工") && !shows("主体结构验收"));
        AppHost.tap(R.id.task_img_search);
        AppHost.tap(R.id.common_tv_reset);
        waitShows("主体结构验收", "外墙保温施工", "竣工资料归档");
        AppHost.tap(R.id.task_img_search);
        // The create-time filter set to task 4702's creation day leaves only that task.
        pickDate(R.id.common_tv_set_create_time, 2018, 7, 15);
        AppHost.tap(R.id.common_tv_search);
        AppHost.waitFor(() -> shows("外墙保温施工") && !shows("主体结构验收") && !shows("竣工资料归档"));
        AppHost.tap(R.id.task_img_search);
        AppHost.tap(R.id.common_img_clear_create_time);
        // The deadline filter set to task 4703's deadline day leaves only that task.
        pickDate(R.id.common_tv_set_deadline, 2018, 8, 1);
        AppHost.tap(R.id.common_tv_search);
        AppHost.waitFor(() -> shows("竣工资料归档") && !shows("外墙保温施工") && !shows("主体结构验收"));
        AppHost.tap(R.id.task_img_search);
        AppHost.tap(R.id.common_img_clear_deadline);
        // The not-started filter keeps only tasks with status 0, which here is task 4702.
        AppHost.tap(R.id.common_tv_un_start);
        AppHost.tap(R.id.common_tv_search);
        AppHost.waitFor(() -> shows("外墙保温施工") && !shows("主体结构验收") && !shows("竣工资料归档"));
    }

    @Test
    public void s5StaffPerformanceSearchAndProfile() {
        openStatistics();
        assertTrue(row(R.id.statistics_rv, 3) instanceof StaffStatisticsActivity);
        waitShows("钱芳", "孙磊", "吴刚", "13800000702");
        RecyclerView list = AppHost.current().findViewById(R.id.statistics_rv_staff);
        // The search field sits in row 0 of the staff list itself, so it is found through that
        // row's holder.
        EditText search = holder(list, 0).itemView.findViewById(R.id.common_et_search);
        search.setText("孙");
        // Firing the editor action with IME_NULL is what starts the search; setting the text alone
        // does not.
        search.onEditorAction(EditorInfo.IME_NULL);
        AppHost.waitFor(() -> shows("孙磊") && !shows("钱芳"));
        // After filtering, row 1 is the first matching person, whose profile opens.
        assertTrue(row(R.id.statistics_rv_staff, 1) instanceof StaffInfoActivity);
        waitShows("孙磊", "13800000702", "sunlei@example.com", "安居置业有限公司");
        AppHost.tap(R.id.statistics_item_achievement);
        assertTrue(AppHost.current() instanceof MorePerformanceActivity);
        // The performance screen shows this person's total of 4.
        waitShows("总绩效", "累计绩效 : 4");
    }

    // ---- M1-M6: mine ----

    @Test
    public void m1ProfileCardShowsTheUser() {
        openTab(3);
        waitShows("钱芳", "13800000701", "安居置业有限公司");
        AppHost.tap(R.id.mine_item_about_us);
        assertEquals("开发中", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.tap(R.id.mine_item_feedback) instanceof FeedbackActivity);
    }

    @Test
    public void m2EditProfileAndAvatar() throws Exception {
        openTab(3);
        assertTrue(AppHost.tap(R.id.mine_img_head) instanceof UserInfoActivity);
        // Each field edit saves back to the profile screen but not to the server; the toolbar save
        // below sends them together.
        editField(R.id.mine_item_true_name, "钱小芳");
        editField(R.id.mine_item_set_qq, "123456");
        AppHost.tap(R.id.mine_item_set_sex);
        ((View) AppHost.current().findViewById(R.id.mine_rb_man)).performClick();
        AppHost.tap(R.id.toolbar_tv_right);
        waitShows("钱小芳", "123456", "男");

        // Avatar: the gallery (the user picks a photo), the 1:1 crop, the upload to OSS.
        Activity info = AppHost.current();
        AppHost.tap(R.id.mine_img_head);
        AppHost.waitFor(() -> AppHost.current() instanceof WechatImagePickerActivity);
        // Writes a small 60 x 40 PNG into the cache directory as the photo the gallery returns.
        File photo = new File(info.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric hands the result to the pending request whose started intent equals this
        // one, so action, type and category must match what the picker started.
        shadowOf(AppHost.current()).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        runCropFor(info);
        // Counts stored objects before the crop, so the upload is the object at index before.
        int before = AppHost.server().store().objects().size();
        AppHost.waitFor(() -> AppHost.server().store().objects().size() > before
                && ((Map<?, ?>) ReflectionHelpers.getField(info, "resetMap")).get("avatar") != null);

        AppHost.tap(R.id.toolbar_tv_right);
        AppHost.waitFor(() -> !(AppHost.current() instanceof UserInfoActivity));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> user = AppHost.server().store().byId("users", ME);
        assertEquals("钱小芳", user.get("trueName"));
        assertEquals("123456", user.get("qqNumber"));
        assertEquals(1L, ((Number) user.get("gender")).longValue());
        String avatar = (String) user.get("avatar");
        // The stored avatar must contain the key of the object just uploaded.
        assertTrue(avatar, avatar.contains(String.valueOf(AppHost.server().store().objects().get(before).get("key"))));
        // UserEntity is updated along with the Store, so the shown name changes too.
        assertEquals("钱小芳", UserEntity.entity.getTrueName());
        waitShows("钱小芳");
    }

    /** The field editor's checks: the e-mail format; QQ takes digits only, at most 12. */
    @Test
    public void m2FieldChecks() {
        openTab(3);
        AppHost.tap(R.id.mine_img_head);
        AppHost.tap(R.id.mine_item_set_email);
        // An address with nothing after @ is refused and the editor stays open.
        AppHost.type(R.id.mine_et_other, "zhaomin@");
        AppHost.tap(R.id.toolbar_tv_right);
        assertEquals("邮箱地址不合法", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.current() instanceof SetOtherActivity);
        ((View) AppHost.current().findViewById(R.id.toolbar_img_left)).performClick();
        AppHost.settle();
        AppHost.tap(R.id.mine_item_set_qq);
        EditText qq = AppHost.current().findViewById(R.id.mine_et_other);
        // Types 13 digits; the field keeps only the first 12.
        AppHost.type(R.id.mine_et_other, "1234567890123");
        assertEquals("123456789012", qq.getText().toString());
        assertEquals(android.text.InputType.TYPE_CLASS_NUMBER, qq.getInputType());
    }

    @Test
    public void m3MonthlyPerformanceOfTwoMonths() {
        openTab(3);
        assertTrue(AppHost.tap(R.id.mine_tv_performance) instanceof MorePerformanceActivity);
        // The current month has no entries, while the running total is already 6.
        waitShows("累计绩效 : 6", "暂无数据");
        // Picks year and month only, so just two wheels are turned.
        pickDate(R.id.mine_tv_date_selector, 2018, 7);
        // July shows two tasks, a -2 entry and a last-month value of 3.
        waitShows("主体结构验收", "外墙保温施工", "2018-7-31", "-2");
        assertEquals("3", text(R.id.mine_tv_last_achievement));
        pickDate(R.id.mine_tv_date_selector, 2018, 8);
        waitShows("竣工资料归档", "2018-8-8");
        assertFalse(shows("主体结构验收"));
        assertEquals("3", text(R.id.mine_tv_last_achievement));
        // A later month than this one cannot be picked.
        AppHost.tap(R.id.mine_tv_date_selector);
        List<NumberPicker> wheels = wheels();
        // Setting the year wheel to the current year with notify on lets the dialog recompute the
        // month range.
        ReflectionHelpers.callInstanceMethod(wheels.get(0), "setValueInternal",
                ClassParameter.from(int.class, Calendar.getInstance().get(Calendar.YEAR)), ClassParameter.from(boolean.class, true));
        // Calendar months start at 0, so in March (MONTH 2) the month wheel must stop at 3.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, wheels.get(1).getMaxValue());
    }

    @Test
    public void m4SettingsPushCacheAndSignOut() throws Exception {
        openTab(3);
        assertTrue(AppHost.tap(R.id.mine_item_setting) instanceof SettingActivity);
        boolean open = SettingProperty.INSTANCE.getOpenMsgNotification();
        AppHost.tap(R.id.mine_img_msg_navigation);
        // Tapping flips the stored notification setting.
        assertEquals(!open, SettingProperty.INSTANCE.getOpenMsgNotification());
        // Push is stopped exactly when notifications were on before the tap, that is when the tap
        // turned them off.
        assertEquals(open, JPushInterface.isPushStopped(AppHost.current()));
        File cached = new File(qsos.library.base.utils.BaseUtils.Companion.getAppPath(), "cache.tmp");
        // A fresh file in the app path must be removed by clearing the cache after confirmation.
        assertTrue(cached.createNewFile());
        AppHost.tap(R.id.mine_cache_layout);
        confirm();
        assertFalse(cached.exists());
        AppHost.tap(R.id.mine_tv_sign_out);
        confirm();
        AppHost.waitFor(() -> AppHost.current() instanceof LoginActivity);
        // Signing out leaves UserEntity without a token.
        assertTrue(android.text.TextUtils.isEmpty(UserEntity.entity.getToken()));
    }

    @Test
    public void m5RoutedMineScreens() {
        Activity menu = openTab(3);
        // Each route opens from the menu activity; settle returns the new top screen, and the
        // toolbar's left button closes it again.
        ARouter.getInstance().build("/mine/about_us_activity").navigation(menu);
        assertTrue(AppHost.settle() instanceof AboutUsActivity);
        AppHost.tap(R.id.toolbar_img_left);
        ARouter.getInstance().build("/mine/instruction_activity").navigation(menu);
        assertTrue(AppHost.settle() instanceof InstructionActivity);
        AppHost.tap(R.id.toolbar_img_left);
        ARouter.getInstance().build("/mine/set_home_activity").navigation(menu);
        assertTrue(AppHost.settle() instanceof SetHomeActivity);
        RecyclerView cities = AppHost.current().findViewById(R.id.mine_rv_city);
        // The city list holds three rows.
        assertEquals(3, cities.getAdapter().getItemCount());
        AppHost.tap(R.id.toolbar_img_left);
        ARouter.getInstance().build("/mine/reset_mobile_activity").navigation(menu);
        assertTrue(AppHost.settle() instanceof ResetMobileActivity);
        // Its captcha call asks the server for a code for the user's own mobile.
        new ResetMobileModel().requestCode().blockingFirst();
        assertNotNull(AppHost.server().store().captcha("13800000701", 0));
        AppHost.tap(R.id.mine_btn_set_mobile);
        // Setting the mobile ends on the log-in screen.
        AppHost.waitFor(() -> AppHost.current() instanceof LoginActivity);
    }

    @Test
    public void m6FeedbackIsStored() {
        openTab(3);
        AppHost.tap(R.id.mine_item_feedback);
        AppHost.tap(R.id.toolbar_tv_right);
        // An empty description is refused with a toast and nothing is stored.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.server().store().table("feedbacks").isEmpty());
        AppHost.type(R.id.mine_et_description, "希望增加夜间模式");
        AppHost.tap(R.id.toolbar_tv_right);
        AppHost.waitFor(() -> !(AppHost.current() instanceof FeedbackActivity));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The first stored feedback must carry the text with this user and company attached.
        Map<String, Object> f = AppHost.server().store().table("feedbacks").get(0);
        assertEquals("希望增加夜间模式", f.get("content"));
        assertEquals(ME, f.get("createdUserId"));
        assertEquals(COMPANY, f.get("companyId"));
    }

    // ---- helpers ----

    private static Activity openTab(int index) {
        // Logs in as the file's user before switching tabs.
        AppHost.logIn("13800000701", "abc123");
        return tab(index);
    }

    private static Activity tab(int index) {
        // The tab layout's children are taken in order, so index 2 is the company tab and 3 the
        // mine tab.
        LinearLayout tabs = AppHost.current().findViewById(R.id.tab_view_tab_layout);
        tabs.getChildAt(index).performClick();
        return AppHost.settle();
    }

    private static void openStatistics() {
        openTab(2);
        // Adds the tasks after log-in and before the statistics screen opens, so its first load
        // counts them.
        companyTasks();
        assertTrue(row(R.id.statistics_rv, 2) instanceof StatisticsMainActivity);
    }

    /** The company's tasks (kept out of the seed, which other areas' tests count): 2 of 3 finished. */
    private static void companyTasks() {
        // Columns: id, name, project, status, responsible id, responsible name, emergency level,
        // creation time.
        String[][] rows = {{"4701", "主体结构验收", "3701", "1", "1702", "孙磊", "2", "2018-07-02 08:30:00"},
                {"4702", "外墙保温施工", "3701", "0", "1701", "钱芳", "1", "2018-07-15 09:00:00"},
                {"4703", "竣工资料归档", "3702", "1", "1701", "钱芳", "1", "2018-08-01 09:00:00"}};
        for (String[] r : rows) {
            Map<String, Object> t = new java.util.LinkedHashMap<>();
            t.put("id", r[0]);
            t.put("taskName", r[1]);
            t.put("taskContent", r[1]);
            t.put("projectId", r[2]);
            t.put("status", Long.valueOf(r[3]));
            t.put("createUserId", ME);
            t.put("createUserName", "钱芳");
            t.put("responsibleUserId", r[4]);
            t.put("responsibleUserName", r[5]);
            // Wraps the singleton in an ArrayList so the participant list stays mutable.
            t.put("participant", new ArrayList<>(java.util.Collections.singletonList(r[4])));
            t.put("emergencyLevel", Long.valueOf(r[6]));
            t.put("type", 0L);
            // Start and deadline take the first 10 characters, the date part of the creation time.
            t.put("startDate", r[7].substring(0, 10));
            t.put("deadTime", r[7].substring(0, 10));
            t.put("remark", "");
            t.put("gmtCreate", r[7]);
            // Inserts each task into the Store's tasks table.
            AppHost.server().store().insert("tasks", t);
        }
    }

    private static boolean shows(String text) {
        // Searches the whole screen text of the top activity, so a match can come from any visible
        // view.
        return AppHost.screen(AppHost.current()).contains(text);
    }

    private static void waitShows(String... texts) {
        try {
            AppHost.waitFor(() -> {
                for (String t : texts) if (!shows(t)) return false;
                return true;
            });
        } catch (AssertionError e) {
            // Adds the expected texts and the whole screen to the failure, since a bare timeout
            // would not show which text was missing.
            throw new AssertionError("screen lacks one of " + String.join(",", texts) + "\n" + AppHost.screen(AppHost.current()), e);
        }
    }

    private static String text(int id) {
        // Trims, unlike the text helper in the app test, so padding around a number does not break
        // comparisons.
        return ((TextView) AppHost.current().findViewById(id)).getText().toString().trim();
    }

    /** A laid-out row of a list, once the list has it. */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // The list first waits for its adapter to have the row, then scrolls so RecyclerView lays
        // it out; a holder exists only for laid-out rows.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Taps a row of a list of the screen on top. */
    private static Activity row(int listId, int position) {
        // Looks the list up on the current top activity, then settles so the returned activity is
        // the one the tap opened, or the same screen.
        holder(AppHost.current().findViewById(listId), position).itemView.performClick();
        return AppHost.settle();
    }

    /** The numbers of each statistics card, keyed by the card's name: [total, value1, value2(, value3)]. */
    private static Map<String, Object> cardTexts() {
        Map<String, Object> out = new java.util.LinkedHashMap<>();
        RecyclerView list = AppHost.current().findViewById(R.id.statistics_rv);
        // Starts at child 1 and reads only children already laid out; the first child is not read
        // as a card.
        for (int i = 1; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            List<String> n = new ArrayList<>();
            n.add(((TextView) card.findViewById(R.id.statistics_tv_total_count)).getText().toString());
            for (int id : new int[]{R.id.statistics_tv_count_1, R.id.statistics_tv_count_2}) {
                n.add(((TextView) card.findViewById(id)).getText().toString());
            }
            TextView third = card.findViewById(R.id.statistics_tv_count_3);
            // Only cards with a third count add it, which gives four numbers for people and three
            // for the others.
            if (third != null) n.add(third.getText().toString());
            // Each value is the List's toString, such as "[2, 1, 1]", keyed by the card's title.
            out.put(((TextView) card.findViewById(R.id.statistics_tv_item_type)).getText().toString(), n.toString());
        }
        return out;
    }

    private static void swipeRefresh(int layoutId) {
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) AppHost.current().findViewById(layoutId)).autoRefresh();
        AppHost.settle();
    }

    /** Opens a field's editor, types the value and saves it. */
    private static void editField(int itemId, String value) {
        assertTrue(AppHost.tap(itemId) instanceof SetOtherActivity);
        AppHost.type(R.id.mine_et_other, value);
        AppHost.tap(R.id.toolbar_tv_right);
        // Saving a field must return to the profile screen.
        assertTrue(AppHost.current() instanceof UserInfoActivity);
    }

    /** The crop screen the app started for the picked photo runs, and its result goes back to the screen that asked. */
    private static void runCropFor(Activity asker) {
        // Takes the crop request the asker started for a result; null means no crop was started.
        ShadowActivity.IntentForResult crop = shadowOf(asker).getNextStartedActivityForResult();
        assertNotNull("no crop started", crop);
        AppHost.settle();
        ActivityController<qsos.component.crop.CropActivity> screen =
                Robolectric.buildActivity(qsos.component.crop.CropActivity.class, crop.intent).setup();
        ShadowActivity shadow = shadowOf(screen.get());
        // The crop must already have finished with RESULT_OK during setup.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        screen.pause().stop().destroy();
        // Passes the crop's result back to the asker as the answer to its request, then settles.
        shadowOf(asker).receiveResult(crop.intent, shadow.getResultCode(), shadow.getResultIntent());
        AppHost.settle();
    }

    private static List<NumberPicker> wheels() {
        // Reads the most recent dialog, which must be the date picker that was just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Depth-first in child order, so the wheels come out as they sit in the layout.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Opens a date picker by tapping opener, turns its wheels to the values (year, month, day) and confirms. */
    private static void pickDate(int opener, int... values) {
        AppHost.tap(opener);
        List<NumberPicker> wheels = wheels();
        for (int i = 0; i < values.length; i++) {
            // setValueInternal is called with notify true so change listeners fire as if the user
            // had scrolled.
            ReflectionHelpers.callInstanceMethod(wheels.get(i), "setValueInternal",
                    ClassParameter.from(int.class, values[i]), ClassParameter.from(boolean.class, true));
        }
        // Confirms by clicking the first view whose text equals the confirm label.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppHost.settle();
    }

    private static boolean clickText(View v, String text) {
        // contentEquals compares against any CharSequence, including styled text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Stops at the first match, so only one view is clicked.
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void confirm() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Clicks the positive button of the latest dialog, which must be a MaterialDialog or the
        // cast throws.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppHost.settle();
    }
}
