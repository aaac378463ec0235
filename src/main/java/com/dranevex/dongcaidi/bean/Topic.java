/*
 * Holds a topic's id, counts, text and integer flags, with helpers that turn the flags into
 * booleans. Identity rests on the topic id alone, so two topics of the same class with the same id
 * are equal and share a hash.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;

public class Topic implements Serializable {

    public static final int STATE_NOT_TRACED = 0;
    public static final int STATE_TRACED = 1;
    public static final int STATE_NOT_SELECTED = 0;
    public static final int STATE_SELECTED = 1;
    public int topic_id;

    public int subscription_num;

    public String last_update;
    public String title;
    public String icon;
    public String description;
    public int is_traced;
    public int is_selected;
    public int guide_type;

    public String updated_at;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_GUIDANCE = 1;

    public int is_push;

    public static final int STATE_PUSH_ON = 1;
    /**
     * Push off shares the value 0 with the not-traced state.
     */
    public static final int STATE_PUSH_OFF = STATE_NOT_TRACED;

    public boolean isTraced() {
        return is_traced == STATE_TRACED;
    }

    public boolean isSelected() {
        return is_selected == STATE_SELECTED;
    }

    public boolean isGuidance() {
        return guide_type == TYPE_GUIDANCE;
    }

    public boolean isPushOn() {return is_push == STATE_PUSH_ON;}

    /**
     * Because equality compares getClass, a Topic and a ChosenTopic with the same topic_id are not
     * equal, although their hash codes match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        Topic comparedTopic = (Topic) obj;
        return this.topic_id == comparedTopic.topic_id;
    }

    @Override
    public int hashCode() {
        // For topic_id 7 the hash is 31 * 1 + 7 = 38.
        final int prime = 31;
        int result = 1;
        result = prime * result + topic_id;
        return result;
    }
}
