package com.dranevex.dongcaidi.bean;

import java.io.Serializable;

public class WxAccessToken implements Serializable {
}
