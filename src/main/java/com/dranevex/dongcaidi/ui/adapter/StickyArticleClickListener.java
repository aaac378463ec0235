/*
 * Click listener for one sticky-article row: it first passes the click to VdsAgent.onClick, then
 * hands the article captured at bind time to StickyArticleAdapter.onArticleClick.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.view.View;

import com.dranevex.dongcaidi.bean.Article;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class StickyArticleClickListener implements View.OnClickListener {

    private final StickyArticleAdapter adapter;
    private final Article article;

    StickyArticleClickListener(StickyArticleAdapter adapter, Article article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this ,v);
        adapter.onArticleClick(article, v);
    }
}
