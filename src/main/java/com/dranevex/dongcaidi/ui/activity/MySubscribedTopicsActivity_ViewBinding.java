/*
 * Assigns the activity's recycler view and empty view from the inflated layout by id, and clears
 * them on unbind. Binding requires both views to exist in the layout.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;

public class MySubscribedTopicsActivity_ViewBinding implements Unbinder {

    private MySubscribedTopicsActivity target;

    public MySubscribedTopicsActivity_ViewBinding(MySubscribedTopicsActivity target, View view) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredView(view, R.id.view_empty, "field 'mEmptyView'");
    }

    @Override
    public void unbind() {
        // Clearing target makes a second unbind call do nothing.
        if (target != null) {
            target.mRecyclerView = null;
            target.mEmptyView = null;
            target = null;
        }
    }

}
