/*
 * Assigns RecommendInitTopicsActivity's recycler view and next button from views found by id under
 * a root view, and nulls both on unbind.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;

public class RecommendInitTopicsActivity_ViewBinding implements Unbinder {
  private RecommendInitTopicsActivity target;

  @UiThread
  public RecommendInitTopicsActivity_ViewBinding(RecommendInitTopicsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the expected class, and the
    // message names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendInitTopicsActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBtnNext = null;
  }
}
