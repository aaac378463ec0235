/*
 * Builds a toolbar from the view_custom_toolbar layout with a title, a back button, a close
 * button, and a "more" slot that shows either text or an icon. Clicks go to small handler objects
 * that are given this toolbar. The dispatch methods forward a click to whichever listener the host
 * has set and do nothing when none is set. Listeners are read at click time, so they can be set or
 * replaced at any point.
 */
package com.dranevex.dongcaidi.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.dongcaidi.R;

public class CustomToolBar extends RelativeLayout {
	private TextView titleView;
	private TextView moreText;
	private ImageView moreIcon;
	private ImageView backButton;
	private TextView closeButton;

	private OnClickListener closeListener;
	private OnClickListener backListener;
	private OnClickListener moreListener;

	public CustomToolBar(Context context) {
		super(context);
		init();
	}

	public CustomToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomToolBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Inflates into this view and attaches the result, so each lookup below needs its id to
		// exist in that layout. Otherwise the setOnClickListener calls throw.
		LayoutInflater.from(getContext()).inflate(R.layout.view_custom_toolbar, this, true);
		titleView = (TextView) findViewById(R.id.custom_toolbar_title);
		moreText = (TextView) findViewById(R.id.more_text);
		moreIcon = (ImageView) findViewById(R.id.more_icon);
		backButton = (ImageView) findViewById(R.id.back);
		closeButton = (TextView) findViewById(R.id.tv_close_web);

		closeButton.setOnClickListener(new CloseClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		moreText.setOnClickListener(new MoreClickListener(this));
		moreIcon.setOnClickListener(new MoreIconClickListener(this));
	}

	final void dispatchClose(View view) {
		if (closeListener != null)
			closeListener.onClick(view);
	}

	final void dispatchBack(View view) {
		if (backListener != null)
			backListener.onClick(view);
	}

	final void dispatchMore(View view) {
		if (moreListener != null)
			moreListener.onClick(view);
	}

	/**
	 * The icon shares moreListener with the text, so one setMoreListener call covers both forms.
	 */
	final void dispatchMoreIcon(View view) {
		if (moreListener != null)
			moreListener.onClick(view);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	/**
	 * Showing the text hides the icon, and setMoreIcon does the reverse, so only the form from the
	 * latest call is visible.
	 */
	public void setMoreText(CharSequence text) {
		moreText.setVisibility(VISIBLE);
		moreIcon.setVisibility(GONE);
		moreText.setText(text);
	}

	public void setMoreIcon(int resId) {
		moreIcon.setVisibility(VISIBLE);
		moreText.setVisibility(GONE);
		moreIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
	}

	public void setMoreListener(OnClickListener listener) {
		moreListener = listener;
	}

	public void setOnCloseListener(OnClickListener listener) {
		closeListener = listener;
	}

	public void setCloseVisible(boolean isVisible) {
		if (isVisible) {
			closeButton.setVisibility(VISIBLE);
		} else {
			closeButton.setVisibility(GONE);
		}
	}

	public void setOnBackListener(OnClickListener listener) {
		backListener = listener;
	}

}
