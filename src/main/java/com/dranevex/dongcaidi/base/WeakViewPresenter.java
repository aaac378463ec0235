/*
 * Holds a presenter's view through a WeakReference so the presenter cannot keep the view alive;
 * isViewAttached is false before attachView and after detachView.
 */
package com.dranevex.dongcaidi.base;

import java.lang.ref.WeakReference;

public class WeakViewPresenter<V> {
    protected WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    protected void clearView() {
        if (viewRef != null) {
            viewRef.clear();
        }
    }

    /**
     * 视图是否绑定中
     */
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public void detachView() {
        clearView();
    }
}
