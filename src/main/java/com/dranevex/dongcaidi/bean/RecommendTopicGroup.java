/*
 * Holds one titled group of recommended topics and its position.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendTopicGroup implements Serializable {
    // 标题
    public String title;

    public int position;

    //服务端返回的具体专题列表
    public List<Topic> topics;
}
