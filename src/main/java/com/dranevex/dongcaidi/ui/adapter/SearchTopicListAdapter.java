/*
 * Shows topic search results, each row with an icon, a title and a subscribe button, and can end
 * with one extra row offering all results. bindTopic fills a topic row for positions inside the
 * list and turns any later position into that footer, whose text formats the total set by
 * setFooter. When a keyword is set, its first match in the title is wrapped in brackets and passed
 * with color_F3B400 to TextFormatter.colorizeBrackets. The adapter is its own click listener and
 * tells the footer from topic rows by view id.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.ui.view.SubscribeButton;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.TextFormatter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class SearchTopicListAdapter extends RecyclerView.Adapter implements View.OnClickListener {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopicViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTopic((SearchTopicViewHolder) holder, position);
    }

    private Context context;

    /**
     * Kept by reference, so the caller's later changes to this list show at the next bind.
     */
    private List<Topic> topics;

    private OnTopicActionListener listener;

    private boolean showFooter;

    private int totalCount;

    private String keyword;

    /**
     * Neither this nor setKeyword notifies the RecyclerView; new values apply when rows are next
     * bound.
     */
    public void setFooter(boolean showFooter, int totalCount) {
        this.showFooter = showFooter;
        this.totalCount = totalCount;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public interface OnTopicActionListener {

        void onTopicClick(Topic topic);

        void onSubscribeClick(Topic topic);

        void onShowAllClick();
    }

    public SearchTopicListAdapter(Context context, List<Topic> topics, OnTopicActionListener listener) {
        super();
        this.context = context;
        this.topics = topics;
        this.listener = listener;
    }

    class SearchTopicViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_topic_info)
        public RelativeLayout rlTopicInfo;

        @BindView(R.id.tv_show_all_search_result)
        public TextView tvShowAllSearchResult;

        @BindView(R.id.iv_topic)
        public ImageView ivTopic;

        @BindView(R.id.tv_topic_title)
        public TextView tvTopicTitle;

        @BindView(R.id.view_trace_btn)
        public SubscribeButton btnTrace;


        SearchTopicViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public SearchTopicViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_search_topic_list, parent, false);
        return new SearchTopicViewHolder(rootView);
    }

    public void bindTopic(final SearchTopicViewHolder holder, int position) {
        if (position < topics.size()) {
            final Topic topic = topics.get(position);
            if (topic != null) {

                holder.rlTopicInfo.setVisibility(View.VISIBLE);
                holder.tvShowAllSearchResult.setVisibility(View.GONE);

                CommonUtils.loadAvatar(context, topic.icon, holder.ivTopic);

                // Only the first occurrence is highlighted, found case-sensitively by indexOf. For
                // title "Java basics" and keyword "Java", start is 0 and the built string is
                // "[Java] basics". A title without the keyword is shown as is.
                if (TextUtils.isEmpty(keyword)) {
                    holder.tvTopicTitle.setText(topic.title);
                }
                else {

                    int start = topic.title.indexOf(keyword);
                    if (start > -1) {

                        StringBuilder builder = new StringBuilder();

                        String beforeKeyword = topic.title.substring(0, start) + '[';
                        builder.append(beforeKeyword)
                               .append(keyword)
                               .append(']');

                        String afterKeyword = topic.title.substring(start + keyword.length());
                        builder.append(afterKeyword);

                        holder.tvTopicTitle.setText(
                                TextFormatter.colorizeBrackets(
                                        builder.toString(), CommonUtils.getColor(context, R.color.color_F3B400)
                                )
                        );
                    }
                    else {
                        holder.tvTopicTitle.setText(topic.title);
                    }
                }

                holder.btnTrace.bindTopic(topic);

                holder.btnTrace.setOnButtonClickListener(v -> {
                    if (v != null && listener != null) {
                        listener.onSubscribeClick(v);
                    }
                });

                // The Topic tag is what onClick reads back for row taps.
                holder.itemView.setTag(topic);
                holder.itemView.setOnClickListener(this);
            }
        }
        else {
            // In the footer row, the topic views are hidden and totalCount, say 25, is formatted
            // into the show-all text.
            holder.rlTopicInfo.setVisibility(View.GONE);
            holder.tvShowAllSearchResult.setVisibility(View.VISIBLE);

            String showAllTemplate = context.getString(R.string.show_all_topic_search_result);
            String showAllText = String.format(showAllTemplate, totalCount);
            holder.tvShowAllSearchResult.setText(
                    TextFormatter.colorizeBrackets(
                            showAllText, CommonUtils.getColor(context, R.color.color_F3B400)
                    )
            );
            holder.tvShowAllSearchResult.setOnClickListener(this);
        }
    }


    @Override
    public int getItemCount() {

        // The footer adds a row only when setFooter enabled it with a positive total. For example,
        // 10 topics with the footer on and total 25 give 11 rows, and total 0 gives 10. A null
        // list gives 0.
        return (topics == null) ? 0
                : (showFooter && totalCount > 0 ? topics.size() + 1 : topics.size());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The footer text view is recognised by its id; any other clicked view is read as a topic
        // row carrying its Topic tag.
        switch (v.getId()) {
            case R.id.tv_show_all_search_result: {
                if (listener != null) {
                    listener.onShowAllClick();
                }
                break;
            }
            default: {
                Topic entry = (Topic) v.getTag();
                if (entry == null || listener != null) {
                    listener.onTopicClick(entry);
                }
                break;
            }
        }
    }
}
