package com.jaeger.library;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Stand-in for jaeger's StatusBarUtil (the library is not served here): gives an activity whose
 * content is a DrawerLayout an opaque status bar of the colour passed, on the window and on the
 * drawer's own status-bar background.
 */
public class StatusBarUtil {
    public static void setColorNoTranslucentForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        drawerLayout.setStatusBarBackgroundColor(color);
    }
}
