/*
 * Forwards a tap on a whole guide row to GuideAdapter.onTopicClick, after reporting it to the
 * GrowingIO agent.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.view.View;

import com.dranevex.dongcaidi.bean.GuideTopic;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class GuideTopicClickListener implements View.OnClickListener {

    private final GuideAdapter adapter;
    private final GuideTopic topic;
    /**
     * The row index captured at bind; onTopicClick uses it to clear that entry's isNew.
     */
    private final int position;

    GuideTopicClickListener(GuideAdapter adapter, GuideTopic topic, int position) {
        this.adapter = adapter;
        this.topic = topic;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.onTopicClick(topic, position, v);
    }
}
