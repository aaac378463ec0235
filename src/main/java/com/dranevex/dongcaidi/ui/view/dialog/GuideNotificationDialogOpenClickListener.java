/*
 * Click handler for a GuideNotificationDialog open control: each click is passed to VdsAgent, then
 * the clicked view is forwarded to the dialog's onOpenClick method.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class GuideNotificationDialogOpenClickListener implements View.OnClickListener {
    private final GuideNotificationDialog dialog;

    GuideNotificationDialogOpenClickListener(GuideNotificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dialog.onOpenClick(v);
    }
}
