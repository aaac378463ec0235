/*
 * Connects the view fields of TopicDetailActivity to the views in its layout by id. The
 * constructor looks up each id under the given root view and assigns the matching public field,
 * with findRequiredViewAsType also checking the view's type. unbind sets every one of those fields
 * to null and drops its reference to the activity, so a second unbind throws
 * IllegalStateException.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.ui.view.SubscribeButton;

public class TopicDetailActivity_ViewBinding implements Unbinder {
    private TopicDetailActivity target;

    /**
     * source is the root view searched for each id; the quoted field name is the one reported in
     * the error when a view is missing or has the wrong type.
     */
    public TopicDetailActivity_ViewBinding(TopicDetailActivity target, View source) {
        this.target = target;

        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
        target.mIvTopicBg = Utils.findRequiredViewAsType(source, R.id.iv_topic_bg, "field 'mIvTopicBg'", ImageView.class);
        target.mIvTopic = Utils.findRequiredViewAsType(source, R.id.iv_topic, "field 'mIvTopic'", ImageView.class);
        target.mTvTopicTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'mTvTopicTitle'", TextView.class);
        target.mTvTraceNum = Utils.findRequiredViewAsType(source, R.id.tv_trace_number, "field 'mTvTraceNum'", TextView.class);
        target.mTvTopicDesc = Utils.findRequiredViewAsType(source, R.id.tv_topic_desc, "field 'mTvTopicDesc'", TextView.class);
        target.mViewTrace = Utils.findRequiredViewAsType(source, R.id.view_trace_btn, "field 'mViewTrace'", SubscribeButton.class);
        target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.view_srl, "field 'mRefreshView'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvPushGuide = Utils.findRequiredViewAsType(source, R.id.tv_push_switch_guide, "field 'mTvPushGuide'", TextView.class);
        target.mFlPush = Utils.findRequiredViewAsType(source, R.id.fl_push, "field 'mFlPush'", FrameLayout.class);
        target.mSwitchPush = Utils.findRequiredViewAsType(source, R.id.switch_push, "field 'mSwitchPush'", ToggleButton.class);
        // mDivider is kept as a plain View, so only its presence is checked, not its type.
        target.mDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'mDivider'");
    }

    @Override
    public void unbind() {
        // The target is copied to a local so this.target can be cleared right after the guard
        // while the fields are still nulled through the copy.
        TopicDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvBack = null;
        target.mIvShare = null;
        target.mIvTopicBg = null;
        target.mIvTopic = null;
        target.mTvTopicTitle = null;
        target.mTvTraceNum = null;
        target.mTvTopicDesc = null;
        target.mViewTrace = null;
        target.mRefreshView = null;
        target.mRecyclerView = null;
        target.mTvPushGuide = null;
        target.mFlPush = null;
        target.mSwitchPush = null;
        target.mDivider = null;
    }
}
