/*
 * Holds a top recommendation response: tags, banners, a daily learning entry, a short text block
 * and a flag to refresh tags.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

public class TopRecommendBean implements Serializable {
    public boolean refresh_tags;
    public List<TopRecommendTag> tags;
    public List<BannerBean> banners;
    public DailyBean daily_learn;
    public MeMgmBean me_mgm;

    /**
     * Each banner carries a type, a background image, a topic id and a link URL.
     */
    public static class BannerBean implements Serializable {
        public int type;
        public String bg_img_url;
        public int topic_id;
        public String link_url;
    }
    public static class DailyBean implements Serializable {
        public String learned_num;
        public Topic topic;
        public Article article;
    }
    public static class MeMgmBean implements Serializable {
        public String text;
    }
}
