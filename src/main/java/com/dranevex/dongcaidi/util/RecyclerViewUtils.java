package com.dranevex.dongcaidi.util;

import android.support.v7.widget.RecyclerView;

public class RecyclerViewUtils {

    public static void clearItemDecorations(RecyclerView recyclerView) {
        if (recyclerView != null) {
            int count = recyclerView.getItemDecorationCount();

            // Remove from the end so the remaining indices stay valid
            for (int i = count - 1; i >= 0; i--) {
                recyclerView.removeItemDecorationAt(i);
            }
        }
    }
}
