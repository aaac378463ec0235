package com.dranevex.dongcaidi.model;

import com.dranevex.dongcaidi.bean.Topic;

/**
 * Posted when the user follows or unfollows a topic, so that every screen showing it follows.
 */
public class TopicStateEvent {
    public Topic topic;

    public TopicStateEvent(Topic topic) {
        this.topic = topic;
    }
}
