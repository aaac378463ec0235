package com.dranevex.dongcaidi.util;

import com.dranevex.dongcaidi.bean.Group;
import com.dranevex.dongcaidi.bean.Tag;
import com.dranevex.dongcaidi.bean.Topic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reorders topic lists in place so untraced topics come before traced ones. The original order
 * within each bucket is kept, because topics are copied into bucket lists in iteration order and
 * then appended back. sortGroupTopics also takes a caller-owned map, keyed by group and topic id,
 * that remembers each topic's last seen traced state. Within a bucket, topics whose state matches
 * the map stay ahead of those that changed or are new. The map is then updated so the same state
 * counts as unchanged on the next call, which is why the caller must keep the map between calls.
 */
public class TopicSorter {
    public static void sortGroupTopics(Group group, Map<String, Integer> existingTopics) {
        if (group == null || group.topics == null || existingTopics == null) {
            return;
        }

        List<Topic> unTracedTopicListNormal = new ArrayList<>();
        List<Topic> unTracedTopicListMove = new ArrayList<>();
        List<Topic> tracedTopicListNormal = new ArrayList<>();
        List<Topic> tracedTopicListMove = new ArrayList<>();
        for (Topic topic : group.topics) {
            // For example, group 3 and topic 17 give the key "3_17".
            String key = group.group_id + "_" + topic.topic_id;
            if (topic.is_traced == Topic.STATE_TRACED) {
                // A key missing from the map yields null, which never matches, so a topic seen for
                // the first time counts as moved.
                if (Integer.valueOf(topic.is_traced).equals(existingTopics.get(key))) {
                    tracedTopicListNormal.add(topic);
                } else {
                    tracedTopicListMove.add(topic);
                    existingTopics.put(key, 1);
                }
            } else {
                if (Integer.valueOf(topic.is_traced).equals(existingTopics.get(key))) {
                    unTracedTopicListNormal.add(topic);
                } else {
                    unTracedTopicListMove.add(topic);
                    existingTopics.put(key, 0);
                }
            }
        }

        // Clearing and refilling keeps the caller's list object instead of replacing it.
        group.topics.clear();
        group.topics.addAll(unTracedTopicListNormal);
        group.topics.addAll(unTracedTopicListMove);
        group.topics.addAll(tracedTopicListNormal);
        group.topics.addAll(tracedTopicListMove);
    }

    public static void sortTagTopics(Tag tag) {
        // Lists with zero or one entries are left unchanged.
        if (tag == null || tag.topics == null || tag.topics.size() <= 1) {
            return;
        }

        List<Topic> unTracedTopicList = new ArrayList<>();
        List<Topic> tracedTopicList = new ArrayList<>();

        for (Topic topic : tag.topics) {
            // Null entries are dropped from the list.
            if (topic != null) {
                if (topic.isTraced()) {
                    tracedTopicList.add(topic);
                } else {
                    unTracedTopicList.add(topic);
                }
            }
        }

        tag.topics.clear();
        tag.topics.addAll(unTracedTopicList);
        tag.topics.addAll(tracedTopicList);
    }

    public static void sortTopics(List<Topic> topics) {
        if (topics == null || topics.isEmpty()) {
            return;
        }

        List<Topic> unTracedTopicList = new ArrayList<>();
        List<Topic> tracedTopicList = new ArrayList<>();

        for (Topic topic : topics) {
            if (topic.isTraced()) {
                tracedTopicList.add(topic);
            } else {
                unTracedTopicList.add(topic);
            }
        }

        topics.clear();
        topics.addAll(unTracedTopicList);
        topics.addAll(tracedTopicList);
    }
}
