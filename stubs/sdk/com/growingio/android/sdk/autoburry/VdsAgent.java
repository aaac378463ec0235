package com.growingio.android.sdk.autoburry;

import android.content.Context;

/**
 * Stand-in for the GrowingIO SDK (no registry serves it): the push hooks record nothing.
 */
public class VdsAgent {

    public static void onXiaoMiMessageClick(Object receiver, Context context, Object message) {
    }

    public static void onXiaoMiMessageArrived(Object receiver, Context context, Object message) {
    }
}
