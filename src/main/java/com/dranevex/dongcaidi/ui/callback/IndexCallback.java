/*
 * Reports that an item was selected or deselected, identified by its integer index.
 */
package com.dranevex.dongcaidi.ui.callback;

public interface IndexCallback {
    void onItemSelected(int index);

    void onItemDeselected(int index);
}
