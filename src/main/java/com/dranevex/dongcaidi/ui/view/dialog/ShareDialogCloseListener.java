/*
 * Click handler for the ShareDialog close icon: each click is reported to VdsAgent, then
 * onCloseClick dismisses the dialog without calling any share callback.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ShareDialogCloseListener implements View.OnClickListener {
  private final ShareDialog dialog;

  ShareDialogCloseListener(ShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    dialog.onCloseClick(v);
  }
}
