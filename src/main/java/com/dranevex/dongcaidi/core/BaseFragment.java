package com.dranevex.dongcaidi.core;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dranevex.dongcaidi.bean.HttpResult;
import com.dranevex.dongcaidi.network.ApiClient;
import com.dranevex.dongcaidi.network.ApiService;
import com.dranevex.dongcaidi.network.CallRegistry;
import com.dranevex.dongcaidi.network.CallTracker;
import com.dranevex.dongcaidi.network.HttpCallback;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import retrofit2.Call;

/**
 * The fragment twin of BaseActivity: its host activity, the page tag, and requests that are
 * cancelled when the fragment is destroyed.
 */
public abstract class BaseFragment extends Fragment {

    public String tag;
    protected BaseActivity host;
    protected CallRegistry requestManager;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestManager = new CallTracker();
    }

    /**
     * Fills the fragment's bound views, as BaseActivity does for a screen.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        requestManager.cancelAll();
        super.onDestroy();
    }

    public ApiService getApi() {
        return ApiClient.getApiService();
    }

    public <T> void request(Call<HttpResult<T>> call, HttpCallback<T> callback) {
        requestManager.addCall(call);
        callback.setListener(requestManager);
        ApiClient.enqueue(call, callback);
    }
}
