/*
 * Base RecyclerView adapter that appends one footer row after the subclass's content rows while
 * load-more is enabled, and hands footer detection, span sizing and scroll detection to a
 * LoadMoreHelper. Subclasses supply the content count, view types, holder creation and binding
 * through the four abstract methods. The footer position is routed to LoadMoreViewHolder and every
 * other position to the subclass. The footer shows a spinner with loading text, a no-data or
 * no-more message, or nothing at all. Which one appears depends on the helper's noMore flag and on
 * whether any content rows exist.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.ui.callback.MapCallback;
import com.dranevex.dongcaidi.ui.callback.SimpleCallback;
import com.dranevex.dongcaidi.util.StatisticsUtil;

public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type reserved for the footer; any value returned by getContentViewType must differ from
     * it, or onCreateViewHolder would build a footer holder for that content row.
     */
    private static final int LOAD_MORE_TYPE = 19;

    protected LoadMoreHelper loadMoreHelper;
    protected MapCallback listener;
    protected Context context;

    public LoadMoreAdapter(Context context) {
        this.context = context;
        // The helper must exist before any RecyclerView callback, because every override below
        // dereferences loadMoreHelper.
        initHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test runs first, so the subclass is never asked for a view type at the footer
        // position, which lies past its content range.
        return loadMoreHelper.isLoadMorePosition(position) ? LOAD_MORE_TYPE : getContentViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            if (loadMoreHelper.isNoMore()) {
                ((LoadMoreViewHolder) holder).progressBar.setVisibility(View.GONE);
                // getItemCount() equal to the footer count means there are no content rows, so the footer
                // shows no_data rather than no_more.
                if (getItemCount() == loadMoreHelper.getFooterCount()) {
                    ((LoadMoreViewHolder) holder).loadText.setText(R.string.no_data);
                } else {
                    ((LoadMoreViewHolder) holder).loadText.setText(R.string.no_more);
                }
            } else {
                // Not noMore but with no content rows: the footer is bound blank, with neither
                // spinner nor text.
                if (getItemCount() == loadMoreHelper.getFooterCount()) {
                    ((LoadMoreViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((LoadMoreViewHolder) holder).loadText.setText("");
                } else {
                    ((LoadMoreViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    ((LoadMoreViewHolder) holder).loadText.setText(R.string.loading_page);
                    // Every bind of a visible loading footer reports a load_more_items event, so
                    // rebinding the footer can report it again.
                    if (listener != null) {
                        listener.onTrack(StatisticsUtil.paramsOf("event", "load_more_items"));
                    }
                }
            }
        } else {
            bindContentViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == LOAD_MORE_TYPE
                ? new LoadMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_load_more, parent, false))
                : createContentViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // With 10 content rows and load-more enabled this is 11; with load-more disabled it is 10.
        return getContentCount() + loadMoreHelper.getFooterCount();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        loadMoreHelper.applyFullSpan(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        super.onAttachedToRecyclerView(view);
        // The scroll listener is only added if, at this moment, load-more is enabled, noMore is
        // false and a load-more listener is set, so setLoadMoreListener must be called before the
        // adapter is set on the RecyclerView.
        loadMoreHelper.attachTo(view);
    }

    private void initHelper() {
        loadMoreHelper = new LoadMoreHelper(this);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreHelper.setEnabled(enabled);
    }

    public void setNoMore(boolean noMore) {
        loadMoreHelper.setNoMore(noMore);
    }

    public void setLoadMoreListener(SimpleCallback listener) {
        loadMoreHelper.setLoadMoreListener(listener);
    }

    public void setItemListener(MapCallback listener) {
        this.listener = listener;
    }

    /**
     * Clears the helper's loading flag; until this is called after a page arrives, later scroll
     * stops at the footer never request another page.
     */
    public void resetLoadMore() {
        loadMoreHelper.resetLoading();
    }

    protected abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract int getContentViewType(int position);

    /**
     * Content positions run from 0 to getContentCount() - 1; the footer, if any, follows them.
     */
    protected abstract int getContentCount();

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView loadText;

        LoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_load);
            loadText = (TextView) itemView.findViewById(R.id.tv_load);
        }
    }
}
