/*
 * On API 19 only, pads the bottom of a content view by the height of the window area that lies
 * below the visible frame, such as space covered by a soft keyboard, and removes that padding when
 * nothing is covered.
 */
package com.dranevex.dongcaidi.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardPaddingHelper {

    private View contentView;//contentView是app的内容，而decorView是window的最顶层view，包含contentView，titlebar等
    private View decorView;

    public  KeyboardPaddingHelper(Activity context, View contentView) {
        decorView = context.getWindow().getDecorView();
        this.contentView = contentView;

        // Only applied on API 19
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * As a field initializer this runs before the constructor body, so the listener already exists
     * when it is registered. Example: heightPixels 1920 and a visible bottom of 1200 give 720
     * pixels of bottom padding, while left, top and right padding are set to 0.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            int heightDiff = decorView.getContext().getResources().getDisplayMetrics().heightPixels - r.bottom;

            if (heightDiff != 0) {
                if (contentView.getPaddingBottom() != heightDiff) {
                    contentView.setPadding(0, 0, 0, heightDiff);
                }
            } else {
                if (contentView.getPaddingBottom() != 0) {
                    contentView.setPadding(0, 0, 0, 0);
                }
            }
        }
    };
}
