package com.dranevex.dongcaidi.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dranevex.agent.Agent;
import com.dranevex.dongcaidi.bean.User;
import com.dranevex.dongcaidi.network.ApiClient;
import com.dranevex.dongcaidi.util.ChannelUtils;
import com.dranevex.dongcaidi.util.JsonUtils;
import com.dranevex.dongcaidi.util.UmengHelper;

/**
 * The application: holds the login state (user, session) and the device's ids, kept across
 * restarts, and the activity in front. On create it starts the event-tracking agent and Umeng.
 */
public class App extends Application {

    private static App instance;

    private User user;
    private String sessionId;
    private String guid;
    private Activity currentActivity;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharedPreferences state = state();
        user = JsonUtils.fromJson(state.getString("user", null), User.class);
        sessionId = state.getString("session_id", null);
        guid = state.getString("guid", null);

        // The tracker server sits beside the API, at the address the API setting gives.
        Agent.getInstance(this, "dongcaidi", ChannelUtils.getChannel(this, "dongcaidi"),
                ApiClient.getBaseUrl() + "ct/{appid}");
        UmengHelper.init(this);
    }

    private SharedPreferences state() {
        return getSharedPreferences("app_state", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return user != null && !TextUtils.isEmpty(sessionId);
    }

    /**
     * getUser is taken by Context in this SDK.
     */
    public User getLoginUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        state().edit().putString("user", user == null ? null : JsonUtils.toJson(user)).apply();
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        state().edit().putString("session_id", sessionId).apply();
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
        state().edit().putString("guid", guid).apply();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }
}
