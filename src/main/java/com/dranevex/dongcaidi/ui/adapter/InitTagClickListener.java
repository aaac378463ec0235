/*
 * Reports each tag click to the VdsAgent hook, then passes the clicked view to
 * InitTagAdapter.onTagClick, which toggles the Tag stored in the view's tag.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class InitTagClickListener implements View.OnClickListener {

    private final InitTagAdapter adapter;

    InitTagClickListener(InitTagAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.onTagClick(v);
    }
}
