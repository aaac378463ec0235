/*
 * Holds an adapter's load-more state in three flags (enabled, loading, noMore) and decides which
 * position is the footer, how wide it lays out and when to request another page. attachTo installs
 * a grid span lookup and a scroll-state listener. When scrolling stops with the footer visible and
 * no load pending, it sets loading and calls the SimpleCallback's onLoadMore. The loading flag
 * stays set until resetLoading is called.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.dranevex.dongcaidi.ui.callback.SimpleCallback;

public class LoadMoreHelper {

    private boolean enabled;
    private boolean loading;
    private boolean noMore;

    private SimpleCallback listener;
    private RecyclerView.Adapter adapter;

    public LoadMoreHelper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Enabled by default, so the footer is counted from the start.
        setEnabled(true);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLoadMoreListener(SimpleCallback listener) {
        this.listener = listener;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        // Refreshing the whole adapter rebinds the footer so its text matches the new flag.
        adapter.notifyDataSetChanged();
    }

    public boolean isNoMore() {
        return noMore;
    }

    public void resetLoading() {
        loading = false;
    }

    /**
     * The footer is the last position, because the adapter's item count already includes
     * getFooterCount().
     */
    public boolean isLoadMorePosition(int position) {
        // With 10 items plus the footer, getItemCount() is 11, so only position 10 matches. A position of -1
        // matches only when getItemCount() is 0.
        return enabled && adapter.getItemCount() == position + 1;
    }

    /**
     * Runs for every attached holder; only the footer under a StaggeredGridLayoutManager is
     * stretched across all spans, while grids get their footer width from the lookup in attachTo.
     */
    public void applyFullSpan(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        if (isLoadMorePosition(position)) {

            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    public void attachTo(RecyclerView view) {
        RecyclerView.LayoutManager lm = view.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gm = (GridLayoutManager) lm;
            // In a grid the footer takes gm.getSpanCount() spans; every other position takes 1.
            gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isLoadMorePosition(position) ? gm.getSpanCount() : 1;
                }
            });
        }
        addScrollListener(view, lm);
    }

    private void addScrollListener(RecyclerView view, final RecyclerView.LayoutManager lm) {
        // The decision is made once: if the listener is skipped here, setting enabled, noMore or
        // the listener later does not add it.
        if (!enabled || noMore || listener == null) {
            return;
        }
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // 0: scrolling has stopped
                if (newState == 0) {
                    // The loading check blocks a second request while one is pending;
                    // findLastPosition gives -1 for other layout managers, which matches only an
                    // empty adapter.
                    if (!loading && isLoadMorePosition(findLastPosition(lm))) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
            }
        });
    }

    private void loadMore() {
        if (isNoMore() || listener == null) {
            return;
        }
        // Set before the callback so a scroll stop during the request does not trigger another
        // load.
        loading = true;
        listener.onLoadMore();
    }

    private int findLastPosition(RecyclerView.LayoutManager lm) {
        int position = -1;
        if (lm instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // Staggered grids report one last visible position per span, and the largest is used:
            // positions {8, 10} give 10.
            int[] ps = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions((int[]) null);
            position = findMax(ps);
        }
        return position;
    }

    private int findMax(int[] ps) {
        // Requires at least one element; the loop then compares every value, including the first
        // again.
        int max = ps[0];
        for (int p : ps) {
            max = p > max ? p : max;
        }
        return max;
    }

    public int getFooterCount() {
        // Both the adapter's item count and the footer position test depend on this being 1 only
        // while enabled.
        return enabled ? 1 : 0;
    }

}
