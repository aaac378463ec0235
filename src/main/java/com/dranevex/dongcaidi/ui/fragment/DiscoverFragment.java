/*
 * Runs the discover tab: a swipe-refreshable list of topic groups, a search bar, and a more-tags
 * grid panel that opens over the list. Data comes from getTopicGroups, which is loaded on view
 * creation, on pull-to-refresh, when the tab is selected or becomes visible, and every two hours
 * from a daemon timer. Each successful load stores the model and rebuilds traceStates, a map keyed
 * "groupId_topicId" that is passed to TopicListActivity and used to re-sort groups. EventBus
 * delivers topic trace changes and foreground events between onCreate and onDestroy. The timer is
 * also created in onCreate and cancelled in onDestroy.
 */
package com.dranevex.dongcaidi.ui.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranevex.dongcaidi.MainActivity;
import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.DiscoverModel;
import com.dranevex.dongcaidi.bean.Group;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.TabFragment;
import com.dranevex.dongcaidi.model.AppForegroundEvent;
import com.dranevex.dongcaidi.model.TopicStateEvent;
import com.dranevex.dongcaidi.network.HttpCallback;
import com.dranevex.dongcaidi.ui.activity.TopicDetailActivity;
import com.dranevex.dongcaidi.ui.activity.TopicListActivity;
import com.dranevex.dongcaidi.ui.activity.TopicSearchActivity;
import com.dranevex.dongcaidi.ui.adapter.DiscoverAdapter;
import com.dranevex.dongcaidi.ui.adapter.TagAdapter;
import com.dranevex.dongcaidi.ui.decoration.GridSpacingItemDecoration;
import com.dranevex.dongcaidi.util.Logger;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.TagManager;
import com.dranevex.dongcaidi.util.TopicSorter;
import com.dranevex.dongcaidi.util.TracedTopics;
import com.dranevex.dongcaidi.util.UmengHelper;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.dranevex.dongcaidi.util.CommonUtils;

public class DiscoverFragment extends TabFragment implements DiscoverAdapter.DiscoverListener {
    @BindView(R.id.fl_top_search) public FrameLayout mFlSearch;
    @BindView(R.id.tv_top_search) public TextView mTvTopSearch;
    @BindView(R.id.srl_discover) public SwipeRefreshLayout mRefreshView;
    @BindView(R.id.rv_discover) public RecyclerView mRecyclerView;
    @BindView(R.id.tag_recyclerView) public RecyclerView tagRecyclerView;
    @BindView(R.id.discover_top_more) public LinearLayout topMore;

    private DiscoverAdapter discoverAdapter;
    private TagAdapter tagAdapter;
    /**
     * Daemon timer that reloads the data every two hours; it is created in onCreate and cancelled
     * in onDestroy.
     */
    private Timer refreshTimer;

    /**
     * Trace state of every loaded topic, keyed "groupId_topicId"; rebuilt on each successful load
     * and handed to TopicListActivity and TopicSorter.
     */
    private Map<String, Integer> traceStates = new HashMap<>();
    /**
     * Latest server response; null until the first successful load, and read by search, the trace
     * helpers and the event handler.
     */
    private DiscoverModel discoverModel;

    /**
     * The close icon and the shaded backdrop both hide the more-tags panel that onMoreClicked
     * opens.
     */
    @OnClick(R.id.iv_close)
    void hideMore() {
        topMore.setVisibility(View.GONE);
    }

    @OnClick(R.id.discover_top_shade)
    void hideTopMore() {
        hideMore();
    }

    @OnClick(R.id.fl_top_search)
    void search() {
        UmengHelper.onEvent(host, "discover_search_click");
        StatisticsUtil.trackEvent(host, "click", "discover", "discover_search_click", null);
        Intent intent = new Intent(host, TopicSearchActivity.class);
        // The model may still be null here if no load has succeeded yet.
        intent.putExtra("all_search_topics", discoverModel);
        // Width in pixels of the hint text; it is 0 if the view has not been laid out.
        intent.putExtra("search_width", mTvTopSearch.getWidth());
        host.startActivity(intent);
        // Passing zero for both resources turns off the activity transition animation.
        host.overridePendingTransition(0, 0);
        ((MainActivity) host).clearFromSource();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the whole span
        // between these two calls, not only while the view exists.
        EventBus.getDefault().register(this);
        tag = "discover";
        // The timer starts before any view exists; its first run is two hours later.
        startRefreshTimer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        discoverAdapter = new DiscoverAdapter(host, this);
        // Trace-button clicks in the list are reported to all three analytics sinks under the same
        // event name.
        discoverAdapter.setTracker(map -> {
            UmengHelper.onEventWithParams(host, "discover_trace_button_click", map);
            StatisticsUtil.trackEvent(host, "click", "discover",
                    "discover_trace_button_click", map);
            CommonUtils.trackGrowingIO("discover_trace_button_click", map);
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(discoverAdapter);
        // Pull-to-refresh reuses the same loader, whose onFinish stops the spinner.
        mRefreshView.setOnRefreshListener(this::loadDiscoverData);
        // Shows the spinner before the initial load started below.
        mRefreshView.setRefreshing(true);

        //更多话题
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        tagAdapter = new TagAdapter(getContext(), true);
        // Adds 10dp spacing for a 4-column grid, matching the span count of the layout manager
        // above.
        tagRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_10), 0, 4));
        tagRecyclerView.setLayoutManager(gridLayoutManager);
        tagRecyclerView.setAdapter(tagAdapter);

