/*
 * Forwards a topic slot tap to DiscoverAdapter.onTopicClick, which reads the Topic from the view's
 * tag, after notifying the GrowingIO agent.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TopicClickListener implements View.OnClickListener {

    private final DiscoverAdapter adapter;

    TopicClickListener(DiscoverAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.onTopicClick(v);
    }
}
