/*
 * SenderHandler processes the agent's background work on whatever Looper it is given, which Agent
 * supplies from its "ct-sender" thread. Messages are handled by their what code: 1 inserts the
 * Event in obj, 2 asks the sender to send everything before the current time, and 3 saves the
 * current session serial. setDbHelper and setSender must be called before such messages arrive.
 * Each case prints and swallows its exceptions, so one failing message does not stop the thread.
 */
package com.dranevex.agent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dranevex.agent.model.Event;
import com.dranevex.agent.sender.EventSender;

public class SenderHandler extends Handler {

    private DbHelper dbHelper;
    private EventSender sender;

    public SenderHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                saveEvent(msg);
                break;
            case 2:
                sendPending();
                break;
            case 3:
                saveSession();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }


    private void sendPending() {
        try {
            sender.sendBefore(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveEvent(Message msg) {
        try {
            Event event = (Event) msg.obj;
            dbHelper.insertEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads Agent.instance.session at handling time, so it saves whatever serial the session holds
     * then, not its value when the message was posted.
     */
    private void saveSession() {
        try {
            dbHelper.updateSessionSerial(Agent.instance.session);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSender(EventSender sender) {
        this.sender = sender;
    }

    public void setDbHelper(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }
}