        ((MainActivity)host).fetchTopicTags();
        loadDiscoverData();
    }

    private void startRefreshTimer() {
        // Passing true makes the timer thread a daemon, so it does not keep the process alive.
        refreshTimer = new Timer(true);
        TimerTask refreshTask = new TimerTask() {
            @Override
            public void run() {
                Logger.debug("do timerTask: refresh discover data");
                loadDiscoverData();
            }
        };
        // Delay and period are both 2 × 60 × 60 × 1000 = 7,200,000 ms, a reload every two hours;
        // run() calls the loader from the timer's own thread.
        refreshTimer.schedule(refreshTask, 2 * 60 * 60 * 1000, 2 * 60 * 60 * 1000);
    }

    /**
     * Single fetch path for topic groups, used at view creation, by pull-to-refresh, tab
     * visibility, tab selection and the timer.
     */
    private void loadDiscoverData() {
        request(getApi().getTopicGroups(), new HttpCallback<DiscoverModel>() {
            @Override
            public void onSuccess(DiscoverModel response) {
                discoverModel = response;

                // The hint and trace states are derived from the new model before the adapter sees
                // it, so group clicks after this point use fresh states.
                updateSearchHint();
                updateTraceStates();

                ((MainActivity) host).mIvNewDiscover.setVisibility(View.GONE);
                discoverAdapter.setModel(response);

                // In the task flow, waits 100 ms so the adapter can lay out its rows, then anchors
                // the discover guide popup on the hot-topic row; if that row is not in the list's
                // view tree, no popup appears.
                if ("task".equals(((MainActivity) host).getFromSource())) {
                    DiscoverFragment.this.host.getHandler().postDelayed(() -> {
                        RelativeLayout relativeLayout = (RelativeLayout)DiscoverFragment.this.mRecyclerView.findViewById(R.id.view_hot_topic2);
                        if (relativeLayout != null) {
                            showGuidePopup(relativeLayout, R.drawable.new_user_guide_discover);
                        }
                    }, 100L);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Server-side errors show the server's own message.
                host.showToast(errorMessage);
            }

            @Override
            public void onException(Throwable e) {
                // Network failures show a generic message, but not when the activity is gone or
                // finishing.
                if (null != host && !host.isFinishing()) {
                    host.showToast(host.getString(R.string.network_connection_failure));
                }
            }

            @Override
            public void onFinish() {
                mRefreshView.setRefreshing(false);
            }
        });
    }

    /**
     * Becoming visible jumps to the top and reloads with the spinner showing; becoming hidden only
     * redraws the current rows.
     */
    @Override
    public void onTabVisibilityChanged(boolean isVisible) {
        super.onTabVisibilityChanged(isVisible);

        if (isVisible) {
            mRecyclerView.scrollToPosition(0);
            mRefreshView.setRefreshing(true);
            loadDiscoverData();
        } else {
            discoverAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Umeng page timing brackets resume and pause under the localized discover title.
     */
    @Override public void onResume() {
        super.onResume();
        UmengHelper.onPageStart(getString(R.string.string_discover));
    }

    @Override public void onPause() {
        super.onPause();
        UmengHelper.onPageEnd(getString(R.string.string_discover));
    }

    /**
     * Unregisters from EventBus and stops the timer before the base teardown, so no further events
     * or timed reloads reach the fragment.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        if (null != refreshTimer) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        super.onDestroy();
    }

    /**
     * Tracing a topic from the list clears the main activity's source marker; untracing does
     * nothing here.
     */
    @Override public void onTopicTraced(Topic topic) {
        ((MainActivity) host).clearFromSource();
    }

    @Override public void onTopicUntraced(Topic topic) {
    }

    /**
     * Opens the full topic list for a group with the current trace-state map, clears the source
     * marker, then logs the group's detail text.
     */
    @Override
    public void onGroupClicked(Group group) {
        Intent intent = TopicListActivity.newIntent(host, group, traceStates);

        ((MainActivity) host).clearFromSource();
        startActivity(intent);

        Map<String, String> map = StatisticsUtil.paramsOf("discover_topic_group", group.detail);
        UmengHelper.onEventWithParams(host, "discover_show_topic_group_all", map);
        StatisticsUtil.trackEvent(host, "click", "discover", "discover_show_topic_group_all", map);
        CommonUtils.trackGrowingIO("discover_show_topic_group_all", map);
    }

    @Override
    public void onTopicClicked(Topic topic) {
        // The source marker is read before it is cleared: "task" is forwarded to the detail
        // screen, and any other value becomes "discover".
        Intent intent = "task".equals(((MainActivity) host).getFromSource()) ?
                TopicDetailActivity.newIntent(host, topic, ((MainActivity) host).getFromSource()) :
                TopicDetailActivity.newIntent(host, topic, "discover");
        ((MainActivity) host).clearFromSource();
        host.startActivity(intent);
        Map<String, String> params = new HashMap<>();
        params.put("topic_title", topic.title);

        UmengHelper.onEventWithParams(host,"discover_topic_click", params);
        StatisticsUtil.trackEvent(host, "click", "discover", "discover_topic_click", params);
        CommonUtils.trackGrowingIO("discover_topic_click", params);
    }

    /**
     * Opens the more-tags panel and switches the tag grid to show every tag; hideMore closes it
     * again.
     */
    @Override
    public void onMoreClicked() {
        StatisticsUtil.trackEvent(host, "click", "discover", "discover_tag_more", null);
        UmengHelper.onEvent(host, "discover_tag_more");
        topMore.setVisibility(View.VISIBLE);
        tagAdapter.setShowAll(true);
    }

    /**
     * Shows a guide image as a popup sized to the drawable's own pixel dimensions and placed
     * centered above the anchor; tapping outside or pressing Back dismisses it.
     */
    public void showGuidePopup(View anchorView, int drawableId) {
        // Inflate the guide popup layout
        LayoutInflater inflater = LayoutInflater.from(host);
        View customView = inflater.inflate(R.layout.view_guide_popup,null);

        // Read only the size of the guide drawable
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, which fills outWidth and outHeight without allocating a
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), drawableId, options);

        customView.setBackgroundResource(drawableId);

        // Initialize a new instance of popup window
        PopupWindow popupWindow = new PopupWindow(customView, options.outWidth, options.outHeight);
        // Set a background drawable to make popup window dismiss
        // when back button clicked and outside of popup clicked
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        // Example: an anchor of 300×100 and a popup of 200×80 give x = 150 − 100 = 50 and y = −100
        // − 80 = −180; drop-down offsets start at the anchor's bottom-left, so the popup's bottom
        // meets the anchor's top, centered.
        int x = anchorView.getWidth() / 2 - popupWindow.getWidth() / 2;
        int y = -anchorView.getHeight() - popupWindow.getHeight();

        // Show the popup window centered above the anchor view
        if (!(popupWindow instanceof PopupWindow)) {
            popupWindow.showAsDropDown(anchorView, x, y);
        } else {
            VdsAgent.showAsDropDown((PopupWindow) popupWindow, anchorView, x, y);
        }
    }

    /**
     * Re-sorts each group's topics by traceStates and redraws, and runs when the app returns to
     * the foreground. traceStates is only rebuilt by a successful load, so the sort follows the
     * states from the last load.
     */
    public void refreshGroupTraces() {
        if (discoverModel != null && discoverModel.groups != null) {
            for (Group group : discoverModel.groups) {
                if (group != null && group.topics != null) {
                    TopicSorter.sortGroupTopics(group, traceStates);
                }
            }

            discoverAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears and refills the map so that topics dropped by the server do not linger. Group 3
     * holding topic 17 gives the key "3_17", and a topic in two groups gets two keys. Null groups,
     * null topic lists and null topics are skipped.
     */
    private void updateTraceStates() {
        if (discoverModel != null && discoverModel.groups != null) {
            traceStates.clear();
            for (Group group : discoverModel.groups) {
                if (group != null && group.topics != null) {
                    for (Topic topic : group.topics) {
                        if (topic != null) {
                            traceStates.put(group.group_id + "_" + topic.topic_id, topic.is_traced);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the trace state and subscriber count onto every loaded copy of the changed topic,
     * since one topic can appear in several groups. It then updates TagManager, redraws and
     * notifies TracedTopics. The event is ignored until a model has loaded.
     */
    @Subscribe
    public void onEvent(TopicStateEvent event) {
        if (discoverModel != null && discoverModel.groups != null && event != null && event.topic != null) {
            for (Group group : discoverModel.groups) {
                if (group != null && group.topics != null) {
                    for (Topic topic : group.topics) {
                        if (topic != null && topic.topic_id == event.topic.topic_id) {
                            topic.is_traced = event.topic.is_traced;
                            topic.subscription_num = event.topic.subscription_num;
                        }
                    }
                }
            }

            TagManager.updateTopic(event.topic);
            discoverAdapter.notifyDataSetChanged();
            TracedTopics.onTopicTraceChanged(event);
        }
    }

    /**
     * Returning to the foreground re-sorts the groups from the stored trace states without a
     * network request.
     */
    @Subscribe
    public void onAppForegroundEvent(AppForegroundEvent event) {
        refreshGroupTraces();
    }

    /**
     * Selecting the tab always starts a fresh load.
     */
    @Override public void onTabSelected() {
        super.onTabSelected();
        loadDiscoverData();
    }

    /**
     * Uses the server's search text when present and non-empty, otherwise the default hint.
     */
    private void updateSearchHint() {
        if (discoverModel != null && discoverModel.search != null && !TextUtils.isEmpty(discoverModel.search.text)) {
            mTvTopSearch.setText(discoverModel.search.text);
        } else {
            mTvTopSearch.setText(getString(R.string.search_hint));
        }
    }
}
