/*
 * Click handler for the ShareTopicDialog Wx circle control: each click is reported to VdsAgent,
 * then the clicked view is forwarded to the dialog's onShareMomentsClick.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ShareTopicDialogWxCircleClickListener implements View.OnClickListener {
  private final ShareTopicDialog dialog;

  ShareTopicDialogWxCircleClickListener(ShareTopicDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    dialog.onShareMomentsClick(v);
  }
}
