/*
 * Holds one page of articles and topics with its current and total page numbers.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

public class ArticlePage implements Serializable {

    public List<Article> articles;

    public List<Topic> topics;

    public int current_page;

    public int total_page;
}
