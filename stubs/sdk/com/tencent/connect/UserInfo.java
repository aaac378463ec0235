package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK (a sign-in service, not rebuilt): the profile of the signed-in
 * session, named after its open id.
 */
public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token.openId == null) {
            listener.onError(new UiError(-1, "not logged in"));
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("nickname", "QQ " + token.openId.substring(0, 6));
            info.put("figureurl_qq_2", "");
            listener.onComplete(info);
        } catch (Exception e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }
}
