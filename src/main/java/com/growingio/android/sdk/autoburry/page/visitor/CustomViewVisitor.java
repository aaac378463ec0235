/*
 * Visits a ViewPager during a view traversal and pushes the page view now on screen onto the
 * caller's stack, so the traversal can descend into it. When the app state tracks custom fragments
 * for that pager, the page is also remembered in list. end reads the most recently remembered
 * page. If that page is not the foreground fragment, end posts synthetic lifecycle events for the
 * old and new page, then clears list for the next pass.
 */
package com.growingio.android.sdk.autoburry.page.visitor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.growingio.android.sdk.autoburry.AutoBuryAppState;
import com.growingio.android.sdk.autoburry.page.PageHelper;
import com.growingio.android.sdk.base.event.FragmentLifecycleEvent;
import com.growingio.eventcenter.EventCenter;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * 处理自定义View的事件
 */
public class CustomViewVisitor implements ViewVisitor {
    private static final String TAG = "GIO.BannerVisitor";
    private final AutoBuryAppState appState;
    /**
     * Shared between handle and end; only its last element is used, and end empties it.
     */
    private List<View> list = new LinkedList<View>();

    public CustomViewVisitor(AutoBuryAppState appState) {
        this.appState = appState;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean handle(Activity activity, Object customView, Stack<View> viewParentStack) {
        boolean isDispatch = false;
        // The cast is unchecked, so callers must pass only ViewPager instances.
        ViewPager pager = (ViewPager) customView;
        Object currentItem = PageHelper.getViewPagerCurrentItem(pager);
        PagerAdapter adapter = pager.getAdapter();
        if ((null != currentItem) && (null != adapter)) {
            View inner = null;
            // A view-based adapter returns the page view as its item; otherwise the child is found
            // by asking the adapter which child belongs to the item object.
            if (currentItem instanceof View) {
                inner = (View) currentItem;
            } else {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View child = pager.getChildAt(i);
                    if (adapter.isViewFromObject(child, currentItem)) {
                        inner = child;
                        break;
                    }
                }
            }

            if (inner != null) {
                if (appState.isTrackCustomFragment(activity, pager)) {
                    list.add(inner);
                }
                // The page is pushed even when untracked, so descent into it still happens.
                viewParentStack.push(inner);
                isDispatch = true;
            }
        }

        return isDispatch;
    }

    @Override
    public boolean end() {
        if (list.size() > 0) {
            // When several pages were handled in one pass, the last one handled wins.
            View view = list.get(list.size() - 1);
            if (null != view) {
                Object fragment = appState.getForegroundFragment();
                // Compared by identity; if the page already is the foreground, no events are
                // posted, but the list is still cleared.
                if (fragment != view) {
                    if (null != fragment) {
                        //模拟一次该 fragment 消失的事件
                        FragmentLifecycleEvent event =
                                FragmentLifecycleEvent.createFragmentEvent(FragmentLifecycleEvent.EVENT_TYPE.ON_DYNAMIC_LAYOUT_VISIBLE,
                                        fragment);
                        // isFromSystem false marks the event as synthetic; otherArguments false
                        // pairs it with hiding the old foreground.
                        event.isFromSystem = false;
                        event.otherArguments = false;
                        EventCenter.getInstance().post(event);
                    }

                    //模拟一次该 fragment 出现的事件
                    FragmentLifecycleEvent event = FragmentLifecycleEvent.createFragmentEvent(
                            FragmentLifecycleEvent.EVENT_TYPE.ON_DYNAMIC_LAYOUT_VISIBLE, view);
                    event.isFromSystem = false;
                    event.otherArguments = true;
                    EventCenter.getInstance().post(event);
                }
            }

            // Returns true whenever any page was collected, whether or not an event was posted.
            list.clear();
            return true;
        }
        return false;
    }
}
