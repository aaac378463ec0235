/*
 * Assigns MyTracedTopicsActivity's recycler view and empty view fields from views found by id
 * under a root view, and nulls them again on unbind.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;

public class MyTracedTopicsActivity_ViewBinding implements Unbinder {
  private MyTracedTopicsActivity target;

  @UiThread
  public MyTracedTopicsActivity_ViewBinding(MyTracedTopicsActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is not found, and the message names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.view_empty, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTracedTopicsActivity target = this.target;
    // Unbind works once only. A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
