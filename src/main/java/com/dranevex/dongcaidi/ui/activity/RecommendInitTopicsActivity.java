/*
 * First-run topic picker. It fetches groups of suggested topics, preselects every topic in them
 * and lets the user toggle topics; the next button is enabled only once at least five are
 * selected. Submitting sends all selected ids to the follow endpoint as one comma-separated
 * string. On success it stores a device flag, registers push for the selected topics whose push
 * state is on, and reports analytics; the main screen opens after the push step. The
 * selectedTopics set is shared by the adapter callbacks, the button label and the submit path, and
 * the button is refreshed after every change to the set.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.dranevex.dongcaidi.MainActivity;
import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Group;
import com.dranevex.dongcaidi.bean.InitGroupTopicBean;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.network.HttpCallback;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.ui.decoration.SpaceItemDecoration;
import com.dranevex.dongcaidi.ui.adapter.InitGroupAdapter;
import com.dranevex.dongcaidi.util.AppPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import retrofit2.Call;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.UmengHelper;

public class RecommendInitTopicsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    private List<Group> groups = new ArrayList<>();
    /**
     * Chosen topics. Because this is a HashSet, submit order follows the set's iteration order,
     * and whether a repeated add counts twice depends on Topic's equals and hashCode.
     */
    private Set<Topic> selectedTopics = new HashSet<>();
    private InitGroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_topics);
        setToolbarTitle(getString(R.string.trace_topic_string));

        adapter = new InitGroupAdapter(this, groups, new InitGroupAdapter.OnTopicSelectListener() {
            @Override
            public void onTopicSelected(Topic topic) {
                selectedTopics.add(topic);
                updateNextButton();
            }

            @Override
            public void onTopicDeselected(Topic topic) {
                selectedTopics.remove(topic);
                updateNextButton();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_10), 1));
        mRecyclerView.setAdapter(adapter);
        mBtnNext.setOnClickListener(this);
        loadInitGroups();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each show is reported to both analytics helpers under the same event name.
        UmengHelper.onEvent(this, "cold_boot_show");
        StatisticsUtil.trackEvent(this, "show", "cold_boot", "cold_boot_show", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                submitSelection();
                break;
        }
    }

    private void loadInitGroups() {
        showLoadingDialog();
        executeRequest(getService().getInitGroupTopics(), new HttpCallback<InitGroupTopicBean>() {
            @Override
            public void onSuccess(InitGroupTopicBean initGroupTopicBean) {
                if (initGroupTopicBean != null) {
                    // An empty or missing group list keeps whatever was shown before. Otherwise
                    // the new groups replace the old ones and all their topics start selected.
                    if (initGroupTopicBean.groups != null && !initGroupTopicBean.groups.isEmpty()) {
                        groups.clear();
                        groups.addAll(initGroupTopicBean.groups);
                        // This must run before updateNextButton, so that the count in the label
                        // includes the preselected topics.
                        collectTopics(initGroupTopicBean.groups);
                        updateNextButton();
                        adapter.notifyDataSetChanged();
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
                dismissProgressDialog();
            }
        });
    }

    /**
     * Builds two id lists from the selection, in the set's iteration order. For example, topic 3
     * (push on) and topic 8 (push off) give "3,8" for following and "3" for push. The trailing
     * comma is trimmed from each.
     */
    private void submitSelection() {
        Iterator<Topic> iterator = selectedTopics.iterator();
        final StringBuilder idParamsBuilder = new StringBuilder();
        final StringBuilder idPushParamsBuilder = new StringBuilder();
        while (iterator.hasNext()) {
            Topic topic = iterator.next();
            idParamsBuilder.append(topic.topic_id).append(",");
            if (topic.is_push == Topic.STATE_PUSH_ON) {
                idPushParamsBuilder.append(topic.topic_id).append(",");
            }
        }
        // With no selection the builders stay empty, so there is nothing to trim.
        if (idParamsBuilder.toString().endsWith(",")) {
            idParamsBuilder.deleteCharAt(idParamsBuilder.length() - 1);
        }
        if (idPushParamsBuilder.toString().endsWith(",")) {
            idPushParamsBuilder.deleteCharAt(idPushParamsBuilder.length() - 1);
        }

        Call submitRequest = getService().addTopic(idParamsBuilder.toString());
        showLoadingDialog();
        executeRequest(submitRequest, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                //记录是否做过选择的标记
                AppPrefs.putBoolean("has_select_topics_for_device", true);
                // Push registration runs only after following has succeeded. Its ids were captured
                // into the builder before the request was sent.
                pushTopicIds(idPushParamsBuilder.toString());
                trackSelectedTopics();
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
                dismissProgressDialog();
            }
        });
    }

    /**
     * Reports the selection count, then the selected ids sorted ascending, to both analytics
     * helpers. For example, {12, 4, 7} is sent as "4,7,12".
     */
    private void trackSelectedTopics() {
        Map<String, String> map = new HashMap<>();
        map.put("关注主题数量", String.valueOf(selectedTopics.size()));
        UmengHelper.onEventWithParams(this, "cold_boot_trace_topics", map);
        StatisticsUtil.trackEvent(this, "other", "cold_boot", "cold_boot_trace_topics", map);

        Topic[] selected = new Topic[selectedTopics.size()];
        // The sort works on a list view over a freshly filled array, so selectedTopics itself is
        // left unchanged.
        List<Topic> topics = Arrays.asList(selectedTopics.toArray(selected));
        Collections.sort(topics, (o1, o2) -> o1.topic_id - o2.topic_id);
        StringBuilder ids = new StringBuilder();
        for (Topic selectedTopic : topics) {
            ids.append(selectedTopic.topic_id);
            ids.append(",");
        }
        if (ids.toString().endsWith(",")) {
            ids.deleteCharAt(ids.length() - 1);
        }

        Map<String, String> params = new HashMap<>();
        params.put("主题id", ids.toString());
        UmengHelper.onEventWithParams(this, "cold_boot_topicsID", params);
        StatisticsUtil.trackEvent(this, "other", "cold_boot", "cold_boot_topicsID", params);
    }

    /**
     * With no push ids, the main screen opens at once. Otherwise it opens from the push request's
     * onFinish, after any error toast.
     */
    private void pushTopicIds(String ids) {
        if (TextUtils.isEmpty(ids)) {
            enterMain();
        } else {
            executeRequest(getService().addPush(ids), new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object o) {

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
                    enterMain();
                }
            });
        }
    }

    /**
     * Marks every fetched topic as selected and replaces any earlier selection.
     */
    private void collectTopics(List<Group> groups) {
        selectedTopics.clear();
        for (Group group : groups) {
            selectedTopics.addAll(group.topics);
        }
    }

    private void updateNextButton() {
        // Below five selected, the button is disabled and shows progress; for example, 3 selected
        // shows "(3/5)". At five or more, the button is enabled with the begin-use text.
        if (selectedTopics.size() < 5) {
            String temp = "至少关注5个主题" + " <font color=\"#353a3d\">(" + selectedTopics.size() + "/5" + ")</font>";
            mBtnNext.setText(Html.fromHtml(temp));
            mBtnNext.setEnabled(false);
        } else {
            mBtnNext.setText(getString(R.string.begin_use));
            mBtnNext.setEnabled(true);
        }
    }

    /**
     * Forwards this activity's launch extras to the main screen, then finishes so that back does
     * not return here.
     */
    private void enterMain() {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }
}
