package com.dranevex.agent.model;

import java.util.Map;

/**
 * One tracked event, stored as a row of the event table until it is sent.
 */
public class Event {
    public String eventType;
    public String eventLabel;
    public String sessionId;
    public String page;
    public Map<String, String> paramMap;
    public long occurTime;

    public Event(String eventType, String eventLabel) {
        this.eventType = eventType;
        this.eventLabel = eventLabel;
    }
}
