/*
 * Base for presenters that send Retrofit calls through ApiClient, tracking each call in a shared
 * CallRegistry and holding the view weakly through WeakViewPresenter.
 */
package com.dranevex.dongcaidi.base;

import com.dranevex.dongcaidi.bean.HttpResult;
import com.dranevex.dongcaidi.network.ApiClient;
import com.dranevex.dongcaidi.network.ApiService;
import com.dranevex.dongcaidi.network.CallRegistry;
import com.dranevex.dongcaidi.network.HttpCallback;
import retrofit2.Call;

public abstract class BasePresenter<V> extends WeakViewPresenter<V> {
    protected CallRegistry dataSource;

    public BasePresenter(CallRegistry dataSource) {
        this.dataSource = dataSource;
    }

    // 登记请求后再发起异步调用
    protected <T> void executeRequest(Call<HttpResult<T>> call, HttpCallback<T> callback) {
        dataSource.addCall(call);
        callback.setListener(dataSource);
        // Enqueued last, so the call is already registered and the callback already wired to the
        // registry when any response arrives.
        ApiClient.enqueue(call, callback);
    }

    protected ApiService getService() {
        return ApiClient.getApiService();
    }

    @Override
    public void detachView() {
        clearView();
    }
}
