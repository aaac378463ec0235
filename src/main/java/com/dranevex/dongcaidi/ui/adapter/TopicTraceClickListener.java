/*
 * Click listener for one topic's follow button: it passes the click to VdsAgent.onClick first,
 * then asks TopicAdapter.toggleTrace to flip the topic captured at bind time.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.view.View;

import com.dranevex.dongcaidi.bean.Topic;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TopicTraceClickListener implements View.OnClickListener {

    private final TopicAdapter adapter;
    private final Topic topic;

    TopicTraceClickListener(TopicAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this ,v);
        adapter.toggleTrace(topic, v);
    }
}
