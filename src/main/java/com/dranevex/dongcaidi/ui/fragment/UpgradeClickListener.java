/*
 * Holds a MeFragment$1 target and the UpgradeBean given at creation. On each click it reports to
 * VdsAgent, then calls target.onUpgradeClicked with that bean and the view.
 */
package com.dranevex.dongcaidi.ui.fragment;

import android.view.View;

import com.dranevex.dongcaidi.bean.UpgradeBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UpgradeClickListener implements View.OnClickListener {
  private final MeFragment$1 target;

  private final UpgradeBean upgrade;

  UpgradeClickListener(MeFragment$1 target, UpgradeBean upgrade) {
    this.target = target;
    this.upgrade = upgrade;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this,view);
    target.onUpgradeClicked(upgrade, view);
  }
}
