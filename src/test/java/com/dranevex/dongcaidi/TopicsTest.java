package com.dranevex.dongcaidi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dranevex.dongcaidi.bean.Tag;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.model.TopicStateEvent;
import com.dranevex.dongcaidi.ui.activity.MySubscribedTopicsActivity;
import com.dranevex.dongcaidi.ui.activity.MyTracedTopicsActivity;
import com.dranevex.dongcaidi.ui.activity.SearchTopicResultActivity;
import com.dranevex.dongcaidi.ui.activity.TagDetailActivity;
import com.dranevex.dongcaidi.ui.activity.TopicDetailActivity;
import com.dranevex.dongcaidi.ui.activity.TopicListActivity;
import com.dranevex.dongcaidi.ui.activity.TopicSearchActivity;
import com.dranevex.dongcaidi.ui.view.SubscribeButton;
import com.dranevex.dongcaidi.ui.view.dialog.ShareTopicDialog;
import com.dranevex.dongcaidi.util.AppPrefs;
import com.dranevex.dongcaidi.util.TagManager;
import com.dranevex.dongcaidi.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class TopicsTest extends StartedApp {

    private String owner() {
        return "d:" + App.getInstance().getGuid();
    }

    private static View find(View root, Class<?> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void discoverShowsTheGroupsAndOpensTheirListsAndTags() throws Exception {
        main.findViewById(R.id.tab_discover).performClick();
        RecyclerView groups = main.findViewById(R.id.rv_discover);
        assertTrue(Host.waitFor(() -> find(groups, TextView.class, "热门专题") != null));
        find(groups, TextView.class, "全文").performClick();
        assertEquals("热门专题", ((com.dranevex.dongcaidi.bean.Group) Host.startedIntent(TopicListActivity.class)
                .getSerializableExtra("group")).detail);
        assertTrue(Host.waitFor(() -> find(groups, TextView.class, "股市") != null));
        find(groups, TextView.class, "股市").performClick();
        assertEquals("股市", ((Tag) Host.startedIntent(TagDetailActivity.class).getSerializableExtra("tag")).title);
    }

    @Test
    public void searchMatchesTheHandedTopicsKeepsHistoryAndShowsResults() throws Exception {
        main.findViewById(R.id.tab_discover).performClick();
        Host.waitFor(() -> find(main.findViewById(R.id.rv_discover), TextView.class, "热门专题") != null);
        main.findViewById(R.id.fl_top_search).performClick();
        TopicSearchActivity search = Host.follow(TopicSearchActivity.class);
        EditText box = search.findViewById(R.id.edit_search);
        box.setText("芯片");
        RecyclerView list = search.findViewById(R.id.recycler_view_topic);
        Host.waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        search.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        Intent results = Host.startedIntent(SearchTopicResultActivity.class);
        SearchTopicResultActivity shown = Host.bringUp(SearchTopicResultActivity.class, results);
        RecyclerView resultList = shown.findViewById(R.id.recycler_search_result);
        assertEquals(1, resultList.getAdapter().getItemCount());
        box.setText("");
        ViewGroup history = search.findViewById(R.id.flow_search_history);
        assertTrue(Host.waitFor(() -> history.getChildCount() == 1));
        search.findViewById(R.id.iv_delete_history).performClick();
        assertTrue(search.findViewById(R.id.linear_search_history).getVisibility() != View.VISIBLE);
        assertTrue(AppPrefs.getString(UserPrefs.userKey("search_history")).isEmpty());
    }

    @Test
    public void tagDetailShowsItsTopicsAndBothPages() throws Exception {
        Host.waitFor(TagManager::hasTags);
        Tag tag = TagManager.findTagById(2);
        TagDetailActivity detail = Host.bringUp(TagDetailActivity.class, TagDetailActivity.newIntent(main, tag));
        ViewPager pager = detail.findViewById(R.id.view_pager);
        assertTrue(Host.waitFor(() -> find(detail.findViewById(R.id.view_newer_section), TextView.class, "新股上市") != null));
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView articles = detail.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        assertTrue(Host.waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getItemCount() > 10));
    }

    public static class Failures {
        final List<SubscriberExceptionEvent> seen = new ArrayList<>();

        @Subscribe
        public void on(SubscriberExceptionEvent failure) {
            seen.add(failure);
        }
    }

    @Test
    public void aTagDetailTakesTopicChangesBeforeItsAnswerAndForATagTheAppDoesNotHold() throws Exception {
        Host.waitFor(TagManager::hasTags);
        Topic topic = TagManager.findTagById(2).topics.get(0);
        Tag other = new Tag();
        other.tag_id = 99;
        other.title = "其他";
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        TagDetailActivity detail = Host.bringUp(TagDetailActivity.class, TagDetailActivity.newIntent(main, other));
        // Followed elsewhere before the detail has answered.
        EventBus.getDefault().post(new TopicStateEvent(topic));
        Host.waitFor(() -> detail.getSupportFragmentManager().getFragments().size() == 2
                && detail.getSupportFragmentManager().getFragments().get(1).getView() != null);
        // The topic page of a tag the app does not hold has no list to redraw.
        TagManager.updateTopic(topic);
        EventBus.getDefault().unregister(failures);
        assertTrue(failures.seen.toString(), failures.seen.isEmpty());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void topicDetailFollowsPushesAndSharesAndIgnoresOtherTopics() throws Exception {
        TopicDetailActivity detail = Host.bringUp(TopicDetailActivity.class, TopicDetailActivity.newIntent(main, 4, "test"));
        SubscribeButton follow = detail.findViewById(R.id.view_trace_btn);
        Host.waitFor(() -> "A股复盘".equals(((TextView) detail.findViewById(R.id.tv_topic_title)).getText().toString()));
        RecyclerView feed = detail.findViewById(R.id.recyclerView);
        assertTrue(Host.waitFor(() -> feed.getAdapter().getItemCount() >= 4));
        follow.performClick();
        assertTrue(Host.waitFor(() -> "已关注".equals(follow.getText().toString())));
        assertTrue(server.followsOf(owner()).contains(4));
        ((CompoundButton) detail.findViewById(R.id.switch_push)).setChecked(true);
        assertTrue(Host.waitFor(() -> server.pushesOf(owner()).contains(4)));
        Topic other = new Topic();
        other.topic_id = 7;
        other.title = "芯片产业";
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.dranevex.dongcaidi.model.TopicStateEvent(other));
        assertEquals("A股复盘", ((TextView) detail.findViewById(R.id.tv_topic_title)).getText().toString());
        follow.performClick();
        assertTrue(Host.waitFor(() -> !server.followsOf(owner()).contains(4)));
        detail.findViewById(R.id.iv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareTopicDialog);
        // The share card's title is at most font_24, whatever the density.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_topic_title);
        assertEquals(detail.getResources().getDimensionPixelSize(R.dimen.font_24), TextViewCompat.getAutoSizeMaxTextSize(title));
    }

    @Test
    public void myTopicsListWhatIsFollowedAndUnfollowFromTheList() throws Exception {
        server.followsOf(owner()).add(5);
        MySubscribedTopicsActivity mine = Host.bringUp(MySubscribedTopicsActivity.class, new Intent(main, MySubscribedTopicsActivity.class));
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        assertTrue(Host.waitFor(() -> list.getChildCount() >= 2));
        int before = server.followsOf(owner()).size();
        list.getChildAt(0).findViewById(R.id.view_trace_btn).performClick();
        assertTrue(Host.waitFor(() -> server.followsOf(owner()).size() == before - 1));
        MyTracedTopicsActivity traced = Host.bringUp(MyTracedTopicsActivity.class, new Intent(main, MyTracedTopicsActivity.class));
        RecyclerView tracedList = traced.findViewById(R.id.recyclerView);
        assertTrue(Host.waitFor(() -> tracedList.getAdapter().getItemCount() - 1 == before - 1));
        assertNotNull(tracedList);
    }
}
