package com.dranevex.dongcaidi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dranevex.dongcaidi.bean.Tag;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.ui.activity.InitTagActivity;
import com.dranevex.dongcaidi.ui.activity.InitTopicActivity;
import com.dranevex.dongcaidi.ui.activity.LaunchActivity;
import com.dranevex.dongcaidi.ui.activity.QQSportsDispatcherActivity;
import com.dranevex.dongcaidi.ui.activity.RecommendInitTopicsActivity;
import com.dranevex.dongcaidi.ui.activity.SplashActivity;
import com.dranevex.dongcaidi.ui.activity.WebActivity;
import com.dranevex.dongcaidi.util.AppPrefs;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FirstRunTest extends ServedApp {

    @Test
    public void theLaunchAdShowsWithItsCountdownAndOpensItsLinkInMain() throws Exception {
        Host.firstRun();
        Host.waitFor(() -> !AppPrefs.getString("launch_cache_image").isEmpty());
        LaunchActivity launch = Host.launch();
        Host.waitFor(() -> launch.findViewById(R.id.rl_operation).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) launch.findViewById(R.id.tv_counting_down)).getText().toString().contains("跳过"));
        launch.findViewById(R.id.iv_ad).performClick();
        MainActivity main = Host.follow(MainActivity.class);
        Intent web = Host.startedIntent(WebActivity.class);
        assertEquals(server.apiUrl().replace("/api/", "/page/ad"), web.getStringExtra("web_url"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void theTagChoiceCarriesThePickedTagsAndMakesTheDeviceGuid() throws Exception {
        Host.launch();
        InitTagActivity tags = Host.follow(InitTagActivity.class);
        RecyclerView list = tags.findViewById(R.id.recycler_view);
        Host.waitFor(() -> list.getChildCount() == 4);
        View choose = tags.findViewById(R.id.tv_choose_tag);
        list.getChildAt(1).performClick();
        assertTrue(choose.isClickable());
        list.getChildAt(1).performClick();
        assertFalse(choose.isClickable());
        list.getChildAt(2).performClick();
        choose.performClick();
        Intent next = Host.startedIntent(InitTopicActivity.class);
        List<Tag> picked = (List<Tag>) next.getSerializableExtra("init_tags_select");
        assertEquals(1, picked.size());
        assertEquals("科技", picked.get(0).title);
        assertFalse(App.getInstance().getGuid().isEmpty());
        assertEquals(App.getInstance().getGuid(), Host.app().getSharedPreferences("app_state", 0).getString("guid", null));
    }

    @Test
    public void theTopicChoiceFollowsThroughTheServerAndFeedsTheFirstTab() throws Exception {
        MainActivity main = Host.firstRun();
        assertTrue(AppPrefs.getBoolean("has_select_topics_for_device"));
        assertEquals(1, server.followsOf("d:" + App.getInstance().getGuid()).size());
        RecyclerView feed = main.findViewById(R.id.subscribe_recyclerView);
        assertTrue(Host.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 2));
    }

    @Test
    public void theTopicChoiceKeepsItsPagesWhenMadeAgainAndLetsGoWhenTheServerIsGone() throws Exception {
        Host.launch();
        InitTagActivity tags = Host.follow(InitTagActivity.class);
        RecyclerView list = tags.findViewById(R.id.recycler_view);
        Host.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        tags.findViewById(R.id.tv_choose_tag).performClick();
        InitTopicActivity topics = Host.follow(InitTopicActivity.class);
        String title = ((TextView) topics.findViewById(R.id.tv_topic_title)).getText().toString();
        assertFalse(title.isEmpty());
        InitTopicActivity again = Host.recreate(topics);
        Host.waitFor(() -> again.findViewById(R.id.tv_topic_title) != null);
        assertEquals(title, ((TextView) again.findViewById(R.id.tv_topic_title)).getText().toString());

        Host.stopServer();
        again.findViewById(R.id.tv_choose_topic).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void splashAndTheRecommendedGroupsFollowWhatIsPreselected() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btn_not_open_push).performClick();
        RecommendInitTopicsActivity recommend = Host.follow(RecommendInitTopicsActivity.class);
        View next = recommend.findViewById(R.id.btn_next);
        RecyclerView groups = recommend.findViewById(R.id.recyclerView);
        Host.waitFor(() -> groups.getChildCount() > 0 && next.isEnabled());
        next.performClick();
        Host.follow(MainActivity.class);
        assertEquals(7, server.followsOf("d:" + App.getInstance().getGuid()).size());
    }

    @Test
    public void theDeepLinkSendsANewUserToTheTagChoiceAndOthersToMain() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dongcaidixqq://open"));
        Robolectric.buildActivity(QQSportsDispatcherActivity.class, link).setup();
        assertEquals("FROM_QQ_SPORTS", Host.startedIntent(InitTagActivity.class).getStringExtra("source"));

        AppPrefs.putBoolean("has_select_topics_for_device", true);
        Robolectric.buildActivity(QQSportsDispatcherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("other://x"))).setup();
        assertEquals(null, Host.startedIntent(MainActivity.class));
        Robolectric.buildActivity(QQSportsDispatcherActivity.class, link).setup();
        assertNotNull(Host.startedIntent(MainActivity.class).getStringExtra("web_url"));
    }
}
