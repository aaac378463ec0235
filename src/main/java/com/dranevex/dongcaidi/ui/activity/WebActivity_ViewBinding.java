/*
 * Binds WebActivity's layout views into its fields by ID and routes clicks on the retry view to
 * netRetry. unbind reverses each step and may run only once.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    /**
     * Kept so that unbind can remove the click listener attached here.
     */
    private View retryView;

    public WebActivity_ViewBinding(final WebActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or has another type, so every one
        // of these IDs must exist in the bound layout.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.toolbarRightTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_right, "field 'toolbarRightTv'", TextView.class);
        target.closeWebTv = Utils.findRequiredViewAsType(source, R.id.tv_close_web, "field 'closeWebTv'", TextView.class);
        target.toTopicView = Utils.findRequiredViewAsType(source, R.id.view_to_topic, "field 'toTopicView'",
                RelativeLayout.class);
        target.belongToTv = Utils.findRequiredViewAsType(source, R.id.tv_belong_to, "field 'belongToTv'", TextView.class);
        target.moreArticleBtn = Utils.findRequiredViewAsType(source, R.id.btn_more_article, "field 'moreArticleBtn'",
                TextView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.net_error_layout, "field 'errorLayout'",
                RelativeLayout.class);

        retryView = Utils.findRequiredView(source, R.id.net_error_retry, "method 'netRetry'");
        // DebouncingOnClickListener drops clicks that arrive while a previous one is still
        // pending, so a double tap triggers one retry.
        retryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.netRetry();
            }
        });
    }

    @CallSuper
    public void unbind() {
        WebActivity target = this.target;
        // A second unbind fails here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mProgressBar = null;
        target.toolbarRightTv = null;
        target.closeWebTv = null;
        target.toTopicView = null;
        target.belongToTv = null;
        target.moreArticleBtn = null;
        target.errorLayout = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
