package com.dranevex.dongcaidi.util;

/**
 * Whether a push's arrival is tracked; on unless switched off.
 */
public class SwitchUtil {

    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
