/*
 * Forwards each click, with the clicked view, to HomeFeedAdapter.onDailyLearnButtonClick, together
 * with the TopRecommendBean and TopRecommendHolder captured when the listener was built for that
 * row.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.view.View;

import com.dranevex.dongcaidi.bean.TopRecommendBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DailyLearnButtonClickListener implements View.OnClickListener {

    private final HomeFeedAdapter owner;

    private final TopRecommendBean bean;

    private final HomeFeedAdapter.TopRecommendHolder callback;

    DailyLearnButtonClickListener(HomeFeedAdapter owner, TopRecommendBean bean, HomeFeedAdapter.TopRecommendHolder callback) {
        this.owner = owner;
        this.bean = bean;
        this.callback = callback;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The GrowingIO VdsAgent hook sees the click before the adapter handles it.
        VdsAgent.onClick(this, v);
        owner.onDailyLearnButtonClick(bean, callback, v);
    }
}
