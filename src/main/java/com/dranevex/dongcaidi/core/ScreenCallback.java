package com.dranevex.dongcaidi.core;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.network.HttpCallback;

/**
 * A reply for a screen: an error shows the server's message, a failure the network's, and the
 * loading dialog closes at the end.
 */
public abstract class ScreenCallback<T> extends HttpCallback<T> {

    private final BaseActivity screen;

    public ScreenCallback(BaseActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onError(int code, String msg) {
        screen.showToast(msg);
    }

    @Override
    public void onException(Throwable ex) {
        screen.showToast(screen.getString(R.string.network_connection_failure));
    }

    @Override
    public void onFinish() {
        screen.dismissProgressDialog();
    }
}
