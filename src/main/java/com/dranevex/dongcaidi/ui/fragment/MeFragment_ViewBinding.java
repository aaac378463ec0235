/*
 * Connects MeFragment's twelve view fields to its inflated layout. The constructor finds each id
 * under the given root view, checks its type and assigns it to the matching public field, and
 * unbind clears them all. Utils.findRequiredViewAsType fails if an id is absent or the view has
 * another type, and the quoted field name appears in that error. The ids here must match the
 * @BindView annotations in MeFragment; linear_traced, for example, fills mLinearTrace.
 */
package com.dranevex.dongcaidi.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * Set once in the constructor and cleared by the first unbind. A null value marks the bindings
     * as already cleared.
     */
    private MeFragment target;

    public MeFragment_ViewBinding(MeFragment target, View source) {
        this.target = target;

        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mIvEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
        target.mTvLogoutMsg = Utils.findRequiredViewAsType(source, R.id.tv_logout_msg, "field 'mTvLogoutMsg'", TextView.class);
        target.mLinearMgm = Utils.findRequiredViewAsType(source, R.id.linear_mgm, "field 'mLinearMgm'", LinearLayout.class);
        target.mLinearTrace = Utils.findRequiredViewAsType(source, R.id.linear_traced, "field 'mLinearTrace'", LinearLayout.class);
        target.mLinearLike = Utils.findRequiredViewAsType(source, R.id.linear_liked, "field 'mLinearLike'", LinearLayout.class);
        target.mLinearCollect = Utils.findRequiredViewAsType(source, R.id.linear_collected, "field 'mLinearCollect'", LinearLayout.class);
        target.mLinearSetting = Utils.findRequiredViewAsType(source, R.id.linear_setting, "field 'mLinearSetting'", LinearLayout.class);
        target.mLinearRecommendApp = Utils.findRequiredViewAsType(source, R.id.linear_recommend_app, "field 'mLinearRecommendApp'", LinearLayout.class);
        target.mLinearCheckUpgrade = Utils.findRequiredViewAsType(source, R.id.linear_check_upgrade, "field 'mLinearCheckUpgrade'", LinearLayout.class);
        target.mgmTextTv = Utils.findRequiredViewAsType(source, R.id.tv_mgm_text, "field 'mgmTextTv'", TextView.class);
    }

    @Override
    public void unbind() {
        MeFragment target = this.target;
        // A second unbind throws IllegalStateException instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the fragment keeps no reference to the old view tree, and these fields stay
        // null until a new binding is constructed.
        target.mIvAvatar = null;
        target.mTvName = null;
        target.mIvEdit = null;
        target.mTvLogoutMsg = null;
        target.mLinearMgm = null;
        target.mLinearTrace = null;
        target.mLinearLike = null;
        target.mLinearCollect = null;
        target.mLinearSetting = null;
        target.mLinearRecommendApp = null;
        target.mLinearCheckUpgrade = null;
        target.mgmTextTv = null;
    }
}
