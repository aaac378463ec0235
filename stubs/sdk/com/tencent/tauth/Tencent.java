package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the QQ open SDK sign-in (a sign-in service, not rebuilt): login answers at once
 * with a token of this device, so the app's own code runs on to its callbacks.
 */
public class Tencent {

    private final String appId;
    private final Context context;
    private final QQToken token = new QQToken();

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isSessionValid() {
        return token.accessToken != null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        try {
            JSONObject result = new JSONObject();
            result.put("openid", UUID.nameUUIDFromBytes((appId + context.getPackageName()).getBytes())
                    .toString().replace("-", ""));
            result.put("access_token", UUID.randomUUID().toString());
            result.put("expires_in", "7776000");
            listener.onComplete(result);
        } catch (Exception e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
        return 0;
    }

    public void logout(Context context) {
        token.accessToken = null;
        token.openId = null;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public QQToken getQQToken() {
        return token;
    }
}
