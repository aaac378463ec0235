package com.dranevex.agent.sender;

import com.dranevex.agent.Agent;
import com.dranevex.agent.Backend;
import com.dranevex.agent.DbHelper;
import com.dranevex.agent.Logger;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends the stored events and page loads to the agent's server and deletes what the server took;
 * what failed stays for the next send.
 */
public class EventSender {

    private static final long SEND_INTERVAL = 30 * 1000L;

    private final DbHelper dbHelper;

    public EventSender(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Asks the sender thread to send, every 30 seconds.
     */
    public void start() {
        new Timer("ct-send-timer", true).schedule(new TimerTask() {
            @Override
            public void run() {
                if (Agent.instance != null) {
                    Agent.instance.senderHandler.sendEmptyMessage(2);
                }
            }
        }, SEND_INTERVAL, SEND_INTERVAL);
    }

    public void sendBefore(long time) {
        if (Agent.backend == null) {
            Agent.backend = new Backend(Agent.instance.serverUrl);
        }
        Map<Long, String> events = dbHelper.getEventPayloads(time);
        if (!events.isEmpty() && Agent.backend.send(events.values())) {
            dbHelper.deleteEvents(events.keySet());
        }
        Map<Long, String> pageLoads = dbHelper.getPageLoads(time);
        if (!pageLoads.isEmpty() && Agent.backend.send(pageLoads.values())) {
            dbHelper.deleteActivities(pageLoads);
        }
        Logger.logVerbose("sent before " + time);
    }
}
