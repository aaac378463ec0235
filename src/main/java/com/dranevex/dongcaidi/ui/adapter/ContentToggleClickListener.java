/*
 * Reports each click to the VdsAgent hook, then passes the clicked view on to
 * ArticleListAdapter.toggleContent.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ContentToggleClickListener implements View.OnClickListener {

    private final ArticleListAdapter owner;

    ContentToggleClickListener(ArticleListAdapter owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        owner.toggleContent(v);
    }
}
