/*
 * Lists the topics the user follows, loaded from the service 20 at a time, and keeps each row's
 * follow state in step with follow changes made elsewhere. The first page is requested with lastId
 * -1. Each later page is requested by the adapter's load-more hook, using the id of the last
 * loaded topic. Every page is appended to the topics list, which the adapter also reads. Follow
 * and unfollow calls change a topic object in place, refresh the adapter and post a
 * TopicStateEvent. onEvent applies such events back to matching rows, so the activity registers
 * with EventBus in onCreate and unregisters in onDestroy.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.MyTraceTopicsBean;
import com.dranevex.dongcaidi.bean.NewUserRewardAction;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.bean.SimpleDailyRewardAction;
import com.dranevex.dongcaidi.network.HttpCallback;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.model.TopicStateEvent;
import com.dranevex.dongcaidi.ui.adapter.TopicListAdapter;
import com.dranevex.dongcaidi.util.RewardManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyTracedTopicsActivity extends BaseActivity implements TopicListAdapter.TopicSelectionListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_empty)
    View mEmptyView;
    private TopicListAdapter adapter;
    /**
     * This list is passed to the adapter by reference, so appending to it and calling
     * notifyDataSetChanged is how new rows appear. In this class it is only ever appended to.
     */
    private List<Topic> topics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_traced_topics);

        // Registration happens before any request, so events posted while this screen exists reach
        // onEvent. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new TopicListAdapter(this, topics, this);
        // load the next page after the last loaded topic
        adapter.setLoadMoreListener(() -> loadTopics(topics.size() > 0 ? topics.get(topics.size() - 1).topic_id : -1));
        mRecyclerView.setAdapter(adapter);
        showLoadingDialog();
        // -1 asks for the first page. The load-more hook also passes -1 if the list is still
        // empty.
        loadTopics(-1);
    }

    private void loadTopics(int lastId) {
        // The page size 20 here must match the 20 in the short-page check below, because that
        // check decides when paging stops.
        executeRequest(getService().getMyTraceTopics(20, lastId), new HttpCallback<MyTraceTopicsBean>() {
            @Override
            public void onSuccess(MyTraceTopicsBean myTraceTopicsBean) {
                if (myTraceTopicsBean != null) {
                    if (myTraceTopicsBean.topics != null && myTraceTopicsBean.topics.size() > 0) {
                        topics.addAll(myTraceTopicsBean.topics);
                        adapter.notifyDataSetChanged();
                        // A page shorter than requested is treated as the last one. For example,
                        // if 13 topics arrive, they are shown and load-more is switched off.
                        if (myTraceTopicsBean.topics.size() < 20) {
                            adapter.setNoMore(true);
                        }
                    } else {
                        // An empty or missing topic list also ends paging. A null body leaves the
                        // paging state as it was.
                        adapter.setNoMore(true);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onException(Throwable e) {
                showToast(getString(R.string.network_connection_failure));
            }

            @Override
            public void onFinish() {
                // Re-arms load-more and closes the dialog opened in onCreate. The empty view then
                // reflects the whole accumulated list, not just the last page.
                adapter.resetLoadMore();
                dismissProgressDialog();
                if (topics.isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Follows one topic on the server by its id. On success the topic object itself is updated, so
     * its row changes without a reload.
     */
    public void subscribe(final Topic topic) {
        executeRequest(getService().addTopic(String.valueOf(topic.topic_id)), new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                topic.is_traced = Topic.STATE_TRACED;
                topic.subscription_num += 1;
                adapter.notifyDataSetChanged();
                // The event carries the changed topic, so other subscribers, and this activity's
                // own onEvent, can copy its traced state and count.
                EventBus.getDefault().post(new TopicStateEvent(topic));
                // Only following reports the daily "subscribe" and new-user "rookie_subscribe"
                // actions to the reward checks. Unfollowing reports neither.
                RewardManager.matchReward(new SimpleDailyRewardAction("subscribe"));
                RewardManager.matchReward(new NewUserRewardAction("rookie_subscribe"));
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onException(Throwable e) {
                showToast(getString(R.string.network_connection_failure));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Mirror of subscribe. It unfollows by id, sets the not-traced state, lowers the count by one
     * and posts the same event type.
     */
    public void unsubscribe(final Topic topic) {
        executeRequest(getService().deleteTopic(String.valueOf(topic.topic_id)), new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                topic.is_traced = Topic.STATE_NOT_TRACED;
                topic.subscription_num -= 1;
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new TopicStateEvent(topic));
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onException(Throwable e) {
                showToast(getString(R.string.network_connection_failure));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onTopicSelected(Topic topic) {
        startActivity(TopicDetailActivity.newIntent(this, topic));
    }

    /**
     * Applies a follow-state change from any poster, including this activity, to the first topic
     * with the same id. The return after that match means at most one row is updated per event.
     */
    @Subscribe
    public void onEvent(TopicStateEvent event) {
        if (event.topic != null) {
            for (Topic topic : topics) {
                if (topic.topic_id == event.topic.topic_id) {
                    topic.is_traced = event.topic.is_traced;
                    topic.subscription_num = event.topic.subscription_num;
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops a destroyed activity from receiving further
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
