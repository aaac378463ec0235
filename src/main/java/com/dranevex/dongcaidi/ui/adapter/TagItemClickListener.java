/*
 * Forwards a tap on one tag cell to TagAdapter.onTagClick, after notifying the GrowingIO agent.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TagItemClickListener implements View.OnClickListener {

    private final TagAdapter adapter;
    /**
     * The index into the adapter's tags list, fixed when the cell was bound.
     */
    private final int position;

    TagItemClickListener(TagAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.onTagClick(position, v);
    }
}
