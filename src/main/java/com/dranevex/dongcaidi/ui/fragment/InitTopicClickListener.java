/*
 * Forwards each click to InitTopicFragment.onTraceClicked with the clicked view, after first
 * passing the click to VdsAgent.onClick for GrowingIO tracking.
 */
package com.dranevex.dongcaidi.ui.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class InitTopicClickListener implements View.OnClickListener {
  private final InitTopicFragment target;

  InitTopicClickListener(InitTopicFragment target) {
    this.target = target;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this,view);
    target.onTraceClicked(view);
  }
}
