/*
 * Adds a type, a description and a background image to the inherited tag fields.
 */
package com.dranevex.dongcaidi.bean;

public class TopRecommendTag extends Tag {
    public int type;
    public String description;
    public String bg_img_url;
}
