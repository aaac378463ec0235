package com.dranevex.dongcaidi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.model.ArticleStateEvent;
import com.dranevex.dongcaidi.ui.activity.ArticleActivity;
import com.dranevex.dongcaidi.ui.activity.PopularArticleActivity;
import com.dranevex.dongcaidi.ui.activity.ShowImageActivity;
import com.dranevex.dongcaidi.ui.activity.TopicDetailActivity;
import com.dranevex.dongcaidi.ui.activity.WebActivity;
import com.dranevex.dongcaidi.ui.view.NineGridLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

public class ReadingTest extends StartedApp {

    public static class Heard {
        final List<ArticleStateEvent> heard = new ArrayList<>();

        @Subscribe
        public void on(ArticleStateEvent event) {
            heard.add(event);
        }
    }

    private View row(RecyclerView list, int articleId) throws InterruptedException {
        View[] found = new View[1];
        for (int pos = 0; pos < list.getAdapter().getItemCount() && found[0] == null; pos++) {
            list.scrollToPosition(pos);
            Host.waitFor(() -> {
                for (int i = 0; i < list.getChildCount(); i++) {
                    View like = list.getChildAt(i).findViewById(R.id.tv_like);
                    if (like != null && ((Article) like.getTag()).article_id == articleId) {
                        found[0] = list.getChildAt(i);
                    }
                }
                return true;
            });
        }
        return found[0];
    }

    @Test
    public void anArticleOpensItsValidOriginalLinkElseItsOwnAndReportsTheInvalidOne() throws Exception {
        RecyclerView feed = main.findViewById(R.id.subscribe_recyclerView);
        Host.waitFor(() -> feed.getAdapter().getItemCount() > 5);
        row(feed, 19).performClick();
        Intent[] web = new Intent[1];
        assertTrue(Host.waitFor(() -> (web[0] = Host.startedIntent(WebActivity.class)) != null));
        assertTrue(web[0].getStringExtra("web_url").endsWith("/origin/19"));
        row(feed, 28).performClick();
        assertTrue(Host.waitFor(() -> (web[0] = Host.startedIntent(WebActivity.class)) != null));
        assertTrue(web[0].getStringExtra("web_url").endsWith("/page/article/28"));
        assertTrue(Host.waitFor(() -> server.invalidated.contains(28)));
    }

    @Test
    public void theArticleScreenShowsTheArticleAndItsActionsReachOtherScreens() throws Exception {
        Host.login("13900000001");
        Heard listener = new Heard();
        EventBus.getDefault().register(listener);
        ArticleActivity article = Host.bringUp(ArticleActivity.class, ArticleActivity.createIntent(main, 5));
        TextView title = article.findViewById(R.id.tv_article_title);
        assertTrue(Host.waitFor(() -> title.getText().toString().startsWith("港股通")));
        TextView like = article.findViewById(R.id.tv_like);
        ImageView collect = article.findViewById(R.id.iv_collect);
        Drawable unliked = like.getCompoundDrawablesRelative()[0].getCurrent();
        Drawable uncollected = collect.getDrawable().getCurrent();
        like.performClick();
        assertTrue(Host.waitFor(() -> server.likesOf(App.getInstance().getLoginUser().user_id).contains(5)));
        collect.performClick();
        assertTrue(Host.waitFor(() -> listener.heard.size() == 2));
        // The marks show the new state.
        assertNotSame(unliked, like.getCompoundDrawablesRelative()[0].getCurrent());
        assertNotSame(uncollected, collect.getDrawable().getCurrent());
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void theRewardPageGetsTheAppsCookiesAndItsCallbacksReachTheApp() throws Exception {
        Host.login("13900000002");
        main.findViewById(R.id.tab_task).performClick();
        WebActivity web = Host.bringUp(WebActivity.class, Host.startedIntent(WebActivity.class));
        String cookies = CookieManager.getInstance().getCookie("webapp.example");
        assertTrue(cookies.contains("device_guid=" + App.getInstance().getGuid()));
        assertTrue(cookies.contains("session_id=" + App.getInstance().getSessionId()));
        WebView page = web.findViewById(R.id.webview);
        // No insecure script runs in a secure page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        // Robolectric's WebView takes a javascript: call for the page's address; the page is still the reward one.
        page.loadUrl("http://webapp.example/reward/activities");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://webapp.example/back_to_app?callback=trace");
        assertNotNull(Host.startedIntent(MainActivity.class));
        assertTrue(web.isFinishing());
    }

    @Test
    public void aTappedPictureOpensTheViewerOnIt() throws Exception {
        TopicDetailActivity topic = Host.bringUp(TopicDetailActivity.class, TopicDetailActivity.newIntent(main, 3, "test"));
        RecyclerView feed = topic.findViewById(R.id.recyclerView);
        Host.waitFor(() -> feed.getChildCount() > 1);
        View row = row(feed, 30);
        NineGridLayout grid = row.findViewById(R.id.view_weibo_image_group);
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(1).performClick();
        Intent viewer = Host.startedIntent(ShowImageActivity.class);
        ShowImageActivity images = Host.bringUp(ShowImageActivity.class, viewer);
        ViewPager pager = images.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) images.findViewById(R.id.tv_img_index)).getText().toString());
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(((ViewGroup) pager).getChildCount() > 0);
    }

    @Test
    public void popularArticlesListTheServersPopularIdsInTheirOrder() throws Exception {
        PopularArticleActivity popular = Host.bringUp(PopularArticleActivity.class, new Intent(main, PopularArticleActivity.class));
        RecyclerView list = popular.findViewById(R.id.mRecyclerView);
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 7));
        list.scrollToPosition(0);
        Host.idle();
        assertEquals(31, ((Article) list.getChildAt(0).findViewById(R.id.tv_like).getTag()).article_id);
        assertEquals(View.GONE, popular.findViewById(R.id.mEmptyView).getVisibility());
    }
}
