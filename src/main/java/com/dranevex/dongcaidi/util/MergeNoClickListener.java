/*
 * Click listener for the merge guide's cancel button: it reports the click to GrowingIO through
 * VdsAgent.onClick, then calls DialogUtils.onMergeNoClick with the activity it was built with.
 */
package com.dranevex.dongcaidi.util;

import android.view.View;

import com.dranevex.dongcaidi.core.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class MergeNoClickListener implements View.OnClickListener {
  private final BaseActivity activity;

  MergeNoClickListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Instrumented
  @Override
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    DialogUtils.onMergeNoClick(activity, view);
  }
}
