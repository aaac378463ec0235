/*
 * Keeps the set of topic ids the user follows: resetTracedTopics replaces the whole set from a
 * list, skipping null entries, and onTopicTraceChanged adds or removes one id according to the
 * topic's isTraced.
 */
package com.dranevex.dongcaidi.util;

import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.model.TopicStateEvent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TracedTopics {

    private static Set<Integer> tracedTopicIds = new HashSet<>();

    public static void resetTracedTopics(List<Topic> topics) {
        // Clears first, so a null list leaves no topic traced.
        tracedTopicIds.clear();
        if (topics != null) {
            for (Topic topic : topics) {
                if (topic != null) {
                    tracedTopicIds.add(topic.topic_id);
                }
            }
        }
    }

    public static boolean isTraced(int topicId) {
        return tracedTopicIds.contains(topicId);
    }

    /**
     * 关注话题时调用，显示更新
     */
    public static void onTopicTraceChanged(TopicStateEvent event) {
        if (event.topic.isTraced()) {
            tracedTopicIds.add(event.topic.topic_id);
        } else {
            tracedTopicIds.remove(event.topic.topic_id);
        }
    }


}
