/*
 * Places child views left to right and starts a new row when the next child would pass the padded
 * width. The horizontal and vertical gaps come from XML attributes and default to 10dp. onMeasure
 * walks the visible children to add up row heights, and onLayout repeats the same wrap walk to
 * place them, so both passes must use the same wrap test. GONE children are skipped in both
 * passes.
 */
package com.dranevex.dongcaidi.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.dongcaidi.R;

/**
 * 流式展示子 View 的自定义 ViewGroup
 */
public class FlowLayout extends ViewGroup {

    /**
     * Pixels added after every child in a row, including the last one, so the wrap test for the
     * next child counts this gap.
     */
    private int horizontalSpacing;//水平间距

    private int verticalSpacing;//垂直间距

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        // Index 0 and 1 are positions in the FlowLayout styleable array; when an attribute is
        // absent, dpToPx(10) is used instead, e.g. 30px at density 3.
        horizontalSpacing = ta.getDimensionPixelOffset(0, dpToPx(10));
        verticalSpacing = ta.getDimensionPixelOffset(1, dpToPx(10));
        // Recycling returns the TypedArray to the pool, so it must follow both reads.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size set here is replaced by setMeasuredDimension at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //获取宽度specMode和specSize
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        //获取高度specMode和specSize
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        //viewGroup 的宽
        int width = specSizeWidth - getPaddingLeft() - getPaddingRight();
        //获取子 View 的个数
        int count = getChildCount();
        //遍历 ViewGroup 下的所有 child
        View view;
        //已用宽度
        int widthUsed = 0;
        //当前高度
        int height = 0;
        //本行使用的最大行高
        int maxHeight = 0;
        // widthUsed and maxHeight describe the row being filled; height holds only the rows
        // already finished, each with its trailing vertical gap.
        for (int i = 0; i < count; i++) {
            //根据索引获取 View
            view = getChildAt(i);
            //判断当前 view 隐藏状态时，则不测量该 item 的大小
            if(view.getVisibility() == GONE) {
                continue;
            }

            // measureChild takes this view's padding off the parent specs before measuring the
            // child.
            measureChild(view, widthMeasureSpec, heightMeasureSpec);

            // Example: width 300 with two 100px children gives widthUsed 220; a third 100px child
            // makes 320 > 300, so the finished row's tallest child plus verticalSpacing is added
            // to height and a new row starts.
            if (widthUsed + view.getMeasuredWidth() > width) {
                //计算高度
                height += maxHeight + verticalSpacing;
                //计算宽度
                widthUsed = 0;
                maxHeight = 0;
            }
            //叠加每行的已用宽度
            widthUsed += view.getMeasuredWidth() + horizontalSpacing;
            maxHeight = Math.max(maxHeight, view.getMeasuredHeight());
        }
        int realHeight;
        // EXACTLY keeps the given height; otherwise the last row's maxHeight, never added inside
        // the loop, is added along with the vertical padding.
        if (specModeHeight == MeasureSpec.EXACTLY) {
            realHeight = specSizeHeight;
        } else {
            realHeight = height + maxHeight + getPaddingTop() + getPaddingBottom();
        }
        // Width is always the spec size, whatever the width mode.
        setMeasuredDimension(specSizeWidth, realHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout coordinates are relative to this view, so the first row starts at the left and
        // top padding.
        int selfWidth = getPaddingLeft(); //当前行所有 item 的累计长度
        int maxBottom = getPaddingTop(); //已布局的 item 的最大底部位置
        int curTop = maxBottom; //当前行的顶部位置
        int childCount = getChildCount();//获取子 View 的个数
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {//判断当前 View 是否显示，gone 的情况下，当前的 View 不需要处理
                continue;
            }
            // The right limit is r - l minus right padding; a wrapped row starts below the lowest
            // bottom placed so far plus verticalSpacing.
            if (child.getMeasuredWidth() + selfWidth > (r - l - getPaddingRight())) {
                selfWidth = getPaddingLeft(); curTop = maxBottom + verticalSpacing;
            }
            child.layout(selfWidth, curTop, selfWidth + child.getMeasuredWidth(), curTop + child.getMeasuredHeight());
            selfWidth += child.getMeasuredWidth() + horizontalSpacing;
            // maxBottom follows the tallest child in any row, so rows with mixed heights do not
            // overlap.
            maxBottom = Math.max(maxBottom, curTop + child.getMeasuredHeight());
        }
    }

    /**
     *
     * Value of dp to value of px.
     *
     * @param dpValue The value of dp.
     * @return value of px
     */
    private int dpToPx(final float dpValue) {
        // applyDimension multiplies by display density and the cast truncates, e.g. 10dp at
        // density 2.75 gives 27.5, which becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }
}
