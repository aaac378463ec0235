/*
 * Marks a response invalid when the value named by key contains the strategy's value.
 */
package com.dranevex.dongcaidi.bean;

import okhttp3.Response;


import java.io.IOException;

public class ContainStrategy extends Strategy {
    ContainStrategy(String key, String value) {
        super(key, value);
    }

    /**
     * Returns true when key is null or when the target lacks the value. A header that is absent
     * counts as valid, unlike a missing body.
     */
    @Override
    public boolean isValid(Response feedSource) {
        String targetValue;
        boolean validRet = true;

        if (key != null) {
            targetValue = feedSource.header(key);
            // For the content key, body().string() replaces the first lookup. A null result or an
            // IOException falls through to false.
            if (STRATEGY_KEY_CONTENT.equals(key)) {
                // Reading the body with string() consumes it, so the same Response cannot give its
                // body to another check afterwards.
                try {
                    targetValue = feedSource.body().string();
                    if (targetValue != null && !targetValue.contains(value))
                        return validRet;
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } else {
                if (targetValue == null) {
                    return validRet;
                }

                if (!targetValue.contains(value)) {
                    return validRet;
                }
            }

            validRet = false;
        }

        return validRet;
    }
}
