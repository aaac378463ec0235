/*
 * Default cancel handler of UpgradeDialog, used by dispatchClick when no cancel listener was
 * given: it reports the click to VdsAgent and then calls onDismissClick.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UpgradeDialogDismissClickListener implements View.OnClickListener {
  private final UpgradeDialog dialog;

  UpgradeDialogDismissClickListener(final UpgradeDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    dialog.onDismissClick(v);
  }
}
