/*
 * Connects each @BindView field of TopicSearchActivity to its view in the given root and clears
 * them again on unbind. Every lookup goes through findRequiredViewAsType, which throws if the id
 * is absent or the view has another type. A layout change that drops or retypes one of these views
 * therefore fails at bind time rather than later. unbind may run only once, because it drops its
 * target reference and throws on a second call.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.ui.view.FlowLayout;

public class TopicSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null marks the bindings as cleared.
   */
  private TopicSearchActivity target;

  public TopicSearchActivity_ViewBinding(TopicSearchActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error message when a lookup fails.
    target.mFlTopSearch = Utils.findRequiredViewAsType(source, R.id.fl_top_search, "field 'mFlTopSearch'", FrameLayout.class);
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", EditText.class);
    target.mIvDeleteSearchContent = Utils.findRequiredViewAsType(source, R.id.iv_cancel_search_content, "field 'mIvDeleteSearchContent'", ImageView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mRlSearchContent = Utils.findRequiredViewAsType(source, R.id.rl_search_content, "field 'mRlSearchContent'", RelativeLayout.class);
    target.mLinearSearchHistory = Utils.findRequiredViewAsType(source, R.id.linear_search_history, "field 'mLinearSearchHistory'", LinearLayout.class);
    target.mIvDeleteHistory = Utils.findRequiredViewAsType(source, R.id.iv_delete_history, "field 'mIvDeleteHistory'", ImageView.class);
    target.mFlHistory = Utils.findRequiredViewAsType(source, R.id.flow_search_history, "field 'mFlHistory'", FlowLayout.class);
    target.mTvRecommendTitle = Utils.findRequiredViewAsType(source, R.id.tv_recommend_title, "field 'mTvRecommendTitle'", TextView.class);
    target.mRecyclerTopic = Utils.findRequiredViewAsType(source, R.id.recycler_view_topic, "field 'mRecyclerTopic'", RecyclerView.class);
    target.mTvNoSearchResult = Utils.findRequiredViewAsType(source, R.id.tv_no_search_result, "field 'mTvNoSearchResult'", TextView.class);
  }

  @Override
  public void unbind() {
    TopicSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call fails the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree after unbind.
    target.mFlTopSearch = null;
    target.mEditSearch = null;
    target.mIvDeleteSearchContent = null;
    target.mTvCancel = null;
    target.mRlSearchContent = null;
    target.mLinearSearchHistory = null;
    target.mIvDeleteHistory = null;
    target.mFlHistory = null;
    target.mTvRecommendTitle = null;
    target.mRecyclerTopic = null;
    target.mTvNoSearchResult = null;
  }
}
