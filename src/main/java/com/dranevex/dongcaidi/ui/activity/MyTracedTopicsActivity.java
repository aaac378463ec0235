package com.dranevex.dongcaidi.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.event.TopicStateEvent;
import com.dranevex.dongcaidi.bean.MyTraceTopicsBean;
import com.dranevex.dongcaidi.bean.NewUserRewardAction;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.bean.TraceRewardAction;
import com.dranevex.dongcaidi.network.ApiCallback;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.ui.adapter.TracedTopicsAdapter;
import com.dranevex.dongcaidi.util.RewardManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyTracedTopicsActivity extends BaseActivity implements TracedTopicsAdapter.TopicActionListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_empty)
    View mEmptyView;
    private TracedTopicsAdapter adapter;
    private List<Topic> topics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_traced_topics);

        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new TracedTopicsAdapter(this, topics, this);
        // load the next page after the last loaded topic
        adapter.setOnLoadMoreListener(() -> loadTopics(topics.size() > 0 ? topics.get(topics.size() - 1).topic_id : -1));
        mRecyclerView.setAdapter(adapter);
        showLoading();
        loadTopics(-1);
    }

    private void loadTopics(int lastId) {
        sendRequest(getApi().getTracedTopics(20, lastId), new ApiCallback<MyTraceTopicsBean>(this) {
            @Override
            public void onSuccess(MyTraceTopicsBean myTraceTopicsBean) {
                if (myTraceTopicsBean != null) {
                    if (myTraceTopicsBean.topics != null && myTraceTopicsBean.topics.size() > 0) {
                        topics.addAll(myTraceTopicsBean.topics);
                        adapter.notifyDataSetChanged();
                        if (myTraceTopicsBean.topics.size() < 20) {
                            adapter.setNoMore(true);
                        }
                    } else {
                        adapter.setNoMore(true);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onError(Throwable e) {
                showToast(getString(R.string.network_connection_failure));
            }

            @Override
            public void onFinish() {
                adapter.finishLoading();
                hideLoading();
                if (topics.isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void subscribe(final Topic topic) {
        sendRequest(getApi().traceTopics(String.valueOf(topic.topic_id)), new ApiCallback<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                topic.is_traced = 1;
                topic.subscription_num += 1;
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new TopicStateEvent(topic));
                RewardManager.reportAction(new TraceRewardAction("subscribe", topic.topic_id));
                RewardManager.reportAction(new NewUserRewardAction("rookie_subscribe"));
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onError(Throwable e) {
                showToast(getString(R.string.network_connection_failure));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void unsubscribe(final Topic topic) {
        sendRequest(getApi().untraceTopics(String.valueOf(topic.topic_id)), new ApiCallback<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                topic.is_traced = 0;
                topic.subscription_num -= 1;
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new TopicStateEvent(topic));
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onError(Throwable e) {
                showToast(getString(R.string.network_connection_failure));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void openTopicDetail(Topic topic) {
        startActivity(TopicDetailActivity.newIntent(this, topic));
    }

    @Subscribe
    public void onEvent(TopicStateEvent topicStateEvent) {
        if (topicStateEvent.topic != null) {
            for (Topic topic : topics) {
                if (topic.topic_id == topicStateEvent.topic.topic_id) {
                    topic.is_traced = topicStateEvent.topic.is_traced;
                    topic.subscription_num = topicStateEvent.topic.subscription_num;
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
