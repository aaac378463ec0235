package com.dranevex.dongcaidi.event;

/**
 * The push token that HMS gave this device.
 */
public class TokenEvent {
    public final String token;

    public TokenEvent(String token) {
        this.token = token;
    }
}
