/*
 * A LinearLayout that inflates view_section_header into itself, binds its text view through
 * ButterKnife, and shows bold text. The text comes from the first SectionHeaderView attribute or
 * from either setText overload.
 */
package com.dranevex.dongcaidi.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranevex.dongcaidi.R;

public class SectionHeaderView extends LinearLayout {

    private Context context;
    /**
     * mTextView is not private because the binding class assigns it directly.
     */
    private String text; @BindView(R.id.text)
    TextView mTextView;

    public SectionHeaderView(Context context) {
        this(context, null);
    }

    public SectionHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attributes must load before initViews, because initViews shows the text.
        loadAttributes(attrs);
        initViews();
    }

    /**
     * 加载 attr 属性
     *
     * @param attrs
     */
    private void loadAttributes(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SectionHeaderView);
        // Null when the attribute is absent.
        text = ta.getString(0);
        ta.recycle();
    }

    /**
     * 实例化布局控件
     */
    private void initViews() {
        //加载布局文件
        LayoutInflater.from(context).inflate(R.layout.view_section_header, this);
        // Binding must follow the inflate, so that the view with id text exists to be found.
        ButterKnife.bind(this);
        //文字加粗
        mTextView.getPaint().setFakeBoldText(true);
        mTextView.setText(text);
    }

    /**
     * 设置文本信息
     * @param text
     */
    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    /**
     * 设置文本信息
     * @param textId
     */
    public void setText(int textId) {
        // textId is a string resource id, not a number to display.
        mTextView.setText(textId);
    }
}
