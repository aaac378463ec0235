/*
 * Carries an article feed response: articles, topics, a single topic, an update count and next and
 * previous article ids.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

public class ArticleFeed implements Serializable {

    public List<Article> articles;

    // List of topic.
    public List<Topic> topics;

    public Topic topic;

    public int update_num;
    public int next_article_id;
    public int pre_article_id;
}
