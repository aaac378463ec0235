/*
 * Base class for a tab with a label TextView. Each constructor inflates the subclass views, finds
 * tab_tv, and sets the initial state. select and deselect recolor the label and ask the subclass
 * to redraw only when the state changes.
 */
package com.dranevex.dongcaidi.ui.view.tab;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.dongcaidi.R;

public abstract class BaseTabView extends LinearLayout {
	public TextView tv;
	private boolean tabSelected;
	public final boolean isTabSelected() {
		return tabSelected;
	}

	public final void setTabSelected(boolean selected) {
		this.tabSelected = selected;
	}

	public final TextView getTv() {
		return this.tv;
	}

	public final void setTv(TextView tv) {
		this.tv = tv;
	}

	public BaseTabView(Context context) {
		super(context);
		this.init();
	}

	public BaseTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public BaseTabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.init();
	}

	/**
	 * This runs inside the superclass constructor, before subclass field initializers. Any
	 * subclass field assigned in inflateViews or initState must therefore have no initializer, or
	 * that initializer resets it afterwards.
	 */
	protected final void init() {
		this.setOrientation(VERTICAL);
		this.inflateViews();
		this.tv = this.findViewById(R.id.tab_tv);
		this.initState();
	}

	public final void select(boolean trigger) {
		this.tv.setTextColor(
				ContextCompat.getColor(this.getContext(),
					R.color.color_ct1));
		// For example, on an already selected tab, select(true) only replays the animation and
		// select(false) only recolors the label.
		if (!this.tabSelected) {
			this.showSelected(trigger);
		} else if (trigger) {
			this.playAnimation();
		}

	}

	public final void deselect() {
		this.tv.setTextColor(
			ContextCompat.getColor(this.getContext(),
				R.color.color_ct4));
		if (this.tabSelected) {
			this.showUnselected();
		}

	}

	protected abstract void initState();

	protected abstract void inflateViews();

	protected abstract void playAnimation();

	protected abstract void showUnselected();

	protected abstract void showSelected(boolean animate);
}
