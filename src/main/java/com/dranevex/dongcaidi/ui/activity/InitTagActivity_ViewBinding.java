/*
 * Binds seven views of an InitTagActivity by id, with divider as a plain View and the rest
 * type-checked. unbind clears all of them and throws if called twice.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;

public class InitTagActivity_ViewBinding implements Unbinder {
  private InitTagActivity target;

  /**
   * Each lookup fails with a message naming the field when the id is absent from source.
   */
  public InitTagActivity_ViewBinding(InitTagActivity target, View source) {
    this.target = target;

    target.loginTv = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'loginTv'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.tagRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'tagRecyclerView'", RecyclerView.class);
    target.openPushTv = Utils.findRequiredViewAsType(source, R.id.tv_open_push, "field 'openPushTv'", TextView.class);
    target.chooseTagTv = Utils.findRequiredViewAsType(source, R.id.tv_choose_tag, "field 'chooseTagTv'", TextView.class);
    target.refreshTagTv = Utils.findRequiredViewAsType(source, R.id.tv_refresh_tag, "field 'refreshTagTv'", TextView.class);
  }

  @Override
  public void unbind() {
    InitTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call hits the exception above.
    this.target = null;

    target.loginTv = null;
    target.divider = null;
    target.title = null;
    target.tagRecyclerView = null;
    target.openPushTv = null;
    target.chooseTagTv = null;
    target.refreshTagTv = null;
  }
}
