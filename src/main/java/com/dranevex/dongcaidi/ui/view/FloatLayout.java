/*
 * A FrameLayout that inflates the float_layout resource into itself when constructed, so that
 * layout's views become its children.
 */
package com.dranevex.dongcaidi.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dranevex.dongcaidi.R;

public class FloatLayout extends FrameLayout {

    public FloatLayout(Context context) {
        this(context, null);
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        //加载布局文件
        LayoutInflater.from(context).inflate(R.layout.float_layout, this);
    }
}
