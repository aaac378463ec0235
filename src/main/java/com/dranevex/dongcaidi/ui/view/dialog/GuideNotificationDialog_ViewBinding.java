/*
 * Fills the dialog's two bound view fields from the inflated layout, and clears them again on
 * unbind.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;

public class GuideNotificationDialog_ViewBinding implements Unbinder {
  private GuideNotificationDialog target;

  public GuideNotificationDialog_ViewBinding(GuideNotificationDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.cancelIv = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'cancelIv'", ImageView.class);
    target.openBtn = Utils.findRequiredViewAsType(source, R.id.btn_open, "field 'openBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    GuideNotificationDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelIv = null;
    target.openBtn = null;
  }
}
