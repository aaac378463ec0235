/*
 * Forwards a dialog button click to the BaseActivity it was built with, after reporting the click
 * to the GrowingIO agent, so that onLogoutConfirmed handles it.
 */
package com.dranevex.dongcaidi.core;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LogoutClickListener implements DialogInterface.OnClickListener {

    private final BaseActivity activity;

    LogoutClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.onLogoutConfirmed(dialog, which);
    }

}
