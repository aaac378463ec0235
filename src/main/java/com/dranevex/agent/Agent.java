/*
 * Agent keeps the tracker's shared state as a single instance: its configuration, the SQLite
 * helper, the current session and a background "ct-sender" thread with its SenderHandler.
 * getInstance must succeed before the static tracking calls; until then they only log and return.
 * onEvent, onPageStart and onPageEnd build Event objects on the caller's thread and post them with
 * what = 1, which SenderHandler stores in the database on the sender thread. onPageStart also
 * posts what = 3 so the advanced page counter of the session is saved. The last page name and the
 * page start time are kept between calls to fill in referrer and duration.
 */
package com.dranevex.agent;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.dranevex.agent.model.Event;
import com.dranevex.agent.model.PageTracker;
import com.dranevex.agent.model.Session;
import com.dranevex.agent.sender.EventSender;

import java.util.HashMap;
import java.util.Map;

public class Agent {

    public static Backend backend;
    /**
     * The single shared instance, assigned only in getInstance; every static entry point checks it
     * for null before use.
     */
    public static Agent instance = null;
    public DbHelper dbHelper;
    /**
     * app id
     */
    public String appId;
    /**
     * channel
     */
    public String channel;
    public SenderHandler senderHandler;
    public PageTracker pageTracker;
    public Session session;
    /**
     * app custom params
     */
    public Map<String, String> appParams;
    /**
     * tracker server url  {appid} will be replaced
     */
    public String serverUrl;
    private Context context;
    private String lastPage;
    /**
     * Static and shared across pages: set by onPageStart and reset to -1 by onPageEnd, so an end
     * with no start before it reports a duration of "0".
     */
    private static long pageStartTime;

    private Agent(Context context, String appId, String channel, String serverUrl) {
        this.context = context;
        this.appId = appId;
        this.channel = channel;
        // The placeholder is replaced before init runs, e.g. "t/{appid}" with appId "a1" becomes
        // "t/a1".
        this.serverUrl = serverUrl.replace("{appid}", appId);

        init();
    }

    /**
     * Returns null after logging when context, appId or serverUrl is missing; once an instance
     * exists, later calls return it and ignore their new arguments.
     */
    public static Agent getInstance(Context context, String appId, String channel, String serverUrl) {
        Agent agent = null;
        if (context == null) {
            Logger.logError("CTAgent init failed, Context is null");
        } else if (TextUtils.isEmpty(appId)) {
            Logger.logError("CTAgent init failed, need appId");
        } else if (TextUtils.isEmpty(serverUrl)) {
            Logger.logError("CTAgent init failed,Server is null");
        } else {
            // An empty or null channel falls back to a fixed default name.
            channel = TextUtils.isEmpty(channel) ? "dongcaidi" : channel;
            Logger.logDebug("CTAgent init...");
            if (instance == null) {
                instance = new Agent(context, appId, channel, serverUrl);
            }
            agent = instance;
        }

        return agent;
    }

    /**
     * Order matters: dbHelper must exist before initSession reads the last session, and
     * senderHandler before initSender attaches the sender to it. Any exception is printed and
     * swallowed, so the constructor still returns and the fields after the failing step stay null.
     */
    private void init() {

        try {
            dbHelper = new DbHelper(this.context);
            pageTracker = new PageTracker(this.context);

            //start sender
            HandlerThread sendThread = new HandlerThread("ct-sender");
            sendThread.start();
            senderHandler = new SenderHandler(sendThread.getLooper());
            senderHandler.setDbHelper(dbHelper);
            initSession();
            initSender();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logDebug("init failed!");
        }
    }

    public static void setDebug(boolean debug) {
        Logger.setEnabled(debug);
    }

    /**
     * Returns the built Event, or null when not initialised or context is null; the row is written
     * later on the sender thread, not before this returns.
     */
    public static Event onEvent(Context context, String event, String label, Map<String, String> params) {
        Event e = null;
        if (instance == null) {
            Logger.logError("Not init or init fail.");
        } else if (context == null) {
            Logger.logError("context is null, onEvent failed");
        } else {
            e = buildEvent(context, event, label, params);
            Message message = new Message();
            // what = 1 makes SenderHandler insert msg.obj as an event row.
            message.what = 1;
            message.obj = e;
            instance.senderHandler.sendMessage(message);
        }
        return e;
    }

    public static void setAppParams(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        if (instance == null) {
            Logger.logWarn("Try to set App KV before init. please call CTAgent init first.");
        } else {
            instance.appParams = new HashMap<String, String>(params);
        }
    }

    public static void setAppParam(String name, String value) {
        if (instance == null) {
            Logger.logWarn("Try to set App KV before init. please call CTAgent init first.");
        } else {
            if (instance.appParams == null) {
                instance.appParams = new HashMap<String, String>();
            }
            instance.appParams.put(name, value);
        }
    }

