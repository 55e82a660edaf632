package host;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;

import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import android.Manifest;

import com.galratra.app.xielifang.R;
import com.galratra.app.xielifang.mvp.view.activity.LoginActivity;
import com.galratra.app.xielifang.mvp.view.activity.MenuActivity;
import com.galratra.app.xielifang.mvp.view.activity.SplashActivity;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qsos.library.base.entity.app.AliFileOssAuthorize;
import qsos.library.base.entity.app.CaptchaResponse;
import qsos.library.base.entity.app.CompanyEntity;
import qsos.library.base.entity.app.UserEntity;
import qsos.library.base.entity.form.Value;
import qsos.library.base.entity.task.ReceiverEntity;
import qsos.library.base.entity.work.FileEntity;
import qsos.library.base.entity.form.CheckPlanItem;
import qsos.library.base.entity.task.TaskCountEntity;
import qsos.library.base.entity.task.TaskEntity;
import qsos.library.base.entity.work.FileTypeEntity;
import qsos.library.base.entity.work.ProcessNumberEntity;
import qsos.library.base.entity.work.ProjectEntity;
import qsos.module.form.db.FormDatabase;
import qsos.module.common.view.utils.MenuEnum;
import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host on the JVM: the server stand-in, the launcher screen, and a reading of what the
 * screen shows.
 */
public final class AppHost {

    private static StubServer server;

    private AppHost() {
    }

    /** The server stand-in of the running app. */
    public static StubServer server() {
        return server;
    }

    /** Starts a fresh server stand-in (its seed data only) and points the app's base URLs at it. */
    private static void freshServer() {
        if (server != null) {
            server.stop();
        }
        server = StubServer.start(0);
        System.setProperty("api.server", server.baseUrl());
    }

