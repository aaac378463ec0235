/*
 * Feeds a RecyclerView whose first row is a tag grid and whose other rows each show one Group from
 * a DiscoverModel. The first group uses the hot layout and every later group uses the normal
 * layout. setModel stores the model and rebinds everything. Row p above zero reads groups[p-1], so
 * the count is the number of groups plus one for the tag row. Each group row fills up to three
 * topic slots through bindTopic and a show-more link. Taps go through small listener classes back
 * into the final handlers here, which forward them to the DiscoverListener; subscribe-button
 * presses also reach the optional MapCallback tracker.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.DiscoverModel;
import com.dranevex.dongcaidi.bean.Group;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.ui.callback.MapCallback;
import com.dranevex.dongcaidi.ui.decoration.GridSpacingItemDecoration;
import com.dranevex.dongcaidi.ui.view.SubscribeButton;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.DateUtils;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.TagManager;

public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, read dimensions and load topic icons.
     */
    private BaseActivity context;
    /**
     * Receives row events; the click handlers skip the call when this is null.
     */
    private DiscoverListener listener;
    /**
     * Optional and set through setTracker; while null, subscribe-button presses are not reported.
     */
    private MapCallback tracker;
    /**
     * Null until setModel is called; a null model or null groups list means there are no group
     * rows.
     */
    private DiscoverModel model;
    /**
     * One instance serves every group's show-more link, because each link carries its own Group as
     * its view tag.
     */
    private View.OnClickListener groupClickListener = new GroupClickListener(this);

    /**
     * Callbacks raised by rows: onMoreClicked comes from the tag grid's expand cell,
     * onGroupClicked from a show-more link, onTopicClicked from a topic slot, and the
     * traced/untraced pair from a subscribe button's state change.
     */
    public interface DiscoverListener {
        void onMoreClicked();

        void onGroupClicked(Group group);

        void onTopicClicked(Topic topic);

        void onTopicTraced(Topic trace);

        void onTopicUntraced(Topic untraced);
    }

    public DiscoverAdapter(BaseActivity context, DiscoverListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setTracker(MapCallback tracker) {
        this.tracker = tracker;
    }

    /**
     * Every row is rebound after this call, since no diffing is done.
     */
    public void setModel(DiscoverModel model) {
        this.model = model;
        notifyDataSetChanged();
    }

    /**
     * @param position 当前条目位置
     * @return 是否为最后一个条目
     */
    private boolean isLastPosition(int position) {
        // Example: with 3 groups the count is 4, so only position 3 is last; callers use this to
        // hide the trailing divider.
        return getItemCount() == position + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on position alone and must agree with the holder casts in
        // onBindViewHolder, which also branch on position.
        int viewType = 0;
        if (position == 0) {
            // Tag 列表
            viewType = 0;
        } else if (position == 1) {
            // 热门话题列表
            viewType = 1;
        } else {
            // 普通话题列表
            viewType = 2;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0 or 1 gets the normal group layout.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.item_discover_tag, parent, false);
            holder = new TagListViewHolder(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_discover_group_hot, parent, false);
            holder = new HotGroupViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_discover_group_normal, parent, false);
            holder = new NormalGroupViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no data even the tag row is left unbound and keeps its inflated state.
        if (model == null || model.groups == null) {
            return;
        }

        if (position == 0) {
            TagListViewHolder tagHolder = ((TagListViewHolder) holder);
            // Without tags the whole tag row is collapsed.
            if (!TagManager.hasTags()) {
                tagHolder.itemView.setVisibility(View.GONE);
                tagHolder.tagList.setPadding(0, 1, 0, 0);
            } else {
                tagHolder.itemView.setVisibility(View.VISIBLE);
                tagHolder.tagList.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dp_14)
                        , context.getResources().getDimensionPixelOffset(R.dimen.dp_20), 0, 0);
                // The nested grid is set up only on the first bind: 4 columns, a collapsed
                // TagAdapter, and an expand cell routed to onShowMoreClick. Doing it once keeps
                // the spacing decoration from being added again on every rebind.
                if (tagHolder.tagList.getAdapter() == null) {
                    GridLayoutManager manager = new GridLayoutManager(context, 4);
                    TagAdapter adapter = new TagAdapter(context, false);
                    adapter.setShowMoreListener(new ShowMoreClickListener(this));
                    tagHolder.tagList.addItemDecoration(new GridSpacingItemDecoration(
                            context.getResources().getDimensionPixelOffset(R.dimen.dp_10), 0, 4));
                    tagHolder.tagList.setLayoutManager(manager);
                    tagHolder.tagList.setAdapter(adapter);
                } else {
                    // On later binds the existing adapter is reused; setShowAll(false) reloads the
                    // tags from TagManager and collapses the grid again.
                    TagAdapter adapter = (TagAdapter) tagHolder.tagList.getAdapter();
                    adapter.setShowAll(false);
                }
            }
        } else {
            // Row p maps to groups[p-1]; for example, position 1 binds groups[0], the hot group,
            // and position 2 binds groups[1].
            Group data = model.groups.get(position - 1);
            if (data != null) {
                // Only type 2 rows hold a NormalGroupViewHolder, so the else branch handles
                // position 1.
                if (holder instanceof NormalGroupViewHolder) {
                    NormalGroupViewHolder normalHolder = ((NormalGroupViewHolder) holder);
                    if (!isLastPosition(position)) {
                        normalHolder.divider.setVisibility(View.VISIBLE);
                    } else {
                        normalHolder.divider.setVisibility(View.GONE);
                    }
                    normalHolder.title.setText(data.detail);
                    // All optional parts are hidden first because holders are recycled and may
                    // still show a previous group's topics.
                    normalHolder.topic1.setVisibility(View.GONE);
                    normalHolder.topic2.setVisibility(View.GONE);
                    normalHolder.topic3.setVisibility(View.GONE);
                    normalHolder.showMore.setVisibility(View.GONE);
                    // 一些被迫的空判断
                    if (data.topics == null || data.topics.isEmpty()) {
                        // Returning ends the bind, so a group without topics shows only its title
                        // and divider.
                        return;
                    }
                    normalHolder.topic1.setVisibility(View.VISIBLE);
                    bindTopic(normalHolder.topic1, data.topics.get(0), false);

                    // 话题2
                    if (data.topics.size() > 1) {
                        normalHolder.topic2.setVisibility(View.VISIBLE);
                        bindTopic(normalHolder.topic2, data.topics.get(1), false);
                    }

                    // 话题3
                    if (data.topics.size() > 2) {
                        normalHolder.topic3.setVisibility(View.VISIBLE);
                        bindTopic(normalHolder.topic3, data.topics.get(2), false);
                    }

                    // 更多
                    if (data.topics.size() > 3) {
                        normalHolder.showMore.setVisibility(View.VISIBLE);
                    }
                    // 设置 更多 数据
                    normalHolder.showMore.setTag(data);
                    // The shared listener reads the Group back from the tag set just above.
                    normalHolder.showMore.setOnClickListener(groupClickListener);
                } else {
                    HotGroupViewHolder hotHolder = ((HotGroupViewHolder) holder);
                    // For an empty hot group only the topic area and the link are hidden; the
                    // title and divider are not touched.
                    if (data.topics == null || data.topics.isEmpty()) {
                        hotHolder.hotTopics.setVisibility(View.GONE);
                        hotHolder.showMore.setVisibility(View.GONE);
                    } else {
                        hotHolder.title.setText(data.detail);
                        if (!isLastPosition(position)) {
                            hotHolder.divider.setVisibility(View.VISIBLE);
                        } else {
                            hotHolder.divider.setVisibility(View.GONE);
                        }
                        hotHolder.hotTopics.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps each unused slot's space, so the hot
                        // row keeps its shape when it has fewer than three topics.
                        hotHolder.topic1.setVisibility(View.INVISIBLE);
                        hotHolder.topic2.setVisibility(View.INVISIBLE);
                        hotHolder.topic3.setVisibility(View.INVISIBLE);
                        if (data.topics.size() > 0) {
                            // 热门话题 1
                            hotHolder.topic1.setVisibility(View.VISIBLE);
                            bindTopic(hotHolder.topic1, data.topics.get(0), true);
                        }

                        if (data.topics.size() > 1) {
                            // 热门话题 2
                            hotHolder.topic2.setVisibility(View.VISIBLE);
                            bindTopic(hotHolder.topic2, data.topics.get(1), true);
                        }

                        if (data.topics.size() > 2) {
                            // 热门话题 3
                            hotHolder.topic3.setVisibility(View.VISIBLE);
                            bindTopic(hotHolder.topic3, data.topics.get(2), true);
                        }

                        if (data.topics.size() > 3) {
                            // 热门话题 更多
                            hotHolder.showMore.setVisibility(View.VISIBLE);
                        }
                        hotHolder.showMore.setTag(data);
                        hotHolder.showMore.setOnClickListener(groupClickListener);
                    }
                }
            }
        }
    }

    /**
     * Reached through ShowMoreClickListener from the tag grid's expand cell.
     */
    final void onShowMoreClick(View v) {
        if (listener != null) {
            listener.onMoreClicked();
        }
    }

    /**
     * The Group comes from the view tag set at bind; a view without one is ignored.
     */
    final void onGroupClick(View v) {
        Group group = (Group) v.getTag();
        if (listener != null && group != null) {
            listener.onGroupClicked(group);
        }
    }

    /**
     * 普通话题的绘制
     */
    private void bindTopic(View view, Topic topic, boolean hot) {
        // Child views are found by id inside the given slot, so the same code fills both hot and
        // normal slots. A null slot or topic leaves the slot untouched.
        if (view == null || topic == null) {
            return;
        }

        ImageView icon = (ImageView) view.findViewById(R.id.iv_topic);
        CommonUtils.loadAvatar(context, topic.icon, icon);

        TextView title = (TextView) view.findViewById(R.id.tv_topic_title);
        title.setText(topic.title);

        TextView time = (TextView) view.findViewById(R.id.tv_topic_update_time);

        // Hot slots show only the relative time; normal slots put the month-day date first,
        // separated by two spaces.
        if (hot) {
            time.setText(DateUtils.formatRelativeTime(topic.last_update));
        } else {
            time.setText(String.format("%s  %s", DateUtils.formatMonthDay(topic.last_update),
                    DateUtils.formatRelativeTime(topic.last_update)));
        }

        SubscribeButton button = (SubscribeButton) view.findViewById(R.id.view_trace_btn);
        button.bindTopic(topic);
        // The listener call is chosen by the topic's traced state after the change.
        button.setOnTopicStateChangedListener((topic1) -> {
            if (topic1.isTraced()) {
                listener.onTopicTraced(topic1);
            } else {
                listener.onTopicUntraced(topic1);
            }
        });
        // The status sent is "0" when isTraced() is true at the moment of the press and "1"
        // otherwise.
        button.setOnButtonClickListener((topic1) -> {
            if (tracker != null) {
                tracker.onTrack(StatisticsUtil.paramsOf(
                        "topic_title", topic1.title,
                        "status", topic1.isTraced() ? "0" : "1"
                ));
            }
        });

        // onTopicClick reads this tag back; a new TopicClickListener is created on every bind.
        view.setTag(topic);
        view.setOnClickListener(new TopicClickListener(this));
    }

    final void onTopicClick(View view) {
        Topic topic = (Topic) view.getTag();
        if (topic != null && listener != null) {
            listener.onTopicClicked(topic);
        }
    }

    @Override
    public int getItemCount() {

        // For example, 4 groups give 5 rows, and no model gives 1 row, the tag grid alone.
        return model == null || model.groups == null ? 1 : model.groups.size() + 1;
    }

    class TagListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Its adapter and layout manager are created on the first bind, not in the constructor.
         */
        RecyclerView tagList;

        TagListViewHolder(View itemView) {
            super(itemView);
            tagList = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * 普通 Group 的 ViewHolder
     */
    class NormalGroupViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        /**
         * There are three fixed slots; further topics are reachable only through the show-more
         * link.
         */
        View topic1;
        View topic2;
        View topic3;
        View divider;
        TextView showMore;

        private NormalGroupViewHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.tv_group_title);
            topic1 = view.findViewById(R.id.view_normal_topic1);
            topic2 = view.findViewById(R.id.view_normal_topic2);
            topic3 = view.findViewById(R.id.view_normal_topic3);
            showMore = (TextView) view.findViewById(R.id.tv_show_more);
            divider = view.findViewById(R.id.view_divider);
        }
    }

    /**
     * 热门话题的ViewHolder
     */
    class HotGroupViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        /**
         * This container is hidden as a whole when the hot group has no topics.
         */
        LinearLayout hotTopics;
        View topic1;
        View topic2;
        View topic3;
        View divider;
        TextView showMore;

        HotGroupViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tv_group_title);
            hotTopics = (LinearLayout) itemView.findViewById(R.id.linear_hot_topics);
            topic1 = itemView.findViewById(R.id.view_hot_topic1);
            topic2 = itemView.findViewById(R.id.view_hot_topic2);
            topic3 = itemView.findViewById(R.id.view_hot_topic3);
            divider = itemView.findViewById(R.id.view_divider);
            showMore = (TextView) itemView.findViewById(R.id.tv_show_more);
        }
    }
}
