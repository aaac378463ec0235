/*
 * Holds a tag's chosen articles and topics, its own articles and topics, and a list of new topics.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

public class TagDetailBean implements Serializable {
    public List<StickyArticle> chosen_articles;
    public List<TagChosenTopic> chosen_topics;
    public List<Article> tag_articles;
    public List<Topic> tag_topics;
    public List<Topic> new_topics;
}
