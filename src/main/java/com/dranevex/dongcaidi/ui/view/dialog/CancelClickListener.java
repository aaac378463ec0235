/*
 * Click handler for a DcdDialog cancel button: each click is first passed to VdsAgent, then handed
 * to the dialog's onCancelClick together with the caller's listener, which may be null.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CancelClickListener implements View.OnClickListener {
    private final DcdDialog dialog;
    private final View.OnClickListener listener;

    CancelClickListener(DcdDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dialog.onCancelClick(listener, v);
    }
}
