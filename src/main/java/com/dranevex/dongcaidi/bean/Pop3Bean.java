/*
 * Holds a page of articles together with their topics.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

public class Pop3Bean implements Serializable {
    public List<Article> articles;
    public List<Topic> topics;

    /**
     * Only articles are counted, so a null or empty topics list still reports not empty when
     * articles exist.
     */
    public boolean notEmpty() {
        return articles != null && articles.size() > 0;
    }
}
