package com.dranevex.dongcaidi.bean;

import java.io.Serializable;

public class WxUserInfo implements Serializable {

    public String nickname;

    public String headimgurl;
}
