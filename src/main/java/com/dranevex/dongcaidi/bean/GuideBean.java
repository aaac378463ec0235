/*
 * Wraps a list of guide topics, each with its own top articles.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

public class GuideBean implements Serializable {

    public List<GuideTopic> topics;
}
