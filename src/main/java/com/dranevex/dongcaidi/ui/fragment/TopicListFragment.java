/*
 * Shows the topics of one tag in a vertical list; the tag id comes from the tag_id argument set by
 * newInstance. The tag is looked up through TagManager when the view is made. If none matches, no
 * adapter is set and every later hook that checks adapter does nothing. Item events from the
 * adapter become Umeng and statistics events carrying the topic and tag titles, and selecting a
 * topic opens its detail screen. EventBus keeps the list current: subscription changes redraw it,
 * and a return to the foreground re-sorts and reloads the tag's topics.
 */
package com.dranevex.dongcaidi.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Tag;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.BaseFragment;
import com.dranevex.dongcaidi.model.AppForegroundEvent;
import com.dranevex.dongcaidi.model.TagTopicEvent;
import com.dranevex.dongcaidi.ui.activity.TopicDetailActivity;
import com.dranevex.dongcaidi.ui.adapter.TopicListAdapter;
import com.dranevex.dongcaidi.ui.callback.EventMapCallback;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.TagManager;
import com.dranevex.dongcaidi.util.TopicSorter;
import com.dranevex.dongcaidi.util.UmengHelper;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicListFragment extends BaseFragment implements TopicListAdapter.TopicSelectionListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private TopicListAdapter adapter;
    private Tag shownTag;

    public static TopicListFragment newInstance(int tagId) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tag_id", tagId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the argument bundle from newInstance; within that bundle, a missing tag_id reads
        // as 0.
        int tagId = getArguments().getInt("tag_id");
        shownTag = TagManager.findTagById(tagId);
        if (shownTag != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.VERTICAL, false));
            // adapter从tag3中获取Topics数据
            adapter = new TopicListAdapter(host, shownTag.topics, this);
            // The tracker callback is left empty, and tracking is done in the item listener below.
            adapter.setTracker(new EventMapCallback() {
                @Override
                public void onTrackEvent(String event, Map<String, String> params) {

                }
            });
            // Only two event names are handled, and others are ignored. topic_subscribe_btn_click
            // also forwards the item's status value.
            adapter.setItemListener(eventMap -> {
                String event = eventMap.get("event");
                if ("topic_click".equals(event)) {
                    Map<String, String> map = StatisticsUtil.paramsOf("topic_title", eventMap.get("topic_title"),
                            "tag_title", shownTag.title);
                    UmengHelper.onEventWithParams(host, "taglist_all_topicdetail_click",
                            map);
                    StatisticsUtil.trackEvent(host, "click", "taglist", "taglist_all_topicdetail_click", map);
                } else if ("topic_subscribe_btn_click".equals(event)) {
                    Map<String, String> map = StatisticsUtil.paramsOf("topic_title", eventMap.get("topic_title"),
                            "tag_title", shownTag.title, "status", eventMap.get("status"));
                    UmengHelper.onEventWithParams(host, "taglist_all_subscribe_click", map);
                    StatisticsUtil.trackEvent(host, "click", "taglist", "taglist_all_subscribe_click"
                            , map);
                }
            });
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void reloadTopics() {
        // adapter is set only when shownTag was found, so this check also covers the sort. An
        // empty topic list keeps the adapter's current topics. In either case the list is marked
        // as having no more pages.
        if (adapter != null) {
            TopicSorter.sortTagTopics(shownTag);
            if (shownTag != null && shownTag.topics != null && shownTag.topics.size() > 0) {
                adapter.setTopics(shownTag.topics);
            }
            adapter.setNoMore(true);
        }
    }

    @Override
    public void onTopicSelected(Topic topic) {
        // tagAllTopic is passed as the source of the detail screen.
        startActivity(TopicDetailActivity.newIntent(host, topic, "tagAllTopic"));
    }

    @Subscribe
    public void onTopicSubscribedStateChanged(TagTopicEvent event) {
        // No tag matched the id, or the view is not made yet: there is no list to redraw.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onAppForeground(AppForegroundEvent event) {
        // Returning to the foreground re-sorts and resets the list through reloadTopics.
        reloadTopics();
    }
}
