/*
 * An image view that clips its drawing to a rounded rectangle before the image draws. The corner
 * radius comes from the RoundImageView styleable, defaults to the dp_4 dimension and can be
 * changed with setCornerRadius. The clip path is built on the first draw from the width, height
 * and radius at that time.
 */
package com.dranevex.dongcaidi.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dranevex.dongcaidi.R;

public class RoundImageView extends AppCompatImageView {
    /**
     * 圆角大小
     */
    private int cornerRadius;
    /**
     * 圆角路径
     */
    private Path roundPath;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        cornerRadius = ta.getDimensionPixelSize(0,
                context.getResources().getDimensionPixelSize(R.dimen.dp_4));
        ta.recycle();
    }

    /**
     * 设置圆角尺寸，单位：像素
     *
     * @param cornerRadius
     */
    public void setCornerRadius(int cornerRadius) {
        // Only affects drawing if set before the first onDraw, because the path is cached after
        // that.
        this.cornerRadius = cornerRadius;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Built only once, so later size or radius changes keep the first path; each corner is a
        // quadratic curve whose control point is the rectangle's corner.
        if (roundPath == null) {
            roundPath = new Path();
            //左上
            roundPath.moveTo(cornerRadius, 0);
            //上线
            roundPath.lineTo(getWidth() - cornerRadius, 0);
            //右上
            roundPath.quadTo(getWidth(), 0, getWidth(), cornerRadius);

            //右线
            roundPath.lineTo(getWidth(), getHeight() - cornerRadius);
            //右下
            roundPath.quadTo(getWidth(), getHeight(), getWidth() - cornerRadius, getHeight());

            //下线
            roundPath.lineTo(cornerRadius, getHeight());
            //左下
            roundPath.quadTo(0, getHeight(), 0, getHeight() - cornerRadius);

            //左线
            roundPath.lineTo(0, cornerRadius);
            //闭合
            roundPath.quadTo(0, 0, cornerRadius, 0);
        }
        // Clipping before super.onDraw cuts off the image outside the rounded outline.
        canvas.clipPath(roundPath);
        super.onDraw(canvas);
    }
}
