package com.tencent.connect.auth;

/**
 * Stand-in for the QQ open SDK: the session that Tencent holds.
 */
public class QQToken {

    public String accessToken;
    public String expiresIn;
    public String openId;
}
