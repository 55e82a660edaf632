package com.galratra.app.xielifang;

import android.Manifest;
import android.app.Application;

import com.galratra.app.xielifang.mvp.view.activity.LoginActivity;
import com.galratra.app.xielifang.mvp.view.activity.MenuActivity;
import com.galratra.app.xielifang.mvp.view.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app module's jobs, each run from the app's start against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    @Before
    public void start() {
        AppHost.launch(SplashActivity.class);
        AppHost.waitFor(() -> AppHost.current() instanceof LoginActivity);
    }

    @Test
    public void logInOpensTheMenu() {
        AppHost.type(R.id.et_id, "13800000001");
        AppHost.type(R.id.et_pwd, "abc123");
        AppHost.tap(R.id.btn_login);
        AppHost.waitFor(() -> AppHost.current() instanceof MenuActivity);
        System.out.println(AppHost.screen(AppHost.current()));
        assertTrue(AppHost.current() instanceof MenuActivity);
    }
}
