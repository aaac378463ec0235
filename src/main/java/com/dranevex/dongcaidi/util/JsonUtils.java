/*
 * Holds one Gson instance, created on first use, for converting between JSON text and objects;
 * both fromJson overloads return null for null or empty input instead of parsing it.
 */
package com.dranevex.dongcaidi.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return TextUtils.isEmpty(json) ? null : getGson().fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return TextUtils.isEmpty(json) ? null : (T)getGson().fromJson(json, type);
    }

    public static String toJson(Object src) {
        return getGson().toJson(src);
    }
}
