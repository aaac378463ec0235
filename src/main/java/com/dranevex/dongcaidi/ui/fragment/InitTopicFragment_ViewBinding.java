/*
 * Connects InitTopicFragment to its inflated layout. The constructor looks up each view by id
 * under the given root and stores it in the matching package-visible field, and unbind clears
 * those fields again. Utils.findRequiredViewAsType fails when an id is missing or the view has a
 * different type, and the quoted field name is what appears in that error. The layout must
 * therefore contain every id listed here, and unbind can succeed only once per binding.
 */
package com.dranevex.dongcaidi.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;

public class InitTopicFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind. Its null value is how a repeated unbind
     * is detected.
     */
    private InitTopicFragment target;

    public InitTopicFragment_ViewBinding(InitTopicFragment target, View source) {
        this.target = target;

        target.topicTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'topicTitleTv'", TextView.class);
        target.subscribeNumTv = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_num, "field 'subscribeNumTv'", TextView.class);
        target.feedContentTv1 = Utils.findRequiredViewAsType(source, R.id.tv_feed_content_1, "field 'feedContentTv1'", TextView.class);
        target.feedContentTv2 = Utils.findRequiredViewAsType(source, R.id.tv_feed_content_2, "field 'feedContentTv2'", TextView.class);
        target.feedContentTv3 = Utils.findRequiredViewAsType(source, R.id.tv_feed_content_3, "field 'feedContentTv3'", TextView.class);
        target.content1 = Utils.findRequiredViewAsType(source, R.id.ll_content_1, "field 'content1'", LinearLayout.class);
        target.content2 = Utils.findRequiredViewAsType(source, R.id.ll_content_2, "field 'content2'", LinearLayout.class);
        target.content3 = Utils.findRequiredViewAsType(source, R.id.ll_content_3, "field 'content3'", LinearLayout.class);
        target.traceLinear = Utils.findRequiredViewAsType(source, R.id.linear_trace, "field 'traceLinear'", LinearLayout.class);
        target.traceBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_trace, "field 'traceBtnTv'", TextView.class);
        target.traceBtnIv = Utils.findRequiredViewAsType(source, R.id.iv_trace, "field 'traceBtnIv'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        InitTopicFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before the fields, so a second call throws even though
        // the fields are already null.
        this.target = null;

        // After this the fragment keeps no reference to the old view tree, and these fields stay
        // null until a new binding is constructed.
        target.topicTitleTv = null;
        target.subscribeNumTv = null;
        target.feedContentTv1 = null;
        target.feedContentTv2 = null;
        target.feedContentTv3 = null;
        target.content1 = null;
        target.content2 = null;
        target.content3 = null;
        target.traceLinear = null;
        target.traceBtnTv = null;
        target.traceBtnIv = null;
        target.recyclerView = null;
    }
}
