package com.dranevex.dongcaidi.ui.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Reports each click to VdsAgent, then forwards the view to CustomToolBar.dispatchMore.
 */
final class MoreClickListener implements View.OnClickListener {

    private final CustomToolBar owner;

    MoreClickListener(CustomToolBar owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        owner.dispatchMore(v);
    }
}
