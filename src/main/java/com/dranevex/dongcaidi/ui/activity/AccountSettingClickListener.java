/*
 * Forwards each view click to the owning AccountSettingActivity's handleClick, first reporting the
 * click to the GrowingIO VdsAgent so analytics records it before the activity acts.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class AccountSettingClickListener implements View.OnClickListener {
    private final AccountSettingActivity activity;

    AccountSettingClickListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.handleClick(v);
    }
}
