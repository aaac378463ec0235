/*
 * Pairs one article feed entry with one topic recommendation in a single holder.
 */
package com.dranevex.dongcaidi.bean;

public class TraceData {
    public ArticleFeed articleFeed;
    public TopicRecommendBean topicRecommendBean;
}
