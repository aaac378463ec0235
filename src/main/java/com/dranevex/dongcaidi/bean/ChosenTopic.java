/*
 * Adds a list of top articles to the fields inherited from Topic.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 发现页上方精选专题的model
 */
public class ChosenTopic extends Topic implements Serializable {
    public List<Article> top_articles;
}
