/*
 * Binds one ArticleDetailBean to a click handler. On each click it reports the view to the
 * GrowingIO VdsAgent, then passes the stored article and the clicked view to the owning
 * UniversalArticleListener.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.view.View;

import com.dranevex.dongcaidi.bean.ArticleDetailBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ArticleDetailClickListener implements View.OnClickListener {

    private final ArticleActivity.ArticleDetailCallback.UniversalArticleListener owner;
    /**
     * Fixed when the listener is built, so each bound article needs its own listener instance.
     */
    private final ArticleDetailBean article;

    ArticleDetailClickListener(ArticleActivity.ArticleDetailCallback.UniversalArticleListener owner, ArticleDetailBean article) {
        this.owner = owner;
        this.article = article;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        owner.onArticleClick(article, v);
    }
}
