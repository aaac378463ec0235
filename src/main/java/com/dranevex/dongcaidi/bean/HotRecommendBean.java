/*
 * Wraps the list of topics in a hot recommendation response.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

public class HotRecommendBean implements Serializable {

    public List<Topic> topics;
}