    /**
     * The page is chosen in this order: a "page" entry in params, then the simple class name when
     * context is an Activity, then appId; e.g. a non-Activity context with no "page" key gives
     * appId. The event holds the caller's map itself, so later puts by the page methods write into
     * that map. Needs instance and its session to be non-null.
     */
    private static Event buildEvent(Context context, String event, String label, Map<String, String> params) {
        event = TextUtils.isEmpty(event) ? "" : event;
        label = TextUtils.isEmpty(label) ? "" : label;
        Event e = new Event(event, label);
        e.sessionId = instance.session.sessionId;
        e.page = Utils.getActivityName(context);
        if (TextUtils.isEmpty(e.page)) {
            e.page = instance.appId;
        }
        e.paramMap = params;
        if (params != null && params.containsKey("page")) {
            e.page = params.get("page");
        }
        e.occurTime = System.currentTimeMillis();
        return e;
    }

    private void initSender() {
        Logger.logDebug("Init sender...");
        EventSender sender = new EventSender(this.dbHelper);
        senderHandler.setSender(sender);
        sender.start();
    }

    /**
     * Resumes or replaces the stored session. Example: start 1000000, duration 600000, so lastEnd
     * is 1600000; at now = 2000000 the gap of 400000 is under the limit, and the session continues
     * with duration 1000000. If the database fails, a fresh session is kept in memory only and is
     * not inserted.
     */
    private void initSession() {
        Logger.logDebug("Init session");
        try {
            session = dbHelper.getLastSession();
            if (session == null) {
                Logger.logVerbose("the last session is null");
                session = newSession();
                dbHelper.insertSession(session);
            } else {
                long lastEnd = session.startTime + session.duration;
                long now = System.currentTimeMillis();
                // continue the last session if it ended less than 30 minutes ago
                if (now - lastEnd < 1800000L) {
                    // The stored serial is the last page id handed out, since it is saved on each
                    // onPageStart, so this jump keeps the ids issued next above it.
                    session.serial += 10;
                    session.duration = (now - session.startTime);
                    dbHelper.updateSessionDuration(session);
                } else {
                    // The old session records how long it sat idle before being closed and
                    // replaced by a new inserted one.
                    session.idleTime = (System.currentTimeMillis() - lastEnd);
                    dbHelper.updateSessionDuration(session);
                    session = newSession();
                    dbHelper.insertSession(session);
                }
            }
        } catch (Exception e) {
            session = newSession();
        }
    }

    private Session newSession() {
        Session s = new Session();
        s.sessionId = Utils.generateUuid();
        s.startTime = System.currentTimeMillis();
        s.isLaunch = true;
        s.serial = 0;
        return s;
    }

    /**
     * Returns the page seen before this call, or "" on the first call; e.g. calls with A then B
     * return "" and then "A".
     */
    private static String replaceLastPage(String page) {
        String result = "";
        if (instance.lastPage == null) {
            instance.lastPage = page;
        } else {
            result = instance.lastPage;
            instance.lastPage = page;
        }
        return result;
    }

    /**
     * Example: with serial 4, pre_pg_id is "4", cur_pg_id is "5" and serial is left at 5. The
     * serial changes here on the caller thread; the what = 3 message then saves it on the sender
     * thread.
     */
    public static void onPageStart(Context context, String page, Map<String, String> params) {
        if (instance == null) {
            Logger.logError("Not init or init fail.");
            return;
        }
        if (context == null || TextUtils.isEmpty(page)) {
            Logger.logWarn("onPageStart param invalid");
            return;
        }
        // A non-null caller map is changed in place: "page" and the page fields are added to it.
        params = params == null ? new HashMap<String, String>() : params;
        params.put("page", page);
        Event pl = buildEvent(context, "pageload", "", params);
        pl.paramMap.put("referrer", replaceLastPage(page));
        pl.paramMap.put("pre_pg_id", "" + instance.session.serial);
        pl.paramMap.put("cur_pg_id", "" + (++instance.session.serial));
        pageStartTime = System.currentTimeMillis();
        pl.paramMap.put("start_time", "" + pageStartTime);
        Message message = new Message();
        message.what = 1;
        message.obj = pl;
        instance.senderHandler.sendMessage(message);

        Message sessionSave = instance.senderHandler.obtainMessage();
        sessionSave.what = 3;
        instance.senderHandler.sendMessage(sessionSave);
    }

    /**
     * Because onPageStart(A) already set the last page to A, onPageEnd(A) reports referrer "A" and
     * leaves A as the last page for the next start.
     */
    public static void onPageEnd(Context context, String page, Map<String, String> params) {
        if (instance == null) {
            Logger.logError("Not init or init fail.");
            return;
        }
        if (context == null || TextUtils.isEmpty(page)) {
            Logger.logWarn("onPageEnd param invalid");
            return;
        }
        params = params == null ? new HashMap<String, String>() : params;
        params.put("page", page);
        Event pl = buildEvent(context, "pageend", "", params);
        pl.paramMap.put("referrer", replaceLastPage(page));
        // Duration is measured from the most recent onPageStart, whatever page it was for.
        if (pageStartTime > 0) {
            pl.paramMap.put("duration", "" + (System.currentTimeMillis() - pageStartTime));
        } else {
            pl.paramMap.put("duration", "0");
        }
        pl.paramMap.put("end_time", "" + System.currentTimeMillis());
        pageStartTime = -1;
        Message message = new Message();
        message.what = 1;
        message.obj = pl;
        instance.senderHandler.sendMessage(message);
    }
}
