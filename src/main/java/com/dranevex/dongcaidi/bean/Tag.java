/*
 * Holds a tag's id, title, topics and one chosen topic.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

public class Tag implements Serializable {
    public ChosenTopic chosen_topic;
    public String title;
    public List<Topic> topics;
    public int tag_id;
}
