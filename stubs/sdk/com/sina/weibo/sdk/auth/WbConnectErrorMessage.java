package com.sina.weibo.sdk.auth;

/**
 * Stand-in for the Weibo SDK 4.x: why an authorization failed.
 */
public class WbConnectErrorMessage {

    private final String errorMessage;

    public WbConnectErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
