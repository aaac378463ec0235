package com.dranevex.dongcaidi.bean;

import java.io.Serializable;

public class WxUserInfo implements Serializable {
}
