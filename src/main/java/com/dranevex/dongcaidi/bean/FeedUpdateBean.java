package com.dranevex.dongcaidi.bean;

import java.io.Serializable;

/**
 * Description: Check feed update api response.
 */
public class FeedUpdateBean implements Serializable {

    // The count of updated articles.
    public int update_num;
}
