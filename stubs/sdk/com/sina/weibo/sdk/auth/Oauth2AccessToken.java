package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

/**
 * Stand-in for the Weibo SDK 4.x: the token an authorization gives.
 */
public class Oauth2AccessToken {

    private final String uid;
    private final String token;
    private final String phoneNum;
    private final long expiresTime;

    public Oauth2AccessToken(String uid, String token, String phoneNum, long expiresTime) {
        this.uid = uid;
        this.token = token;
        this.phoneNum = phoneNum;
        this.expiresTime = expiresTime;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
