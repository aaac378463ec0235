/*
 * Shows the user's subscribed topics as a paged vertical list, fetching 20 at a time and appending
 * them to one list that the adapter also reads. onCreate wires the adapter and requests the first
 * page with a cursor of -1. Each later page is requested by the adapter's load-more hook, using
 * the last loaded topic's id as the cursor. A short or empty page marks the list as exhausted, and
 * the empty view reflects the whole list after each request. TopicStateEvent events patch the
 * matching topic's subscription state in place.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.MyTraceTopicsBean;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.model.TopicStateEvent;
import com.dranevex.dongcaidi.network.HttpCallback;
import com.dranevex.dongcaidi.ui.adapter.TopicListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MySubscribedTopicsActivity extends BaseActivity implements TopicListAdapter.TopicSelectionListener {

    @BindView(R.id.view_empty)
    public View mEmptyView;

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    private TopicListAdapter mAdapter;

    /**
     * The same list instance is handed to the adapter, so appends and in-place edits show after
     * notifyDataSetChanged; assigning a new list here would detach it from the adapter.
     */
    private List<Topic> mTopics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_traced_topics);
        // Registered here and unregistered in onDestroy, so TopicStateEvent events reach this list
        // only while the activity lives.
        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mAdapter = new TopicListAdapter(this, mTopics, this);
        // The cursor is the id of the last topic held, falling back to -1 (the first-page value)
        // when the list is empty; e.g. once topics ending with id 57 are loaded, the next request
        // asks for 20 after 57.
        mAdapter.setLoadMoreListener(() -> loadTopics(mTopics.size() > 0 ? mTopics.get(mTopics.size() - 1).topic_id : -1));
        mRecyclerView.setAdapter(mAdapter);

        // The dialog is closed again in the request's onFinish.
        showLoadingDialog();
        loadTopics(-1);
    }

    private void loadTopics(int lastTopicId) {
        executeRequest(getService().getMyTraceTopics(20, lastTopicId), new HttpCallback<MyTraceTopicsBean>() {
            @Override
            public void onSuccess(MyTraceTopicsBean result) {
                // A null body returns without touching the list or the no-more flag.
                if (result == null) {
                    return;
                }
                if (result.topics != null && result.topics.size() > 0) {
                    mTopics.addAll(result.topics);
                    mAdapter.notifyDataSetChanged();
                    // A page shorter than the requested 20 ends paging, e.g. 13 topics; a full
                    // last page of exactly 20 keeps load-more on, and the following empty response
                    // reaches the else branch instead.
                    if (result.topics.size() < 20) {
                        mAdapter.setNoMore(true);
                    }
                } else {
                    mAdapter.setNoMore(true);
                }
            }

            @Override
            public void onError(int code, String message) {
                showToast(message);
            }

            @Override
            public void onException(Throwable exception) {
                showToast(getString(R.string.network_connection_failure));
            }

            @Override
            public void onFinish() {
                mAdapter.resetLoadMore();
                dismissProgressDialog();
                // Visibility depends on the whole list, not this page, so a failed later page
                // keeps earlier topics on screen.
                if (mTopics.isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onTopicSelected(Topic topic) {
        // "my_follow" is passed to the detail screen as the entry source for this list.
        startActivity(TopicDetailActivity.newIntent(this, topic, "my_follow"));
    }

    @Subscribe
    public void onEvent(TopicStateEvent event) {
        // Events without a topic are ignored; only the first topic with the same topic_id gets the
        // new traced flag and count. An unsubscribed topic stays in this list with is_traced
        // updated rather than being removed.
        if (event.topic != null) {
            Iterator<Topic> iterator = mTopics.iterator();
            while (iterator.hasNext()) {
                Topic topic = iterator.next();
                if (topic.topic_id == event.topic.topic_id) {
                    topic.is_traced = event.topic.is_traced;
                    topic.subscription_num = event.topic.subscription_num;
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResumeExtra() {
        super.onResumeExtra();
        // Set on every resume, so the page name is current whenever the activity returns to the
        // foreground.
        pageName = "mine_topic";
    }
}
