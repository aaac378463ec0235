/*
 * Thin gate over android.util.Log: while enabled is false, every method logs nothing and returns
 * 0; otherwise each returns Log's result. The overloads without a tag use the tag dcd.
 */
package com.dranevex.dongcaidi.util;

import android.util.Log;

public final class Logger {

    private static boolean enabled = false;

    public static int debug(String tag,String msg) {
        if(enabled) {
            return Log.d(tag, msg);
        }
        return 0;
    }

    public static int debug(String msg) {
        if(enabled) {
            return debug("dcd", msg);
        }
        return 0;
    }

    public static int info(String tag,String msg) {
        if(enabled) {
            return Log.i(tag, msg);
        }
        return 0;
    }

    public static int error(String msg) {
        return error("dcd", msg);
    }

    public static int error(String tag,String msg) {
        if(enabled) {
            return Log.e(tag, msg);
        }
        return 0;
    }
}
