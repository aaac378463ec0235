package com.dranevex.dongcaidi.model;

import com.dranevex.dongcaidi.bean.Topic;

/**
 * Keeps one Topic in a public, reassignable field; null is not rejected.
 */
public class TopicHolder {
        public Topic topic;

        public TopicHolder(Topic topic) {
                this.topic = topic;
        }
}
