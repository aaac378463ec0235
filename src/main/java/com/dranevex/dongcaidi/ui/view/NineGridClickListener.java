package com.dranevex.dongcaidi.ui.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Bound to one picture's position. Reports each click to VdsAgent, then forwards it to
 * NineGridLayout.dispatchItemClick.
 */
final class NineGridClickListener implements View.OnClickListener {

    private final NineGridLayout owner;
    private final int position;

    NineGridClickListener(NineGridLayout owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        owner.dispatchItemClick(position, v);
    }
}
