package com.dranevex.dongcaidi;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dranevex.harvest.HarvestCallback;
import com.dranevex.harvest.Harvester;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.core.ShareLoginActivity;
import com.dranevex.dongcaidi.core.TabFragment;
import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.ArticleFeed;
import com.dranevex.dongcaidi.bean.BottomBadgeFlagBean;
import com.dranevex.dongcaidi.bean.ConfigBean;
import com.dranevex.dongcaidi.bean.MyTraceTopicsBean;
import com.dranevex.dongcaidi.bean.OperationDialogBean;
import com.dranevex.dongcaidi.bean.TopicTags;
import com.dranevex.dongcaidi.bean.UpgradeBean;
import com.dranevex.dongcaidi.download.SystemDialogReceiver;
import com.dranevex.dongcaidi.event.TokenEvent;
import com.dranevex.dongcaidi.model.LoginStatusEvent;
import com.dranevex.dongcaidi.model.RewardStatusEvent;
import com.dranevex.dongcaidi.model.AppForegroundEvent;
import com.dranevex.dongcaidi.network.HttpCallback;
import com.dranevex.dongcaidi.ui.activity.ArticleActivity;
import com.dranevex.dongcaidi.ui.activity.InitTagActivity;
import com.dranevex.dongcaidi.ui.activity.MyCollectedArticlesActivity;
import com.dranevex.dongcaidi.ui.activity.MyLikedArticlesActivity;
import com.dranevex.dongcaidi.ui.activity.WebActivity;
import com.dranevex.dongcaidi.ui.fragment.DiscoverFragment;
import com.dranevex.dongcaidi.ui.fragment.MeFragment;
import com.dranevex.dongcaidi.ui.fragment.SubscriptionFragment;
import com.dranevex.dongcaidi.ui.view.dialog.OperationDialog;
import com.dranevex.dongcaidi.ui.view.dialog.UpgradeDialog;
import com.dranevex.dongcaidi.util.AppPrefs;
import com.dranevex.dongcaidi.util.ChannelUtils;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.DateUtils;
import com.dranevex.dongcaidi.util.DialogUtils;
import com.dranevex.dongcaidi.util.DownloadHelper;
import com.dranevex.dongcaidi.util.FloatWindowManager;
import com.dranevex.dongcaidi.util.ImageUtils;
import com.dranevex.dongcaidi.util.LoginUtils;
import com.dranevex.dongcaidi.util.Logger;
import com.dranevex.dongcaidi.util.NavigationUtils;
import com.dranevex.dongcaidi.util.PushUtils;
import com.dranevex.dongcaidi.util.RewardManager;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.TagManager;
import com.dranevex.dongcaidi.util.TextFormatter;
import com.dranevex.dongcaidi.util.TracedTopics;
import com.dranevex.dongcaidi.util.UmengHelper;
import com.dranevex.dongcaidi.util.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ShareLoginActivity implements View.OnClickListener, SubscriptionFragment.FirstArticleListener {

    private static final int MIN_REFRESH_INTERVAL = 20 * 1000;
    private static final long MIN_SESSION_HARVEST_INTERVAL = 30L * 24 * 3600 * 1000;
    private static final int MIN_REQUEST_FOR_SESSION_HARVEST = 4 * 24 * 3600 * 1000;

    @BindView(R.id.select_tag_rl) RelativeLayout selectTagRl;
    @BindView(R.id.select_tag_btn) TextView selectTagBtn;
    @BindView(R.id.close_select_tag) ImageView dismissSelectTagBtn;

    @BindView(R.id.iv_invite_notice) ImageView mInviteNotice;

    @BindView(R.id.tab_trace) public View mTabTrace;
    @BindView(R.id.tab_discover) public View mTabDiscover;
    @BindView(R.id.tab_me) public View mTabMe;
    @BindView(R.id.tab_task) public View mTabTask;

    @BindView(R.id.iv_trace) public ImageView mIvTrace;
    @BindView(R.id.iv_discover) public ImageView mIvDiscover;
    @BindView(R.id.iv_me) public ImageView mIvMe;

    @BindView(R.id.tv_trace) public TextView mTvTrace;
    @BindView(R.id.tv_discover) public TextView mTvDiscover;
    @BindView(R.id.tv_me) public TextView mTvMe;

    @BindView(R.id.iv_new_trace) public ImageView mIvNewTrace;
    @BindView(R.id.iv_new_discover) public ImageView mIvNewDiscover;
    @BindView(R.id.iv_new_task) TextView mIvNewTask;

    private int currentTab;

    private TabFragment[] tabFragments;

    private int[] selectedTabIconIds;
    private int[] normalTabIconIds;

    private ImageView[] tabIcons;
    private TextView[] tabLabels;

    // 回退按钮连击触发
    private long lastBackPressTime;

    private String fromSource;

    private Article latestArticle;

    private Timer refreshTimer;

    private SystemDialogReceiver closeDialogReceiver = new SystemDialogReceiver();

    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initSession();
        // 如果曾经手动停用过推送就恢复推送
        if (PushUtils.isPushStopped(this)) {
            PushUtils.resumePush(this);
        }

        registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        checkUpgrade();

        PushUtils.initPush(this);
        PushUtils.registerPushId(this);

        // 设置tab内容
        setupTabFragments();
        tabIcons = new ImageView[] { mIvTrace, mIvDiscover, mIvMe };
        tabLabels = new TextView[] { mTvTrace, mTvDiscover, mTvMe };
        normalTabIconIds = new int[] { R.drawable.icon_trace_normal, R.drawable.icon_discover_normal,
                R.drawable.icon_me_normal };
        selectedTabIconIds = new int[] { R.drawable.icon_trace_selected, R.drawable.icon_discover_selected,
                R.drawable.icon_me_selected };

        // 初始化tabs
        mTabTrace.setOnClickListener(this);
        mTabDiscover.setOnClickListener(this);
        mTabMe.setOnClickListener(this);
        mTabTask.setOnClickListener(this);

        handleIntent(getIntent());
        updateTabs();

        startRefreshTimer();

        EventBus.getDefault().register(this);

        // 获取奖励活动状态
        RewardManager.fetchRewardStatus();

        ImageUtils.cacheLaunchImage(this);

        setupInviteNoticeLayout();

        fetchTraceTopics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (App.getInstance().isLoggedIn()) {
            updateInviteNotice();
        } else {
            // 未登录时不显示邀请任务气泡
            mInviteNotice.setVisibility(View.GONE);
        }
    }

    private void setupTabFragments() {
        tabFragments = new TabFragment[3];
        tabFragments[0] = new SubscriptionFragment();
        tabFragments[1] = new DiscoverFragment();
        tabFragments[2] = new MeFragment();
        getSupportFragmentManager().beginTransaction()
            .add(R.id.fl_tab_content, tabFragments[0], "tab_trace_tag")
            .add(R.id.fl_tab_content, tabFragments[1], "tab_discover_tag")
            .add(R.id.fl_tab_content, tabFragments[2], "tab_me_tag")
            .commit();
    }

    private void startRefreshTimer() {
        refreshTimer = new Timer(true);
        TimerTask refreshTimerTask = new TimerTask() {
            @Override
            public void run() {
                checkTraceFeed();
            }
        };
        refreshTimer.schedule(refreshTimerTask, MIN_REFRESH_INTERVAL, MIN_REFRESH_INTERVAL);
    }

    private void updateInviteNotice() {
        if (!AppPrefs.contains("invite_notice_time")) {
            mInviteNotice.setVisibility(View.VISIBLE);
        } else {
            long invite_notice_time = AppPrefs.getLong("invite_notice_time");
            if (System.currentTimeMillis() - invite_notice_time >= 48 * 60 * 60 * 1000) {
                mInviteNotice.setVisibility(View.VISIBLE);
            } else {
                mInviteNotice.setVisibility(View.GONE);
            }
        }
    }

    private void setupInviteNoticeLayout() {
        mInviteNotice.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> {
                    if (mInviteNotice.getVisibility() == View.GONE) {
                        return;
                    }

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mInviteNotice.getLayoutParams();
                    WindowManager wm = getWindowManager();
                    DisplayMetrics metrics = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(metrics);
                    lp.rightMargin = (metrics.widthPixels / 8) * 3 - mInviteNotice.getWidth() / 2 + CommonUtils.dpToPx(this, 4);
                }
        );

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        resumed = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (closeDialogReceiver != null) {
            unregisterReceiver(closeDialogReceiver);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        fromSource = bundle.getString("from");

        if (bundle.containsKey("tab_index")) {
            int tab = bundle.getInt("tab_index", -1);
            if (tab != -1 && currentTab != tab) {
                currentTab = tab;
                updateTabs();
            }
            if ("task".equals(fromSource)) {
                // 从任务跳转过来时刷新当前页面
                tabFragments[currentTab].onTabVisibilityChanged(true);
            }
        }

        if (bundle.containsKey("account_state")) {
            // 登录状态发生改变应及时刷新页面
            if (resumed) {
                for (TabFragment fragment : tabFragments) {
                    fragment.onTabSelected();
                }
            }
        }

        if (bundle.containsKey("article_id")) {
            UmengHelper.onEvent(this, "push_landpage_pageload");
            StatisticsUtil.trackEvent(this, "pageload",
                    "push", "push_landpage_pageload", null);
            Intent articleIntent = ArticleActivity.createIntent(this, TextFormatter.toInt(bundle.getString("article_id")));
            startActivity(articleIntent);
        }

        if (bundle.containsKey("web_url")) {
            startActivity(WebActivity.createIntent(this, bundle.getString("web_url")));
        }

        if (bundle.containsKey("login_jump")) {
            selectTab(2);
            if (bundle.getInt("login_jump") == 2) {
                Intent jump = new Intent(this, MyLikedArticlesActivity.class);
                startActivity(jump);
            } else if (bundle.getInt("login_jump") == 3) {
                Intent jump = new Intent(this, MyCollectedArticlesActivity.class);
                startActivity(jump);
            }
        }

        updateNewTaskBadge();
        RewardManager.showFloatWindow(false);
    }

    private void updateTabs() {
        if (currentTab < 0) {
            currentTab = 0;
        }
        if (currentTab > 2) {
            currentTab = 2;
        }
        for (int i = 0; i < 3; i++) {
            if (i == currentTab) {
                tabIcons[i].setImageResource(selectedTabIconIds[i]);
                tabLabels[i].setTextColor(CommonUtils.getColor(this, R.color.color_ct1));
                getSupportFragmentManager().beginTransaction().show(tabFragments[i]).commit();
            } else {
                tabIcons[i].setImageResource(normalTabIconIds[i]);
                tabLabels[i].setTextColor(CommonUtils.getColor(this, R.color.color_ct4));
                getSupportFragmentManager().beginTransaction().hide(tabFragments[i]).commit();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_trace:
                CommonUtils.trackEvent(this, "trace", "trace_tab_click", null);
                boolean refresh = currentTab == 0;
                selectTab(0);
                if (refresh) {
                    tabFragments[0].onTabVisibilityChanged(true);
                }

                if (App.getInstance().isLoggedIn() && AppPrefs.getBoolean("show_merge_topic_guide")) {
                    DialogUtils.showMergeTopicGuide(this);
                }
                clearFromSource();
                break;
            case R.id.tab_discover:
                CommonUtils.trackEvent(this, "discover", "discover_tab_click", null);
                boolean refreshData = currentTab == 1;
                selectTab(1);
                if (refreshData) {
                    tabFragments[1].onTabVisibilityChanged(true);
                }
                break;
            case R.id.tab_me:
                CommonUtils.trackEvent(this, "mine", "my_tab_click", null);
                selectTab(2);
                clearFromSource();
                break;
            case R.id.tab_task:
                CommonUtils.trackEvent(this, "mission", "mission_tab_click", null);
                markInviteNoticeShown();
                openRewardPage();
                clearFromSource();
                FloatWindowManager.hide();
                UserPrefs.setBoolean("float_window", false);
                break;
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public TabFragment[] getTabFragments() {
        return tabFragments;
    }

    private void markInviteNoticeShown() {
        if (!App.getInstance().isLoggedIn()) {
            // 未登录时不显示邀请任务气泡
            mInviteNotice.setVisibility(View.GONE);
        } else {
            if (mInviteNotice.getVisibility() == View.VISIBLE) {
                AppPrefs.putLong("invite_notice_time", System.currentTimeMillis());
                /*
                 * 统计点击气泡邀请任务按钮之前，判断气泡是否展示
                 * */
                mInviteNotice.setVisibility(View.GONE);
            }
        }
    }

    private void openRewardPage() {
        Intent intent = WebActivity.createIntent(this, "http://webapp.example/reward/activities");
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void selectTab(int index) {
        if (currentTab != index) {
            // old tab end
            StatisticsUtil.trackEventEnd(this, tabFragments[currentTab].tag);

            // switch tab
            currentTab = index;
            // new tab start
            StatisticsUtil.trackEventSimple(this, tabFragments[currentTab].tag);

            updateTabs();

            if (currentTab == 0) {
                NavigationUtils.showPendingDialog(this);
            }
        }
    }

    public void setTabRefreshable(int index, boolean refresh) {
        tabFragments[index].onTabVisibilityChanged(refresh);
    }

    private void checkUpgrade() {
        executeRequest(getService().checkUpdate(), new HttpCallback<UpgradeBean>() {

            @Override
            public void onSuccess(final UpgradeBean bean) {
                if (bean != null && CommonUtils.compareVersions("1.6.1", bean.latest_version) < 0) {
                    if (bean.is_mandatory) {
                        UpgradeDialog dialog = new UpgradeDialog(MainActivity.this, bean, v -> downloadUpgrade(bean, v));
                        dialog.show();
                        UmengHelper.onEventWithLabel(MainActivity.this, "upgrade_show", bean.latest_version);
                        StatisticsUtil.trackEvent(MainActivity.this, "show", "upgrade", "upgrade_show", StatisticsUtil.labelMap(bean.latest_version));
                        AppPrefs.putObject("force_upgrade_cache", bean);
                    } else if (AppPrefs.getBoolean("show_upgrade")
                            && CommonUtils.compareVersions(bean.latest_version, AppPrefs.getString("ignore_upgrade_version")) != 0) {
                        UpgradeDialog dialog = new UpgradeDialog(MainActivity.this, bean, v -> downloadUpgradeAndDismiss(bean, v));
                        dialog.show();
                        UmengHelper.onEventWithLabel(MainActivity.this, "upgrade_show", bean.latest_version);
                        StatisticsUtil.trackEvent(MainActivity.this, "show", "upgrade", "upgrade_show", StatisticsUtil.labelMap(bean.latest_version));
                    } else {
                        checkUserConfig();
                    }
                } else {
                    checkUserConfig();
                }
            }

            final void downloadUpgrade(UpgradeBean bean, View v) {
                if (CommonUtils.isApkFile(bean.download_url) || CommonUtils.isPdfFile(bean.download_url)) {
                    DownloadHelper.startDownload(MainActivity.this, bean.download_url, bean.latest_version);
                } else {
                    showToast(getString(R.string.download_failed));
                }
            }

            final void downloadUpgradeAndDismiss(UpgradeBean bean, View v) {
                if (CommonUtils.isApkFile(bean.download_url) || CommonUtils.isPdfFile(bean.download_url)) {
                    DownloadHelper.startDownload(MainActivity.this, bean.download_url, bean.latest_version);
                } else {
                    showToast(getString(R.string.download_failed));
                }
                ((UpgradeDialog)v.getTag()).dismiss();
            }

            @Override
            public void onError(int statusCode, String error) {
                showCachedUpgrade();
            }

            @Override
            public void onException(Throwable throwable) {
                showCachedUpgrade();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void fetchOperationDialog() {
        executeRequest(getService().getOperationDialog(), new HttpCallback<OperationDialogBean>() {
            @Override
            public void onSuccess(OperationDialogBean operationDialogBean) {
                if (operationDialogBean != null) {
                    showOperationDialog(operationDialogBean);
                } else {
                    if (!NavigationUtils.isDialogShown()) {
                        NavigationUtils.showPendingDialog(MainActivity.this);
                    }
                }
            }
            @Override
            public void onError(int statusCode, String error) {
                NavigationUtils.showPendingDialog(MainActivity.this);
            }

            @Override
            public void onException(Throwable throwable) {
                NavigationUtils.showPendingDialog(MainActivity.this);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showOperationDialog(OperationDialogBean bean) {
        if (bean == null) {
            NavigationUtils.showPendingDialog(this);
        } else {
            if (bean.channel != null) {
                if (!ChannelUtils.getChannel(MainActivity.this, "default").equals(bean.channel)) {
                    NavigationUtils.showPendingDialog(this);
                    return;
                }
            }
            if (bean.show_type == 3) {
                int oldDialogId = AppPrefs.getInt("one_time_dialog_id");
                if (bean.id != oldDialogId) {
                    new OperationDialog(this, bean.image_url, 0, () -> handleOperationDialogAction(bean), () -> {
                        scheduleDialogRecheck();
                        UmengHelper.onEventWithLabel(MainActivity.this, "trace_pop_close", String.valueOf(bean.id));
                        StatisticsUtil.trackEventEnd(MainActivity.this, "trace_pop");
                        CommonUtils.trackGrowingIO("trace_pop_close", StatisticsUtil.labelMap(String.valueOf(bean.id)));
                    }, () -> {
                        AppPrefs.putInt("one_time_dialog_id", bean.id);
                        UmengHelper.onEventWithLabel(MainActivity.this, "trace_pop_show", String.valueOf(bean.id));
                        StatisticsUtil.trackEventWithParams(MainActivity.this, "trace_pop", StatisticsUtil.labelMap(String.valueOf(bean.id)));
                        CommonUtils.trackGrowingIO("trace_pop_show", StatisticsUtil.labelMap(String.valueOf(bean.id)));
                    });
                } else {
                    NavigationUtils.showPendingDialog(this);
                }
            } else if (bean.show_type == 1 || bean.show_type == 2) {
                long lastDialogTimestamp = AppPrefs.getLong("daily_dialog_timestamp");
                if (!DateUtils.isSameDay(lastDialogTimestamp)) {

                    new OperationDialog(this, bean.image_url, 0, () -> handleOperationDialogAction(bean), () -> {
                        scheduleDialogRecheck();
                        UmengHelper.onEventWithLabel(MainActivity.this, "trace_pop_close", String.valueOf(bean.id));
                        StatisticsUtil.trackEventEnd(MainActivity.this, "trace_pop");
                        CommonUtils.trackGrowingIO("trace_pop_close", StatisticsUtil.labelMap(String.valueOf(bean.id)));
                    }, () -> {
                        AppPrefs.putLong("daily_dialog_timestamp", System.currentTimeMillis());
                        UmengHelper.onEventWithLabel(MainActivity.this, "trace_pop_show", String.valueOf(bean.id));
                        StatisticsUtil.trackEventWithParams(MainActivity.this, "trace_pop", StatisticsUtil.labelMap(String.valueOf(bean.id)));
                        CommonUtils.trackGrowingIO("trace_pop_show", StatisticsUtil.labelMap(String.valueOf(bean.id)));
                    });
                } else {
                    NavigationUtils.showPendingDialog(this);
                }
            } else {
                NavigationUtils.showPendingDialog(this);
            }
        }
    }

    private void handleOperationDialogAction(OperationDialogBean bean) {
        if (bean.nav_type == 1) {
            startActivity(WebActivity.createIntent(this, bean.url));
        } else if (bean.nav_type == 2) {
            CommonUtils.openTopicDetail(bean.topic_id, this, "other");
        } else if (bean.nav_type == 3) {
            if (bean.article == null) return;
            if (bean.article.origin_link != null || bean.article.link != null) {
                CommonUtils.openArticleByTopicId(this, bean.article, bean.article.topic_id, () -> {
                    CommonUtils.followTopic(bean.article.article_id, this);
                });
            } else {
                startActivity(ArticleActivity.createIntent(this, bean.article.article_id));
            }
        }
        UmengHelper.onEventWithLabel(MainActivity.this, "trace_pop_click", String.valueOf(bean.id));
        StatisticsUtil.trackEvent(this, "click",
                "trace_pop", "trace_pop_click", StatisticsUtil.labelMap(String.valueOf(bean.id)));
        CommonUtils.trackGrowingIO("trace_pop_click", StatisticsUtil.labelMap(String.valueOf(bean.id)));
    }

    private void scheduleDialogRecheck() {
        if (!NavigationUtils.isDialogShown()) {
            // retry the pending dialog after a delay
            getHandler().postDelayed(() -> {
                if (!NavigationUtils.isDialogShown()) {
                    NavigationUtils.showPendingDialog(this);
                }
            }, 30 * 1000);
        }
    }

    private void downloadLatestUpgrade() {
        executeRequest(getService().checkUpdate(), new HttpCallback<UpgradeBean>() {
            @Override
            public void onSuccess(UpgradeBean upgradeBean) {
                if (upgradeBean != null && upgradeBean.download_url != null) {
                    if (CommonUtils.isApkFile(upgradeBean.download_url) || CommonUtils.isPdfFile(upgradeBean.download_url)) {
                        DownloadHelper.startDownload(MainActivity.this, upgradeBean.download_url, upgradeBean.latest_version);
                    } else {
                        showToast(getString(R.string.download_failed));
                    }
                }
            }
            @Override
            public void onError(int statusCode, String error) {

            }

            @Override
            public void onException(Throwable throwable) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showCachedUpgrade() {
        UpgradeBean bean = AppPrefs.getObject("force_upgrade_cache", UpgradeBean.class);
        if (bean != null && CommonUtils.compareVersions("1.6.1", bean.latest_version) < 0) {
            UpgradeDialog dialog = new UpgradeDialog(MainActivity.this, bean, (v) -> onUpgradeButtonClick(v));
            dialog.show();

            UmengHelper.onEventWithLabel(MainActivity.this, "upgrade_show", bean.latest_version);
            StatisticsUtil.trackEvent(MainActivity.this, "show",
                    "upgrade", "upgrade_show", StatisticsUtil.labelMap(bean.latest_version));
        } else {
            checkUserConfig();
        }
    }

    final void onUpgradeButtonClick(View view) {
        downloadLatestUpgrade();
    }

    private void checkTraceFeed() {
        if (latestArticle != null) {
            Logger.debug("check trace feed");
            executeRequest(getService().getNewerTraceFeed(latestArticle.article_id, 20, 1), new HttpCallback<ArticleFeed>() {
                @Override
                public void onSuccess(ArticleFeed articleFeed) {
                    if (articleFeed.update_num > 0) {
                        mIvNewTrace.setVisibility(View.VISIBLE);
                    } else {
                        mIvNewTrace.setVisibility(View.GONE);
                        if (articleFeed.update_num == -1) {
                            tabFragments[0].onTabVisibilityChanged(false);
                        }
                    }
                }

                @Override
                public void onError(int statusCode, String error) {

                }

                @Override
                public void onException(Throwable throwable) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    private void fetchBottomBadges() {
        executeRequest(getService().getBottomBadge(), new HttpCallback<BottomBadgeFlagBean>() {
            @Override
            public void onSuccess(BottomBadgeFlagBean bottomBadgeFlagBean) {
                if (bottomBadgeFlagBean.show_discover_badge) {
                    mIvNewDiscover.setVisibility(View.VISIBLE);
                }
                if (bottomBadgeFlagBean.refresh_tags) {
                    fetchTopicTags();
                }
            }

            @Override
            public void onError(int statusCode, String error) {}

            @Override
            public void onException(Throwable throwable) {}

            @Override
            public void onFinish() {}
        });
    }

    private void loadSubscriptionData() {
        SubscriptionFragment frag = (SubscriptionFragment)tabFragments[0];
        frag.loadHotRecommend();
    }

    private void refreshSubscriptionData() {
        SubscriptionFragment frag = (SubscriptionFragment)tabFragments[0];
        frag.loadTopRecommend();
    }

    private void fetchTraceTopics() {
        executeRequest(getService().getMyTraceTopics(Integer.MAX_VALUE, -1), new HttpCallback<MyTraceTopicsBean>() {
            @Override
            public void onSuccess(MyTraceTopicsBean traceTopicsBean) {
                TracedTopics.resetTracedTopics(traceTopicsBean.topics);
            }

            @Override
            public void onError(int statusCode, String error) {}

            @Override
            public void onException(Throwable throwable) {}

            @Override
            public void onFinish() {}
        });
    }

    public void fetchTopicTags() {
        executeRequest(getService().getAllTags(), new HttpCallback<TopicTags>() {
            @Override
            public void onSuccess(TopicTags topicTags) {
                if (topicTags != null) {
                    TagManager.setTopicTags(topicTags);
                    setTabRefreshable(1, false);
                }
            }

            @Override
            public void onError(int statusCode, String error) {}

            @Override
            public void onException(Throwable throwable) {}

            @Override
            public void onFinish() {}
        });
    }

    public void checkUserConfig() {
        executeRequest(getService().getConfig(), new HttpCallback<ConfigBean>() {
            @Override
            public void onSuccess(ConfigBean configBean) {
                if (App.getInstance().isLoggedIn() && configBean.need_init_tag && !AppPrefs.getBoolean("has_selected_tags")) {
                    showSelectTagGuide();
                } else {
                    AppPrefs.putBoolean("has_selected_tags", true);
                    fetchOperationDialog();
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                fetchOperationDialog();
            }

            @Override
            public void onException(Throwable throwable) {
                fetchOperationDialog();
            }

            @Override
            public void onFinish() {}
        });
    }

    private void showSelectTagGuide() {
        selectTagRl.setVisibility(View.VISIBLE);
        UmengHelper.onEvent(this, "olduser_tag");
        StatisticsUtil.trackEvent(this, "show",
                "trace", "olduser_tag", null);

        selectTagBtn.setOnClickListener((v) -> {
            Intent intent = new Intent(MainActivity.this, InitTagActivity.class);
            intent.putExtra("source", "FROM_NOTICE");
            startActivity(intent);
            AppPrefs.putBoolean("has_selected_tags", true);
            selectTagRl.setVisibility(View.GONE);
            UmengHelper.onEvent(MainActivity.this, "olduser_tag_click");
            StatisticsUtil.trackEvent(this, "click",
                    "trace", "olduser_tag_click", null);
        });
        dismissSelectTagBtn.setOnClickListener(v -> {
            AppPrefs.putBoolean("has_selected_tags", true);
            selectTagRl.setVisibility(View.GONE);
            UmengHelper.onEvent(this, "olduser_tag_dismiss");
            StatisticsUtil.trackEvent(this, "click",
                    "trace", "olduser_tag_dismiss", null);
        });
    }

    @Override
    public void onFirstArticle(Article article) {
        latestArticle = article;
        mIvNewTrace.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis()) - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
            } else {
                LoginUtils.exitApp(this);
                FloatWindowManager.hide();
            }
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            int pos = data.getIntExtra("image_current_position", -1);
            if (pos >= 0) {
                View currentView = tabFragments[currentTab].getTabView(pos);
                if (currentView != null) {
                    prepareSharedElementTransition(currentView);
                }
            }
        }
    }

    @Subscribe
    public void onAppForegroundEvent(AppForegroundEvent event) {
        checkTraceFeed();
        fetchBottomBadges();
        loadSubscriptionData();
        refreshSubscriptionData();

        // 获取奖励活动信息
        RewardManager.fetchRewardStatus();

        // 更新奖励活动信息缓存
        RewardManager.syncRewardCache();

        ImageUtils.cacheLaunchImage(this);
    }

    @Subscribe
    public void onLoginStatusChangedEvent(LoginStatusEvent event) {
        if (event.loggedIn) {
            if (resumed) {
                for (TabFragment fragment : tabFragments) {
                    fragment.onTabSelected();
                }
            }

            updateNewTaskBadge();
            RewardManager.showFloatWindow(false);
        }
        fetchTraceTopics();
    }

    @Subscribe
    public void onRewardStatusRefreshed(RewardStatusEvent event) {
        updateNewTaskBadge();
    }

    @Subscribe
    public void onPushTokenEvent(TokenEvent event) {
        PushUtils.registerPushId(this, "hms", event.token);
    }

    public String getFromSource() {
        return fromSource;
    }

    public void clearFromSource() {
        this.fromSource = null;
    }

    private void updateNewTaskBadge() {
        if (RewardManager.rewardStatus == null) {
            mIvNewTask.setVisibility(View.GONE);
        } else {
            int remaining = RewardManager.countRemainingRewards();
            if (remaining > 99) {
                mIvNewTask.setVisibility(View.VISIBLE);
                mIvNewTask.setText("99+");
            } else if (remaining > 0) {
                mIvNewTask.setVisibility(View.VISIBLE);
                mIvNewTask.setText(remaining + "");
            } else {
                mIvNewTask.setVisibility(View.GONE);
            }
        }
    }

    private void prepareSharedElementTransition(View sharedElement) {
        SharedElementCallback listener = new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                String sharedElementName = ViewCompat.getTransitionName(sharedElement);
                names.clear();
                sharedElements.clear();
                names.add(sharedElementName);
                sharedElements.put(sharedElementName, sharedElement);
                setExitSharedElementCallback((SharedElementCallback)null);
            }
        };
        setExitSharedElementCallback(listener);
    }

    private void initSession() {
        String uid = "";
        if (App.getInstance().isLoggedIn()) {
            uid = App.getInstance().getLoginUser().user_id;
        }
        final String harvestKey =  "harvest." + App.getInstance().getGuid() + "." + uid;
        final String harvestTryKey = "harvest." + App.getInstance().getGuid() + "." + uid + ".try";
        final String userId = uid;
        long lastHarvestTime = AppPrefs.getLong(harvestKey);
        if (System.currentTimeMillis() - lastHarvestTime > MIN_SESSION_HARVEST_INTERVAL) {
            lastHarvestTime = AppPrefs.getLong(harvestTryKey);
            if (System.currentTimeMillis() - lastHarvestTime > MIN_REQUEST_FOR_SESSION_HARVEST) {
                final String pkgname = App.getInstance().getPackageName();
                Harvester harvester = new Harvester(this, pkgname, App.getInstance().getGuid());
                harvester.setCallback(new HarvestCallback() {
                    @Override
                    public void onError(Exception e) {
                        Logger.debug(e.getMessage());
                        AppPrefs.putLong(harvestTryKey, System.currentTimeMillis());
                    }

                    @Override
                    public void onSuccess(int result) {
                        AppPrefs.putLong(harvestKey, System.currentTimeMillis());
                    }
                });

                harvester.harvest(userId);
            }
        }
    }
}
