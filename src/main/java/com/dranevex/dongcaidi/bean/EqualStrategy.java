/*
 * Marks a response invalid when the header named by key equals the value exactly.
 */
package com.dranevex.dongcaidi.bean;

import okhttp3.Response;

public class EqualStrategy extends Strategy {
    EqualStrategy(String key, String value) {
        super(key, value);
    }

    /**
     * A null key or an absent header leaves the result true; the match is case-sensitive through
     * String.equals.
     */
    @Override
    public boolean isValid(Response feedSource) {
        String targetValue;
        boolean validRet = true;

        if (key != null) {
            targetValue = feedSource.header(key);
            if (targetValue != null && targetValue.equals(value)) {
                validRet = false;
            }
        }

        return validRet;
    }
}
