/*
 * Binds SubscriptionFragment's four view fields and its guide_layout click to views found in the
 * given source view, and undoes both in unbind. Each findRequired* call fails when the id is
 * missing or has the wrong type, and names the field or method in its message. The click goes
 * through DebouncingOnClickListener before calling showGuideDetail.
 */
package com.dranevex.dongcaidi.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;

public class SubscriptionFragment_ViewBinding implements Unbinder {
  private SubscriptionFragment target;

  private View guideLayoutView;

  public SubscriptionFragment_ViewBinding(final SubscriptionFragment target, View source) {
    this.target = target;

    View view;
    target.mTvRefreshMessage = Utils.findRequiredViewAsType(source, R.id.tv_refresh_message, "field 'mTvRefreshMessage'", TextView.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.view_srl, "field 'mRefreshView'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.subscribe_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.guidePoint = Utils.findRequiredViewAsType(source, R.id.guide_point, "field 'guidePoint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.guide_layout, "method 'showGuideDetail'");
    // Kept only so unbind can remove the click listener.
    guideLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showGuideDetail();
      }
    });
  }

  @Override
  public void unbind() {
    SubscriptionFragment target = this.target;
    // unbind works once: it clears target on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRefreshMessage = null;
    target.mRefreshView = null;
    target.mRecyclerView = null;
    target.guidePoint = null;

    guideLayoutView.setOnClickListener(null);
    guideLayoutView = null;
  }
}
