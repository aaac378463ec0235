/*
 * Assigns SplashActivity's open-push, decline-push and login views by id from a root view, and
 * nulls them on unbind.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevex.dongcaidi.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another class. The login
    // view is bound as a TextView, not a Button.
    target.mBtnOpenPush = Utils.findRequiredViewAsType(source, R.id.btn_open_push, "field 'mBtnOpenPush'", Button.class);
    target.mBtnNotOpenPush = Utils.findRequiredViewAsType(source, R.id.btn_not_open_push, "field 'mBtnNotOpenPush'", Button.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mBtnLogin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // Unbind may run only once. A second call throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOpenPush = null;
    target.mBtnNotOpenPush = null;
    target.mBtnLogin = null;
  }
}
