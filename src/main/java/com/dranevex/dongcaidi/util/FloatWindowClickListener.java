/*
 * Click listener for the floating reward view: it reports the click to GrowingIO through
 * VdsAgent.onClick, then hands it to FloatWindowManager.onFloatClick with the context captured at
 * construction.
 */
package com.dranevex.dongcaidi.util;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FloatWindowClickListener implements View.OnClickListener {
    private final Context context;
    FloatWindowClickListener(Context context){
      this.context = context;
    }

  @Instrumented
  @Override public void onClick(View view) {
    VdsAgent.onClick(this, view);
    FloatWindowManager.onFloatClick(context, view);
  }
}
