/*
 * Runs the work module's user jobs under Robolectric: project choice, dashboard counts, project
 * overview, scene photos, messages, attendance and site sign-in, plus checks of refused input.
 * Each test logs in through AppHost, moves between screens by tapping list rows or ids, and waits
 * for the text or row counts that the app's asynchronous loads produce. Device state the app
 * reads, such as the GPS provider and its last known fix, is set on Robolectric's LocationManager
 * shadow before the screen that uses it opens. Rows are inserted into or removed from the server's
 * store to set up cases, and the store is read back to show what each tap sent.
 */
package com.galratra.work;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalnebex.rximagepicker.ui.SystemPickerActivity;
import com.galratra.work.mvp.view.activity.AttendanceDetailActivity;
import com.galratra.work.mvp.view.activity.ImageActivity;
import com.galratra.work.mvp.view.activity.ProjectSignActivity;
import com.galratra.work.mvp.view.activity.SignStatisticsActivity;
import com.galratra.work.mvp.view.activity.MessageActivity;
import com.galratra.work.mvp.view.activity.MessageDetailActivity;
import com.galratra.work.mvp.view.activity.PhotosActivity;
import com.galratra.work.mvp.view.activity.PrincipalListActivity;
import com.galratra.work.mvp.view.activity.ProjectGeneralActivity;
import com.galratra.work.mvp.view.activity.ProjectListActivity;
import com.galratra.app.xielifang.mvp.view.activity.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import java.util.List;
import java.util.Map;

import host.AppHost;

import static host.AppHost.count;
import static host.AppHost.shown;
import qsos.library.base.entity.work.ProcessNumberEntity;
import qsos.library.base.entity.work.ProjectEntity;
import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs W1-W11 of the work module, each from the app's start (log in, Work tab). */
@RunWith(RobolectricTestRunner.class)
public class WorkJobsTest {

    // ---- helpers ----

    private static Store store() {
        // Reads the server's live store, so lambdas passed to waitFor see changes as soon as they
        // happen.
        return AppHost.server().store();
    }

    /** Taps a row of a list (or the view childId inside it, 0 = the row itself). */
    private static Activity tapRow(int listId, int position, int childId) {
        // AppHost.row gives the row view at this adapter position; childId 0 clicks the whole row,
        // and any other id clicks a view inside it, such as a delete icon.
        View row = AppHost.row(listId, position);
        (childId == 0 ? row : row.findViewById(childId)).performClick();
        // Returns the activity on top once the click's work has settled, which may be a newly
        // opened screen.
        return AppHost.settle();
    }

    /** Logs in as 张伟 and chooses a project on the Work tab (W1's path). */
    private static void logInWithProject(String name) {
        AppHost.logIn("13800000001", "abc123");
        AppHost.tap(R.id.work_tv_project_name);
        // At least two projects must be loaded before the search, so the loop does not scan a list
        // that is still filling.
        AppHost.waitFor(() -> AppHost.current() instanceof ProjectListActivity && count(R.id.work_rv_pro_list) >= 2);
        RecyclerView rv = AppHost.current().findViewById(R.id.work_rv_pro_list);
        int pos = 0;
        while (!name.equals(projectAt(rv, pos))) pos++;
        // Clicks the row's item_parent view rather than the row itself.
        tapRow(R.id.work_rv_pro_list, pos, R.id.item_parent);
        AppHost.waitFor(() -> AppHost.current() instanceof MenuActivity);
    }

    @SuppressWarnings("unchecked")
    private static String projectAt(RecyclerView rv, int pos) {
        // Names come from the adapter's data rather than row views, so positions off screen still
        // match; the adapter must be the shared BaseAdapter of ProjectEntity or the cast fails.
        return ((qsos.library.base.mvp.BaseAdapter<ProjectEntity>) rv.getAdapter()).getData().get(pos).getName();
    }

    // ---- jobs ----

    @Test
    public void w1ChooseProject() {
        logInWithProject("滨江花园二期");
        // ProjectEntity.entity is static state holding the chosen project, here the second project
        // with id 3003.
        assertEquals("3003", ProjectEntity.entity.getId());
        AppHost.waitFor(() -> shown().contains("滨江花园二期"));
        // the stand-in listed both projects of the company
        assertEquals("2001", store().byId("projects", "3003").get("companyId"));
    }

