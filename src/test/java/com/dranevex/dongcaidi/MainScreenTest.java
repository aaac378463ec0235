package com.dranevex.dongcaidi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.provider.Settings;
import android.view.WindowManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.core.TabFragment;
import com.dranevex.dongcaidi.model.ArticleStateEvent;
import com.dranevex.dongcaidi.ui.activity.ArticleActivity;
import com.dranevex.dongcaidi.ui.activity.GuideDetailActivity;
import com.dranevex.dongcaidi.ui.activity.MyLikedArticlesActivity;
import com.dranevex.dongcaidi.ui.activity.WebActivity;
import com.dranevex.dongcaidi.ui.activity.TopicDetailActivity;
import com.dranevex.dongcaidi.ui.activity.InitTagActivity;
import com.dranevex.dongcaidi.ui.view.FloatLayout;
import com.dranevex.dongcaidi.ui.view.dialog.GuideNotificationDialog;
import com.dranevex.dongcaidi.ui.view.dialog.OperationDialog;
import com.dranevex.dongcaidi.ui.view.dialog.ShareDialog;
import com.dranevex.dongcaidi.util.RewardManager;
import android.widget.TextView;
import com.dranevex.dongcaidi.ui.view.dialog.UpgradeDialog;
import com.dranevex.dongcaidi.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class MainScreenTest extends StartedApp {

    private TabFragment tab(int i) {
        return main.getTabFragments()[i];
    }

    private RecyclerView feed() {
        return main.findViewById(R.id.subscribe_recyclerView);
    }

    @Test
    public void theTabsSwitchAndTheTaskTabOpensTheRewardPage() throws Exception {
        main.findViewById(R.id.tab_discover).performClick();
        Host.idle();
        assertTrue(tab(1).isTabSelected() && !tab(0).isTabSelected());
        main.findViewById(R.id.tab_me).performClick();
        Host.idle();
        assertTrue(tab(2).isTabSelected() && !tab(1).isTabSelected());
        main.findViewById(R.id.tab_task).performClick();
        assertEquals("http://webapp.example/reward/activities", Host.startedIntent(WebActivity.class).getStringExtra("web_url"));
    }

    @Test
    public void theFeedLoadsMoreOfTheFollowedTopicsAtItsEnd() throws Exception {
        for (int id = 1; id <= 9; id++) {
            server.followsOf("d:" + App.getInstance().getGuid()).add(id);
        }
        Host.launch();
        main = Host.follow(MainActivity.class);
        Host.waitFor(() -> feed().getAdapter().getItemCount() > 20);
        int first = feed().getAdapter().getItemCount();
        feed().smoothScrollToPosition(first - 1);
        assertTrue(Host.waitFor(() -> feed().getAdapter().getItemCount() > first));
    }

    @Test
    public void aRowLikesCollectsAndSharesWhatTheUserAsked() throws Exception {
        Host.login("13800000001");
        String user = App.getInstance().getLoginUser().user_id;
        View row = articleRow();
        int article = ((Article) row.findViewById(R.id.tv_like).getTag()).article_id;
        row.findViewById(R.id.tv_like).performClick();
        Host.waitFor(() -> server.likesOf(user).contains(article));
        row.findViewById(R.id.iv_collect).performClick();
        Host.waitFor(() -> server.collectsOf(user).contains(article));
        assertTrue(server.likesOf(user).contains(article) && server.collectsOf(user).contains(article));
        // The row shows both marks before they are taken back.
        Host.waitFor(() -> shown(article) != null && shown(article).is_liked == 1 && shown(article).is_collect == 1);
        rowOf(article).findViewById(R.id.tv_like).performClick();
        Host.waitFor(() -> !server.likesOf(user).contains(article));
        rowOf(article).findViewById(R.id.iv_collect).performClick();
        Host.waitFor(() -> !server.collectsOf(user).contains(article));
        assertTrue(server.likesOf(user).isEmpty() && server.collectsOf(user).isEmpty());
        articleRow().findViewById(R.id.iv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    private Article shown(int articleId) {
        for (int i = 0; i < feed().getChildCount(); i++) {
            View like = feed().getChildAt(i).findViewById(R.id.tv_like);
            if (like != null && ((Article) like.getTag()).article_id == articleId) {
                return (Article) like.getTag();
            }
        }
        return null;
    }

    private View rowOf(int articleId) throws InterruptedException {
        for (int i = 0; i < feed().getChildCount(); i++) {
            View like = feed().getChildAt(i).findViewById(R.id.tv_like);
            if (like != null && ((Article) like.getTag()).article_id == articleId) {
                return feed().getChildAt(i);
            }
        }
        return articleRow();
    }

    private View articleRow() throws InterruptedException {
        Host.waitFor(() -> feed().getAdapter().getItemCount() > 2);
        feed().scrollToPosition(3);
        Host.waitFor(() -> {
            for (int i = 0; i < feed().getChildCount(); i++) {
                if (feed().getChildAt(i).findViewById(R.id.tv_like) != null) {
                    return true;
                }
            }
            return false;
        });
        for (int i = 0; i < feed().getChildCount(); i++) {
            if (feed().getChildAt(i).findViewById(R.id.tv_like) != null) {
                return feed().getChildAt(i);
            }
        }
        throw new AssertionError("no article row");
    }

    @Test
    public void newerArticlesMarkTheTraceTabOnTheTwentySecondCheck() throws Exception {
        // The check asks from the newest article the feed holds.
        Host.waitFor(() -> feed().getAdapter().getItemCount() > 2);
        main.findViewById(R.id.tab_discover).performClick();
        server.followsOf("d:" + App.getInstance().getGuid()).add(9);
        // The check runs on a timer of the app's own, in real time.
        Thread.sleep(20500);
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.iv_new_trace).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aReturningUserIsOfferedTheUpgradeWhichDownloads() throws Exception {
        Host.launch();
        MainActivity again = Host.follow(MainActivity.class);
        Dialog[] upgrade = new Dialog[1];
        assertTrue(Host.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                upgrade[0] = d instanceof UpgradeDialog ? d : upgrade[0];
            }
            return upgrade[0] != null;
        }));
        upgrade[0].findViewById(R.id.btn_upgrade).performClick();
        DownloadManager downloads = (DownloadManager) again.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertFalse(again.isFinishing());
    }

    @Test
    public void theGuideOpensItsDetail() throws Exception {
        // The guide opens once the server's reply is in.
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.guide_layout).performClick()
                && Host.startedIntent(GuideDetailActivity.class) != null));
    }

    @Test
    public void intentsLandOnTheirScreensAndASecondBackExits() throws Exception {
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("tab_index", 2).putExtra("article_id", "5")
                .putExtra("login_jump", 2));
        Host.idle();
        assertEquals(2, main.getCurrentTab());
        assertEquals(5, Host.startedIntent(ArticleActivity.class).getIntExtra("article_id", 0));
        assertNotNull(Host.startedIntent(MyLikedArticlesActivity.class));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theOperationDialogShowsOnceAndItsImageOpensItsTopic() throws Exception {
        Dialog[] shown = new Dialog[1];
        assertTrue(Host.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                shown[0] = d instanceof OperationDialog && d.isShowing() ? d : shown[0];
            }
            return shown[0] != null;
        }));
        assertEquals(7, AppPrefs.getInt("one_time_dialog_id"));
        shown[0].findViewById(R.id.iv_bg_image).performClick();
        Intent[] topic = new Intent[1];
        assertTrue(Host.waitFor(() -> (topic[0] = Host.startedIntent(TopicDetailActivity.class)) != null));
    }

    @Test
    public void theTaskBadgeCountsWhatIsLeftAndAMinuteInFrontClaimsTheReadingReward() throws Exception {
        assertTrue(Host.waitFor(() -> "4".equals(((TextView) main.findViewById(R.id.iv_new_task)).getText().toString())));
        Host.login("13800000009");
        // The logged-in user's next start; the app then stays in front for a minute.
        Host.launch();
        TextView badge = Host.follow(MainActivity.class).findViewById(R.id.iv_new_task);
        assertTrue(Host.waitFor(() -> "4".equals(badge.getText().toString())));
        long end = System.currentTimeMillis() + 80_000;
        while (!"3".equals(badge.getText().toString()) && System.currentTimeMillis() < end) {
            Host.waitFor(() -> "3".equals(badge.getText().toString()));
        }
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void aReturningOldUserGetsTheTagBannerAndTheInviteBubble() throws Exception {
        Host.login("13800000010");
        AppPrefs.putBoolean("has_selected_tags", false);
        AppPrefs.setString("ignore_upgrade_version", "1.7.0");
        Host.launch();
        MainActivity again = Host.follow(MainActivity.class);
        assertTrue(Host.waitFor(() -> again.findViewById(R.id.select_tag_rl).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_invite_notice).getVisibility());
        again.findViewById(R.id.select_tag_btn).performClick();
        assertEquals("FROM_NOTICE", Host.startedIntent(InitTagActivity.class).getStringExtra("source"));
    }

    @Test
    public void withNotificationsOffThePendingGuideShowsAndOpensTheirSettings() throws Exception {
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        AppPrefs.setString("ignore_upgrade_version", "1.7.0");
        Host.waitFor(() -> AppPrefs.getInt("one_time_dialog_id") == 7);
        Host.launch();
        Host.follow(MainActivity.class);
        Dialog[] guide = new Dialog[1];
        assertTrue(Host.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                guide[0] = d instanceof GuideNotificationDialog ? d : guide[0];
            }
            return guide[0] != null;
        }));
        guide[0].findViewById(R.id.btn_open).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(Host.app()).getNextStartedActivity().getAction());
    }

    @Test
    public void theFloatWindowShowsForALoggedInUserAndOpensTheRewardPage() throws Exception {
        Host.login("13800000011");
        ShadowSettings.setCanDrawOverlays(true);
        RewardManager.showFloatWindow(true);
        WindowManager windows = (WindowManager) Host.app().getSystemService(Context.WINDOW_SERVICE);
        View[] bubble = new View[1];
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            bubble[0] = v instanceof FloatLayout ? v : bubble[0];
        }
        bubble[0].performClick();
        assertEquals("http://webapp.example/reward/activities", Host.startedIntent(WebActivity.class).getStringExtra("web_url"));
    }

    private static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void backingOutOfTheLastScreenLeavesTheForeground() throws Exception {
        ActivityManager.RunningAppProcessInfo gone = new ActivityManager.RunningAppProcessInfo(
                Host.app().getPackageName(), android.os.Process.myPid(), null);
        gone.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(gone));
        Host.close(main);
        assertTrue(Host.waitFor(() -> !AppPrefs.getBoolean("is_running_foreground", true)));
    }

    @Test
    public void backInTheForegroundTheAppChecksForNewArticlesAndReloadsTheHotTopics() throws Exception {
        assertTrue(Host.waitFor(() -> shows(feed(), "#基金定投#")));
        server.followsOf("d:" + App.getInstance().getGuid()).add(9);
        AppPrefs.putBoolean("is_running_foreground", false);
        Host.back(main);
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.iv_new_trace).getVisibility() == View.VISIBLE));
        assertTrue(Host.waitFor(() -> !shows(feed(), "#基金定投#")));
    }
}
