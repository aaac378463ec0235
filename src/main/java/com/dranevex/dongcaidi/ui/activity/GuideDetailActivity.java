/*
 * Shows one guide in a spaced list and keeps its topics' follow data current. The guide arrives as
 * a serializable extra under "new_guide", which start writes and onCreate reads. The activity
 * listens on the default EventBus from onCreate to onDestroy, and each TopicStateEvent copies
 * is_traced and subscription_num into matching topics before the list redraws. onResume also
 * redraws the list each time the screen comes back.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.GuideBean;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.model.TopicStateEvent;
import com.dranevex.dongcaidi.ui.adapter.GuideAdapter;
import com.dranevex.dongcaidi.ui.decoration.SpaceItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows one guide's topics and copies follow state from TopicStateEvent events into the guide while
 * the screen is open.
 */
public class GuideDetailActivity extends BaseActivity {
    @BindView(R.id.guide_recyclerView)
    RecyclerView recyclerView;

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    private GuideAdapter adapter;
    private GuideBean guide;

    public static void start(Context context, GuideBean guide) {
        Intent intent = new Intent(context, GuideDetailActivity.class);
        // The key must match the one onCreate reads.
        intent.putExtra("new_guide", guide);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guide = (GuideBean) getIntent().getSerializableExtra("new_guide");
        // Paired with the unregister in onDestroy; EventBus keeps a registered subscriber until it
        // is unregistered.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_guide_detail);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is created in initViews during onCreate, which runs before any onResume.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_10)));

        adapter = new GuideAdapter(this, guide);

        recyclerView.setAdapter(adapter);
    }

    private void updateTopicState(Topic topic) {
        // Matches by topic_id, so every entry with that id is updated. The list is redrawn even
        // when nothing matched.
        for (Topic t : guide.topics) {
            if (t.topic_id == topic.topic_id) {
                t.is_traced = topic.is_traced;
                t.subscription_num = topic.subscription_num;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResumeExtra() {
        super.onResumeExtra();
        // pageName is reset to "guide" on each onResumeExtra.
        pageName = "guide";
    }

    /**
     * With EventBus's default thread mode, this runs on whichever thread posts the event.
     */
    @Subscribe
    public void onTopicStateChange(TopicStateEvent event) {
        updateTopicState(event.topic);
    }
}
