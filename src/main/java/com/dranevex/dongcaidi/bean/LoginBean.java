package com.dranevex.dongcaidi.bean;

import java.io.Serializable;

/**
 * Login result: user, session id, and whether local preferences need merging.
 */
public class LoginBean implements Serializable {

    public User user;

    public String session_id;

    public int recommend_topic;

    // If true, user should merge his local preference profile to server.
    public boolean need_merge;
}
