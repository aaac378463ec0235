/*
 * Click handler for the show-all and show-part links in long article bodies. It reports the click
 * to the VdsAgent hook, then calls ArticleListAdapter2.toggleWeiboContent with the tagged view.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ArticleWeiboToggleClickListener implements View.OnClickListener {

    private final ArticleListAdapter2 adapter;

    ArticleWeiboToggleClickListener(ArticleListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.toggleWeiboContent(v);
    }
}
