/*
 * Holds a dialog's id, show and navigation types, image, URL, topic id, article and channel.
 */
package com.dranevex.dongcaidi.bean;

/**
 * Description: 客户端运营配置的弹窗UI信息
 */
public class OperationDialogBean {
    public int id;
    public int show_type;
    public String image_url;
    public int nav_type;
    public String url;
    public int topic_id;
    public Article article;
    public String channel;
}
