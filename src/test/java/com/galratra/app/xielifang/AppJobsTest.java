/*
 * Runs each job of the app module through the real screens under Robolectric, driving taps and
 * typing through AppHost and checking both what the screens show and what the in-process server's
 * Store holds afterwards. Each test starts from a launch, restart or AppHost.logIn, then moves
 * from screen to screen, using AppHost.waitFor wherever a server reply or a screen change arrives
 * later. Some tests change Store rows before the app reads them, to steer the app down a branch.
 * The two helpers read view text and app strings so assertions follow the app's own resources.
 */
package com.galratra.app.xielifang;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galratra.app.xielifang.mvp.view.activity.ApplyCompanyActivity;
import com.galratra.app.xielifang.mvp.view.activity.AuditActivity;
import com.galratra.app.xielifang.mvp.view.activity.ForgetPwdActivity;
import com.galratra.app.xielifang.mvp.view.activity.LoginActivity;
import com.galratra.app.xielifang.mvp.view.activity.MenuActivity;
import com.galratra.app.xielifang.mvp.view.activity.RegisterActivity;
import com.galratra.app.xielifang.mvp.view.activity.SplashActivity;
import com.galratra.app.xielifang.push.PushReceiver;
import com.galratra.task.view.activity.ListActivity;
import com.galratra.task.view.activity.TaskDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import host.AppHost;
import qsos.library.base.entity.app.AliFileOssAuthorize;
import qsos.library.base.entity.app.CaptchaResponse;
import qsos.library.base.entity.app.UserEntity;
import qsos.library.base.mvp.BaseApplication;
import qsos.library.base.utils.JgPushUtils;
import qsos.module.form.view.activity.TextActivity;
import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app module's jobs (A1-A8), each run from the app's start against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Reads the text of a view on the top activity; the view with this id must be a TextView or
     * the cast throws.
     */
    private static String text(int id) {
        return ((TextView) AppHost.current().findViewById(id)).getText().toString();
    }

    /**
     * Resolves a string resource through the application, so expected toasts and labels match the
     * app's current string values.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * A first restart with a fresh log-in reaches the menu directly; the second restart, with the
     * stored log-in time pushed back, must make the app log in again.
     */
    @Test
    public void aSavedLoginOpensTheMenuAndAnExpiredOneLogsInAgain() {
        AppHost.logIn("13800000001", "abc123");
        AppHost.restart(SplashActivity.class);
        AppHost.waitFor(() -> AppHost.current() instanceof MenuActivity);

        // Counts the server's issued tokens before the second start, so the assertion below can
        // require exactly one more.
        int tokens = AppHost.server().store().tokens().size();
        // Rewrites the stored log-in time to 12 hours ago (12 * 3600 * 1000 = 43,200,000 ms,
        // computed as a long because of 1000L) in the preferences file named after UserEntity; the
        // test expects that age to trigger a fresh log-in.
        RuntimeEnvironment.getApplication().getSharedPreferences(UserEntity.class.getName(), 0).edit()
                .putLong("loginTime", System.currentTimeMillis() - 12 * 3600 * 1000L).commit();
        AppHost.restart(SplashActivity.class);
        AppHost.waitFor(() -> AppHost.current() instanceof MenuActivity);
        assertEquals(tokens + 1, AppHost.server().store().tokens().size());
    }

    @Test
    public void logInRefusesWhatItCannotCheckAndSendsAPendingUserToTheAudit() {
        AppHost.launch(SplashActivity.class);
        AppHost.waitFor(() -> AppHost.current() instanceof LoginActivity);
        // With both fields empty the prompt toast appears at once, so it is checked without
        // waiting.
        AppHost.tap(R.id.btn_login);
        assertEquals(string(R.string.input_account_and_password), AppHost.toast());
        // A five-digit account is refused with the account error toast before any server call, so
        // again no wait is needed.
        AppHost.type(R.id.et_id, "12345");
        AppHost.type(R.id.et_pwd, "abc123");
        AppHost.tap(R.id.btn_login);
        assertEquals(string(R.string.account_error), AppHost.toast());

        AppHost.type(R.id.et_id, "13800000001");
        AppHost.type(R.id.et_pwd, "wrong1");
        AppHost.tap(R.id.btn_login);
        // A well-formed account with a wrong password reaches the server, so the refusal toast
        // arrives later and has to be waited for.
        AppHost.waitFor(() -> "密码错误".equals(AppHost.toast()));

        // This account's membership is expected to be pending, so logging in leads to the audit
        // screen, not the menu.
        AppHost.type(R.id.et_id, "13800000004");
        AppHost.type(R.id.et_pwd, "abc123");
        AppHost.tap(R.id.btn_login);
        AppHost.waitFor(() -> AppHost.current() instanceof AuditActivity);
    }

    @Test
    public void registerAnAccountThatItsCompanyMustApprove() {
        // the agreement downloads through the file storage that a log-in in this process set up
        AppHost.logIn("13800000001", "abc123");
        AppHost.waitFor(() -> BaseApplication.Companion.getAppContext().getOssService() != null);
        // Tab 3 is the mine tab, where the settings entry holds the sign-out button.
        AppHost.tab(3);
        AppHost.tap(R.id.mine_item_setting);
        AppHost.tap(R.id.mine_tv_sign_out);
        AppHost.dialogTap(string(R.string.make_sure));
        AppHost.waitFor(() -> AppHost.current() instanceof LoginActivity);
        AppHost.tap(R.id.tv_goto_register);
        // The register screen's return link must lead back to log-in before register is opened a
        // second time.
        assertTrue(AppHost.tap(R.id.tv_return_to_login) instanceof LoginActivity);
        AppHost.tap(R.id.tv_goto_register);
        assertTrue(AppHost.current() instanceof RegisterActivity);
        AppHost.type(R.id.et_true_name, "赵敏");
        AppHost.type(R.id.et_phone, "13900000009");
        AppHost.tap(R.id.tv_request_code);
        Store store = AppHost.server().store();
        AppHost.waitFor(() -> string(R.string.code_sent).equals(AppHost.toast()));
        // A code that does not match the one the server issued is refused right away with a toast.
        AppHost.type(R.id.et_code, "000000");
        AppHost.tap(R.id.btn_next_step);
        assertEquals(string(R.string.input_real_code), AppHost.toast());
        // Types the code the Store holds for this mobile; the second argument is 1 here and 0 in
        // the reset-password test.
        AppHost.type(R.id.et_code, String.valueOf(store.captcha("13900000009", 1).get("captcha")));
        AppHost.tap(R.id.btn_next_step);
        AppHost.tap(R.id.tv_user_agreement);
        // Waits until the agreement screen has both opened and shown the downloaded document's
        // name, since the file arrives asynchronously.
        AppHost.waitFor(() -> AppHost.current() instanceof TextActivity && AppHost.shows("1543834740645.docx"));
        assertTrue(AppHost.shows(string(R.string.user_agreement)));
        AppHost.current().onBackPressed();
        // Settles after going back so the register screen is on top again before its next tap.
        AppHost.settle();

        AppHost.tap(R.id.tv_company);
        assertTrue(AppHost.current() instanceof ListActivity);
        // The company list loads from the server, so the test waits until it holds at least two
        // rows before tapping the second.
        AppHost.waitFor(() -> ((android.support.v7.widget.RecyclerView) AppHost.current().findViewById(R.id.rv_company_list)).getAdapter().getItemCount() > 1);
        AppHost.tapRow(R.id.rv_company_list, 1);
        AppHost.tap(R.id.task_tv_complete);
        assertTrue(AppHost.current() instanceof RegisterActivity);
        // The picked row is expected to be company 2002; its name from the Store must now fill the
        // company field.
        assertEquals(store.byId("companies", "2002").get("name"), text(R.id.tv_company));

        AppHost.type(R.id.et_pwd, "abc12345");
        // The repeat differs by its last character, so the register tap must stop at the mismatch
        // toast.
        AppHost.type(R.id.et_pwd_repeat, "abc12346");
        ((CheckBox) AppHost.current().findViewById(R.id.ck_agree)).setChecked(true);
        AppHost.tap(R.id.btn_register);
        assertEquals(string(R.string.password_do_not_match), AppHost.toast());
        AppHost.type(R.id.et_pwd_repeat, "abc12345");
        AppHost.tap(R.id.btn_register);
        AppHost.waitFor(() -> AppHost.current() instanceof AuditActivity);

        Map<String, Object> user = store.userByMobile("13900000009");
        assertEquals("赵敏", user.get("trueName"));
        // The new user's membership in company 2002 must be stored as pending, which is why the
        // app showed the audit screen.
        assertEquals(Store.PENDING, Store.num(store.member(Store.str(user.get("id")), "2002").get("status")));
    }

    @Test
    public void resetAForgottenPassword() {
        AppHost.launch(SplashActivity.class);
        AppHost.waitFor(() -> AppHost.current() instanceof LoginActivity);
        AppHost.tap(R.id.tv_forget_pwd);
        assertTrue(AppHost.current() instanceof ForgetPwdActivity);
        AppHost.type(R.id.et_phone, "13800000002");
        AppHost.tap(R.id.tv_request_code);
        Store store = AppHost.server().store();
        // Waits until the app's received captcha equals the Store's code for this mobile, so
        // typing it below cannot race the request.
        AppHost.waitFor(() -> store.captcha("13800000002", 0) != null
                && String.valueOf(store.captcha("13800000002", 0).get("captcha")).equals(CaptchaResponse.entity.getCaptcha()));
        AppHost.type(R.id.et_code, String.valueOf(store.captcha("13800000002", 0).get("captcha")));
        AppHost.type(R.id.et_pwd, "newpw123");
        AppHost.type(R.id.et_pwd_repeat, "newpw123");
        AppHost.tap(R.id.btn_reset);
        AppHost.waitFor(() -> AppHost.current() instanceof LoginActivity);
        // The Store's password field must hold the newly typed value after the reset returns to
        // log-in.
        assertEquals("newpw123", store.userByMobile("13800000002").get("password"));
    }

    @Test
    public void switchTheCurrentCompanyFromTheMineTab() {
        // no company open for log-in: the menu opens the list itself (request 101); then one is opened and chosen
        AppHost.launch(SplashActivity.class);
        AppHost.waitFor(() -> AppHost.current() instanceof LoginActivity);
        // Holds the Store's live membership maps for user 1002, so the updates below change what
        // the server answers next.
        List<Map<String, Object>> memberships = AppHost.server().store().where("members", "userId", "1002");
        memberships.forEach(m -> m.put("loginStatus", 0L));
        AppHost.type(R.id.et_id, "13800000002");
        AppHost.type(R.id.et_pwd, "abc123");
        AppHost.tap(R.id.btn_login);
        // With both memberships closed, the list still shows two rows after log-in.
        AppHost.waitFor(() -> AppHost.current() instanceof ListActivity && AppHost.count(R.id.rv_company_list) == 2);
        // Reopens both memberships, then forces a pull-to-refresh so the list reloads with
        // companies that can be joined.
        memberships.forEach(m -> m.put("loginStatus", 1L));
        ((SmartRefreshLayout) AppHost.current().findViewById(R.id.smart_refresh_layout)).autoRefresh();
        AppHost.waitFor(() -> AppHost.count(R.id.rv_company_list) == 2);
        AppHost.tapRow(R.id.rv_company_list, 0);
        AppHost.tap(R.id.btn_join_company);
        // Joining the first row makes 2002 the current company held in UserEntity.
        assertEquals("2002", UserEntity.entity.getCompanyId());
        AppHost.tab(3);
        assertEquals(AppHost.server().store().byId("companies", "2002").get("name"),
                ((TextView) AppHost.current().findViewById(R.id.mine_item_company).findViewById(R.id.mine_tv_right)).getText().toString());
        AppHost.tap(R.id.mine_item_company);
        assertTrue(AppHost.current() instanceof ListActivity);
        AppHost.waitFor(() -> ((android.support.v7.widget.RecyclerView) AppHost.current().findViewById(R.id.rv_company_list)).getAdapter().getItemCount() == 2);
        AppHost.tapRow(R.id.rv_company_list, 1);
        AppHost.tap(R.id.btn_join_company);
        assertTrue(AppHost.current() instanceof MenuActivity);
        // Choosing the second row switches to 2003 and returns to the menu, which must then show
        // that company's name.
        assertEquals("2003", UserEntity.entity.getCompanyId());
        assertTrue(AppHost.screen(AppHost.current()).contains(String.valueOf(AppHost.server().store().byId("companies", "2003").get("name"))));
    }

    @Test
    public void applyToJoinACompany() {
        AppHost.logIn("13800000001", "abc123");
        AppHost.tab(3);
        AppHost.tap(R.id.mine_item_company);
        AppHost.waitFor(() -> ((android.support.v7.widget.RecyclerView) AppHost.current().findViewById(R.id.rv_company_list)).getAdapter().getItemCount() == 2);
        AppHost.tapRow(R.id.rv_company_list, 1);
        // Tapping the second joined company is expected to refuse with the unavailable hint rather
        // than switch.
        assertEquals(string(R.string.company_unavailable_hint), AppHost.toast());

        AppHost.tap(R.id.task_img_add);
        assertTrue(AppHost.current() instanceof ApplyCompanyActivity);
        // The list of companies not yet joined loads asynchronously; at least two rows must arrive
        // before the first is tapped.
        AppHost.waitFor(() -> ((android.support.v7.widget.RecyclerView) AppHost.current().findViewById(R.id.rv_company_list_un_joined)).getAdapter().getItemCount() >= 2);
        AppHost.tapRow(R.id.rv_company_list_un_joined, 0);
        AppHost.tap(R.id.toolbar_tv_right);
        AppHost.waitFor(() -> AppHost.current() instanceof AuditActivity);
        List<Map<String, Object>> asked = AppHost.server().store().joinRequests();
        // The Store must hold a join request from user 1001 to company 2003.
        assertTrue(asked.stream().anyMatch(m -> "1001".equals(Store.str(m.get("userId"))) && "2003".equals(Store.str(m.get("companyId")))));
    }

    @Test
    public void theMenuSetsUpFileStorageAndPush() {
        AppHost.logIn("13800000001", "abc123");
        AppHost.waitFor(() -> BaseApplication.Companion.getAppContext().getOssService() != null);
        assertEquals(AppHost.server().baseUrl(), "http://" + AliFileOssAuthorize.entity.getEndpoint().replaceFirst("^https?://", "") + "/");
        // Push setup is asynchronous, so the test waits until JgPushUtils reports a valid alias.
        AppHost.waitFor(JgPushUtils::isValidAlias);
        AppHost.tab(2);
        assertTrue(AppHost.screen(AppHost.current()).contains("公司任务"));

        // signing out deletes the alias; logging in again sets it again
        AppHost.tab(3);
        AppHost.tap(R.id.mine_item_setting);
        AppHost.tap(R.id.mine_tv_sign_out);
        AppHost.dialogTap(string(R.string.make_sure));
        AppHost.waitFor(() -> AppHost.current() instanceof LoginActivity);
        AppHost.type(R.id.et_id, "13800000001");
        AppHost.type(R.id.et_pwd, "abc123");
        AppHost.tap(R.id.btn_login);
        // After logging in again the alias is stored once more as uid_ followed by the user id
        // 1001.
        AppHost.waitFor(() -> "uid_1001".equals(RuntimeEnvironment.getApplication()
                .getSharedPreferences("cn.jpush.android.stand_in", 0).getString("alias", null)));
    }

    @Test
    public void openingAPushNotificationMarksItReadAndOpensItsTask() {
        AppHost.logIn("13800000001", "abc123");
        Application app = RuntimeEnvironment.getApplication();
        // The notification extra is JSON whose content field is itself a JSON string, hence the
        // doubled escaping; it names message 5001, process 4001, project 3001 and type 1000.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"content\":\"{\\\"messageId\\\":\\\"5001\\\",\\\"processId\\\":\\\"4001\\\",\\\"projectId\\\":\\\"3001\\\",\\\"type\\\":1000}\"}");
        new PushReceiver().onReceive(app, opened);
        // Waits for the activity start that the receiver requests and returns its intent.
        Intent started = AppHost.waitForStart();
        assertEquals(TaskDetailActivity.class.getName(), started.getComponent().getClassName());
        // The task id passed on is the payload's processId, not its messageId.
        assertEquals("4001", started.getStringExtra("task_id"));
        // Opening the notification also marks message 5001 read by user 1001 in the Store.
        assertTrue(((List<?>) AppHost.server().store().byId("messages", "5001").get("readBy")).contains("1001"));

        // An extra with no content field must end in the parse-error toast instead of starting a
        // screen.
        new PushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{}"));
        assertEquals("消息解析错误", AppHost.toast());
    }
}
