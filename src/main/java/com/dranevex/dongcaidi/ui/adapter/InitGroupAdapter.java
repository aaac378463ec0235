package com.dranevex.dongcaidi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Group;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.util.CommonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The recommended topic groups: each group's name, then its topics, each selected until the user
 * taps it off.
 */
public class InitGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_TOPIC = 1;

    public interface OnTopicSelectListener {
        void onTopicSelected(Topic topic);

        void onTopicDeselected(Topic topic);
    }

    private final Context context;
    private final List<Group> groups;
    private final OnTopicSelectListener listener;
    private final Set<Topic> deselected = new HashSet<>();

    public InitGroupAdapter(Context context, List<Group> groups, OnTopicSelectListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    /**
     * The group or topic at a position, groups first in each run.
     */
    private Object itemAt(int position) {
        for (Group group : groups) {
            if (position == 0) {
                return group;
            }
            int size = group.topics == null ? 0 : group.topics.size();
            if (position <= size) {
                return group.topics.get(position - 1);
            }
            position -= size + 1;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return itemAt(position) instanceof Group ? TYPE_GROUP : TYPE_TOPIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_GROUP ? R.layout.view_section_header : R.layout.item_init_topic_list;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = itemAt(position);
        View view = holder.itemView;
        if (item instanceof Group) {
            ((TextView) view.findViewById(R.id.text)).setText(((Group) item).detail);
            return;
        }
        final Topic topic = (Topic) item;
        CommonUtils.loadAvatar(context, topic.icon, (ImageView) view.findViewById(R.id.iv_topic));
        ((TextView) view.findViewById(R.id.tv_topic_title)).setText(topic.title);
        ((TextView) view.findViewById(R.id.tv_topic_update_time)).setText(
                String.format(context.getString(R.string.string_subscribe_num), topic.subscription_num));
        boolean selected = !deselected.contains(topic);
        ((TextView) view.findViewById(R.id.tv_trace)).setText(selected ? R.string.string_traced : R.string.string_trace);
        ((ImageView) view.findViewById(R.id.iv_trace)).setImageResource(selected ? R.drawable.traced_s : R.drawable.trace_s);
        view.findViewById(R.id.view_trace_btn).setOnClickListener(v -> {
            if (deselected.remove(topic)) {
                listener.onTopicSelected(topic);
            } else {
                deselected.add(topic);
                listener.onTopicDeselected(topic);
            }
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group group : groups) {
            count += 1 + (group.topics == null ? 0 : group.topics.size());
        }
        return count;
    }
}
