/*
 * Lists the topics of a Group, or of a Tag when no group is given, and opens TopicDetailActivity
 * for a tapped topic with the same source. The topics are sorted once in onCreate; when a
 * topic-order map came with the intent, the group's topics are sorted again with it on every
 * AppForegroundEvent. TopicStateEvents update the trace state and subscriber count of the matching
 * group topic in place. Both EventBus subscriptions start in onCreate and end in onDestroy.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Group;
import com.dranevex.dongcaidi.bean.Tag;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.model.AppForegroundEvent;
import com.dranevex.dongcaidi.model.TopicStateEvent;
import com.dranevex.dongcaidi.ui.adapter.TopicListAdapter;
import com.dranevex.dongcaidi.ui.callback.EventMapCallback;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.TopicSorter;
import com.dranevex.dongcaidi.util.UmengHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TopicListActivity extends BaseActivity implements TopicListAdapter.TopicSelectionListener {

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    private TopicListAdapter adapter;

    private Tag tag;
    private Group group;
    /**
     * Starts as an empty map either way, so hasTopicMap is what records whether the intent
     * actually carried one.
     */
    private Map<String, Integer> topicMap = new HashMap<>();
    private boolean hasTopicMap;
    private String source;

    public static Intent newIntent(Context context, Group group, Map<String, Integer> map) {
        return newIntent(context, group, map, "other");
    }

    public static Intent newIntent(Context context, Group group, Map<String, Integer> map, String source) {
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("group", group);
        // The map is stored as Serializable, and onCreate casts it back to HashMap, so the
        // caller's map has to be a HashMap.
        intent.putExtra("map", (Serializable) map);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        EventBus.getDefault().register(this);
        group = (Group) getIntent().getSerializableExtra("group");
        // None of the newIntent overloads here puts a "tag" extra.
        tag = (Tag) getIntent().getSerializableExtra("tag");
        HashMap hashMap = (HashMap) getIntent().getSerializableExtra("map");
        if (hashMap != null) {
            topicMap = hashMap;
            hasTopicMap = true;
        }
        source = getIntent().getStringExtra("source");
        if (source == null) {
            source = "other";
        }
        // One of group or tag is required; when both are present, group is used.
        if (tag == null && group == null) {
            finish();
            return;
        }

        if (group != null) {
            initToolbarWithBack(group.detail);
            TopicSorter.sortTopics(group.topics);
            adapter = new TopicListAdapter(this, group.topics, this);
        } else {
            initToolbarWithBack(tag.title);
            TopicSorter.sortTopics(tag.topics);
            adapter = new TopicListAdapter(this, tag.topics, this);
        }

        // Every topic arrives with the intent, so paging is turned off.
        adapter.setLoadMoreEnabled(false);
        adapter.setTracker(new EventMapCallback() {
            @Override
            public void onTrackEvent(String event, Map<String, String> params) {
                params.put("source", source);
                UmengHelper.onEventWithParams(TopicListActivity.this, event, params);
                StatisticsUtil.trackEvent(TopicListActivity.this, "click", "topics_list_item", event, params);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onTopicSelected(Topic topic) {
        startActivity(TopicDetailActivity.newIntent(this, topic, source));
    }

    @Subscribe
    public void onEvent(TopicStateEvent event) {
        // Only group topics are updated, so a tag-based list is left unchanged; the loop stops at
        // the first topic with the event's id.
        if (event.topic != null) {
            if (group != null && group.topics != null) {
                for (Topic topic : group.topics) {
                    if (topic.topic_id == event.topic.topic_id) {
                        topic.is_traced = event.topic.is_traced;
                        topic.subscription_num = event.topic.subscription_num;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Subscribe
    public void onAppForegroundEvent(AppForegroundEvent event) {
        // Re-sorting needs both a group and a map from the intent.
        if (group != null && group.topics != null && hasTopicMap) {
            TopicSorter.sortGroupTopics(group, topicMap);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
