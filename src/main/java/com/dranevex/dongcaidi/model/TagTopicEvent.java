package com.dranevex.dongcaidi.model;

import com.dranevex.dongcaidi.bean.Topic;

/**
 * Posted when a topic held in the tags changes its follow state.
 */
public class TagTopicEvent {
        public Topic topic;

        public TagTopicEvent(Topic topic) {
                this.topic = topic;
        }
}
