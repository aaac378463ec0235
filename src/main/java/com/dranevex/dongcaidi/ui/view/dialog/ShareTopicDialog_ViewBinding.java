/*
 * Binds and releases the views of a ShareTopicDialog for ButterKnife. The constructor looks up
 * eleven views under the given source view by id and stores each one straight into a
 * package-visible field of the dialog. unbind later nulls the same fields. One binding serves one
 * bind/unbind cycle: after unbind it holds no target, and a second unbind throws.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;

public class ShareTopicDialog_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
   */
  private ShareTopicDialog target;

  public ShareTopicDialog_ViewBinding(ShareTopicDialog target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes ButterKnife throw,
    // and the quoted field name appears in that error.
    target.imageTemplateLayout = Utils.findRequiredViewAsType(source, R.id.layout_image_template, "field 'imageTemplateLayout'", LinearLayout.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarIv'", ImageView.class);
    target.appNameTv = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'appNameTv'", TextView.class);
    target.topicTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'topicTitleTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateTv'", TextView.class);
    target.feedContentTv1 = Utils.findRequiredViewAsType(source, R.id.tv_feed_content_1, "field 'feedContentTv1'", TextView.class);
    target.feedContentTv2 = Utils.findRequiredViewAsType(source, R.id.tv_feed_content_2, "field 'feedContentTv2'", TextView.class);
    target.feedContentTv3 = Utils.findRequiredViewAsType(source, R.id.tv_feed_content_3, "field 'feedContentTv3'", TextView.class);
    target.shareToWxTv = Utils.findRequiredViewAsType(source, R.id.tv_share_to_wx, "field 'shareToWxTv'", TextView.class);
    target.shareToWxCyclerTv = Utils.findRequiredViewAsType(source, R.id.tv_share_to_wx_cycle, "field 'shareToWxCyclerTv'", TextView.class);
    target.closeIv = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'closeIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShareTopicDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding keeps no reference to the dialog
    // after this call.
    this.target = null;

    target.imageTemplateLayout = null;
    target.avatarIv = null;
    target.appNameTv = null;
    target.topicTitleTv = null;
    target.dateTv = null;
    target.feedContentTv1 = null;
    target.feedContentTv2 = null;
    target.feedContentTv3 = null;
    target.shareToWxTv = null;
    target.shareToWxCyclerTv = null;
    target.closeIv = null;
  }
}