    /**
     * Each test runs as a new start of the app's process: Robolectric gives it a new Application,
     * and the process-wide holders the app keeps in static fields start empty again.
     */
    private static void freshProcess() {
        UserEntity.entity = new UserEntity();
        ProjectEntity.entity = new ProjectEntity();
        CompanyEntity.entity = null;
        AliFileOssAuthorize.entity = new AliFileOssAuthorize();
        CaptchaResponse.entity = new CaptchaResponse();
        MenuEnum.currentEnum = null;
        MenuEnum.currentMenuTag = null;
        Value.selectValueList.clear();
        FileEntity.entityList.clear();
        ReceiverEntity.selectedEntityList.clear();
        ProcessNumberEntity.entityCompany = null;
        ProcessNumberEntity.Companion.setICreatedCompany(false);
        TaskEntity.Companion.getTaskStack().clear();
        TaskCountEntity.entity = null;
        FileTypeEntity.entity = null;
        CheckPlanItem.planList.clear();
        try {
            Field database = FormDatabase.class.getDeclaredField("instance");
            database.setAccessible(true);
            database.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        freshRouter();
    }

    /**
     * ARouter keeps its init in static fields, bound to the Application it first saw; a new
     * process initialises it again with this test's Application.
     */
    private static void freshRouter() {
        try {
            Class<?> inner = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            for (Class<?> type : new Class<?>[]{ARouter.class, inner}) {
                Field hasInit = type.getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.set(null, false);
            }
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /** A screen that is open, and whom it answers when it was opened for a result. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen parent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Screen parent, int requestCode) {
            this.controller = controller;
            this.parent = parent;
            this.requestCode = requestCode;
        }
    }

    private static final Deque<Screen> screens = new ArrayDeque<>();

    /**
     * Opens the launcher screen as a user's tap on the icon does, then follows where the app goes.
     * The user has accepted the permissions the app asks for.
     */
    public static Activity launch(Class<? extends Activity> launcher) {
        freshServer();
        return restart(launcher);
    }

    /** Starts the app's process again (its saved data stays), against the same server. */
    public static Activity restart(Class<? extends Activity> launcher) {
        freshProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        screens.clear();
        screens.push(new Screen(Robolectric.buildActivity(launcher).setup(), null, -1));
        return settle();
    }

    /**
     * Runs the main looper, opens the screens the app starts (as the system would) and closes the
     * ones it finishes, handing their results back; returns the screen on top.
     */
    public static Activity settle() {
        for (int round = 0; round < 50 && !screens.isEmpty(); round++) {
            ShadowLooper.idleMainLooper();
            boolean changed = false;
            // The started-activity queue is the app's, whichever screen is asked.
            ShadowActivity top = shadowOf(screens.peek().controller.get());
            ShadowActivity.IntentForResult next = top.getNextStartedActivityForResult();
            // The plain queue of started screens keeps the same starts: take this one off it too.
            top.getNextStartedActivity();
            if (next != null && next.intent.getComponent() != null) {
                open(next.intent, next.requestCode);
                changed = true;
            }
            for (Screen screen : new ArrayList<>(screens)) {
                if (screen.controller.get().isFinishing()) {
                    close(screen);
                    changed = true;
                }
            }
            if (!changed) {
                break;
            }
        }
        return screens.isEmpty() ? null : screens.peek().controller.get();
    }

    private static void open(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Screen parent = screens.peek();
            if (parent != null && !parent.controller.get().isFinishing()) {
                parent.controller.pause().stop();
            }
            screens.push(new Screen(Robolectric.buildActivity(type, intent).setup(), parent, requestCode));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void close(Screen screen) {
        Activity activity = screen.controller.get();
        boolean wasTop = screens.peek() == screen;
        screens.remove(screen);
        screen.controller.pause().stop().destroy();
        Screen parent = screen.parent;
        if (parent != null && screens.contains(parent)) {
            if (screen.requestCode >= 0) {
                shadowOf(parent.controller.get()).receiveResult(activity.getIntent(),
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
        }
        if (wasTop && !screens.isEmpty() && !screens.peek().controller.get().isFinishing()) {
            screens.peek().controller.start().resume();
        }
    }

    /** Runs the main looper (and its delayed posts) until the condition holds or 10 s pass. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            settle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; on " + (current() == null ? "no screen" : screen(current())) + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen on top. */
    public static Activity current() {
        return screens.isEmpty() ? null : screens.peek().controller.get();
    }

    /** Starts the app and logs in on its login screen; returns the menu. */
    public static Activity logIn(String phone, String password) {
        launch(SplashActivity.class);
        waitFor(() -> current() instanceof LoginActivity);
        type(R.id.et_id, phone);
        type(R.id.et_pwd, password);
        tap(R.id.btn_login);
        waitFor(() -> current() instanceof MenuActivity);
        return current();
    }

    /** Types into a text field of the screen on top, as a user does. */
    public static void type(int id, String text) {
        TextView field = current().findViewById(id);
        field.setText(text);
    }

    /** Taps a view of the screen on top, then lets the app go where the tap leads. */
    public static Activity tap(int id) {
        View view = current().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + current().getResources().getResourceEntryName(id) + " on " + current());
        }
        view.performClick();
        return settle();
    }

    /** The number of rows a list of the screen on top holds (-1: no such list yet). */
    public static int count(int listId) {
        RecyclerView list = current().findViewById(listId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The row view at a position of a list on the screen on top, laid out as on a phone screen. */
    public static View row(int listId, int position) {
        RecyclerView list = current().findViewById(listId);
        settle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) {
            throw new AssertionError("no row " + position + " in a list of " + count(listId));
        }
        return row.itemView;
    }

    /** Taps the row at a position of a list on the screen on top. */
    public static Activity tapRow(int listId, int position) {
        row(listId, position).performClick();
        return settle();
    }

    /** What the screen on top shows. */
    public static String shown() {
        return screen(current());
    }

    /** Taps a tab of the menu's tab bar (0 work, 1 to-do, 2 company, 3 mine). */
    public static Activity tab(int position) {
        ViewGroup tabs = current().findViewById(R.id.tab_view_tab_layout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (Integer.valueOf(position).equals(tabs.getChildAt(i).getTag())) {
                tabs.getChildAt(i).performClick();
                return settle();
            }
        }
        throw new AssertionError("no tab " + position);
    }

    /** Runs the main looper until the app starts a screen; returns that start without opening it. */
    public static Intent waitForStart() {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (started != null) {
                return started;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no screen started");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static View find(View v, String text) {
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

    /** Taps the first visible view showing text (or its nearest clickable parent) in root. */
    public static void tapIn(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on\n" + screen(current()));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    /** Waits for text, scrolling the lists of the screen to it when it is below their end. */
    public static void tapText(String text) {
        waitFor(() -> shows(text) || reveal(current().getWindow().getDecorView(), text));
        tapIn(current().getWindow().getDecorView(), text);
    }

    /** Taps the view showing text in the dialog on top (a list item or a button). */
    public static void dialogTap(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    public static boolean reveal(View v, String text) {
        if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() != null) {
            for (int i = 0; i < ((RecyclerView) v).getAdapter().getItemCount(); i++) {
                ((RecyclerView) v).scrollToPosition(i);
                settle();
                if (shows(text)) return true;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (reveal(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    public static boolean shows(String text) {
        return screen(current()).contains(text);
    }

    /** The text of the latest toast. */
    public static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The visible texts of a screen, one view a line, as a user reads them. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        dump(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void dump(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            if (view instanceof Checkable) {
                shown = (((Checkable) view).isChecked() ? "[x] " : "[ ] ") + shown;
            }
            if (!shown.trim().isEmpty()) {
                out.append(shown.trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), out);
            }
        }
    }
}
