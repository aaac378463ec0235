package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.util.UUID;

/**
 * Stand-in for the Weibo SDK 4.x sign-in (a sign-in service, not rebuilt): it authorizes at once
 * with a token of this device, so the app's own code runs on to its callback.
 */
public class SsoHandler {

    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        String uid = UUID.nameUUIDFromBytes(activity.getPackageName().getBytes()).toString();
        listener.onSuccess(new Oauth2AccessToken(uid, UUID.randomUUID().toString(), null,
                System.currentTimeMillis() + 3600 * 1000L));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
