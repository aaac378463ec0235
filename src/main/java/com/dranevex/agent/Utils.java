/*
 * Utils provides small static helpers used by the agent: session ids, page names from an Activity
 * context, map-to-JSON conversion and UTF-8 URL encoding.
 */
package com.dranevex.agent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;


import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    public static String generateUuid() {
        // A random UUID with its four hyphens removed, giving 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static String getActivityName(Context context) {
        // Non-Activity contexts give "", which makes buildEvent fall back to appId.
        return (context instanceof Activity) ? context.getClass().getSimpleName() : "";
    }

    /**
     * Null or a map that fails conversion gives "{}".
     */
    public static String mapToJson(Map<String, String> params) {
        if (params == null)
            return "{}";
        else {
            try {
                JSONObject json = new JSONObject();
                for (String key: params.keySet()) {
                    json.put(key, params.get(key));
                }
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "{}";
            }
        }

    }

    /**
     * Null or empty input and any encoding failure all give "", so callers never append "null".
     */
    public static String urlEncode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
