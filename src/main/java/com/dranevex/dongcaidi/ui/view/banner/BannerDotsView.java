package com.dranevex.dongcaidi.ui.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * banner 指示器，圆点模式
 */
public class BannerDotsView extends LinearLayout {
    private int selectedDotRes;
    private int unselectedDotRes;
    private int dotCount;
    private List<ImageView> dots = new ArrayList<>();

    public BannerDotsView(Context context) {
        super(context);
        init();
    }

    public BannerDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }
    /**
     * Replaces the dots already in the row with count new ones and stores count as the number to
     * refresh. The margin is split across both sides, so a margin of 8 px gives 4 px left and 4 px
     * right.
     */
    public void setDots(int selectedRes, int unselectedRes, int count, int margin) {
        this.selectedDotRes = selectedRes;
        this.unselectedDotRes = unselectedRes;
        this.dotCount = count;
        removeAllViews();
        dots.clear();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(unselectedDotRes);
            addView(dot);
            ((LayoutParams) dot.getLayoutParams()).setMargins(margin / 2, 0, margin / 2, 0);
            dots.add(dot);
        }
        setCurrentDotPosition(0);
    }

    /**
     * A position outside 0 to dotCount-1 leaves every dot unselected.
     */
    public void setCurrentDotPosition(int position) {
        for (int i = 0; i < dotCount; i++) {
            if (position == i) {
                dots.get(i).setImageResource(selectedDotRes);
            } else {
                dots.get(i).setImageResource(unselectedDotRes);
            }
        }
    }
}
