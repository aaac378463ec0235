/*
 * Shows topics found by a search, which the caller passes in as a JSON string; no network request
 * is made here. createIntent serializes the list, and onCreate parses it back into the list that
 * the adapter shares, along with the keyword. Topic clicks open details, and both topic and
 * subscribe clicks are reported to two analytics trackers under the same title parameter. While
 * the activity lives, TopicStateEvent events update the matching topic's subscription state.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.model.TopicStateEvent;
import com.dranevex.dongcaidi.ui.adapter.SearchTopicListAdapter;
import com.dranevex.dongcaidi.util.JsonUtils;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.UmengHelper;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTopicResultActivity extends BaseActivity implements SearchTopicListAdapter.OnTopicActionListener {

    @BindView(R.id.recycler_search_result)
    public RecyclerView mRecyclerView;

    @BindView(R.id.tv_no_search_result)
    public TextView mTvNoSearchResult;

    private SearchTopicListAdapter mSearchAdapter;

    private List<Topic> mTopics = new ArrayList<>();

    /**
     * The keys "search_result" and "search_content" must match those read in onCreate; topics
     * travel as JSON text rather than as parcelables.
     */
    public static Intent createIntent(Context context, List<Topic> topics, String searchContent) {
        Intent intent = new Intent(context, SearchTopicResultActivity.class);
        intent.putExtra("search_result", JsonUtils.toJson(topics));
        intent.putExtra("search_content", searchContent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_topic_result);
        EventBus.getDefault().register(this);
        initToolbarWithBack(getString(R.string.search_result));
        String searchResult = getIntent().getStringExtra("search_result");
        String searchContent = getIntent().getStringExtra("search_content");
        // The TypeToken keeps the generic element type so Gson builds Topic objects; a null or
        // empty result leaves mTopics empty, which shows the no-result text below.
        List<Topic> topics = (List<Topic>) JsonUtils.fromJson(searchResult, new TypeToken<List<Topic>>() {
        }.getType());
        if (topics != null && topics.size() > 0) {
            mTopics.addAll(topics);
        }
        // The adapter holds mTopics itself, so the in-place edits in onEvent only need
        // notifyDataSetChanged.
        mSearchAdapter = new SearchTopicListAdapter(this, mTopics, this);
        mSearchAdapter.setKeyword(searchContent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mRecyclerView.setAdapter(mSearchAdapter);

        if (mTopics.isEmpty()) {
            mTvNoSearchResult.setVisibility(View.VISIBLE);
        } else {
            mTvNoSearchResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTopicClick(Topic topic) {
        startActivity(TopicDetailActivity.newIntent(this, topic));
        trackSearchTopicClick(topic);
    }

    @Override
    public void onSubscribeClick(Topic topic) {
        // Only the click is recorded here; this method changes no topic state.
        trackSearchFollowClick(topic);
    }

    @Override
    public void onShowAllClick() {

    }

    @Subscribe
    public void onEvent(TopicStateEvent event) {
        // Matches by topic_id, copies the traced flag and subscription count into the first match,
        // redraws and stops.
        for (Topic topic : mTopics) {
            if (topic.topic_id == event.topic.topic_id) {
                topic.is_traced = event.topic.is_traced;
                topic.subscription_num = event.topic.subscription_num;
                mSearchAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Both trackers receive the same title map under the event name "search_topic_click".
     */
    private void trackSearchTopicClick(Topic topic) {
        Map<String, String> args = new HashMap<>();
        args.put("topic_title", topic.title);
        UmengHelper.onEventWithParams(this, "search_topic_click", args);
        StatisticsUtil.trackEvent(this, "click", "search", "search_topic_click", args);
    }

    private void trackSearchFollowClick(Topic topic) {
        Map<String, String> args = new HashMap<>();
        args.put("topic_title", topic.title);
        UmengHelper.onEventWithParams(this, "search_follow_click", args);
        StatisticsUtil.trackEvent(this, "click", "search", "search_follow_click", args);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
