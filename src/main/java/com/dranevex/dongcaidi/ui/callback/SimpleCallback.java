package com.dranevex.dongcaidi.ui.callback;

/**
 * 简单回调
 */

public interface SimpleCallback {
    /**
     * 加载更多
     */
    void onLoadMore();
}
