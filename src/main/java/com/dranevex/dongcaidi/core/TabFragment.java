package com.dranevex.dongcaidi.core;

import android.view.View;

/**
 * A fragment of one of MainActivity's tabs, which shows and hides them.
 */
public abstract class TabFragment extends BaseFragment {

    /**
     * The tab was tapped while shown (refresh) or is marked for a reload (false).
     */
    public void onTabVisibilityChanged(boolean visibility) {
    }

    /**
     * The login state changed, or the tab was chosen from an intent.
     */
    public void onTabSelected() {
    }

    public void onReload() {
    }

    public boolean isTabSelected() {
        return isAdded() && !isHidden();
    }

    /**
     * The view that a shared-element return lands on; none by default.
     */
    public View getTabView(int position) {
        return null;
    }
}
