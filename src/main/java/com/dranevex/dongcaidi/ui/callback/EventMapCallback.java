/*
 * Receives a named tracking event together with its string key-value parameters.
 */
package com.dranevex.dongcaidi.ui.callback;

import java.util.Map;

public interface EventMapCallback {
    void onTrackEvent(String event, Map<String, String> dataMap);
}
