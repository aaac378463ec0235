/*
 * Holds the payload for a recommendation block: one ad with a text and a link, plus a list of
 * recommendation entries. Each entry carries its display fields, an int tag, an int jump type and
 * optional topics.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

public class TopRecommendListBean implements Serializable {
    public AdBean ad;
    public List<TopRecommendBean> recommends;

    public static class AdBean implements Serializable {
        public String text;
        public String url;

    }

    public static class TopRecommendBean implements Serializable {
        public static final int TAG_TYPE_NONE = 0;
        public static final int TAG_TYPE_RECOMMEND = 1;
        public static final int TAG_TYPE_NEW = 2;
        public static final int TAG_TYPE_HOT = 3;
        /**
         * Values for the type field. The TAG_TYPE constants above are the values for the tag
         * field.
         */
        public static final int JUMP_TYPE_TOPIC = 1;
        public static final int JUMP_TYPE_TOPIC_LIST = 2;
        public static final int JUMP_TYPE_H5 = 3;

        public String background;
        public String title;
        public int topic_id;
        public String url;
        public int type;
        public int tag;
        public List<Topic> topics;
    }
}
