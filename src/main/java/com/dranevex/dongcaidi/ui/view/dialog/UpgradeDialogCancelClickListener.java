/*
 * Click handler for the UpgradeDialog cancel icon: each click is reported to VdsAgent, then
 * dispatchClick picks the caller's cancel listener or the default dismiss handling.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UpgradeDialogCancelClickListener implements View.OnClickListener {
  private final UpgradeDialog dialog;

  UpgradeDialogCancelClickListener(final UpgradeDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    dialog.dispatchClick(v);
  }
}
