/*
 * Scroller that ignores the requested duration and uses the fixed one given at construction; a
 * fixed duration of 0 falls back to the caller's duration, or to 300 ms when none is passed.
 */
package com.dranevex.dongcaidi.ui.view.banner;

import android.content.Context;
import android.widget.Scroller;

/**
 * 固定滑动时长的 Scroller，时长为 0 时使用默认时长
 */
public class FixedSpeedScroller extends Scroller {

    private int duration;

    public FixedSpeedScroller(Context context, int duration) {
        super(context);
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration == 0 ? duration : this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration == 0 ? 300 : this.duration);
    }
}
