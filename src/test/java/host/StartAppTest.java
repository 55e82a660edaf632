package host;

import android.app.Activity;


import com.galratra.app.xielifang.mvp.view.activity.LoginActivity;
import com.galratra.app.xielifang.mvp.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The start: MainApplication, then the launcher; with no saved login the app lands on the login
 * screen. Prints what the screen shows (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void withoutSavedLoginTheStartLandsOnLogin() {
        AppHost.launch(SplashActivity.class);
        AppHost.waitFor(() -> AppHost.current() instanceof LoginActivity);

        Activity screen = AppHost.current();
        System.out.println(AppHost.screen(screen));
        assertTrue(screen instanceof LoginActivity);
    }
}
