/*
 * Adds top articles and an isNew flag to the inherited topic fields.
 */
package com.dranevex.dongcaidi.bean;

import java.util.List;

public class GuideTopic extends Topic {
    public List<Article> top_articles;
    public boolean isNew;
}
