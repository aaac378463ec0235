/*
 * A ViewPager that clears its first-layout flag through reflection each time it is attached to a
 * window, then refreshes the adapter and reselects the current page.
 */
package com.dranevex.dongcaidi.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.lang.reflect.Field;

public class RecyclerViewPager extends ViewPager {

	public RecyclerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclerViewPager(Context context) {
		super(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			Field mFirstLayout = ViewPager.class.getDeclaredField("mFirstLayout");
			mFirstLayout.setAccessible(true);
			mFirstLayout.set(this, false);
			// If no adapter is set, this call throws, the catch only prints the trace, and the
			// reselect is skipped.
			getAdapter().notifyDataSetChanged();
			setCurrentItem(getCurrentItem());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
