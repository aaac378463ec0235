/*
 * One shared instance handles every group's show-more link, passing the tapped view to
 * DiscoverAdapter.onGroupClick, which reads the Group from its tag.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class GroupClickListener implements View.OnClickListener {

    private final DiscoverAdapter adapter;

    GroupClickListener(DiscoverAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.onGroupClick(v);
    }
}
