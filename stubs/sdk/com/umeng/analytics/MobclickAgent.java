package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Umeng analytics 6.x (the served versions lack this API): what the app reports is
 * logged only.
 */
public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static class UMAnalyticsConfig {
        final String appKey;
        final String channel;

        public UMAnalyticsConfig(Context context, String appKey, String channel, EScenarioType type) {
            this.appKey = appKey;
            this.channel = channel;
        }
    }

    private static boolean debug;

    public static void setDebugMode(boolean enabled) {
        debug = enabled;
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void enableEncrypt(boolean enabled) {
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
        log("start " + config.appKey + " " + config.channel);
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        log("event " + eventId + " " + params);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
        log("page start " + page);
    }

    public static void onPageEnd(String page) {
        log("page end " + page);
    }

    private static void log(String text) {
        if (debug) {
            Log.d("MobclickAgent", text);
        }
    }
}
