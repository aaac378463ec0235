package com.dranevex.dongcaidi.model;

/**
 * Holds one flag in a public field that can change after construction.
 */
public class BooleanHolder {
        public boolean enabled;

        public BooleanHolder(boolean enabled) {
                this.enabled = enabled;
        }
}
