package com.dranevex.dongcaidi;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds MainActivity's banner, invite bubble and tab bar views by id.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.selectTagRl = Utils.findRequiredViewAsType(source, R.id.select_tag_rl, "field 'selectTagRl'", RelativeLayout.class);
    target.selectTagBtn = Utils.findRequiredViewAsType(source, R.id.select_tag_btn, "field 'selectTagBtn'", TextView.class);
    target.dismissSelectTagBtn = Utils.findRequiredViewAsType(source, R.id.close_select_tag, "field 'dismissSelectTagBtn'", ImageView.class);
    target.mInviteNotice = Utils.findRequiredViewAsType(source, R.id.iv_invite_notice, "field 'mInviteNotice'", ImageView.class);
    target.mTabTrace = Utils.findRequiredViewAsType(source, R.id.tab_trace, "field 'mTabTrace'", View.class);
    target.mTabDiscover = Utils.findRequiredViewAsType(source, R.id.tab_discover, "field 'mTabDiscover'", View.class);
    target.mTabMe = Utils.findRequiredViewAsType(source, R.id.tab_me, "field 'mTabMe'", View.class);
    target.mTabTask = Utils.findRequiredViewAsType(source, R.id.tab_task, "field 'mTabTask'", View.class);
    target.mIvTrace = Utils.findRequiredViewAsType(source, R.id.iv_trace, "field 'mIvTrace'", ImageView.class);
    target.mIvDiscover = Utils.findRequiredViewAsType(source, R.id.iv_discover, "field 'mIvDiscover'", ImageView.class);
    target.mIvMe = Utils.findRequiredViewAsType(source, R.id.iv_me, "field 'mIvMe'", ImageView.class);
    target.mTvTrace = Utils.findRequiredViewAsType(source, R.id.tv_trace, "field 'mTvTrace'", TextView.class);
    target.mTvDiscover = Utils.findRequiredViewAsType(source, R.id.tv_discover, "field 'mTvDiscover'", TextView.class);
    target.mTvMe = Utils.findRequiredViewAsType(source, R.id.tv_me, "field 'mTvMe'", TextView.class);
    target.mIvNewTrace = Utils.findRequiredViewAsType(source, R.id.iv_new_trace, "field 'mIvNewTrace'", ImageView.class);
    target.mIvNewDiscover = Utils.findRequiredViewAsType(source, R.id.iv_new_discover, "field 'mIvNewDiscover'", ImageView.class);
    target.mIvNewTask = Utils.findRequiredViewAsType(source, R.id.iv_new_task, "field 'mIvNewTask'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectTagRl = null;
    target.selectTagBtn = null;
    target.dismissSelectTagBtn = null;
    target.mInviteNotice = null;
    target.mTabTrace = null;
    target.mTabDiscover = null;
    target.mTabMe = null;
    target.mTabTask = null;
    target.mIvTrace = null;
    target.mIvDiscover = null;
    target.mIvMe = null;
    target.mTvTrace = null;
    target.mTvDiscover = null;
    target.mTvMe = null;
    target.mIvNewTrace = null;
    target.mIvNewDiscover = null;
    target.mIvNewTask = null;
  }
}
