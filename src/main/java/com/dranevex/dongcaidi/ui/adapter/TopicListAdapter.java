/*
 * Lists topics with an icon, title, update time and subscribe button, alongside LoadMoreAdapter's
 * paging rows. Each row is tagged with its Topic. A row click goes through TopicItemClickListener
 * to onTopicClick, which notifies the selection listener and then records tracking events.
 * Subscribe button clicks only produce tracking, which goes to the EventMapCallback set by
 * setTracker and to the inherited listener, each only when present.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.ui.callback.EventMapCallback;
import com.dranevex.dongcaidi.ui.view.SubscribeButton;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.DateUtils;
import com.dranevex.dongcaidi.util.StatisticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicListAdapter extends LoadMoreAdapter {

    private List<Topic> topics;
    private TopicSelectionListener selectionListener;
    private EventMapCallback tracker;

    class TopicViewHolder extends RecyclerView.ViewHolder {

        ImageView topicImage;
        TextView topicTitleView;
        TextView updateTimeView;
        SubscribeButton subscribeButton;

        TopicViewHolder(View itemView) {
            super(itemView);
            topicImage = (ImageView) itemView.findViewById(R.id.iv_topic);
            topicTitleView = (TextView) itemView.findViewById(R.id.tv_topic_title);
            updateTimeView = (TextView) itemView.findViewById(R.id.tv_topic_update_time);
            subscribeButton = (SubscribeButton) itemView.findViewById(R.id.view_trace_btn);
        }
    }

    public interface TopicSelectionListener {
        void onTopicSelected(Topic topic);
    }

    public TopicListAdapter(Context context, List<Topic> topics, TopicSelectionListener l) {
        super(context);
        // A null list becomes empty here. setTopics may later store null, which getContentCount
        // treats as zero rows.
        this.topics = topics == null ? new ArrayList<Topic>() : topics;
        this.selectionListener = l;
        this.loadMoreHelper = new LoadMoreHelper(this);
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    @Override
    protected int getContentCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    protected int getContentViewType(int position) {
        // Every content row uses the single TopicViewHolder type.
        return 0;
    }

    @Override
    protected void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopicViewHolder) {
            TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
            Topic topic = topics.get(position);

            CommonUtils.loadAvatar(context, topic.icon, topicViewHolder.topicImage);
            topicViewHolder.topicTitleView.setText(topic.title);
            String updateTime = String.format("%s  %s",
                    DateUtils.formatMonthDay(topic.last_update),
                    DateUtils.formatRelativeTime(topic.last_update));
            topicViewHolder.updateTimeView.setText(updateTime);
            // The button callback and the row click handler are set on every bind, because holders
            // are recycled across topics.
            topicViewHolder.subscribeButton.bindTopic(topic);
            topicViewHolder.subscribeButton.setOnButtonClickListener((status) -> trackTopicSubscribe(status));
            topicViewHolder.itemView.setTag(topic);
            topicViewHolder.itemView.setOnClickListener(new TopicItemClickListener(this));
        }
    }

    /**
     * The listener event sends status "0" when the topic reports being traced at callback time,
     * and "1" otherwise; the tracker map carries only the title.
     */
    private void trackTopicSubscribe(Topic topic) {
        if (topic == null) {
            return;
        }

        Map<String, String> map;
        if (tracker != null) {
            map = new HashMap<>();
            map.put("topic_title", topic.title);
            tracker.onTrackEvent("topics_list_item_trace_click", map);
        }
        if (listener != null) {
            listener.onTrack(StatisticsUtil.paramsOf("event", "topic_subscribe_btn_click",
                    "topic_title", topic.title, "status", topic.isTraced() ? "0" : "1"));
        }

    }

    /**
     * Needs both a tagged Topic and a selection listener. Without a listener, the click is neither
     * forwarded nor tracked.
     */
    final void onTopicClick(View view) {
        Topic topic = (Topic) view.getTag();
        if (topic != null && selectionListener != null) {
            selectionListener.onTopicSelected(topic);
            trackTopicClick(topic);
        }
    }

    /**
     * The only caller, onTopicClick, has already checked that topic is not null.
     */
    private void trackTopicClick(Topic topic) {
        Map<String, String> map;
        if (tracker != null) {
            map = new HashMap<>();
            map.put("topic_title", topic.title);
            tracker.onTrackEvent("topics_list_item_click", map);
        }
        if (listener != null) {
            listener.onTrack(StatisticsUtil.paramsOf("event", "topic_click",
                    "topic_title", topic.title));
        }
    }

    @Override
    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return new TopicViewHolder(LayoutInflater.from(context).inflate(
                R.layout.view_discover_normal_topic, parent, false));
    }

    public void setTracker(EventMapCallback tracker) {
        this.tracker = tracker;
    }
}
