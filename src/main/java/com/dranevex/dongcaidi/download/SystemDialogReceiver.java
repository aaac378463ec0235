package com.dranevex.dongcaidi.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dranevex.dongcaidi.util.FloatWindowManager;

/**
 * The system dialogs close when the user leaves for home or the recent apps: the float window
 * goes with the app.
 */
public class SystemDialogReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            FloatWindowManager.hide();
        }
    }
}
