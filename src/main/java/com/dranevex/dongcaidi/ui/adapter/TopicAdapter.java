/*
 * Shows a list of topics, each with an icon, a subscriber count, a title and a follow button. The
 * button's background, icon, text color and label reflect the topic's selected state. Tapping the
 * button goes through TopicTraceClickListener to toggleTrace. toggleTrace flips is_selected on the
 * Topic object in the caller's list, reports the new state to two statistics helpers and redraws
 * every row.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.UmengHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference; toggleTrace changes its elements in place, so the caller sees each
     * selection.
     */
    private List<Topic> topics;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopicViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTopic((TopicViewHolder) holder, position);
    }

    public TopicAdapter(Context context, List<Topic> topics) {
        this.context = context;
        this.topics = topics;
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    public TopicViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {
        return new TopicViewHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.item_init_topic_list, parent, false));
    }

    public void bindTopic(TopicViewHolder holder, int position) {
        Topic topic = topics.get(position);
        CommonUtils.loadAvatar(context ,topic.icon, holder.icon);
        // The view held as updateTimeView shows the subscriber count, formatted through
        // string_subscribe_num.
        holder.updateTimeView.setText(String.format(context.getString(R.string.string_subscribe_num), topic.subscription_num));
        holder.titleView.setText(topic.title);
        // Both branches set background, icon, text color and label, so a recycled holder never
        // keeps the other state's look.
        if (!topic.isSelected()) {
            ViewCompat.setBackground(holder.traceLayout ,ContextCompat.getDrawable(context ,R.drawable.shape_button_trace_bg));
            holder.traceIcon.setImageResource(R.drawable.trace_s);
            holder.traceText.setTextColor(CommonUtils.getColor(context ,R.color.color_ct1));
            holder.traceText.setText(R.string.string_trace);
        } else {
            ViewCompat.setBackground(holder.traceLayout ,ContextCompat.getDrawable(context ,R.drawable.shape_button_traced_bg));
            holder.traceIcon.setImageResource(R.drawable.traced_s);
            holder.traceText.setTextColor(CommonUtils.getColor(context ,R.color.color_ct2));
            holder.traceText.setText(R.string.string_traced);
        }
        holder.traceButton.setOnClickListener(new TopicTraceClickListener(this, topic));
    }

    /**
     * The status parameter is read after the flip, so it carries the new state: "1" just after
     * selecting, "0" just after deselecting.
     */
    final void toggleTrace(Topic topic, View v) {
        if (!topic.isSelected()) {
            topic.is_selected = Topic.STATE_SELECTED;
        } else {
            topic.is_selected = Topic.STATE_NOT_SELECTED;
        }
        Map<String, String> params = new HashMap<>();
        params.put("topic_title", topic.title);
        params.put("status", topic.isSelected() ? "1" : "0");
        StatisticsUtil.trackEvent(context, "click", "cold_boot_topics",
                "cold_boot_topics_subscribe", params);
        UmengHelper.onEventWithParams(context, "cold_boot_topics_subscribe", params);
        // A full refresh redraws the tapped button with its new state.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The topics list must be non-null, or this throws before any row is shown.
        return topics.size();
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView titleView;
        TextView updateTimeView;
        View traceButton;
        LinearLayout traceLayout;
        TextView traceText;
        ImageView traceIcon;

        TopicViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_topic);
            titleView = (TextView) itemView.findViewById(R.id.tv_topic_title);
            updateTimeView = (TextView) itemView.findViewById(R.id.tv_topic_update_time);
            traceButton = itemView.findViewById(R.id.view_trace_btn);
            traceLayout = (LinearLayout) itemView.findViewById(R.id.linear_trace);
            traceText = (TextView) itemView.findViewById(R.id.tv_trace);
            traceIcon = (ImageView) itemView.findViewById(R.id.iv_trace);
        }


    }
}
