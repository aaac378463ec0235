/*
 * Finds the view with id text in source and assigns it to the target's mTextView, failing if it is
 * missing or not a TextView. unbind clears that field and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package com.dranevex.dongcaidi.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;

public class SectionHeaderView_ViewBinding implements Unbinder {
  private SectionHeaderView target;

  public SectionHeaderView_ViewBinding(SectionHeaderView target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SectionHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
