/*
 * Wraps the JPush SDK: it starts, resumes and queries push delivery, and sends the device's
 * registration ID to the app's server.
 */
package com.dranevex.dongcaidi.util;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.network.ApiClient;
import com.dranevex.dongcaidi.network.HttpCallback;

public class PushUtils {

    public static void registerPushId(BaseActivity activity) {
        // Uses the ID JPush reports with the channel type jpush; the other overload lets callers
        // pass another channel and ID.
        registerPushId(activity, "jpush", JPushInterface.getRegistrationID(activity));
    }

    public static void registerPushId(BaseActivity activity, String channelType, String registrationId) {
        // An empty ID is not sent, and every callback ignores its outcome, so a failed
        // registration is not retried here.
        if (!TextUtils.isEmpty(registrationId)) {
            Logger.debug("JPush", "registerId:" + registrationId);
            ApiClient.enqueue(
                    activity.getService().registerPush("dongcaidi", channelType, registrationId),
                    new HttpCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onError(int code, String msg) {

                        }

                        @Override
                        public void onException(Throwable e) {

                        }
                    }
            );
        }
    }

    public static void initPush(Context context) {
        // Debug mode is turned off before init, so the SDK starts with its debug output disabled.
        JPushInterface.setDebugMode(false);
        //初始化SDK
        JPushInterface.init(context);
    }

    public static void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }

    public static boolean isPushStopped(Context context) {
        return JPushInterface.isPushStopped(context);
    }
}
