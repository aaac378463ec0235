/*
 * Turns each Retrofit reply into the app's own hooks, on the thread that ApiClient's callback
 * executor uses. Each reply first dismisses the optional progress dialog and drops the call from
 * its CallRegistry, then unwraps HttpResult: code 0 goes to onSuccess, other codes and HTTP errors
 * go to onError, transport failures go to onException, and most paths end in onFinish.
 */
package com.dranevex.dongcaidi.network;

import android.app.Activity;
import android.app.Dialog;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.HttpResult;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.core.BaseActivity;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallback<M> implements Callback<HttpResult<M>> {

    /**
     * Set through setListener; removing finished calls keeps a later cancelAll to the calls still
     * running.
     */
    private CallRegistry listener;

    private Dialog progressDialog;

    public HttpCallback() {

    }

    public HttpCallback(Dialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public void setListener(CallRegistry listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<HttpResult<M>> call, Response<HttpResult<M>> response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (listener != null) {
            listener.removeCall(call);
        }

        if (response.isSuccessful()) {
            HttpResult<M> result = response.body();
            if (result != null) {
                if (result.getCode() == 0) {
                    onSuccess(result.getData());
                } else {
                    // Code 10, with a user logged in and a BaseActivity on screen, shows that
                    // activity's login-invalid dialog with the server's msg in place of onError.
                    if (result.getCode() == 10) {
                        if (!App.getInstance().isLoggedIn()) {
                            return;
                        }
                        Activity activity = App.getInstance().getCurrentActivity();
                        if (activity != null && activity instanceof BaseActivity) {
                            ((BaseActivity) activity).showLoginInvalidDialog(result.getMsg());
                            onFinish();
                            return;
                        }
                    }
                    onError(result.getCode(), result.getMsg());
                }
            } else {
                // A 2xx reply with no parsed body reports the HTTP status code and its reason
                // phrase instead.
                onError(response.code(), response.message());
            }
        } else {
            ResponseBody responseBody = response.errorBody();
            String msg = App.getInstance().getApplicationContext().getResources().getString(R.string.network_connection_error);
            if (responseBody != null) {
                try {
                    // The raw error body text, such as a JSON or HTML page, replaces the default
                    // message.
                    msg = responseBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block still calls onError when reading the body throws, and then
                    // the default message is used.
                    onError(response.code(), msg);
                }
            } else {
                onError(response.code(), msg);
            }
        }

        onFinish();
    }

    @Override
    public void onFailure(Call<HttpResult<M>> call, Throwable t) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (listener != null) {
            listener.removeCall(call);
        }

        // A call stopped by CallRegistry.cancelAll arrives here too, as a failure.
        onException(t);

        onFinish();
    }

    /**
     * 结束后调用，包括成功，失败，异常，最后调用。可用于统一关闭加载Loading框
     */
    public abstract void onFinish();

    /**
     * 接口请求异常时调用
     */
    public abstract void onException(Throwable ex);

    /**
     * 服务端返回错误码（code != 0）或请求未成功时调用
     */
    public abstract void onError(int code, String msg);

    public abstract void onSuccess(M result);
}
