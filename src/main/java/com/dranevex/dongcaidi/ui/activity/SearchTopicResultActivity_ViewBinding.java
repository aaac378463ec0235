/*
 * Assigns the result list and the no-result text view from the inflated layout by id, and nulls
 * them on unbind. Both views must be present in the layout.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;

public class SearchTopicResultActivity_ViewBinding implements Unbinder {

    private SearchTopicResultActivity target;

    public SearchTopicResultActivity_ViewBinding(SearchTopicResultActivity target, View view) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_search_result, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvNoSearchResult = Utils.findRequiredViewAsType(view, R.id.tv_no_search_result, "field 'mTvNoSearchResult'", TextView.class);
    }

    @Override
    public void unbind() {
        // The null check makes repeated unbind calls harmless after the first one.
        if (target != null) {
            target.mRecyclerView = null;
            target.mTvNoSearchResult = null;
            target = null;
        }
    }

}
