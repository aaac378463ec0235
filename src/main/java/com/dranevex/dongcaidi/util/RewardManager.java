/*
 * Keeps the signed-in user's reward task state and claims rewards from the server.
 * fetchRewardStatus stores the server status, then may start the keep-reading timer, posts a
 * RewardStatusEvent and may show the task float window. requestReward asks the server to credit a
 * reward. Failures other than a few fixed error codes put the ID into the reward_cache set in
 * UserPrefs, and syncRewardCache replays that set one ID at a time through messageHandler.
 * resetIfNewDay resets the daily reading state.
 */
package com.dranevex.dongcaidi.util;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.BaseRewardAction;
import com.dranevex.dongcaidi.bean.RewardStatusBean;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.model.RewardStatusEvent;
import com.dranevex.dongcaidi.network.ApiClient;
import com.dranevex.dongcaidi.network.HttpCallback;
import com.dranevex.dongcaidi.ui.activity.InitTagActivity;
import com.dranevex.dongcaidi.ui.activity.InitTopicActivity;
import com.dranevex.dongcaidi.ui.activity.LaunchActivity;
import com.dranevex.dongcaidi.ui.activity.LoginActivity;
import com.dranevex.dongcaidi.ui.activity.WebActivity;
import com.dranevex.dongcaidi.util.floatwindow.FloatWindowHelper;
import com.growingio.android.sdk.agent.VdsAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class RewardManager {

    /**
     * Null when no keep-reading timer runs; startKeepReadingTimer creates one only while this is
     * null.
     */
    public static Timer keepReadingTimer;

    /**
     * Null until the first successful fetch; fetchRewardStatus never sets it back to null.
     */
    public static RewardStatusBean rewardStatus;

    /**
     * Bound to the main looper, so retries and delayed float window calls run on the main thread.
     * Message 1 carries a cached reward ID as a String. After retrying it without a toast,
     * syncRewardCache schedules the next cached ID, so the cache drains about one ID per second.
     */
    private static final Handler messageHandler = new Handler(App.getInstance().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                requestReward(Integer.parseInt((String) msg.obj), false);
                syncRewardCache();
            }
        }
    };

    static void cacheReward(int rewardId) {
        addRewardCache(rewardId);
    }

    /**
     * Does not restart a running timer, because startKeepReadingTimer only creates one while
     * keepReadingTimer is null.
     */
    static void refreshKeepReadingTimer() {
        startKeepReadingTimer();
    }

    public static void matchReward(BaseRewardAction action) {
        if (App.getInstance().isLoggedIn()) {
            if (rewardStatus != null) {
                action.matchRewardRule();
            }
        }
    }

    public static void claimReward(int rewardId) {
        requestReward(rewardId, true);
    }

    public static void requestReward(final int rewardId, final boolean showToast) {
        ApiClient.enqueue(ApiClient.getApiService().enableReward(rewardId), new HttpCallback<Object>() {

            @Override
            public void onSuccess(Object result) {
                // The status is fetched again so counts and the timer reflect the new credit, and
                // the ID leaves the retry cache.
                fetchRewardStatus();
                if (showToast) {
                    showTaskCompleteToast();
                }
                removeRewardCache(rewardId);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int code, String msg) {
                // Codes 90, 170, 100 and 80 drop the ID for good; any other code, or an exception,
                // keeps it cached for a later syncRewardCache.
                if (code == 90 || code == 170 || code == 100 || code == 80) {
                    removeRewardCache(rewardId);
                } else {
                    cacheReward(rewardId);
                }
            }

            @Override
            public void onException(Throwable e) {
                cacheReward(rewardId);
            }
        });
    }

    public static void syncRewardCache() {
        Set<String> rewardCache = UserPrefs.getStringSet("reward_cache");
        // Only the first non-null ID is taken. It is removed from the stored set before its retry
        // runs, and a failed retry adds it back through cacheReward.
        for (String rewardId : rewardCache) {
            if (rewardId != null) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = rewardId;
                messageHandler.sendMessageDelayed(msg, 1000);
                rewardCache.remove(rewardId);
                UserPrefs.setStringSet("reward_cache", rewardCache);
                break;
            }
        }
    }

    public static void fetchRewardStatus() {
        ApiClient.enqueue(ApiClient.getApiService().getRewardStatus(), new HttpCallback<RewardStatusBean>() {

            @Override
            public void onSuccess(RewardStatusBean result) {
                if (result != null) {
                    rewardStatus = result;
                }
                refreshKeepReadingTimer();
                EventBus.getDefault().post(new RewardStatusEvent());
                showFloatWindow(false);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onException(Throwable e) {

            }
        });
    }

    public static boolean resetIfNewDay() {
        // When DateUtils.isSameDay rejects the stored timestamp, this sets the timestamp to now,
        // sets use_app_time to 0, stops the timer and fetches the status again, which can start a
        // new timer. It returns true only in that case.
        if (!DateUtils.isSameDay(UserPrefs.getLong("reward_reading_timestamp"))) {
            UserPrefs.setLong("reward_reading_timestamp", System.currentTimeMillis());
            UserPrefs.setInt("use_app_time", 0);
            stopKeepReadingTimer();
            fetchRewardStatus();
            return true;
        }
        return false;
    }

    /**
     * Counts credits still to claim. Example: a check_in with limit 1 and no credits adds 1, an
     * invite_friend completed 3 times and credited once adds 2, and a subscribe credited once adds
     * 0. Unknown actions add nothing, and a missing status gives 0.
     */
    public static int countRemainingRewards() {
        int count = 0;
        if (rewardStatus == null || rewardStatus.rewards == null) {
            return count;
        }
        for (RewardStatusBean.Reward reward : rewardStatus.rewards) {
            if (reward == null) {
                continue;
            }
            switch (reward.action) {
                case "check_in":
                case "share":
                case "read_push":
                case "keep_reading":
                    count = count + reward.getRewardLimit() - rewardStatus.creditTimes(reward.reward_id);
                    break;
                case "be_invited":
                case "invite_friend":
                    count = count + rewardStatus.completedTimes(reward.action) - rewardStatus.creditTimes(reward.reward_id);
                    break;
                case "subscribe":
                case "rookie_subscribe":
                case "rookie_register":
                case "allow_push":
                    count = count + 1 - rewardStatus.creditTimes(reward.reward_id);
                    break;
                default:
                    break;
            }
        }
        return count;
    }

    public static void showTaskCompleteToast() {
        // Shows the view_task_complete layout as a centred toast through VdsAgent. Three seconds
        // later it shows the float window with refresh true, which skips the float_window
        // preference check.
        if (!isOnExemptPage()) {
            View view = LayoutInflater.from(App.getInstance().getApplicationContext()).inflate(R.layout.view_task_complete, null);
            Toast toast = new Toast(App.getInstance().getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            VdsAgent.showToast(toast);
            messageHandler.postDelayed(() -> showFloatWindow(true), 3000);
        }
    }

    public static void showFloatWindow(boolean refresh) {
        // Every condition must hold: logged in; not the WebActivity titled task; not an exempt
        // page; app in the foreground; refresh or the float_window preference set; and
        // FloatWindowHelper allowing the current activity. Showing the window sets float_window,
        // so later calls with refresh false also show it, and records task_float_show through
        // UmengHelper, StatisticsUtil and GrowingIO.
        if (App.getInstance().isLoggedIn()
                && !(App.getInstance().getCurrentActivity() instanceof WebActivity
                && "task".equals(((WebActivity) App.getInstance().getCurrentActivity()).getTitle()))
                && !isOnExemptPage()
                && CommonUtils.isAppInForeground(App.getInstance().getApplicationContext())
                && (refresh || UserPrefs.getBoolean("float_window"))
                && FloatWindowHelper.getInstance().canShow(App.getInstance().getCurrentActivity())) {
            FloatWindowManager.show(App.getInstance().getApplicationContext());
            UserPrefs.setBoolean("float_window", true);
            UmengHelper.onEvent(App.getInstance().getApplicationContext(), "task_float_show");
            StatisticsUtil.trackEvent(null, "show", null, "task_float_show", null);
            CommonUtils.trackGrowingIO("task_float_show", null);
        }
    }

    public static void stopKeepReadingTimer() {
        if (keepReadingTimer != null) {
            keepReadingTimer.cancel();
        }
        // Clearing the field lets startKeepReadingTimer create a new timer later.
        keepReadingTimer = null;
    }

    /**
     * Does nothing while rewardStatus is unset. Only one timer exists at a time. The loop stops at
     * the first null reward or restriction, or at a reward whose limit is reached.
     */
    private static void startKeepReadingTimer() {
        if (App.getInstance().isLoggedIn() && rewardStatus != null) {
            for (RewardStatusBean.Reward reward : rewardStatus.getRewardsByAction("keep_reading")) {
                if (reward == null || reward.restriction == null) {
                    break;
                }
                if (keepReadingTimer == null &&
                        rewardStatus.completedTimes(reward.reward_id) < reward.restriction.limit) {
                    resetIfNewDay();
                    // Once this timer exists, the next loop pass takes the else branch and breaks,
                    // so only the first eligible keep_reading reward is timed.
                    keepReadingTimer = new Timer();
                    keepReadingTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            // Ticks run every 30 seconds after a 30-second delay, and ticks while
                            // the app is in the background add nothing. A day change stops this
                            // timer inside resetIfNewDay, so the tick returns.
                            if (CommonUtils.isAppInForeground(App.getInstance().getApplicationContext())) {
                                if (resetIfNewDay()) {
                                    return;
                                }
                                // seconds holds milliseconds: each tick adds 30000, so a 10-minute
                                // duration is reached after 20 foreground ticks, at 600000.
                                // Reaching it claims the reward and stops the timer without saving
                                // the new total.
                                int seconds = UserPrefs.getInt("use_app_time");
                                int millisecond = 30 * 1000;
                                seconds += millisecond;
                                // restriction.duration is in minutes
                                if (seconds >= 60 * 1000L * reward.restriction.duration) {
                                    RewardManager.claimReward(reward.reward_id);
                                    RewardManager.stopKeepReadingTimer();
                                } else {
                                    UserPrefs.setInt("use_app_time", seconds);
                                }
                            }
                        }
                    }, 1000 * 30, 1000 * 30);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * IDs are stored as strings in a set, so caching the same ID twice keeps a single entry.
     */
    private static void addRewardCache(int rewardId) {
        Set<String> rewardCache = UserPrefs.getStringSet("reward_cache");
        rewardCache.add(String.valueOf(rewardId));
        UserPrefs.setStringSet("reward_cache", rewardCache);
    }

    private static void removeRewardCache(int rewardId) {
        Set<String> rewardCache = UserPrefs.getStringSet("reward_cache");
        rewardCache.remove(String.valueOf(rewardId));
        UserPrefs.setStringSet("reward_cache", rewardCache);
    }

    /**
     * LaunchActivity, LoginActivity, InitTagActivity and InitTopicActivity suppress both the task
     * toast and the float window.
     */
    private static boolean isOnExemptPage() {
        return App.getInstance().getCurrentActivity() instanceof LaunchActivity
                || App.getInstance().getCurrentActivity() instanceof LoginActivity
                || App.getInstance().getCurrentActivity() instanceof InitTagActivity
                || App.getInstance().getCurrentActivity() instanceof InitTopicActivity;
    }
}
