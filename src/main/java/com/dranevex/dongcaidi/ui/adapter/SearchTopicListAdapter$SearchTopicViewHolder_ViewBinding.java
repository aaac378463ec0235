/*
 * Fills the five view fields of a SearchTopicListAdapter.SearchTopicViewHolder from a row view by
 * id, casting each to its field type, and clears them again on unbind.
 * Utils.findRequiredViewAsType throws if an id is missing from the row or the view found has
 * another type, so the layout and the fields must agree.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.ui.view.SubscribeButton;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class SearchTopicListAdapter$SearchTopicViewHolder_ViewBinding implements Unbinder {
  /**
   * Set at construction and nulled by unbind; after that it stays null.
   */
  private SearchTopicListAdapter.SearchTopicViewHolder target;

  public SearchTopicListAdapter$SearchTopicViewHolder_ViewBinding(SearchTopicListAdapter.SearchTopicViewHolder target,
      View source) {
    this.target = target;

    target.rlTopicInfo = Utils.findRequiredViewAsType(source, R.id.rl_topic_info, "field 'rlTopicInfo'", RelativeLayout.class);
    target.tvShowAllSearchResult = Utils.findRequiredViewAsType(source, R.id.tv_show_all_search_result, "field 'tvShowAllSearchResult'", TextView.class);
    target.ivTopic = Utils.findRequiredViewAsType(source, R.id.iv_topic, "field 'ivTopic'", ImageView.class);
    target.tvTopicTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'tvTopicTitle'", TextView.class);
    target.btnTrace = Utils.findRequiredViewAsType(source, R.id.view_trace_btn, "field 'btnTrace'", SubscribeButton.class);
  }

  @Override
  public void unbind() {
    SearchTopicListAdapter.SearchTopicViewHolder target = this.target;
    // Unbinding twice throws. The reference is cleared before the fields are nulled, so a second
    // call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTopicInfo = null;
    target.tvShowAllSearchResult = null;
    target.ivTopic = null;
    target.tvTopicTitle = null;
    target.btnTrace = null;
  }
}
