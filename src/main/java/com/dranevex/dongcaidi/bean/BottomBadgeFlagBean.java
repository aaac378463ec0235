/*
 * Holds two server flags: whether to badge the discover entry and whether to refresh tags.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;

public class BottomBadgeFlagBean implements Serializable {
    public boolean show_discover_badge;
    public boolean refresh_tags;
}
