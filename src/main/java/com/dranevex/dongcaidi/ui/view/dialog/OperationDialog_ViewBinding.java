/*
 * Fills the dialog's image and close-icon fields from the inflated layout, and clears them on
 * unbind.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;

public class OperationDialog_ViewBinding implements Unbinder {
  private OperationDialog target;

  public OperationDialog_ViewBinding(OperationDialog target, View source) {
    this.target = target;

    // Throws if either id is missing from the layout or holds a view of another type.
    target.bgImageIv = Utils.findRequiredViewAsType(source, R.id.iv_bg_image, "field 'bgImageIv'", ImageView.class);
    target.cancelIv = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'cancelIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    OperationDialog target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImageIv = null;
    target.cancelIv = null;
  }
}
