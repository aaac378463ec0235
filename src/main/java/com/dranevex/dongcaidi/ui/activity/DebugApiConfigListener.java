/*
 * Dialog button handler that reports the click to the GrowingIO VdsAgent, then hands
 * DebugApiConfigActivity.onConfirmApiChange the stored StringBuilder with the dialog and the
 * pressed button.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DebugApiConfigListener implements DialogInterface.OnClickListener {

    private final DebugApiConfigActivity activity;
    /**
     * Held by reference, so whatever is appended to it later is what the activity receives.
     */
    private final StringBuilder builder;

    DebugApiConfigListener(DebugApiConfigActivity activity, StringBuilder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.onConfirmApiChange(builder, dialog, which);
    }
}
