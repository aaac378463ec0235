/*
 * Marks a response invalid when the value named by key does not contain the strategy's value.
 */
package com.dranevex.dongcaidi.bean;

import okhttp3.Response;


public class NotContainStrategy extends Strategy {
    NotContainStrategy(String key, String value) {
        super(key, value);
    }

    /**
     * Returns true when key is null, when the target contains the value, or when a header is
     * absent; a header present without the value gives false.
     */
    @Override
    public boolean isValid(Response feedSource) {
        String targetValue;
        boolean validRet = true;
        if (key != null) {
            targetValue = feedSource.header(key);
            // For the content key, body().string() replaces the first lookup. A null result or any
            // exception falls through to false.
            if (STRATEGY_KEY_CONTENT.equals(key)) {
                // Reading the body consumes it, so a later check cannot read it again from the
                // same Response.
                try {
                    targetValue = feedSource.body().string();
                    if (targetValue != null && targetValue.contains(value)) {
                        return validRet;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                if (targetValue == null || targetValue.contains(value)) {
                    return validRet;
                }
            }

            validRet = false;
        }

        return validRet;
    }
}
