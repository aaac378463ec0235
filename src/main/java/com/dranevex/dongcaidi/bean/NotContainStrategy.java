package com.dranevex.dongcaidi.bean;

import a.ac;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class NotContainStrategy extends Strategy {
    NotContainStrategy(String key, String value) {
        super(key, value);
    }

    @Override
    public boolean isValid(ac feedSource) {
        String targetValue;
        boolean validRet = true;
        if (key != null) {
            targetValue = feedSource.f().a(key);
            // For the content key, g().e() replaces the first lookup. A null result or any
            // exception falls through to false.
            if (STRATEGY_KEY_CONTENT.equals(key)) {
                try {
                    targetValue = feedSource.g().e();
                    if (targetValue != null && targetValue.contains(value)) {
                        return validRet;
                    }
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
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
