/*
 * Reports a topic row click to the VdsAgent hook, then passes the row to
 * TopicListAdapter.onTopicClick, which reads the Topic from its tag.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TopicItemClickListener implements View.OnClickListener {
    private final TopicListAdapter adapter;

    TopicItemClickListener(TopicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.onTopicClick(v);
    }
}
