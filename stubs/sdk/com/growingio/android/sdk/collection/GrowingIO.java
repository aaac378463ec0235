package com.growingio.android.sdk.collection;

import org.json.JSONObject;

/**
 * Stand-in for the GrowingIO SDK (no registry serves it): custom events are logged only.
 */
public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public void track(String event) {
        track(event, null);
    }

    public void track(String event, JSONObject properties) {
        android.util.Log.d("GrowingIO", event + (properties == null ? "" : " " + properties));
    }
}
