/*
 * Fills TraceFragment's three view fields by looking up each id in the inflated view, with every
 * lookup required and type-checked. unbind clears the same fields. Because the fields are assigned
 * directly, they must not be private.
 */
package com.dranevex.dongcaidi.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;

public class TraceFragment_ViewBinding implements Unbinder {
  private TraceFragment target;

  public TraceFragment_ViewBinding(TraceFragment target, View source) {
    this.target = target;

    target.mTvRefreshMessage = Utils.findRequiredViewAsType(source, R.id.tv_refresh_message, "field 'mTvRefreshMessage'", TextView.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.view_srl, "field 'mRefreshView'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TraceFragment target = this.target;
    // A second unbind throws, because the target reference is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRefreshMessage = null;
    target.mRefreshView = null;
    target.mRecyclerView = null;
  }
}
