/*
 * Hosts one web page in a WebView and connects it to the app. A caller builds the launch Intent
 * with createIntent; onCreate configures the WebView, writes login and device cookies when the URL
 * is on webapp.example, and loads the URL. WebPageClient intercepts every navigation: it loads
 * http(s) in place, hands sinaweibo links to Weibo and other schemes to external apps, and passes
 * back_to_app callback URLs from webapp.example pages to handleBackCallback, which dispatches
 * login, share, device-ID and navigation actions. The loadError flag is shared by the page client,
 * the chrome client and showNetError, so an offline failure keeps the error layout and title until
 * the next page starts. Login results (code 2000) and phone-permission results (code 1003) come
 * back to resync cookies or push the device ID into the page through JavaScript.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranevex.dongcaidi.MainActivity;
import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.core.ShareLoginActivity;
import com.dranevex.dongcaidi.ui.callback.BitmapLoadListener;
import com.dranevex.dongcaidi.ui.view.dialog.ShareDialog;
import com.dranevex.dongcaidi.util.AppPrefs;
import com.dranevex.dongcaidi.util.ChannelUtils;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.DeviceIdUtil;
import com.dranevex.dongcaidi.util.DownloadHelper;
import com.dranevex.dongcaidi.util.FloatWindowManager;
import com.dranevex.dongcaidi.util.ImageUtils;
import com.dranevex.dongcaidi.util.LoginUtils;
import com.dranevex.dongcaidi.util.NavigationUtils;
import com.dranevex.dongcaidi.util.RewardManager;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.TracedTopics;
import com.dranevex.dongcaidi.util.UmengHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sina.weibo.sdk.WbSdk;

import java.util.Map;

public class WebActivity extends ShareLoginActivity {

    /**
     * Title given to reward or invite pages in onPostCreate. onResume compares the current title
     * against it to decide whether to hide the floating window. It is static, so every instance
     * shares it.
     */
    private static String defaultTitle = "task";

    @BindView(R.id.webview)
    WebView mWebView;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.tv_toolbar_right)
    TextView toolbarRightTv;

    @BindView(R.id.tv_close_web)
    TextView closeWebTv;

    @BindView(R.id.view_to_topic)
    RelativeLayout toTopicView;

    @BindView(R.id.tv_belong_to)
    TextView belongToTv;

    @BindView(R.id.btn_more_article)
    TextView moreArticleBtn;

    @BindView(R.id.net_error_layout)
    RelativeLayout errorLayout;

    /**
     * Start URL from the launch Intent, never empty after onCreate because an empty one finishes
     * the activity. netRetry reloads this URL, not the page currently shown.
     */
    private String webUrl;

    /**
     * Where the activity was opened from. The value "topic_detail" makes the more-articles button
     * finish this screen instead of opening another topic screen.
     */
    private String source;

    /**
     * Optional article passed by the caller. The share menu appears only when it is present.
     */
    private Article article;

    /**
     * Optional topic passed by the caller. The topic bar in onResume needs both this and the
     * article.
     */
    private Topic topic;

    /**
     * Set by showNetError on a disconnected-network error and cleared when the next page starts.
     * While it is true, the toolbar keeps the network-error title and onPageFinished does not
     * reveal the WebView.
     */
    private boolean loadError;

    /**
     * Bound to the retry button by WebActivity_ViewBinding. WebView extends View, so the load goes
     * through VdsAgent.loadUrl and the GrowingIO agent sees it; the same pattern recurs for every
     * loadUrl below.
     */
    @OnClick(R.id.net_error_retry)
    void netRetry() {
        WebView webView = this.mWebView;
        String url = this.webUrl;
        if (!(webView instanceof View)) {
            webView.loadUrl(url);
        } else {
            VdsAgent.loadUrl(webView, url);
        }
    }

    /**
     * Convenience overloads pass null for article, topic and source, and onCreate accepts all
     * three being null.
     */
    public static Intent createIntent(Context packageContext, String webUrl) {
        return createIntent(packageContext, webUrl, null, null);
    }

    public static Intent createIntent(Context packageContext, String webUrl, Article article, Topic topic) {
        return createIntent(packageContext, webUrl, article, topic, null);
    }

    /**
     * Extras are keyed web_url, article, topic and source. onCreate reads article and topic back
     * with getSerializableExtra and casts them.
     */
    public static Intent createIntent(Context packageContext, String webUrl, Article article, Topic topic,
                                      String source) {
        Intent intent = new Intent(packageContext, WebActivity.class);
        intent.putExtra("web_url", webUrl);
        intent.putExtra("article", article);
        intent.putExtra("topic", topic);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        webUrl = getIntent().getStringExtra("web_url");
        article = (Article) getIntent().getSerializableExtra("article");
        topic = (Topic) getIntent().getSerializableExtra("topic");

        // Without a URL there is nothing to show, so the activity closes before any WebView setup.
        // This is why finish() checks webUrl for emptiness.
        if (TextUtils.isEmpty(webUrl)) {
            finish();
            return;
        }

        source = getIntent().getStringExtra("source");

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, mixed content is refused, so an https page will not load http
            // subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // One private app directory serves as both the web database path and the app-cache path.
        String dir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(dir);
        webSettings.setGeolocationEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The page client and the chrome client both read and write loadError. The chrome client
        // is installed through VdsAgent so analytics can observe the page.
        mWebView.setWebViewClient(new WebPageClient());
        WebView webView = mWebView;
        WebChromeHandler chromeHandler = new WebChromeHandler();
        if (!(webView instanceof WebView)) {
            webView.setWebChromeClient(chromeHandler);
        } else {
            VdsAgent.setWebChromeClient((WebView) webView, chromeHandler);
        }
        mWebView.setDownloadListener(new DownloadHandler());
        mWebView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //调试用
            WebView.setWebContentsDebuggingEnabled(false);
        }
        // Cookies must be written before the first loadUrl so that the first request already
        // carries them.
        syncCookies();
        WebView pageView = mWebView;
        String url = webUrl;
        if (!(pageView instanceof View)) {
            pageView.loadUrl(url);
        } else {
            VdsAgent.loadUrl(pageView, url);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        //活动页面默认title
        if (CommonUtils.isRewardOrInvitePage(webUrl)) {
            // setTitle triggers onTitleChanged, which blanks the toolbar text, so this title
            // serves only as the marker onResume checks.
            setTitle(defaultTitle);
        }
    }

    /**
     * Runs only when the start URL contains webapp.example. Session cookies are dropped first.
     * Then seven name=value cookies scoped to domain webapp.example are written: device GUID, user
     * ID, session ID, app version, platform, channel and package name. A logged-out user gets
     * user_id=-1 and an empty session_id, for example "user_id=-1;domain=webapp.example".
     */
    private void syncCookies() {
        if (webUrl.contains("webapp.example")) {
            // The sync manager must exist before CookieSyncManager.getInstance() is called in the
            // pre-Lollipop branch below.
            CookieSyncManager.createInstance(this);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();
            String device_guid = "device_guid=" +
                    App.getInstance().getGuid() + ";domain=webapp.example";
            String user_id = "-1";
            String session_id = "";
            if (App.getInstance().isLoggedIn()) {
                user_id = App.getInstance().getLoginUser().user_id;
                session_id = App.getInstance().getSessionId();
            }

            user_id = "user_id=" + user_id + ";domain=webapp.example";
            session_id = "session_id=" + session_id + ";domain=webapp.example";
            String version = "version=1.6.1" + ";domain=webapp.example";
            String platform = "platform=android;domain=webapp.example";
            String channel = "channel=" + ChannelUtils.getChannel(this, "dongcaidi")
                    + ";domain=webapp.example";
            String bundleId = "bundle_id=" + App.getInstance().getPackageName() +
                    ";domain=webapp.example";

            cookieManager.setCookie("webapp.example", device_guid);
            cookieManager.setCookie("webapp.example", user_id);
            cookieManager.setCookie("webapp.example", session_id);
            cookieManager.setCookie("webapp.example", version);
            cookieManager.setCookie("webapp.example", platform);
            cookieManager.setCookie("webapp.example", channel);
            cookieManager.setCookie("webapp.example", bundleId);

            // Persists the cookies at once: flush() on Lollipop and later, the older sync manager
            // before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition must come right after finish() to replace the exit animation,
        // so the order here matters.
        super.finish();
        //为了使任务中心返回的时候有动画
        if (!TextUtils.isEmpty(webUrl) && webUrl.equals("http://webapp.example/reward/activities")) {
            overridePendingTransition(0, R.anim.activity_task_out);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPostCreate stored defaultTitle for reward or invite pages, so the floating window is
        // hidden while one of them is in front.
        if (defaultTitle.equals(getTitle())) {
            FloatWindowManager.hide();
        }
        //确认app是否开启通知
        WebView webView = mWebView;
        // Pushes the current notification status into the page's checkNotificationStatus function
        // on every resume, so a change made in system settings shows up when the user returns.
        String script = "javascript:checkNotificationStatus('" + NavigationUtils.getNotificationStatus() + "')";
        if (!(webView instanceof View)) {
            webView.loadUrl(script);
        } else {
            VdsAgent.loadUrl(webView, script);
        }
        //更多-展示所属专题相关链接
        if (article == null || topic == null || TracedTopics.isTraced(article.topic_id)) {
            // The bar is hidden when either object is missing or the article's topic is already
            // traced.
            toTopicView.setVisibility(View.GONE);
        } else {
            toTopicView.setVisibility(View.VISIBLE);
            belongToTv.setText(String.format(getResources().getString(R.string.belong_to_topic), topic.title));
            // The listener is set again on each resume and reads source, article and topic only
            // when clicked.
            moreArticleBtn.setOnClickListener(this::onTopicMoreClick);
        }
    }

    /**
     * When launched from a topic screen, finishing returns to that screen instead of stacking a
     * second copy. Otherwise topic detail opens with source "article". Both paths then log the
     * same click to Umeng and the app statistics.
     */
    final void onTopicMoreClick(View view) {
        if ("topic_detail".equals(source)) {
            this.finish();
        } else {
            this.startActivity(TopicDetailActivity.newIntent(this, topic, "article"));
        }
        Map<String, String> params = StatisticsUtil.paramsOf("article_title", String.valueOf(article.article_id),
                "topic_title", String.valueOf(topic.title));
        UmengHelper.onEventWithParams(this, "topic_more_click", params);
        StatisticsUtil.trackEvent(this, "click", "article_detail", "topic_more_click", params);
    }

    @Override
    protected void onStop() {
        // Asks for fresh reward status each time the page leaves the foreground, before the
        // superclass stops.
        RewardManager.fetchRewardStatus();
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share menu is inflated only when an article was passed in.
        if (article != null) {
            getMenuInflater().inflate(R.menu.menu_share, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports the item to VdsAgent before dispatching, and each return path reports its result
        // through handleClickResult.
        VdsAgent.onOptionsItemSelected(this, item);
        switch (item.getItemId()) {
            // The toolbar up arrow steps back through the page history first and leaves the
            // activity only when there is no history left.
            case android.R.id.home:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    super.onBackPressed();
                }
                VdsAgent.handleClickResult(new Boolean(true));
                return true;
            case R.id.item_share:
                if (article != null) {
                    showShareDialog(article, topic);
                }
            default:
                boolean handled = super.onOptionsItemSelected(item);
                VdsAgent.handleClickResult(new Boolean(handled));
                return handled;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack())         //回退键
        {                                                               //response when "back" clicked
            mWebView.goBack();                                           //返回上个页面
            return true;                                                    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2000 is the login request started by onCreditHistoryClick. After a successful
        // login, the cookies are rewritten with the new user and session, and the page reloads to
        // pick them up.
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            syncCookies();
            mWebView.reload();
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The toolbar text is managed by the chrome client and showNetError, so any change to the
        // activity title blanks it here.
        setToolbarTitle("");
    }

    @Override
    protected void onDestroy() {
        // The WebView is cleared of history and child views, then destroyed. mWebView is null
        // afterwards.
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResumeExtra() {
        super.onResumeExtra();
        if (webUrl.endsWith("/reward/activities")) {
            pageName = "mission";
        }
    }

    class WebPageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new page clears any previous error, so a retry can succeed.
            loadError = false;
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("back_to_app?callback")) {
                if (isAppPage(view.getUrl())) {
                    handleBackCallback(url);
                }
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                if (!(view instanceof View)) {
                    view.loadUrl(url);
                } else {
                    VdsAgent.loadUrl(view, url);
                }
            } else if (url.startsWith("sinaweibo://")) {
                openWeibo(url);
            } else {
                openExternalUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 不是 web 容器第一个页面的时候显示“关闭”按钮
            if (view.copyBackForwardList().getSize() > 1) {
                closeWebTv.setVisibility(View.VISIBLE);
                closeWebTv.setOnClickListener(this::onCloseClick);
            }
            mProgressBar.setVisibility(View.GONE);
            WebView webView = mWebView;
            String script = "javascript:checkNotificationStatus('" + NavigationUtils.getNotificationStatus() + "')";
            if (!(webView instanceof View)) {
                webView.loadUrl(script);
            } else {
                VdsAgent.loadUrl(webView, script);
            }
            // 页面没出错的情况
            if (!loadError && mWebView.getProgress() == 100) {
                mWebView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
            }
        }

        final void onCloseClick(View view) {
            finish();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only the disconnected-network description switches to the error screen; other errors
            // leave the page as it is. The two overloads cover the newer and older WebView error
            // callbacks.
            if ("net::ERR_INTERNET_DISCONNECTED".equals(error.getDescription())) {
                showNetError();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if ("net::ERR_INTERNET_DISCONNECTED".equals(description)) {
                showNetError();
            }
        }
    }

    private static boolean isAppPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        return host != null && (host.equals("webapp.example") || host.endsWith(".webapp.example"));
    }

    /**
     * Swaps the WebView for the error layout and sets loadError, which holds the network-error
     * title until onPageStarted clears it.
     */
    private void showNetError() {
        errorLayout.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        loadError = true;
        setToolbarTitle(getString(R.string.net_error));
    }

    class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Only APK or PDF URLs start a download; every other download request is ignored.
            if (CommonUtils.isApkFile(url) || CommonUtils.isPdfFile(url)) {
                DownloadHelper.startDownload(WebActivity.this, url);
            }
        }
    }

    class WebChromeHandler extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            //有网络错误时，WebView的title不设置成该特殊的title，保持“网络异常”
            if (loadError) {
                setToolbarTitle(getString(R.string.net_error));
                return;
            }
            //显示微博默认的页面title
            if ("微博正文 - 微博HTML5版".equals(title)) {
                setToolbarTitle(getString(R.string.string_weibo));
            } else if (!TextUtils.isEmpty(title)
                    && !Patterns.WEB_URL.matcher(title).matches()) {
                // Empty titles and titles matching Patterns.WEB_URL, such as a bare address like
                // webapp.example/reward, leave the toolbar unchanged. A real title also gets the
                // chance to show the credit-history button.
                setToolbarTitle(title);

                showCreditHistoryButton();
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            mProgressBar.setProgress(newProgress);
        }
    }

    private void openWeibo(String url) {
        // Opens the link through ACTION_VIEW only when the Weibo SDK reports the app as installed.
        // Otherwise a toast asks the user to install it.
        if (WbSdk.isWbInstall(this)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            showToast(getString(R.string.install_weibo_app));
        }
    }

    /**
     * Reads title, link, icon_url and desc from the callback URI; if any one is missing, no dialog
     * is shown. Each share target logs the same event to Umeng, the app statistics and GrowingIO,
     * each with its own label.
     */
    private void showInviteShareDialog(final Uri uri) {
        final String title = uri.getQueryParameter("title");
        final String link = uri.getQueryParameter("link");
        final String iconUrl = uri.getQueryParameter("icon_url");
        final String desc = uri.getQueryParameter("desc");

        if (title == null || link == null || iconUrl == null || desc == null) {
            return;
        }

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setShareListener(new ShareDialog.ShareActionListener() {
            @Override
            public void onShareToWx() {
                UmengHelper.onEventWithLabel(WebActivity.this, "share", "邀请-微信");

                StatisticsUtil.trackEvent(WebActivity.this, "click", null, "share", StatisticsUtil.labelMap("邀请-微信"));
                CommonUtils.trackGrowingIO("share", StatisticsUtil.labelMap("邀请-微信"));

                // Shares to a WeChat chat because toTimeline is false. The icon is fetched
                // asynchronously, so the share fires only from the load callback.
                final ShareParams params = new ShareParams();
                params.toTimeline = false;
                params.title = title;
                params.description = desc;
                params.link = link;
                params.imageUrl = "custom";
                ImageUtils.loadBitmap(WebActivity.this, iconUrl, new BitmapLoadListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        params.thumbnail = bitmap;
                        shareByParams(params);
                    }

                    @Override
                    public void onLoadFailed() {
                        // If the icon fails to load, the app logo is used so the share still goes
                        // out.
                        params.thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
                        shareByParams(params);
                    }
                });
            }

            @Override
            public void onShareToWxCircle() {
                UmengHelper.onEventWithLabel(WebActivity.this, "share", "邀请-朋友圈");

                StatisticsUtil.trackEvent(WebActivity.this, "click", null, "share", StatisticsUtil.labelMap("邀请-朋友圈"));
                CommonUtils.trackGrowingIO("share", StatisticsUtil.labelMap("邀请-朋友圈"));

                ShareParams params = new ShareParams();
                // Same as the chat path, but posts to the timeline.
                params.toTimeline = true;
                params.title = title;
                params.description = desc;
                params.link = link;
                params.imageUrl = "custom";
                ImageUtils.loadBitmap(WebActivity.this, iconUrl, new BitmapLoadListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        params.thumbnail = bitmap;
                        shareByParams(params);
                    }

                    @Override
                    public void onLoadFailed() {
                        params.thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
                        shareByParams(params);
                    }
                });
            }

            @Override
            public void onCopyLink() {
                UmengHelper.onEventWithLabel(WebActivity.this, "share", "邀请-复制链接");

                StatisticsUtil.trackEvent(WebActivity.this, "click", null,
                        "share", StatisticsUtil.labelMap("邀请-复制链接"));
                CommonUtils.trackGrowingIO("share", StatisticsUtil.labelMap("邀请-复制链接"));

                // Copies the link query parameter exactly as given.
                CommonUtils.copyToClipboard(WebActivity.this, link);
                showToast(getString(R.string.copy_link_success));
            }
        });
        if (!(shareDialog instanceof Dialog)) {
            shareDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) shareDialog);
        }
    }

    /**
     * A logged-out user is sent to login, whatever the callback asks for. Otherwise the callback
     * query parameter picks the action, and a missing or unknown value does nothing. For example,
     * back_to_app?callback=topic&topic_id=12 opens topic 12 with source "task".
     */
    private void handleBackCallback(String url) {
        if (!App.getInstance().isLoggedIn()) {
            LoginUtils.startLogin(this);
        } else {
            Uri uri = Uri.parse(url);
            String callback = uri.getQueryParameter("callback");
            if (callback == null) {
                return;
            }
            switch (callback) {
                case "login": {
                    LoginUtils.startLogin(this);
                }
                break;
                case "shareto": {
                    UmengHelper.onEvent(WebActivity.this, "invite_share_click");

                    StatisticsUtil.trackEvent(WebActivity.this, "click", null,
                            "invite_share_click", null);
                    CommonUtils.trackGrowingIO("invite_share_click", null);

                    showInviteShareDialog(uri);
                }
                break;
                case "need_guid": {
                    sendGuid();
                }
                break;
                case "trace": {
                    // The trace and article callbacks both jump to the main screen and close this
                    // page.
                    gotoMainActivity();
                    finish();
                }
                break;
                case "topic": {
                    String topicId = uri.getQueryParameter("topic_id");
                    CommonUtils.openTopicDetail(Integer.parseInt(topicId), this, "task");
                    break;
                }

                case "syssetting": {
                    NavigationUtils.openSystemSettings(this);
                    break;
                }
                case "newer": {
                    // Unlike trace and article, the newer callback keeps this page open beneath
                    // the main screen.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("from", "task");
                    intent.putExtra("tab_index", 1);
                    this.startActivity(intent);
                    break;
                }
                case "article": {
                    gotoMainActivity();
                    finish();
                    break;
                }
            }
        }
    }

    /**
     * Only reward or invite pages get the credit-history button. It is set up once a page title
     * arrives.
     */
    private void showCreditHistoryButton() {
        if (CommonUtils.isRewardOrInvitePage(webUrl)) {
            toolbarRightTv.setVisibility(View.VISIBLE);
            toolbarRightTv.setText(R.string.credit_history);
            toolbarRightTv.setOnClickListener(this::onCreditHistoryClick);
        }
    }

    /**
     * A logged-in user opens the history page in a new WebActivity. Otherwise login starts for
     * result code 2000, which onActivityResult answers by resyncing cookies and reloading.
     */
    final void onCreditHistoryClick(View view) {
        if (App.getInstance().isLoggedIn()) {
            startActivity(WebActivity.createIntent(this, "http://webapp.example/reward/history"));
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("login_post_action", 1);
            startActivityForResult(intent, 2000);
        }
    }

    /**
     * startActivity throws when no app handles the URI's scheme. The exception is caught and
     * ignored, so the current page stays in place.
     */
    private void openExternalUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * The device ID is cached in AppPrefs under real_imei. When it is absent, it can only be read
     * after the phone-state permission, and fetchImei then delivers it to the page's onGetGuid.
     */
    private void sendGuid() {
        String imei = AppPrefs.getString("real_imei");
        if (TextUtils.isEmpty(imei)) {
            requestPhonePermission();
        } else {
            WebView webView = mWebView;
            String script = "javascript:onGetGuid(" + imei + ")";
            if (!(webView instanceof View)) {
                webView.loadUrl(script);
            } else {
                VdsAgent.loadUrl(webView, script);
            }
        }
    }

    private void requestPhonePermission() {
        // There are three outcomes. If permission is already granted, the ID is read now. If
        // Android asks for a rationale, an indefinite Snackbar explains and its confirm button
        // makes the request. Otherwise the request goes out directly. Every request uses code
        // 1003, which onRequestPermissionsResult matches.
        int hasPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                                R.string.reward_phone_permission_grant_hint, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.bt_confirm, this::onPermissionButtonClick);
                if (!((Object) snackbar instanceof Dialog)) {
                    snackbar.show();
                } else {
                    VdsAgent.showDialog((Dialog) (Object) snackbar);
                }
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        1003);
            }
        } else {
            fetchImei();
        }
    }

    final void onPermissionButtonClick(View view) {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                1003);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // fetchImei runs whatever the grant result is. It stores and sends only when DeviceIdUtil
        // returns a non-empty value.
        if (requestCode == 1003) {
            fetchImei();
        }
    }

    /**
     * Stores the ID so that later need_guid callbacks skip the permission path, then passes it to
     * onGetGuid in the page.
     */
    private void fetchImei() {
        String imei = DeviceIdUtil.getImei(WebActivity.this);
        if (!TextUtils.isEmpty(imei)) {
            AppPrefs.setString("real_imei", imei);
            WebView webView = mWebView;
            String script = "javascript:onGetGuid(" + imei + ")";
            if (!(webView instanceof View)) {
                webView.loadUrl(script);
            } else {
                VdsAgent.loadUrl(webView, script);
            }
        }
    }
}
