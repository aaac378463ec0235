/*
 * Reports each click to the VdsAgent hook, then passes the clicked view on to
 * ArticleListAdapter.handleItemAction.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ItemActionClickListener implements View.OnClickListener {

    private final ArticleListAdapter owner;

    ItemActionClickListener(ArticleListAdapter owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        owner.handleItemAction(v);
    }
}
