/*
 * One shared, stateless listener: the private constructor leaves instance as its only object. Each
 * click is reported to VdsAgent and then handed to the static MeFragment$1.onCancelClicked.
 */
package com.dranevex.dongcaidi.ui.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SharedViewClickListener implements View.OnClickListener {
  static final View.OnClickListener instance = new SharedViewClickListener();

  private SharedViewClickListener() {
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this,view);
    MeFragment$1.onCancelClicked(view);
  }
}