    @Test
    public void w2DashboardCounts() {
        logInWithProject("滨江花园一期");
        // The counts arrive through a static field that the app fills after loading, so the test
        // waits for it to be non-null before reading it.
        AppHost.waitFor(() -> ProcessNumberEntity.entityProject != null);
        ProcessNumberEntity n = ProcessNumberEntity.entityProject;
        // 4 open tasks 张伟 is responsible for, one running item waiting for him in each of the nine
        // workflow modules; 3 unread project messages
        assertEquals(13, (int) n.getTotal());
        assertEquals(3, (int) n.getMessage());
        // The message hint becomes visible once the unread count has loaded.
        AppHost.waitFor(() -> AppHost.current().findViewById(R.id.work_msg_hint).getVisibility() == View.VISIBLE);
        assertTrue(shown().contains("滨江花园一期"));
    }

    @Test
    public void w3w4OverviewAndPrincipals() {
        logInWithProject("滨江花园二期");
        // Menu position 3 opens the project overview.
        tapRow(R.id.rv_menu, 3, 0);
        AppHost.waitFor(() -> AppHost.current() instanceof ProjectGeneralActivity && shown().contains("BJ-2018-02"));
        // 共2人 counts the principals, matching the two rows of the principal list below.
        assertTrue(shown().contains("共2人"));
        AppHost.tap(R.id.item_pro_principal);
        AppHost.waitFor(() -> AppHost.current() instanceof PrincipalListActivity && count(R.id.work_rv_principal) == 2);
        assertTrue(shown().contains("王强"));
        assertTrue(shown().contains("\n建设\n") && shown().contains("\n施工\n")); // the companies' types
        // The store holds two principals for project 3003, the same as the rows shown.
        assertEquals(2, store().where("principals", "projectId", "3003").size());
    }
    @Test
    public void w9BrowseAndDeleteScenePhotos() {
        logInWithProject("滨江花园一期");
        // Menu position 2 opens the scene photo list, which starts with three photos for the first
        // project.
        tapRow(R.id.rv_menu, 2, 0);
        AppHost.waitFor(() -> count(R.id.work_rv_imgs) == 3);
        assertTrue(shown().contains("钢筋绑扎检查"));
        // open the newest one (李娜's), then back
        tapRow(R.id.work_rv_imgs, 0, 0);
        AppHost.waitFor(() -> AppHost.current() instanceof ImageActivity && shown().contains("混凝土浇筑旁站"));
        AppHost.tap(R.id.toolbar_tv_right);
        File saved = new File(qsos.library.base.utils.BaseUtils.Companion.getAppPath(), "c1.png");
        // The image screen's toolbar action saves the shown image as c1.png under the app path;
        // the wait needs both the toast naming that path and a non-empty file.
        AppHost.waitFor(() -> ("图片已保存:" + saved.getPath()).equals(AppHost.toast()) && saved.length() > 0);
        // Finishing the image screen returns to the photo list.
        AppHost.current().finish();
        AppHost.settle();
        // delete 张伟's "钢筋绑扎检查" after confirming
        tapRow(R.id.work_rv_imgs, 1, R.id.work_img_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming with the positive button deletes record 9102 on the server.
        AppHost.waitFor(() -> store().byId("scenePhotos", "9102") == null);
        AppHost.waitFor(() -> count(R.id.work_rv_imgs) == 2);
        // Two photos remain for the project in the store, matching the two rows.
        assertEquals(2, store().where("scenePhotos", "projectId", "3001").size());
        // a delete the server refuses (the photo is gone there already) keeps the row
        store().table("scenePhotos").remove(store().byId("scenePhotos", "9101"));
        // With 9101 already removed from the store, the delete on row 1 is refused with the
        // server's message, and the list keeps its two rows.
        tapRow(R.id.work_rv_imgs, 1, R.id.work_img_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppHost.waitFor(() -> "照片不存在".equals(AppHost.toast()));
        assertEquals(2, count(R.id.work_rv_imgs));
    }

    @Test
    public void w10PublishScenePhotos() throws Exception {
        logInWithProject("滨江花园一期");
        tapRow(R.id.rv_menu, 2, 0);
        AppHost.waitFor(() -> count(R.id.work_rv_imgs) == 3);
        AppHost.tap(R.id.img_add);
        AppHost.waitFor(() -> AppHost.current() instanceof PhotosActivity);
        AppHost.type(R.id.work_et_address, "3号楼屋面");
        AppHost.type(R.id.work_et_description, "屋面防水完成");
        // Adds two images through the picker; the grid then counts three cells, the two images
        // plus its add cell.
        pickImages(2);
        AppHost.waitFor(() -> count(R.id.work_rv_photos) == 3);
        AppHost.tap(R.id.toolbar_tv_right);
        // Four photos for the project: the three at the start plus the published one.
        AppHost.waitFor(() -> store().where("scenePhotos", "projectId", "3001").size() == 4);
        // The new record is found by the place text typed above.
        Map<String, Object> made = store().find("scenePhotos", "place", "3号楼屋面");
        assertEquals("屋面防水完成", made.get("description"));
        assertEquals(2, ((List<?>) made.get("fileEntityForms")).size());
        // Two store objects keyed under upload/1001/ show both images were uploaded.
        assertEquals(2, store().objects().stream().filter(o -> String.valueOf(o.get("key")).startsWith("upload/1001/")).count());
        AppHost.waitFor(() -> count(R.id.work_rv_imgs) == 4);
    }

    /** Taps the "add" cell of the photo grid and picks n small images in the system picker. */
    private static void pickImages(int n) throws Exception {
        // Cell 0 of the photo grid is the add cell that launches the picker.
        tapRow(R.id.work_rv_photos, 0, 0);
        AppHost.waitFor(() -> AppHost.current() instanceof SystemPickerActivity);
        Intent data = new Intent();
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("scene" + i, ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Zero-filled files of 1024 and 1025 bytes for n = 2, so each image has its own
                // size.
                out.write(new byte[1024 + i]);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
            if (clip == null) clip = new ClipData("images", new String[]{"image/jpeg"}, item);
            else clip.addItem(item);
        }
        data.setClipData(clip);
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        // onActivityResult is protected, so reflection calls it on the activity now on top with
        // request code 1, handing the result straight to that activity.
        result.invoke(AppHost.current(), 1, Activity.RESULT_OK, data);
        AppHost.settle();
    }

    @Test
    public void w11ReadMessages() {
        logInWithProject("滨江花园一期");
        AppHost.tap(R.id.img_msg);
        // The message screen lists three message types.
        AppHost.waitFor(() -> AppHost.current() instanceof MessageActivity && count(R.id.work_rv_msg_type) == 3);
        assertTrue(shown().contains("收发函件"));
        tapRow(R.id.work_rv_msg_type, 0, 0);
        // Type row 0 holds two letters for this project.
        AppHost.waitFor(() -> count(R.id.rv_work_list) == 2);
        assertTrue(shown().contains("关于进度款支付的函"));
        // the second (older) letter is unread: marked read, then its detail opens
        tapRow(R.id.rv_work_list, 1, 0);
        AppHost.waitFor(() -> AppHost.current() instanceof MessageDetailActivity && shown().contains("请做好雨季施工防护措施。"));
        // readBy of message 5102 now holds 1001, proving the tap marked it read on the server.
        assertTrue(((List<?>) store().byId("messages", "5102").get("readBy")).contains("1001"));
    }
    /** The place the location stand-in reports when no geocoder answers: the fix's coordinates. */
    private static final String SITE = "30.274100, 120.155100";

    /** Puts the device at a GPS fix (SITE). */
    private static void atSite() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled as well as given a fix; with it disabled the screen shows 定位失败,
        // as attendanceChecks shows.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setAccuracy(8f);
        // The fix is stamped with the current time.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static Map<String, Object> clock(String day, long type, String time) {
        // Builds one clock row for user 1001 on the given day and time, with status fixed at 1;
        // day "yyyy-MM-02" and time "08:50:00" give time "yyyy-MM-02 08:50:00".
        Map<String, Object> row = new HashMap<>();
        row.put("userId", "1001");
        row.put("companyId", "2001");
        row.put("type", type);
        row.put("status", 1L);
        row.put("location", "滨江花园项目部");
        row.put("time", day + " " + time);
        return row;
    }

    /** Mine tab -> 考勤 (the attendance overview, today's page first). */
    private static void openAttendance() {
        AppHost.logIn("13800000001", "abc123");
        openAttendanceLoggedIn();
    }

    private static void openAttendanceLoggedIn() {
        // Switches the menu pager straight to page 3 without animation, then settles so its
        // fragment is attached before the attendance item is tapped.
        ViewPager tabs = AppHost.current().findViewById(R.id.tab_view_view_pager);
        tabs.setCurrentItem(3, false);
        AppHost.settle();
        AppHost.tap(R.id.mine_item_attendance);
    }

    @Test
    public void w7ClockIn() {
        // The fix is set before the attendance screen opens so its first locate finds it.
        atSite();
        openAttendance();
        // The location label may not exist until the page is inflated, so the wait checks for null
        // first; it must then read SITE.
        AppHost.waitFor(() -> AppHost.current().findViewById(R.id.work_tv_location) != null
                && SITE.equals(((TextView) AppHost.current().findViewById(R.id.work_tv_location)).getText().toString()));
        AppHost.type(R.id.work_et_remark, "正常到岗");
        AppHost.tap(R.id.work_btn_sign);
        // One clock row for the user: the clocks table starts empty, as attendanceChecks asserts.
        AppHost.waitFor(() -> store().where("clocks", "userId", "1001").size() == 1);
        Map<String, Object> row = store().where("clocks", "userId", "1001").get(0);
        assertEquals(SITE, row.get("location"));
        assertEquals("正常到岗", row.get("remark"));
        // String.valueOf turns a missing toast text into "null" so the comparison cannot throw
        // while the request is still running.
        AppHost.waitFor(() -> "打卡成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(shown().contains(SITE));
    }

    @Test
    public void w8AttendanceHistoryAndDayDetail() {
        Calendar now = Calendar.getInstance();
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(now.getTime());
        // Picks another day of this month: the 2nd when today is the 1st, otherwise the 1st, so
        // those two clocks never fall on today.
        int other = now.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
        AppHost.logIn("13800000001", "abc123");
        // month + "-0" + other builds a yyyy-MM-0d date, which is valid because other is 1 or 2.
        store().insert("clocks", clock(month + "-0" + other, 1, "08:50:00"));
        store().insert("clocks", clock(month + "-0" + other, 2, "18:05:00"));
        // Today gets a single clock, so only the other day has the two counted by 2次.
        store().insert("clocks", clock(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now.getTime()), 1, "08:40:00"));
        openAttendanceLoggedIn();
        ViewPager pages = AppHost.current().findViewById(R.id.work_vp_attendance);
        // Page 1 of the attendance pager shows the history.
        pages.setCurrentItem(1, false);
        AppHost.settle();
        // The wait needs six history rows and the 2次 text from the day with two clocks.
        AppHost.waitFor(() -> count(R.id.work_rv_history_attendance) == 6 && shown().contains("2次"));
        tapRow(R.id.work_rv_history_attendance, 0, 0);
        // Row 0 opens statistics with two entries.
        AppHost.waitFor(() -> count(R.id.work_rv_attendance_statistics) == 2);
        assertTrue(shown().contains("上班出勤统计"));
        tapRow(R.id.work_rv_attendance_statistics, 0, 0);
        // The day detail shows both clock times of the earlier day, 08:50 and 18:05.
        AppHost.waitFor(() -> AppHost.current() instanceof AttendanceDetailActivity && shown().contains("08:50"));
        assertTrue(shown().contains("18:05"));
    }

    @Test
    public void w5w6SiteCheckInAndStatistics() {
        // The fix is set before the sign screen opens, since that screen locates the device.
        atSite();
        logInWithProject("滨江花园一期");
        Map<String, Object> earlier = new HashMap<>();
        earlier.put("userId", "1001");
        earlier.put("projectId", "3001");
        earlier.put("companyId", "2001");
        earlier.put("location", "滨江路88号");
        Calendar day = Calendar.getInstance();
        // Same rule as the attendance history: the 2nd when today is the 1st, otherwise the 1st,
        // so the seeded sign-in never lands on today.
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        earlier.put("gmtCreate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime()) + " 08:30:00");
        // The earlier sign-in is stored before the sign screen opens, so the month statistics can
        // count two days.
        store().insert("checkIns", earlier);
        // Menu position 14 opens the site sign screen.
        tapRow(R.id.rv_menu, 14, 0);
        AppHost.waitFor(() -> AppHost.current() instanceof ProjectSignActivity);
        // the button takes taps once the day's sign state has loaded
        AppHost.waitFor(() -> ((TextView) AppHost.current().findViewById(R.id.work_tv_sign)).isEnabled()
                && AppHost.current().findViewById(R.id.work_tv_sign).hasOnClickListeners());
        AppHost.type(R.id.work_et_remark, "现场巡查");
        AppHost.tap(R.id.work_tv_sign);
        // Two rows for the user, the seeded one plus today's; index 1 is the new one.
        AppHost.waitFor(() -> store().where("checkIns", "userId", "1001").size() == 2);
        AppHost.waitFor(() -> shown().contains("已签到"));
        assertEquals("现场巡查", store().where("checkIns", "userId", "1001").get(1).get("remark"));
        // W6: the month shows both days signed
        AppHost.tap(R.id.toolbar_tv_right);
        // 本月已签到 2天 counts the seeded day and today.
        AppHost.waitFor(() -> AppHost.current() instanceof SignStatisticsActivity
                && shown().contains("本月已签到 2天"));
    }
    // ---- checks on harmless mistakes ----

    @Test
    public void attendanceChecks() {
        // GPS on but no fix yet: clocking in asks to locate first; the history refuses the next month
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled but no last known fix is set, so locating yields no place.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        openAttendance();
        AppHost.waitFor(() -> AppHost.current().findViewById(R.id.work_btn_sign) != null);
        AppHost.tap(R.id.work_btn_sign);
        assertEquals("请先完成定位", ShadowToast.getTextOfLatestToast());
        // The refused clock-in wrote no row.
        assertTrue(store().table("clocks").isEmpty());
        // located while GPS was off: the failure text is no place to clock in at
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Locating again with GPS off sets the label to the failure text.
        AppHost.tap(R.id.work_tv_re_location);
        AppHost.waitFor(() -> "定位失败".equals(((TextView) AppHost.current().findViewById(R.id.work_tv_location)).getText().toString()));
        // Re-enabling GPS without locating again leaves the failure text on screen, so clocking in
        // is still refused.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppHost.tap(R.id.work_btn_sign);
        assertEquals("请先完成定位", ShadowToast.getTextOfLatestToast());
        assertTrue(store().table("clocks").isEmpty());
        ((ViewPager) AppHost.current().findViewById(R.id.work_vp_attendance)).setCurrentItem(1, false);
        AppHost.settle();
        // The history shows the current month, so moving to the next month is refused with a
        // toast.
        AppHost.tap(R.id.work_img_next_month);
        assertEquals("不能查看下月考勤", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishChecksPlaceContentAndImage() {
        logInWithProject("滨江花园一期");
        tapRow(R.id.rv_menu, 2, 0);
        AppHost.tap(R.id.img_add);
        AppHost.waitFor(() -> AppHost.current() instanceof PhotosActivity);
        AppHost.tap(R.id.toolbar_tv_right);
        // Each submit names the first missing field in the screen's order: place, then content,
        // then image.
        assertEquals("请填写现场位置", ShadowToast.getTextOfLatestToast());
        AppHost.type(R.id.work_et_address, "3号楼");
        AppHost.tap(R.id.toolbar_tv_right);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        AppHost.type(R.id.work_et_description, "巡查");
        AppHost.tap(R.id.toolbar_tv_right);
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        // Still three photos in the store: none of the refused submits created a record.
        assertEquals(3, store().table("scenePhotos").size());
    }
}
