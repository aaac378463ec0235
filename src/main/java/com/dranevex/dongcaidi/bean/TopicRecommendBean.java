/*
 * Carries the recommendation groups, each with a title, position and topics.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 专题列表中每个分组的bean数据
 */
public class TopicRecommendBean implements Serializable {

    public List<RecommendTopicGroup> recommend_groups;
}
