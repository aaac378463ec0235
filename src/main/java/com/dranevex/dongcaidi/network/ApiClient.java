package com.dranevex.dongcaidi.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.dranevex.dongcaidi.bean.HttpResult;
import com.dranevex.dongcaidi.core.App;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit;
    private static ApiService apiService;

    /**
     * Built lazily on the first call and then reused, so every ApiService shares one OkHttpClient
     * and one set of interceptors.
     */
    public static Retrofit getRetrofit() {
        // Built again when the API address has changed since, so later calls go to the new one.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(getBaseUrl())) {
            apiService = null;
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            // Interceptors run in the order added, so RetryInterceptor resends the request that
            // already carries the shared params.
            okHttpClientBuilder.addInterceptor(new CommonParamsInterceptor())
                    .addInterceptor(new RetryInterceptor(3));

            OkHttpClient okHttpClient = okHttpClientBuilder.connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            // Replies reach their callbacks on the main thread, where the screens' views are.
            retrofit = new Retrofit.Builder().baseUrl(getBaseUrl())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient).build();
        }
        return retrofit;
    }

    public static ApiService getApiService() {
        Retrofit current = getRetrofit();
        if (apiService == null) {
            apiService = current.create(ApiService.class);
        }

        return apiService;
    }

    public static String getBaseUrl() {
        // Retrofit rejects a base URL without a trailing '/', and the relative endpoint paths in
        // ApiService resolve against it.
        // The address confirmed in DebugApiConfigActivity, else the app's own.
        return prefs().getString("base_url", "https://api.example/api/");
    }

    /** WeChat's sign-in API, kept beside the app's own address. */
    public static String getWxApiUrl() {
        return prefs().getString("wx_api_url", "https://api.weixin.qq.com/sns/");
    }

    public static void setBaseUrl(String baseUrl) {
        prefs().edit().putString("base_url", baseUrl).apply();
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("api_config", Context.MODE_PRIVATE);
    }

    public static void log(String msg) {
    }

    public static <T> void enqueue(Call<HttpResult<T>> call, HttpCallback<T> callback) {
        call.enqueue(callback);
    }
}
