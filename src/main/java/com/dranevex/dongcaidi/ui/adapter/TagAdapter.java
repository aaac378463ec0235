/*
 * Supplies tag grid cells from the tags held by TagManager, showing either all of them or a
 * collapsed set that ends in an expand cell. setShowAll reloads the list and rebinds. At bind, the
 * placeholder entry becomes the expand cell and every other entry becomes a tappable name. A tap
 * on a name reports analytics and opens the tag detail screen.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Tag;
import com.dranevex.dongcaidi.ui.activity.TagDetailActivity;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.TagManager;
import com.dranevex.dongcaidi.util.UmengHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Tag> tags = new ArrayList<>();
    private View.OnClickListener showMoreListener;
    /**
     * When false, the grid may be collapsed and its first tag is highlighted.
     */
    private boolean showAll;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTagHolder((TagViewHolder) holder, position);
    }

    public TagAdapter(Context context, boolean showAll) {
        this.context = context;
        setShowAll(showAll);
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        // Without tags the current list is kept as it is.
        if (TagManager.hasTags()) {
            tags.clear();
            tags.addAll(TagManager.getTopicTags().tags);
            // The grid collapses only above 8 tags. It keeps the first 7 and adds a placeholder
            // with tag_id -100, giving 8 cells. For example, 12 tags show 7 names plus the expand
            // cell, while exactly 8 tags all show.
            if (tags.size() > 8 && !showAll) {
                tags = tags.subList(0, 7);
                Tag tag = new Tag();
                tag.tag_id = -100;
                tags.add(tag);
            }
        }
        notifyDataSetChanged();
    }

    public void setShowMoreListener(View.OnClickListener listener) {
        this.showMoreListener = listener;
    }

    public TagViewHolder createTagHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_discover_item_tag, parent, false);
        return new TagViewHolder(view);
    }

    public void bindTagHolder(TagViewHolder holder, final int pos) {
        // The placeholder becomes the expand cell only when a show-more listener is set; otherwise
        // it is bound like a normal tag.
        if (tags.get(pos).tag_id == -100 && showMoreListener != null) {
            holder.name.setVisibility(View.GONE);
            holder.expandButton.setVisibility(View.VISIBLE);
            holder.expandButton.setOnClickListener(showMoreListener);
        } else {
            // Visibility is reset in both branches because cells are recycled.
            holder.name.setVisibility(View.VISIBLE);
            holder.expandButton.setVisibility(View.GONE);
            holder.name.setText(tags.get(pos).title);
            holder.name.setOnClickListener(new TagItemClickListener(this, pos));

            // In collapsed mode the first cell gets the yellow background with white text.
            if (!showAll && pos == 0) {
                holder.name.setBackgroundResource(R.drawable.bg_tag_yellow);
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.name.setBackgroundResource(R.drawable.bg_tag_grey);
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.color_353A3D));
            }
        }
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout expandButton;

        TagViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tag_name);
            expandButton = (LinearLayout) itemView.findViewById(R.id.tag_expand);
        }
    }

    /**
     * The same tag_title params go to three analytics calls before the detail screen opens for the
     * tag at pos.
     */
    final void onTagClick(int pos, View v) {
        Map<String, String> params = new HashMap<>();
        params.put("tag_title", tags.get(pos).title);
        StatisticsUtil.trackEvent(context, "click", "discover", "discover_tag_click", params);
        UmengHelper.onEventWithParams(context, "discover_tag_click", params);
        CommonUtils.trackGrowingIO("discover_tab_click", params);
        openTagDetail(tags.get(pos));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    private void openTagDetail(Tag tag) {
        context.startActivity(TagDetailActivity.newIntent(context, tag));
    }
}
