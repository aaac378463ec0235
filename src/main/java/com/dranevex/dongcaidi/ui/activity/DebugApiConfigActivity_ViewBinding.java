/*
 * Binds four widgets of a DebugApiConfigActivity to its fields, looking each one up by id in the
 * source view. unbind clears them all again. It must be called at most once, because a second call
 * finds the target already cleared and throws.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;

public class DebugApiConfigActivity_ViewBinding implements Unbinder {
  private DebugApiConfigActivity target;

  /**
   * Each lookup fails with an error naming the field if the id is missing or the view has another
   * type.
   */
  public DebugApiConfigActivity_ViewBinding(DebugApiConfigActivity target, View source) {
    this.target = target;

    target.mEditScheme = Utils.findRequiredViewAsType(source, R.id.edit_scheme, "field 'mEditScheme'", EditText.class);
    target.mEditHost = Utils.findRequiredViewAsType(source, R.id.edit_host, "field 'mEditHost'", EditText.class);
    target.mEditPath = Utils.findRequiredViewAsType(source, R.id.edit_path, "field 'mEditPath'", EditText.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    DebugApiConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditScheme = null;
    target.mEditHost = null;
    target.mEditPath = null;
    target.mBtnConfirm = null;
  }
}
