package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.galratra.app.xielifang.mvp.view.activity.LoginActivity;
import com.galratra.app.xielifang.mvp.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: MainApplication, then the launcher; with no saved login the app lands on the login
 * screen. Prints what the screen shows (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void withoutSavedLoginTheStartLandsOnLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // The user accepts the permission dialog that the splash asks for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);

        AppHost.launch(SplashActivity.class);
        AppHost.waitFor(() -> AppHost.current() instanceof LoginActivity);

        Activity screen = AppHost.current();
        System.out.println(AppHost.screen(screen));
        assertTrue(screen instanceof LoginActivity);
    }
}
