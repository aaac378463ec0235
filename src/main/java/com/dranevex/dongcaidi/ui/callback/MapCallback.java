/*
 * Receives a map of string tracking parameters without a separate event name.
 */
package com.dranevex.dongcaidi.ui.callback;

import java.util.Map;

public interface MapCallback {
    void onTrack(Map<String, String> dataMap);
}
