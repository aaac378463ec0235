/*
 * Accepts every response; the factory uses it for null or unknown rules.
 */
package com.dranevex.dongcaidi.bean;

import okhttp3.Response;

public class DefaultStrategy extends Strategy {
    DefaultStrategy(String key, String value) {
        super(key, value);
    }

    @Override
    public boolean isValid(Response feedSource) {
        return true;
    }
}
