/*
 * Uses reflection on the support ViewPager's private item list to find which adapter object is on
 * the current page and whether a pager hosts fragments. It also walks view parents.
 * getViewPagerItems returns the list of ItemInfo entries, and two helpers read each entry's object
 * and position fields. Reflection failures are swallowed and turn into a null list, a null object
 * or position -1.
 */
package com.growingio.android.sdk.autoburry.page;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.utils.ClassExistHelper;
import com.growingio.android.sdk.utils.CollectionsUtil;
import com.growingio.android.sdk.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PageHelper {
    private static final String TAG = "GIO.PageHelper";

    /**
     * Returns the adapter object whose cached position equals the pager's current item, or null
     * when none matches.
     */
    public static Object getViewPagerCurrentItem(ViewPager vp) {
        Object results = null;
        for (Object itemInfo : CollectionsUtil.nonEmptyList(getViewPagerItems(vp))) {
            // A failed position read yields -1, so that entry matches only if the pager reports -1
            // as current.
            if (getViewPagerItemsPosition(itemInfo) == vp.getCurrentItem()) {
                results = getViewPagerItemsObject(itemInfo);
                break;
            }
        }
        return results;
    }

    /**
     * Only the first cached entry is inspected, so the answer depends on what kind of object that
     * single page holds.
     */
    public static boolean isFragmentViewPager(ViewPager vp) {
        boolean isFragment = false;
        ArrayList items = getViewPagerItems(vp);
        if (!CollectionsUtil.isEmpty(items)) {
            Object item = getViewPagerItemsObject(items.get(0));
            isFragment = (item instanceof Fragment) || ClassExistHelper.instanceOfSupportFragment(item);
        }
        return isFragment;
    }

    // reads the pager's internal item list through reflection
    private static ArrayList getViewPagerItems(ViewPager vp) {
        ArrayList result = null;
        try {
            // The field is private, so setAccessible is required; any failure is printed and null
            // is returned.
            Field f = ViewPager.class.getDeclaredField("mItems");
            f.setAccessible(true);
            result = (ArrayList) f.get(vp);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

    private static Object getViewPagerItemsObject(Object viewPage$ItemInfo) {
        Object object = null;
        try {
            // The nested class is looked up by its binary name with '$' on every call, so only the
            // support-library ViewPager's entries are read.
            Field f = Class.forName("android.support.v4.view.ViewPager$ItemInfo").getDeclaredField("object");
            f.setAccessible(true);
            object = f.get(viewPage$ItemInfo);
        } catch (Throwable t) {
            LogUtil.d(TAG, t);
        }
        return object;
    }

    private static int getViewPagerItemsPosition(Object viewPage$ItemInfo) {
        int object = -1;
        try {
            Field f = Class.forName("android.support.v4.view.ViewPager$ItemInfo").getDeclaredField("position");
            f.setAccessible(true);
            // The boxed Integer is unboxed here; on failure the -1 default stays.
            object = (int) f.get(viewPage$ItemInfo);
        } catch (Throwable t) {
            LogUtil.d(TAG, t);
        }
        return object;
    }

    // walks up the hierarchy looking for a ViewPager that hosts fragments
    public static boolean isUnderFragment(View view) {
        boolean isUnderFragment = false;
        View v = view;
        // The loop ends at the first ancestor that is not a ViewGroup, so a plain leaf view
        // returns false at once.
        while (v != null &&
                v instanceof ViewGroup) {
            if (v instanceof ViewPager && isFragmentViewPager((ViewPager) v)) {
                isUnderFragment = true;
                break;
            }
            v = (View) v.getParent();
        }
        return isUnderFragment;
    }

    /**
     * The child itself counts as a match, and a child that is not a ViewGroup returns false
     * immediately.
     */
    public static boolean isParentOfView(View parent, View child) {
        boolean isParent = false;
        View v = child;
        while (v != null && v instanceof ViewGroup) {
            if (v == parent) {
                isParent = true;
                break;
            }
            LogUtil.i("GIO.PageHelper", v.toString());
            // Stops at the root, whose parent is not a View, by setting v to null.
            if (v.getParent() instanceof View) {
                v = (View) v.getParent();
            } else {
                v = null;
            }
        }
        return isParent;
    }
}
