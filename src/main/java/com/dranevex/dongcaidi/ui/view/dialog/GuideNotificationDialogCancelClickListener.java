/*
 * Click handler for a GuideNotificationDialog cancel control: it passes each click to VdsAgent and
 * then forwards the clicked view to the dialog's package-private onCancelClick.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class GuideNotificationDialogCancelClickListener implements View.OnClickListener {
    private final GuideNotificationDialog dialog;

    GuideNotificationDialogCancelClickListener(GuideNotificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dialog.onCancelClick(v);
    }
}
