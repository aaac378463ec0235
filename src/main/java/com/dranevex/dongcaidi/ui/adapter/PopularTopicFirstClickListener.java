/*
 * Holds no row data; each click, after the GrowingIO VdsAgent hook, goes to
 * HomeFeedAdapter.openPopularTopicFirst with only the clicked view.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PopularTopicFirstClickListener implements View.OnClickListener {

    private final HomeFeedAdapter owner;

    PopularTopicFirstClickListener(HomeFeedAdapter owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        owner.openPopularTopicFirst(v);
    }
}
