/*
 * Click handler for the UpgradeDialog upgrade button: each click is reported to VdsAgent, then
 * onUpgradeClick tags the view, calls the caller's listener and logs the event.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UpgradeDialogUpgradeClickListener implements View.OnClickListener {
  private final UpgradeDialog dialog;

  UpgradeDialogUpgradeClickListener(UpgradeDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    dialog.onUpgradeClick(v);
  }
}
