/*
 * Holds a topic's feed: the topic, its sticky entries, its articles, and next and previous article
 * ids.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

public class TopicFeed implements Serializable {

    public Topic topic;

    public List<StickyArticle> sticky_articles;

    public List<Article> articles;

    public int next_article_id;
    public int pre_article_id;
}
