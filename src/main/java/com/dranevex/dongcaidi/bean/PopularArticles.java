/*
 * Holds articles and topics with the same fields as Pop3Bean, but has no emptiness check.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

public class PopularArticles implements Serializable {
    public List<Article> articles;
    public List<Topic> topics;
}
