/*
 * Static logging gate that writes every message under the "CTLog" tag at the chosen level and,
 * when disabled, skips the call and returns 0.
 */
package com.dranevex.agent;

import android.util.Log;

public class Logger {

    /**
     * Shared by all threads; Agent.setDebug switches it.
     */
    public static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static final int logVerbose(String text) {
        return enabled ? Log.v("CTLog", text) : 0;
    }

    public static final int logDebug(String text) {
        return enabled ? Log.d("CTLog", text) : 0;
    }

    public static final int logInfo(String text) {
        return enabled ? Log.i("CTLog", text) : 0;
    }

    public static final int logWarn(String text) {
        return enabled ? Log.w("CTLog", text) : 0;
    }

    public static final int logError(String text) {
        return enabled ? Log.e("CTLog", text) : 0;
    }
}
