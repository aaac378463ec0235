/*
 * Stores preferences in AppPrefs under keys with the logged-in user's id appended, so each user,
 * and the logged-out state, has separate values. A value must be read under the same login state
 * it was written in, because after login or logout the same key points to a different entry.
 */
package com.dranevex.dongcaidi.util;

import com.dranevex.dongcaidi.core.App;

import java.util.Set;

/**
 * 按登录用户区分的首选项
 */

public class UserPrefs {

    public static void setLong(String key, long value) {
        String userKey = userKey(key);
        AppPrefs.putLong(userKey, value);
    }

    public static long getLong(String key) {
        String userKey = userKey(key);
        return AppPrefs.getLong(userKey);
    }

    public static void setInt(String key, int value) {
        String userKey = userKey(key);
        AppPrefs.putInt(userKey, value);
    }

    public static int getInt(String key) {
        String userKey = userKey(key);
        return AppPrefs.getInt(userKey);
    }

    public static void setBoolean(String key, boolean value) {
        String userKey = userKey(key);
        AppPrefs.putBoolean(userKey, value);
    }

    public static boolean getBoolean(String key) {
        String userKey = userKey(key);
        return AppPrefs.getBoolean(userKey);
    }

    public static void setStringSet(String key, Set<String> values) {
        String userKey = userKey(key);
        AppPrefs.setStringSet(userKey, values);
    }

    public static Set<String> getStringSet(String key) {
        String userKey = userKey(key);
        return AppPrefs.getStringSet(userKey);
    }

    /**
     * 产生按用户区分的key
     * @param key 原始key，eg. "draft"
     * @return 区分用户后的key，eg. "draft_84", "draft_null"
     */
    public static String userKey(String key) {
        String userKey;
        // All logged-out use shares the "_null" suffix, while a user with user_id 7 turns "unread"
        // into "unread_7".
        if (App.getInstance().getLoginUser() != null) {
            userKey = key + "_" + App.getInstance().getLoginUser().user_id;
        } else {
            userKey = key + "_null";
        }
        return userKey;
    }

}
