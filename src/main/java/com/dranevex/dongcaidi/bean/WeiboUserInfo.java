package com.dranevex.dongcaidi.bean;

import java.io.Serializable;

public class WeiboUserInfo implements Serializable {

    public String screen_name;

    public String profile_image_url;
}
