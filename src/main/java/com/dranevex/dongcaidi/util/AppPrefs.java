package com.dranevex.dongcaidi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranevex.dongcaidi.core.App;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's preferences, kept in one SharedPreferences file. Unset values read as false, 0 and "".
 */
public class AppPrefs {

    private static final String NAME = "app_prefs";

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static void removeKeys(String[] keys) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public static void clearAll() {
        prefs().edit().clear().apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * A copy that the caller may change and write back.
     */
    public static Set<String> getStringSet(String key) {
        return new HashSet<>(prefs().getStringSet(key, new HashSet<String>()));
    }

    public static void setStringSet(String key, Set<String> values) {
        prefs().edit().putStringSet(key, new HashSet<>(values)).apply();
    }

    /**
     * Returns null when the key is unset.
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        String json = getString(key);
        return json.isEmpty() ? null : JsonUtils.fromJson(json, clazz);
    }

    public static void putObject(String key, Object value) {
        setString(key, JsonUtils.toJson(value));
    }
}
