package com.dranevex.dongcaidi.bean;

import a.ac;

public class DefaultStrategy extends Strategy {
    DefaultStrategy(String key, String value) {
        super(key, value);
    }

    @Override
    public boolean isValid(ac feedSource) {
        // Used for a null config or an unknown predicate, so it never rejects.
        return true;
    }
}
