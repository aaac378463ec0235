/*
 * Forwards a view click to WebActivity.WebPageClient.onCloseClick after reporting it to the
 * GrowingIO VdsAgent, so the report happens even if the handler throws.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class WebActivityCloseListener implements View.OnClickListener {

    private final WebActivity.WebPageClient owner;

    WebActivityCloseListener(WebActivity.WebPageClient owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        owner.onCloseClick(v);
    }
}
