/*
 * Click handler shared by every tagged control in an article row. It reports the click to the
 * VdsAgent hook, then hands the view to ArticleListAdapter2.onActionClick for dispatch.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ArticleActionClickListener implements View.OnClickListener {

    private final ArticleListAdapter2 adapter;

    ArticleActionClickListener(ArticleListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.onActionClick(v);
    }
}
