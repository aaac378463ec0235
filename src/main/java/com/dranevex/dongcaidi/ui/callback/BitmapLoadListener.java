package com.dranevex.dongcaidi.ui.callback;

import android.graphics.Bitmap;

/**
 * 图片加载状态回调
 */

public interface BitmapLoadListener {
    /**
     * 图片加载成功时回调, 返回Bitmap
     */
    void onBitmapLoaded(Bitmap bitmap);

    /**
     * 图片加载失败时回调
     */
    void onLoadFailed();
}
