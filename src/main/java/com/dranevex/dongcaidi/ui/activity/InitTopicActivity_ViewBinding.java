/*
 * Connects the five view fields of an InitTopicActivity to views found by id under a given root
 * view, and clears them again on unbind.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.ui.view.SlidingTabLayout;

public class InitTopicActivity_ViewBinding implements Unbinder {
  private InitTopicActivity target;

  public InitTopicActivity_ViewBinding(InitTopicActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected class; the quoted
    // field name is what that error reports.
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.layout_sliding_tab, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.shadowView = Utils.findRequiredViewAsType(source, R.id.view_shadow, "field 'shadowView'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.chooseTopicTv = Utils.findRequiredViewAsType(source, R.id.tv_choose_topic, "field 'chooseTopicTv'", TextView.class);
  }

  @Override
  public void unbind() {
    InitTopicActivity target = this.target;
    // Because target is cleared first, a second unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.slidingTabLayout = null;
    target.scrollView = null;
    target.shadowView = null;
    target.viewPager = null;
    target.chooseTopicTv = null;
  }
}
