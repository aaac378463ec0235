/*
 * Holds topic groups plus a search entry made of text and an array of topic ids.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

public class DiscoverModel implements Serializable {

    public List<Group> groups;

    public SearchBean search;

    public class SearchBean implements Serializable {

        public String text;

        public int[] topics;
    }
}
