/*
 * Reports a view click to the GrowingIO VdsAgent, then passes the captured TagChosenTopic and the
 * view to TagDetailActivity.onChosenTopicLeftClick. Its twin, TagChosenTopicRightListener, routes
 * to the right-side handler instead.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.view.View;

import com.dranevex.dongcaidi.bean.TagChosenTopic;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TagChosenTopicLeftListener implements View.OnClickListener {

    private final TagDetailActivity activity;
    private final TagChosenTopic topic;

    TagChosenTopicLeftListener(TagDetailActivity activity, TagChosenTopic topic) {
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.onChosenTopicLeftClick(topic, v);
    }
}
