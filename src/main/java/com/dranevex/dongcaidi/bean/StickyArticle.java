/*
 * Pairs an article with an integer type marking it as a sticky, recommended, hot or guidance
 * entry.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;

public class StickyArticle implements Serializable {
    public static final int TYPE_STICKY = 0;
    public static final int TYPE_RECOMMEND = 1;
    public static final int TYPE_HOT = 2;
    public static final int TYPE_GUIDANCE = 3;

    public Article article;

    public int type;

    public StickyArticle(int type, Article article) {
        this.type = type;
        this.article = article;
    }
}
