/*
 * Binds the title, content, upgrade button and cancel icon of an UpgradeDialog to its @BindView
 * fields when ButterKnife.bind runs, and unbind nulls them again. Each lookup is required, so a
 * missing id or a wrong view class throws. A second unbind also throws, because the first one
 * clears the target.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;

public class UpgradeDialog_ViewBinding implements Unbinder {
  private UpgradeDialog target;

  public UpgradeDialog_ViewBinding(UpgradeDialog target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentTv'", TextView.class);
    target.upgradeBtn = Utils.findRequiredViewAsType(source, R.id.btn_upgrade, "field 'upgradeBtn'", Button.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'cancelBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    UpgradeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentTv = null;
    target.upgradeBtn = null;
    target.cancelBtn = null;
  }
}
