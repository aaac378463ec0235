package com.dranevex.dongcaidi.model;

import com.dranevex.dongcaidi.bean.Topic;

/**
 * Same shape as TopicHolder but a separate type, so the two are not interchangeable.
 */
public class TopicWrapper {
    public Topic topic;

    public TopicWrapper(Topic topic) {
        this.topic = topic;
    }
}
