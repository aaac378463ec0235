/*
 * Keeps drawables by image URL behind soft references, so the garbage collector may clear an entry
 * under memory pressure while its key stays in the map.
 */
package com.dranevex.dongcaidi.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class DrawableCache {
    private static Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    private static Map<String, SoftReference<Drawable>> drawableCache = new HashMap<String, SoftReference<Drawable>>();

    public static void putDrawable(String imageUrl, Drawable drawable) {
        SoftReference<Drawable> softReference = new SoftReference<Drawable>(drawable);
        drawableCache.put(imageUrl, softReference);
    }

    public static Drawable getDrawable(String imageUrl) {
        // Returns null for an unknown URL and for an entry whose drawable has been collected.
        return drawableCache.get(imageUrl) == null ? null : drawableCache.get(imageUrl).get();
    }

    public static void clear() {
        drawableCache.clear();
    }

}
