/*
 * Reports a view click to the GrowingIO VdsAgent, then passes the url captured at construction and
 * the clicked view to LaunchAdCallback.onAdClick. Each url needs its own listener.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LaunchAdListener implements View.OnClickListener {

    private final LaunchActivity.LaunchAdCallback owner;
    private final String url;

    LaunchAdListener(LaunchActivity.LaunchAdCallback owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        owner.onAdClick(url, v);
    }
}
