/*
 * Gives typed access to Glide's request manager for a context or an activity. Each method casts
 * the result of Glide.with to AppRequestManager, so it works only when Glide is set up to create
 * AppRequestManager instances; otherwise the cast throws ClassCastException.
 */
package com.dranevex.dongcaidi.util;

import android.content.Context;

import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * 自定义 Glide Utils
 */
public final class GlideUtils {

  /**
   * 获取自定义RequestManager
   */
  public static AppRequestManager getGlideRequests(Context context) {
    AppRequestManager requestManager = (AppRequestManager) Glide.with(context);
    return requestManager;
  }

  /**
   * 获取自定义RequestManager
   */
  public static AppRequestManager getGlideRequests(FragmentActivity host) {
    AppRequestManager requestManager = (AppRequestManager) Glide.with(host);
    return requestManager;
  }
}
