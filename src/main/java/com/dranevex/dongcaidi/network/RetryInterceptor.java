/*
 * Resends a request whose reply is not 2xx, up to maxRetries more times, and returns the last
 * reply.
 */
package com.dranevex.dongcaidi.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    public int maxRetries;        //最大重试次数

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        int retryCount = 0;   //假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Only non-2xx replies are repeated; an IOException from proceed ends the loop at once.
        // With 3 retries and four 500s in a row, four sends go out and the last 500 is returned.
        while (!response.isSuccessful() && retryCount < maxRetries) {
            retryCount++;
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
