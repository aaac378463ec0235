package com.dranevex.dongcaidi.util;

import android.content.Context;

import com.bumptech.glide.e_2;

/**
 * 自定义 Glide Utils
 */
public final class GlideUtils {

  /**
   * 获取自定义RequestManager
   */
  public static AppRequestManager getGlideRequests(Context context) {
    // The cast holds only if the call returns an AppRequestManager. Otherwise it throws
    // ClassCastException.
    AppRequestManager requestManager = (AppRequestManager) e_2.b(context);
    return requestManager;
  }

  /**
   * 获取自定义RequestManager
   */
  public static AppRequestManager getGlideRequests(android.support.v4.app.h host) {
    // Same cast rule as above.
    AppRequestManager requestManager = (AppRequestManager) e_2.a(host);
    return requestManager;
  }
}
