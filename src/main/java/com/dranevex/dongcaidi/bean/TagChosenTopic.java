/*
 * Adds a latest article and a background image URL to the inherited topic fields.
 */
package com.dranevex.dongcaidi.bean;

public class TagChosenTopic extends Topic {
    public Article latest_article;
    public String bg_img_url;
}
