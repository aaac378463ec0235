/*
 * Marks a response invalid when the header named by key exists but differs from the value.
 */
package com.dranevex.dongcaidi.bean;

import okhttp3.Response;

public class NotEqualStrategy extends Strategy {

    NotEqualStrategy(String key, String value) {
        super(key, value);
    }

    /**
     * A null key or a missing header stays valid; for value a, header b gives false and header a
     * gives true.
     */
    @Override
    public boolean isValid(Response feedSource) {
        boolean validRet = true;
        String targetValue;

        if (key != null) {
            targetValue = feedSource.header(key);
            if (targetValue != null && !targetValue.equals(value)) {
                validRet = false;
            }
        }

        return validRet;
    }
}
