/*
 * Holds one page of traced topics with current and total page numbers.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.List;

public class MyTraceTopicsBean implements Serializable {

    public List<Topic> topics;

    public int current_page;

    public int total_page;
}
