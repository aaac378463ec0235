/*
 * Forwards a view click to InitTagActivity.openPushSettings after reporting it to the GrowingIO
 * VdsAgent, so the report happens even if the handler throws.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class InitTagPushSettingsListener implements View.OnClickListener {

    private final InitTagActivity activity;

    InitTagPushSettingsListener(InitTagActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.openPushSettings(v);
    }
}
