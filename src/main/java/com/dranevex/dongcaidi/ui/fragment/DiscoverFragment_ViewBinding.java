/*
 * Wires DiscoverFragment's views and click handlers. The constructor looks up each required view
 * in the inflated layout, fills the six fields, and attaches debounced click listeners that
 * forward to search, hideMore and hideTopMore. It keeps the three clickable views so that unbind
 * can detach their listeners. unbind then nulls every field and throws IllegalStateException if it
 * is called a second time.
 */
package com.dranevex.dongcaidi.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  private View viewFlTopSearch;

  private View viewIvClose;

  private View viewDiscoverTopShade;

  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    this.target = target;

    View view;
    // fl_top_search is both a field and a click target, so it is found once as a plain View, cast
    // for the field, and kept for the listener.
    view = Utils.findRequiredView(source, R.id.fl_top_search, "field 'mFlSearch' and method 'search'");
    target.mFlSearch = Utils.castView(view, R.id.fl_top_search, "field 'mFlSearch'", FrameLayout.class);
    viewFlTopSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
    target.mTvTopSearch = Utils.findRequiredViewAsType(source, R.id.tv_top_search, "field 'mTvTopSearch'", TextView.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.srl_discover, "field 'mRefreshView'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_discover, "field 'mRecyclerView'", RecyclerView.class);
    target.topMore = Utils.findRequiredViewAsType(source, R.id.discover_top_more, "field 'topMore'", LinearLayout.class);
    target.tagRecyclerView = Utils.findRequiredViewAsType(source, R.id.tag_recyclerView, "field 'tagRecyclerView'", RecyclerView.class);
    // iv_close and discover_top_shade have no fields, only click handlers, so only the listener
    // view is stored.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'hideMore'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.discover_top_shade, "method 'hideTopMore'");
    viewDiscoverTopShade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideTopMore();
      }
    });
  }

  @Override
  public void unbind() {
    DiscoverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlSearch = null;
    target.mTvTopSearch = null;
    target.mRefreshView = null;
    target.mRecyclerView = null;
    target.topMore = null;
    target.tagRecyclerView = null;

    // Removing the listeners drops the anonymous classes' references to the fragment before the
    // view references are nulled.
    viewFlTopSearch.setOnClickListener(null);
    viewFlTopSearch = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewDiscoverTopShade.setOnClickListener(null);
    viewDiscoverTopShade = null;
  }
}
