/*
 * Click handler for the ShareTopicDialog Wx control: each click is reported to VdsAgent, then the
 * clicked view is forwarded to the dialog's onShareWeChatClick.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ShareTopicDialogWxClickListener implements View.OnClickListener {
  private final ShareTopicDialog dialog;

  ShareTopicDialogWxClickListener(ShareTopicDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    dialog.onShareWeChatClick(v);
  }
}
