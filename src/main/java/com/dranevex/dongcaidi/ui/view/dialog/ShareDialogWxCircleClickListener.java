/*
 * Click handler for the ShareDialog Wx circle control: after VdsAgent sees the click,
 * onShareToWxCircleClick dismisses the dialog and calls onShareToWxCircle if a listener is set.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ShareDialogWxCircleClickListener implements View.OnClickListener {
  private final ShareDialog dialog;

  ShareDialogWxCircleClickListener(ShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    dialog.onShareToWxCircleClick(v);
  }
}
