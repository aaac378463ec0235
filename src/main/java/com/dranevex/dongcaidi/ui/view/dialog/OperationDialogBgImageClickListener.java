/*
 * Click handler for an OperationDialog background image: each click is reported to VdsAgent, then
 * the clicked view is forwarded to the dialog's onBgImageClick.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class OperationDialogBgImageClickListener implements View.OnClickListener {
    private final OperationDialog dialog;

    OperationDialogBgImageClickListener(OperationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dialog.onBgImageClick(v);
    }
}
