package com.dranevex.dongcaidi.bean;

import java.io.Serializable;

public class WxAccessToken implements Serializable {

    public String access_token;

    public String openid;
}
