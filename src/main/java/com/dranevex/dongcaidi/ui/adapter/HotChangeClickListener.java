/*
 * Forwards each click, with the clicked view, to HomeFeedAdapter.onHotChangeClick, together with
 * the HotRecommendBean and HotRecommendHolder captured when the listener was built for that row.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.view.View;

import com.dranevex.dongcaidi.bean.HotRecommendBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class HotChangeClickListener implements View.OnClickListener {

    private final HomeFeedAdapter owner;

    private final HotRecommendBean hotBean;

    private final HomeFeedAdapter.HotRecommendHolder callback;

    HotChangeClickListener(HomeFeedAdapter owner, HotRecommendBean hotBean, HomeFeedAdapter.HotRecommendHolder callback) {
        this.owner = owner;
        this.hotBean = hotBean;
        this.callback = callback;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The GrowingIO VdsAgent hook sees the click before the adapter handles it.
        VdsAgent.onClick(this, v);
        owner.onHotChangeClick(hotBean, callback, v);
    }
}
