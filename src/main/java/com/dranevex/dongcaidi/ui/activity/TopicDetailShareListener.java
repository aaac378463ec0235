/*
 * Forwards a view click to TopicDetailActivity.onShareClick after reporting it to the GrowingIO
 * VdsAgent, so the report happens even if the handler throws.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TopicDetailShareListener implements View.OnClickListener{

    private final TopicDetailActivity activity;

    TopicDetailShareListener(TopicDetailActivity activity){
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.onShareClick(view);
    }
}
