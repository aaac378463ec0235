/*
 * Fires when an article slot in a guide row is tapped. It first reports the click to the GrowingIO
 * agent, then hands the guide topic, the article index and the prepared Topic to
 * GuideAdapter.onArticleClick.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.view.View;

import com.dranevex.dongcaidi.bean.GuideTopic;
import com.dranevex.dongcaidi.bean.Topic;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class GuideArticleClickListener implements View.OnClickListener {

    private final GuideAdapter adapter;
    private final GuideTopic topic;
    /**
     * This is the index into topic.top_articles, 0 to 2, and not the adapter row.
     */
    private final int position;
    private final Topic topicInfo;

    GuideArticleClickListener(GuideAdapter adapter, GuideTopic topic,
                              int position, Topic topicInfo) {
        this.adapter = adapter;
        this.topic = topic;
        this.position = position;
        this.topicInfo = topicInfo;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.onArticleClick(topic, position, topicInfo, v);
    }
}
