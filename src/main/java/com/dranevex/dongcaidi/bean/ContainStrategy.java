package com.dranevex.dongcaidi.bean;

import a.ac;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;

public class ContainStrategy extends Strategy {
    ContainStrategy(String key, String value) {
        super(key, value);
    }

    /**
     * Returns false when the value read for key contains value. A null key or no match returns
     * true.
     */
    @Override
    public boolean isValid(ac feedSource) {
        String targetValue;
        boolean validRet = true;

        if (key != null) {
            targetValue = feedSource.f().a(key);
            // For the content key, g().e() replaces the first lookup. A null result or an
            // IOException falls through to false.
            if (STRATEGY_KEY_CONTENT.equals(key)) {
                try {
                    targetValue = feedSource.g().e();
                    if (targetValue != null && !targetValue.contains(value))
                        return validRet;
                } catch (IOException ex) {
                    ThrowableExtension.printStackTrace(ex);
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
