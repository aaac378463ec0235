/*
 * Holds a topic group with its id, detail text and topics.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

public class Group implements Serializable {

    public int group_id;

    public String detail;

    public List<Topic> topics;

    public Group() {
    }

    /**
     * Builds a group locally: the name goes into detail and group_id is fixed at -1.
     */
    public Group(String group_name, List<Topic> subscribed_topics) {
        group_id = -1;
        this.detail = group_name;
        topics = subscribed_topics;
    }
}
