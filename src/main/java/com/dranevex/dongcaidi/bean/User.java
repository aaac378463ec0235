package com.dranevex.dongcaidi.bean;

import java.io.Serializable;

public class User implements Serializable {

    public String user_id;

    public String nickname;

    public String image;
}
