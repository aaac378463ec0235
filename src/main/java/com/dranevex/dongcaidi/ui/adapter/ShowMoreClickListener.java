/*
 * Forwards a tap on the tag grid's expand cell to DiscoverAdapter.onShowMoreClick, which then
 * calls the listener's onMoreClicked.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ShowMoreClickListener implements View.OnClickListener {

    private final DiscoverAdapter adapter;

    ShowMoreClickListener(DiscoverAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.onShowMoreClick(v);
    }
}
