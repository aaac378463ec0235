/*
 * Runs first on each request of the client ApiClient builds, ahead of RetryInterceptor, so every
 * retry resends the request with the params already added. Every value is read anew per request
 * from App, ChannelUtils and DeviceIdUtil, so a login or logout shows in the very next call's
 * user_id and session_id. The query branch and the form branch add the same nine names with the
 * same values.
 */
package com.dranevex.dongcaidi.network;

import com.dranevex.dongcaidi.bean.User;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.util.ChannelUtils;
import com.dranevex.dongcaidi.util.DeviceIdUtil;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Adds the same identity params to every GET query and POST form; a POST whose body is not a
 * form, such as JSON or multipart, keeps its body and gets them in its query. Other methods pass
 * through unchanged.
 */
public class CommonParamsInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        RequestBody body = originalRequest.body();
        // GET goes to the query branch, and so does a POST with a non-form body of nonzero length,
        // or of unknown length -1; a POST with a FormBody or an empty body, as from logout, falls
        // to the form branch.
        if (originalRequest.method().equals("GET") || (originalRequest.method().equals("POST")
                && !(body instanceof FormBody) && body.contentLength() != 0)) {
            // addQueryParameter appends, so a name already in the endpoint's query would be sent
            // twice rather than replaced.
            HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder()
                    .addQueryParameter("device_guid", App.getInstance().getGuid())
                    .addQueryParameter("platform", "android")
                    .addQueryParameter("version_code", String.valueOf(16))
                    .addQueryParameter("version_name", "1.6.1")
                    .addQueryParameter("bundle_id", App.getInstance().getPackageName())
                    .addQueryParameter("channel", ChannelUtils.getChannel(App.getInstance().getApplicationContext(), "dongcaidi"))
                    .addQueryParameter("imei", DeviceIdUtil.getImei(App.getInstance().getApplicationContext()));

            // A logged-out user sends user_id -1; otherwise the user's own id string is sent.
            User user = App.getInstance().getLoginUser();
            if (user != null) {
                urlBuilder.addQueryParameter("user_id", user.user_id);
            } else {
                urlBuilder.addQueryParameter("user_id", String.valueOf(-1));
            }

            String sessionId = App.getInstance().getSessionId();
            // A null session becomes an empty value, so session_id is present in every request
            // either way.
            urlBuilder.addQueryParameter("session_id", sessionId == null ? "" : sessionId);

            // 新的请求
            Request request = originalRequest.newBuilder()
                    .url(urlBuilder.build())
                    .build();
            return chain.proceed(request);
        } else if (originalRequest.method().equals("POST")) {
            // A new form is built rather than edited, since a FormBody cannot be changed; shared
            // params go first and the endpoint's fields follow, so for editNickname the body ends
            // with session_id and then nickname.
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            bodyBuilder
                    .add("device_guid", App.getInstance().getGuid())
                    .add("platform", "android")
                    .add("version_code", "16")
                    .add("version_name", "1.6.1")
                    .add("bundle_id", App.getInstance().getPackageName())
                    .add("channel", ChannelUtils.getChannel(App.getInstance().getApplicationContext(), "dongcaidi"))
                    .add("imei", DeviceIdUtil.getImei(App.getInstance().getApplicationContext()));

            User user = App.getInstance().getLoginUser();
            if (user != null) {
                bodyBuilder.add("user_id", user.user_id);
            } else {
                bodyBuilder.add("user_id", String.valueOf(-1));
            }

            String sessionId = App.getInstance().getSessionId();
            bodyBuilder.add("session_id", sessionId == null ? "" : sessionId);

            // Here the body is a FormBody, or empty, as for logout, which then goes out with the
            // shared params alone.
            if (originalRequest.body() instanceof FormBody) {
                // 原始的POST参数
                FormBody originalBody = (FormBody) originalRequest.body();
                if (originalBody != null) {
                    // name(i) and value(i) return decoded text and add() encodes it again, so each
                    // field is copied without double encoding.
                    for (int i = 0; i < originalBody.size(); i++) {
                        bodyBuilder.add(originalBody.name(i), originalBody.value(i));
                    }
                }
            }
            // 新的请求参数
            FormBody newFormBody = bodyBuilder.build();
            // post() keeps the POST method and headers but gives the request the new form body and
            // its content type.
            Request newRequest = originalRequest.newBuilder().post(newFormBody).build();

            return chain.proceed(newRequest);
        }


        return chain.proceed(originalRequest);
    }
}
