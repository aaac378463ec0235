/*
 * Shows and hides one floating reward view above other apps through the WindowManager. All state
 * is static: one FloatLayout reused across calls, its LayoutParams, the cached WindowManager and
 * the shown flag. show builds fresh layout params, adds the view if it is not already shown and
 * slides it in from the right edge. A tap on the view opens the reward web page and calls hide,
 * which removes it.
 */
package com.dranevex.dongcaidi.util;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.ui.activity.WebActivity;
import com.dranevex.dongcaidi.ui.view.FloatLayout;


public class FloatWindowManager {



  /**
   * Created by the first show call and kept, so later show calls re-add the same view.
   */
  private static FloatLayout floatLayout;
  private static LayoutParams layoutParams;

  private static WindowManager windowManager;

  /**
   * addFloatView adds the view only while this is false and hide removes it only while it is true,
   * so the view is never added twice or removed when it is not attached.
   */
  private static boolean shown = false;

  public static void show(Context context) {

    // The result is cached in the static field, so the WindowManager from the first context passed
    // is kept.
    getWindowManager(context);

    layoutParams = new LayoutParams();
    if (floatLayout == null) {
      floatLayout = new FloatLayout(context);
    }
    configureLayoutParams(context);

    addFloatView(context);
    shown = true;
  }

  private static void configureLayoutParams(final Context context) {
    // The window type depends on the API level: O and later must use TYPE_APPLICATION_OVERLAY;
    // below N, TYPE_PHONE is used when SYSTEM_ALERT_WINDOW is granted and TYPE_TOAST otherwise.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      layoutParams.type = LayoutParams.TYPE_PHONE;
    } else {
      String packageName = context.getPackageName();
      boolean isSystemWindowPermitted =
          context.getPackageManager().checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW,
              packageName) == PackageManager.PERMISSION_GRANTED;
      if (isSystemWindowPermitted) {
        layoutParams.type = LayoutParams.TYPE_PHONE;
      } else {
        layoutParams.type = LayoutParams.TYPE_TOAST;
      }
    }

    layoutParams.format = PixelFormat.RGBA_8888;

    // Not focusable, so key input stays with the window behind; NO_LIMITS lets the window sit
    // partly off screen, which the negative starting x relies on.
    layoutParams.flags =
        LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    // With END gravity, x counts inward from the right edge, so x = -iconWidth starts the view one
    // icon width past that edge.
    layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
    DisplayMetrics dm = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(dm);
    int height = dm.heightPixels;
    // Only the bounds are decoded (inJustDecodeBounds), so no bitmap is allocated; outWidth gives
    // the icon's width in pixels.
    BitmapFactory.Options bounds = getDrawableBounds(context, R.drawable.icon_take_reward);
    layoutParams.x = -bounds.outWidth;
    layoutParams.y = CommonUtils.dpToPx(context, 77);
    layoutParams.width = LayoutParams.WRAP_CONTENT;
    layoutParams.height = LayoutParams.WRAP_CONTENT;
    floatLayout.setOnClickListener(new FloatWindowClickListener(context));
  }

  static final void onFloatClick(Context context, View view) {
    UmengHelper.onEvent(context, "task_float_click");
    StatisticsUtil.trackEvent(context, "click", null, "task_float_click", null);
    CommonUtils.trackGrowingIO("task_float_click", null);
    Intent intent = WebActivity
        .createIntent(context, "http://webapp.example/reward/activities");
    // NEW_TASK is required to start an activity from a context that is not an Activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
    // After the page is launched the view is removed and the "float_window" user preference is set
    // to false.
    hide();
    UserPrefs.setBoolean("float_window", false);
  }

  @NonNull
  private static BitmapFactory.Options getDrawableBounds(Context context, int id) {
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(context.getResources(), id, bounds);
    return bounds;
  }

  private static void addFloatView(final Context context) {
    if (!shown) {
      windowManager.addView(floatLayout, layoutParams);
      shown = true;
      // Example: a 120 px icon and 26 dp converting to 78 px animate x from -120 to 78 over 300
      // ms, sliding the view in until it rests 78 px from the right edge.
      ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.x, layoutParams.x + CommonUtils.dpToPx(context, 26)
      + getDrawableBounds(context, R.drawable.icon_take_reward).outWidth);
      valueAnimator.addUpdateListener(animation-> {
          if (floatLayout.getParent() == null) { // stop already removed
            animation.cancel();
            return;
          }
          int animatedValue = (int) animation.getAnimatedValue();
          layoutParams.x = animatedValue;
          // Each animation frame pushes the new x to the window.
          windowManager.updateViewLayout(floatLayout, layoutParams);
      });
      valueAnimator.setDuration(300);
      valueAnimator.start();
    }

  }

  private static WindowManager getWindowManager(Context context) {
    if (windowManager == null) {
      windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
    return windowManager;
  }


  public static void hide() {
    // removeViewImmediate is called only on an attached view; shown is reset either way.
    if (shown)
      windowManager.removeViewImmediate(floatLayout);
    shown = false;
  }

}
