/*
 * Click handler for the ShareDialog Wx control: after VdsAgent sees the click, onShareToWxClick
 * dismisses the dialog and then calls onShareToWx if a listener is set.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ShareDialogWxClickListener implements View.OnClickListener {
  private final ShareDialog dialog;

  ShareDialogWxClickListener(ShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    dialog.onShareToWxClick(v);
  }
}
