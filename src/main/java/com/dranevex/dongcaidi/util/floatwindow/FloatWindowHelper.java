package com.dranevex.dongcaidi.util.floatwindow;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the reward float window may be drawn: over a live activity, with the overlay
 * permission that FloatWindowManager's window type needs.
 */
public class FloatWindowHelper {

    private static final FloatWindowHelper INSTANCE = new FloatWindowHelper();

    public static FloatWindowHelper getInstance() {
        return INSTANCE;
    }

    public boolean canShow(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
    }
}
