/*
 * Carries a list of groups, each holding its own topics.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description 初始化分组专题的信息
 */
public class InitGroupTopicBean implements Serializable {

    public List<Group> groups;
}
