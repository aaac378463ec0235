/*
 * Connects the activity's view fields to the views of a layout by id, and clears them again. The
 * constructor looks up each id under the given root view and assigns the result to the matching
 * field, cast to the field's type where a class is named. unbind drops every reference and
 * detaches from the activity. The target reference is the only state, so each binding can be
 * unbound once.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.ui.view.SlidingTabLayout;
import com.dranevex.dongcaidi.ui.view.StickyLayout;

public class TagDetailActivity_ViewBinding implements Unbinder {

    /**
     * The constructor sets this field and unbind clears it; a null value marks the binding as
     * already released.
     */
    private TagDetailActivity target;

    /**
     * Each lookup is required, so a missing id or a wrong view type fails here instead of leaving
     * a null field. The label string names the field in that failure.
     */
    public TagDetailActivity_ViewBinding(TagDetailActivity target, View view) {
        this.target = target;
        target.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.stickyLayout = Utils.findRequiredViewAsType(view, R.id.sticky_layout, "field 'stickyLayout'", StickyLayout.class);
        target.chosenTopicSection = Utils.findRequiredView(view, R.id.view_chosen_section, "field 'chosenTopicSection'");
        target.newTopicSection = Utils.findRequiredView(view, R.id.view_newer_section, "field 'newTopicSection'");
        target.chosenTopicLeftRl = Utils.findRequiredViewAsType(view, R.id.rl_chosen_topic_left, "field 'chosenTopicLeftRl'", RelativeLayout.class);
        target.chosenTopicRightRl = Utils.findRequiredViewAsType(view, R.id.rl_chosen_topic_right, "field 'chosenTopicRightRl'", RelativeLayout.class);
        target.chosenText1 = Utils.findRequiredViewAsType(view, R.id.chosen_text1, "field 'chosenText1'", TextView.class);
        target.chosenText2 = Utils.findRequiredViewAsType(view, R.id.chosen_text2, "field 'chosenText2'", TextView.class);
        target.topicTitleTv1 = Utils.findRequiredViewAsType(view, R.id.tv_topic_title1, "field 'topicTitleTv1'", TextView.class);
        target.topicTitleTv2 = Utils.findRequiredViewAsType(view, R.id.tv_topic_title2, "field 'topicTitleTv2'", TextView.class);
        target.chosenTextBg1 = Utils.findRequiredViewAsType(view, R.id.chosen_bg1, "field 'chosenTextBg1'", ImageView.class);
        target.chosenTextBg2 = Utils.findRequiredViewAsType(view, R.id.chosen_bg2, "field 'chosenTextBg2'", ImageView.class);
        target.upperLeftIcon1 = Utils.findRequiredViewAsType(view, R.id.iv_upper_left1, "field 'upperLeftIcon1'", ImageView.class);
        target.upperLeftIcon2 = Utils.findRequiredViewAsType(view, R.id.iv_upper_left2, "field 'upperLeftIcon2'", ImageView.class);
        // The three new-topic slots are bound as plain Views; the activity later gathers them into
        // newTopicViews.
        target.newTopicView1 = Utils.findRequiredView(view, R.id.view_new_topic1, "field 'newTopicView1'");
        target.newTopicView2 = Utils.findRequiredView(view, R.id.view_new_topic2, "field 'newTopicView2'");
        target.newTopicView3 = Utils.findRequiredView(view, R.id.view_new_topic3, "field 'newTopicView3'");
        target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        TagDetailActivity target = this.target;
        // Because the first call clears target, a second unbind throws instead of silently
        // passing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each field releases the view references; the activity must not use these views
        // after unbinding.
        target.refreshLayout = null;
        target.stickyLayout = null;
        target.chosenTopicSection = null;
        target.newTopicSection = null;
        target.chosenTopicLeftRl = null;
        target.chosenTopicRightRl = null;
        target.chosenText1 = null;
        target.chosenText2 = null;
        target.topicTitleTv1 = null;
        target.topicTitleTv2 = null;
        target.chosenTextBg1 = null;
        target.chosenTextBg2 = null;
        target.upperLeftIcon1 = null;
        target.upperLeftIcon2 = null;
        target.newTopicView1 = null;
        target.newTopicView2 = null;
        target.newTopicView3 = null;
        target.tabLayout = null;
        target.viewPager = null;
    }

}
