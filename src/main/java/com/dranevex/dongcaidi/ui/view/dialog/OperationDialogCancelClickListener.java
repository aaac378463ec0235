/*
 * Click handler for an OperationDialog cancel control: each click is reported to VdsAgent, then
 * the clicked view is forwarded to the dialog's onCancelClick.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class OperationDialogCancelClickListener implements View.OnClickListener {
    private final OperationDialog dialog;

    OperationDialogCancelClickListener(OperationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dialog.onCancelClick(v);
    }
}
