/*
 * Connects LaunchActivity's four view fields to views found by id under a given root view, and
 * clears them on unbind.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  public LaunchActivity_ViewBinding(LaunchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class; the quoted text names
    // the field in that error.
    target.adIv = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'adIv'", ImageView.class);
    target.countingDownTv = Utils.findRequiredViewAsType(source, R.id.tv_counting_down, "field 'countingDownTv'", TextView.class);
    target.operationLayout = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'operationLayout'", RelativeLayout.class);
    target.defaultLayout = Utils.findRequiredViewAsType(source, R.id.rl_default, "field 'defaultLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LaunchActivity target = this.target;
    // A second unbind fails here because target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adIv = null;
    target.countingDownTv = null;
    target.operationLayout = null;
    target.defaultLayout = null;
  }
}
