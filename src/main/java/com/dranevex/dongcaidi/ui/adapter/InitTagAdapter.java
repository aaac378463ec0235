/*
 * Shows a list of tags as chips that can be toggled. The selection is kept in a LinkedHashMap
 * keyed by tag_id, so it follows tag identity rather than position and survives updateTags. Each
 * bind tags the chip with its Tag and styles it from the map. A click flips the map entry,
 * restyles the chip at once without a list refresh, and reports the new count to the selection
 * listener.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Tag;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InitTagAdapter extends RecyclerView.Adapter<InitTagAdapter.TagViewHolder> {

    private Context context;
    private List<Tag> tags;
    /**
     * Insertion order is kept, so getSelectedTags lists tags in the order they were picked;
     * deselecting a tag and selecting it again moves it to the end.
     */
    private LinkedHashMap<Integer, Tag> selectedTags;
    private TagSelectionListener selectionListener;

    class TagViewHolder extends RecyclerView.ViewHolder {

        private TextView tagText;

        TagViewHolder(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.text);
        }
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        bindTagHolder(holder, position);
    }

    /**
     * Stores the Tag on the text view so the click handler can read it back, and styles it by its
     * selection. A new click listener is made on every bind.
     */
    public void bindTagHolder(TagViewHolder holder, int position) {
        Tag tag = tags.get(position);
        holder.tagText.setTag(tag);
        holder.tagText.setText(tag.title);
        if (selectedTags.containsKey(tag.tag_id)) {
            applySelectedStyle(holder.tagText);
        } else {
            applyUnselectedStyle(holder.tagText);
        }
        holder.tagText.setOnClickListener(new InitTagClickListener(this));
    }

    public InitTagAdapter(Context context) {
        this(context, new ArrayList<Tag>());
    }

    public InitTagAdapter(Context context, List<Tag> tags) {
        this.context = context;
        this.tags = tags;
        selectedTags = new LinkedHashMap<>();
        notifyDataSetChanged();
    }

    public TagViewHolder createTagHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_init_tag, parent, false);
        return new TagViewHolder(itemView);
    }

    /**
     * The clicked view's tag is the Tag set in bindTagHolder. Example: with tags 3 and 7 selected,
     * clicking tag 7 removes it and reports 1; clicking tag 9 next adds it and reports 2.
     */
    final void onTagClick(View v) {
        Tag t = selectedTags.get(((Tag) v.getTag()).tag_id);
        if (t == null) {
            selectedTags.put(((Tag) v.getTag()).tag_id, (Tag) v.getTag());
            applySelectedStyle(v);
        } else {
            selectedTags.remove(t.tag_id);
            applyUnselectedStyle(v);
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedTags.size());
        }
    }

    public void setSelectionListener(TagSelectionListener l) {
        selectionListener = l;
    }

    /**
     * Calling findViewById on a view whose own id is R.id.text returns that view, so both styling
     * helpers work on the holder's text view and on a clicked chip.
     */
    private void applyUnselectedStyle(View view) {
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setTextColor(context.getResources().getColor(R.color.color_ct6));
        text.setBackgroundResource(R.drawable.tag_unselected_bg);
    }

    private void applySelectedStyle(View view) {
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setTextColor(context.getResources().getColor(R.color.white));
        text.setBackgroundResource(R.drawable.tag_selected_bg);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * A null list keeps the current tags. The selection is never cleared, so selected ids stay
     * selected across updates.
     */
    public void updateTags(List<Tag> tags) {
        if (tags != null)
            this.tags = tags;
        notifyDataSetChanged();
    }

    /**
     * Builds a new list on each call, skipping entries whose value is null.
     */
    public List<Tag> getSelectedTags() {
        List<Tag> selectedList = new ArrayList<>();
        for (Map.Entry<Integer, Tag> entry : selectedTags.entrySet()) {
            if (entry.getValue() != null)
                selectedList.add(entry.getValue());
        }
        return selectedList;
    }

    public interface TagSelectionListener {
        void onSelectionChanged(int count);
    }
}
