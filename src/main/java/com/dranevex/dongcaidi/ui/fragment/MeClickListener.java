/*
 * Passes each click to MeFragment.onMenuClick with the clicked view, reporting it to VdsAgent
 * first so GrowingIO records the click before the menu handler runs.
 */
package com.dranevex.dongcaidi.ui.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class MeClickListener implements View.OnClickListener {
  private final MeFragment target;

  MeClickListener(MeFragment target) {
    this.target = target;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this,view);
    target.onMenuClick(view);
  }
}
