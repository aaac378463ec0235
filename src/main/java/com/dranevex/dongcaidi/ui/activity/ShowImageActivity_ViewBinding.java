/*
 * Assigns the activity's photo pager and index label from the inflated layout by id, and clears
 * them on unbind. Binding requires both views to exist in the layout with these types.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.ui.view.photoview.PhotoViewPager;

public class ShowImageActivity_ViewBinding implements Unbinder {

    private ShowImageActivity target;

    public ShowImageActivity_ViewBinding(ShowImageActivity target, View view) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'mViewPager'", PhotoViewPager.class);
        target.mTvImageIndex = Utils.findRequiredViewAsType(view, R.id.tv_img_index, "field 'mTvImageIndex'", TextView.class);
    }

    @Override
    public void unbind() {
        // Once target is null, later unbind calls do nothing.
        if (target != null) {
            target.mViewPager = null;
            target.mTvImageIndex = null;
            target = null;
        }
    }

}
