/*
 * Wraps an article detail response: the article, its topic and an optional push banner with image
 * and target link.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;

public class ArticleDetailBean implements Serializable {

    public Article article;

    public Topic topic;

    public PushBanner push_banner;

    public static class PushBanner {
        public String image_url;
        public String ad_url;
    }
}
