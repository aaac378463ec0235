/*
 * Wraps a single list of topics from an initialisation response.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

public class InitTopics implements Serializable {

    public List<Topic> topics;
}
