/*
 * Carries a list of article ids. Both the list and its boxed entries can be null.
 */
package com.dranevex.dongcaidi.bean;

import java.util.List;

public class PopularArticleIds {
    public List<Integer> article_ids;
}
