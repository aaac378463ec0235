/*
 * Holds one article as parsed from feed data, with nested content, Weibo picture and size types,
 * plus helpers that turn its integer flags into booleans. The Weibo and toutiao checks read only
 * the nested content's type, so an article without content counts as neither.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

public class Article implements Serializable {
    /**
     * The collected and liked states share the values 1 and 0, so isLiked and isCollected differ
     * only in which field they read.
     */
    public static final int STATE_COLLECTED = 1;
    public static final int STATE_NOT_COLLECTED = 0;
    public static final int STATE_LIKED = 1;
    public static final int STATE_NOT_LIKED = 0;

    public static final int SOURCE_ID_WECHAT = 1;
    public static final int SOURCE_ID_WEIBO = 2;

    public int article_id;
    public String title;
    public String header_image;
    public String created_at;
    public String updated_at;
    public String link;
    public int like_num;
    public int is_liked;
    public int is_collect;
    public String[] images;
    public String origin_link;
    public int source_id;
    public String digest;
    public ArticleContent content;

    public String topicTitle;
    public int topic_id;

    public int type;

    /**
     * 客户端用于记录微博文章是否以全文方式显示
     */
    public boolean showWeiboAllContent;

    /**
     * True when content exists and its type is 0; toutiao content carries type 1 and so fails
     * here.
     */
    public boolean isWeibo() {
        return (null != content) && (0 == content.type);
    }

    public boolean isToutiao() {
        return (null != content) && (ArticleContent.TYPE_TOUTIAO == content.type);
    }

    public boolean isLiked() {
        return is_liked == STATE_LIKED;
    }

    public boolean isCollected() {
        return is_collect == STATE_COLLECTED;
    }

    public class ArticleContent implements Serializable {
        public String content;
        public int type;
        public List<WeiboPic> pics;

        public static final int TYPE_TOUTIAO = 1;

        public boolean isWeiboToutiao() {
            return type == TYPE_TOUTIAO;
        }
    }

    public class WeiboPic implements Serializable {
        public String pid;
        public String url;

        public LargePicBean large;
        public Geo geo;
        public String size;
    }

    public class LargePicBean implements Serializable {
        public String url;
        public Geo geo;
        public String size;
    }

    public class Geo implements Serializable {
        public int width;
        public int height;
        public boolean croped;
    }
}
