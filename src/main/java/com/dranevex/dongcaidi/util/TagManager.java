/*
 * Holds the tag list, with each tag's topics, in one static TopicTags that setTopicTags replaces
 * as a whole and findTagById searches by tag id. updateTopic copies a topic's is_traced and
 * subscription_num into that list and posts a TagTopicEvent on the default EventBus.
 */
package com.dranevex.dongcaidi.util;

import com.dranevex.dongcaidi.bean.Tag;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.bean.TopicTags;
import com.dranevex.dongcaidi.model.TagTopicEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 标签管理类，用来保存标签和标签内的话题数据
 */
public class TagManager {

    private static TopicTags topicTags;

    public static TopicTags getTopicTags() {
        return topicTags;
    }

    public static boolean hasTags() {
        return topicTags != null && topicTags.tags != null && topicTags.tags.size() > 0;
    }

    public static void setTopicTags(TopicTags tags) {

        topicTags = tags;
    }

    /**
     * 发布新话题或者关注取消关注话题后更新数据
     */
    public static void updateTopic(Topic topic) {
        if (hasTags() && topic != null){
            for (Tag tag : getTopicTags().tags){
                for (Topic tagTopic : tag.topics){
                    // Matches on topic_id in every tag, so a topic listed under several tags is
                    // updated in each.
                    if (tagTopic.topic_id == topic.topic_id){
                        tagTopic.is_traced = topic.is_traced;
                        tagTopic.subscription_num = topic.subscription_num;
                    }
                }
            }
            // Posted once per call, and only when tags are loaded and topic is non-null.
            EventBus.getDefault().post(new TagTopicEvent(topic));
        }
    }

    public static Tag findTagById(int id){

        if (topicTags != null && topicTags.tags != null){

            for (Tag tag : topicTags.tags){

                if (tag.tag_id == id){

                    return tag;
                }
            }
        }

        return null;
    }

}
