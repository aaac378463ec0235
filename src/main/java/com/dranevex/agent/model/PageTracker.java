package com.dranevex.agent.model;

import android.content.Context;

public class PageTracker {
    private Context context;

    public PageTracker(Context context) {
        this.context = context;
    }
}
