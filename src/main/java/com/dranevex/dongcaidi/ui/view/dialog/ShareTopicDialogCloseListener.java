/*
 * Click handler for the ShareTopicDialog close icon: each click is reported to VdsAgent, then the
 * clicked view is forwarded to the dialog's onCloseClick.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ShareTopicDialogCloseListener implements View.OnClickListener {
  private final ShareTopicDialog dialog;

  ShareTopicDialogCloseListener(ShareTopicDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    dialog.onCloseClick(v);
  }
}
