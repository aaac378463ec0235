/*
 * Forwards each click, with the clicked view, to HomeFeedAdapter.openTopTagThird, together with
 * the TopRecommendTag captured when the listener was built.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.view.View;

import com.dranevex.dongcaidi.bean.TopRecommendTag;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TopTagThirdClickListener implements View.OnClickListener {

    private final HomeFeedAdapter owner;
    private final TopRecommendTag tag;

    TopTagThirdClickListener(HomeFeedAdapter owner, TopRecommendTag tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The GrowingIO VdsAgent hook sees the click first.
        VdsAgent.onClick(this, v);
        owner.openTopTagThird(tag, v);
    }
}
