// Stand-in for samluys StatusBarUtils (com.samluys.statusbar.StatusBarUtils), which no registry serves.
// It sets the window flags itself: a transparent status bar, and dark or light status bar icons
// (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, API 23+).
package com.samluys.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Makes the status bar transparent. With layoutBehind the content is also laid out under the status
     * bar (SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); without it, only the bar's colour changes.
     */
    public static void transparencyBar(Activity activity, boolean layoutBehind) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (layoutBehind) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /** Dark status bar icons (for a light background). */
    public static void StatusBarIconDark(Activity activity) {
        setLightStatusBar(activity, true);
    }

    /** Light status bar icons (for a dark background). */
    public static void StatusBarIconLight(Activity activity) {
        setLightStatusBar(activity, false);
    }

    private static void setLightStatusBar(Activity activity, boolean darkIcons) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
