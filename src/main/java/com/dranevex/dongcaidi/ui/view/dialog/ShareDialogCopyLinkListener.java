/*
 * Click handler for the ShareDialog copy-link control: after VdsAgent sees the click,
 * onCopyLinkClick dismisses the dialog and calls onCopyLink if a listener is set.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ShareDialogCopyLinkListener implements View.OnClickListener {
  private final ShareDialog dialog;

  ShareDialogCopyLinkListener(ShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    dialog.onCopyLinkClick(v);
  }
}
