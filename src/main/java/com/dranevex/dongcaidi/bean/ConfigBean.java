/*
 * Holds client configuration: an ad image and link, an init-tag flag and the rules used to flag
 * invalid articles.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

public class ConfigBean implements Serializable {

    public String image_url;
    public String ad_url;
    public boolean need_init_tag;

    public List<InvalidArticleStrategy> invalid_article_strategies;

    /**
     * One rule per source; predicate takes the Strategy predicate constants, and
     * StrategyFactory.create turns the entry into a check.
     */
    public static class InvalidArticleStrategy {
        public int source_id;
        public int predicate;
        public String key;
        public String value;

        public InvalidArticleStrategy(int source_id, int predicate, String key, String value) {
            this.source_id = source_id;
            this.predicate = predicate;
            this.key = key;
            this.value = value;
        }
    }
}
