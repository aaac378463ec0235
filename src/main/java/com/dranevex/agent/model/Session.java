package com.dranevex.agent.model;

/**
 * A use of the app, one row of the session table.
 */
public class Session {
    public long id;
    public String sessionId;
    public long startTime;
    public long duration;
    public boolean isLaunch;
    public long idleTime;
    public long serial;
}
