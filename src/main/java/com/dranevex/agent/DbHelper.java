/*
 * DbHelper is the SQLite store "ct.db" with three tables: session, event and activity. Agent reads
 * the last session and inserts or updates sessions, and the sender thread inserts events and saves
 * the session serial. Reads limited to rows older than a given time turn each row into a
 * URL-encoded query string keyed by its _ID. deleteEvents and deleteActivities accept those ids
 * back to remove the rows. Every write goes through execute on the writable database, with
 * positional "?" binding when arguments are given.
 */
package com.dranevex.agent;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.dranevex.agent.model.Event;
import com.dranevex.agent.model.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ct.db";
    /**
     * Raising this runs onUpgrade with the old version on devices that already have the database.
     */
    private static final int DB_VERSION = 4;

    public DbHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table session(_ID integer primary key autoincrement not null,"
                + "session_id varchar(32) not null," + "start_time integer not null,"
                + "duration integer not null," + "is_launch integer not null,"
                + "idle_time integer not null," + "serial integer not null)");
        db.execSQL("create table event(_ID integer primary key autoincrement not null,"
                + "event_type varchar(32) not null," + "event_label varchar(32) not null,"
                + "session_id varchar(32) not null," + "occur_time integer not null,"
                + "para_map varchar(4096) default null)");
        db.execSQL("create table activity(_ID integer primary key autoincrement not null,"
                + "start_time integer not null," + "duration integer not null,"
                + "session_id varchar(32) not null," + "refer varchar(32) default null,"
                + "name varchar(32) not null," + "para_map varchar(4096) default null)");

    }

    /**
     * Each case adds only the columns introduced after that version, e.g. oldVersion 2 adds
     * idle_time and serial. Any other old version drops all three tables and recreates them,
     * losing stored rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.logDebug("sql upgrade ov:" + oldVersion);
        switch (oldVersion) {
            case 1:
                db.execSQL("ALTER TABLE activity ADD para_map varchar(4096) DEFAULT null");
                db.execSQL("ALTER TABLE session ADD idle_time integer DEFAULT '0'");
                db.execSQL("ALTER TABLE session ADD serial integer DEFAULT '0'");
                break;
            case 2:
                db.execSQL("ALTER TABLE session ADD idle_time integer DEFAULT '0'");
                db.execSQL("ALTER TABLE session ADD serial integer DEFAULT '0'");
                break;
            case 3:
                db.execSQL("ALTER TABLE session ADD serial integer DEFAULT '0'");
                break;
            default:
                db.execSQL("DROP TABLE IF EXISTS session");
                db.execSQL("DROP TABLE IF EXISTS event");
                db.execSQL("DROP TABLE IF EXISTS activity");
                onCreate(db);
        }
    }

    /**
     * Newest session by start_time, or null when the table is empty; is_launch is stored as 1/0
     * and read back as a boolean.
     */
    public Session getLastSession() {
        Cursor c = this.getReadableDatabase().rawQuery("select session_id,"
                + "start_time," + "duration," + "is_launch," + "idle_time,"
                + "serial " + "from session " + "order by start_time desc limit 1", null);
        Session session = null;
        if (c.moveToFirst()) {
            session = new Session();
            session.sessionId = c.getString(0);
            session.startTime = c.getLong(1);
            session.duration = c.getLong(2);
            session.isLaunch = 1 == c.getInt(3);
            session.idleTime = c.getLong(4);
            session.serial = c.getLong(5);
        }
        c.close();
        return session;
    }

    public void updateSessionSerial(Session session) {
        if (session == null) {
            return;
        }
        execute("update session set serial=? where session_id=?", session.serial, session.sessionId);
    }

    /**
     * At most 10 sessions that started strictly before time; serial is not selected, so it keeps
     * the default value of Session.
     */
    public List<Session> getSessionsBefore(long time) {
        Cursor c = this.getReadableDatabase()
                .rawQuery("select _ID,session_id," + "start_time," + "duration,"
                                + "is_launch," + "idle_time " + "from session "
                                + "where start_time<? limit 10",
                        new String[]{String.valueOf(time)});

        List<Session> result = new ArrayList<Session>();
        while (c.moveToNext()) {
            Session session = new Session();
            session.id = c.getLong(0);
            session.sessionId = c.getString(1);
            session.startTime = c.getLong(2);
            session.duration = c.getLong(3);
            session.isLaunch = 1 == c.getInt(4);
            session.idleTime = c.getLong(5);
            result.add(session);
        }
        c.close();
        return result;
    }

    /**
     * Builds up to 10 pageload payloads from activity rows older than time, e.g.
     * "pageload?starttime=..&duration=..&sessionid=..&referrer=..&page=..&seq=<_ID>" followed by
     * the stored JSON keys. The row with the highest _ID is skipped even when it is old enough, so
     * fewer than 10 may come back.
     */
    public Map<Long, String> getPageLoads(long time) {
        Map<Long, String> result = new HashMap<Long, String>();
        SQLiteDatabase db = this.getReadableDatabase();
        long max = -1;
        Cursor cm = db.rawQuery("select max(_ID) from activity", null);
        if (cm.moveToFirst()) {
            max = cm.getLong(0);
        }
        cm.close();
        Cursor c = db.rawQuery("select _ID,start_time,duration," + "session_id,refer,name," + "para_map from activity where start_time< ? limit 10",
                new String[]{String.valueOf(time)});

        while (c.moveToNext()) {
            // the newest activity row is left in place
            if (c.getLong(0) == max) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("pageload");
            sb.append("?starttime=").append(c.getLong(1));
            sb.append("&duration=").append(c.getLong(2));
            sb.append("&sessionid=").append(Utils.urlEncode(c.getString(3)));
            sb.append("&referrer=").append(Utils.urlEncode(c.getString(4)));
            sb.append("&page=").append(Utils.urlEncode(c.getString(5)));
            sb.append("&seq=").append(c.getLong(0));
            String paramMapStr = c.getString(6);
            try {
                if (!TextUtils.isEmpty(paramMapStr)) {
                    JSONObject obj = new JSONObject(paramMapStr);
                    Iterator<String> it = obj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String val = obj.optString(key);
                        sb.append("&").append(Utils.urlEncode(key)).append("=");
                        sb.append(Utils.urlEncode(val));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result.put(c.getLong(0), sb.toString());
        }
        c.close();
        return result;
    }

    /**
     * Builds an IN list of quoted session ids, e.g. a and b give "... in ('a','b')" once the
     * trailing comma is cut. The empty check matters because cutting with no ids would remove the
     * "(" and leave invalid SQL.
     */
    public void deleteSessions(List<Session> sessions) {
        if (sessions == null || sessions.size() == 0) {
            return;
        }
        String sql = "delete from session where session_id in (";
        for (Session s : sessions) {
            sql += ("'" + s.sessionId + "',");
        }
        sql = sql.substring(0, sql.length() - 1) + ")";
        execute(sql);
    }

    public void insertSession(Session session) {
        if (session == null) {
            return;
        }
        execute(
                "insert into session(session_id,start_time,"
                        + "duration,is_launch,idle_time,serial) values(?,?,?,?,?,?)",
                session.sessionId, session.startTime, session.duration,
                session.isLaunch ? 1 : 0, session.idleTime, session.serial);
    }

    /**
     * Writes duration and idle_time together, matched by session_id rather than _ID.
     */
    public void updateSessionDuration(Session session) {
        if (session == null) {
            return;
        }
        execute("update session set duration=?," + "idle_time=? where session_id=?", session.duration, session.idleTime, session.sessionId);
    }

    /**
     * Same IN-list trimming as deleteSessions, with numeric ids left unquoted.
     */
    public void deleteEvents(Set<Long> ids) {
        if (ids == null || ids.size() == 0) {
            return;
        }
        String sql = "delete from event where _ID in (";
        for (Long id : ids) {
            sql += (id + ",");
        }
        sql = sql.substring(0, sql.length() - 1) + ")";
        execute(sql);
    }

    /**
     * Only the keys of the map are used; they are the activity _IDs returned by getPageLoads.
     */
    public void deleteActivities(Map<Long, String> activitys) {
        if (activitys == null || activitys.size() == 0) {
            return;
        }
        Iterator<Long> ids = activitys.keySet().iterator();
        String sql = "delete from activity where _ID in (";
        while (ids.hasNext()) {
            Long id = ids.next();
            sql += (id + ",");
        }
        sql = sql.substring(0, sql.length() - 1) + ")";
        execute(sql);
    }

    /**
     * A null paramMap leaves para_map as SQL null; otherwise the map is stored as a JSON object
     * string.
     */
    public void insertEvent(Event e) {

        if (e == null) {
            return;
        }
        String paramMapStr = null;
        if (e.paramMap != null) {
            paramMapStr = Utils.mapToJson(e.paramMap);
        }
        execute("insert into event(event_type," + "event_label," + "session_id," + "occur_time," + "para_map) values(?,?,?,?,?)",
                e.eventType, e.eventLabel,
                e.sessionId, e.occurTime,
                paramMapStr);

    }

    /**
     * Up to 50 event rows older than time, each as
     * "<type>?seq=<_ID>&label=..&sessionid=..&localts=<occur_time>" plus the stored params.
     * "&page=app" is added when the params are empty or lack a "page" key.
     */
    public Map<Long, String> getEventPayloads(long time) {

        Cursor c = this.getReadableDatabase().rawQuery("select _ID,"
                + "event_type," + "event_label," + "session_id," + "occur_time,"
                + "para_map " + "from event where occur_time<? limit 50",
                new String[]{String.valueOf(time)});

        Map<Long, String> result = new HashMap<Long, String>();
        while (c.moveToNext()) {
            StringBuilder sb = new StringBuilder();
            sb.append(Utils.urlEncode(c.getString(1)));
            long id = c.getLong(0);

            sb.append("?seq=").append(id);
            String label = c.getString(2);
            if (label != null) {
                sb.append("&label=").append(Utils.urlEncode(label));
            }
            sb.append("&sessionid=").append(
                    Utils.urlEncode(c.getString(3)));
            sb.append("&localts=").append(c.getLong(4));
            String paramMapStr = c.getString(5);

            try {
                if (!TextUtils.isEmpty(paramMapStr)) {
                    JSONObject obj = new JSONObject(paramMapStr);
                    if (!obj.has("page")) {
                        sb.append("&page=app");
                    }
                    Iterator<String> it = obj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String val = obj.optString(key);
                        sb.append("&").append(Utils.urlEncode(key))
                                .append("=").append(Utils.urlEncode(val));
                    }
                } else {
                    sb.append("&page=app");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result.put(id, sb.toString());
        }
        c.close();
        return result;

    }

    /**
     * Statements without arguments go through the single-argument execSQL; otherwise the arguments
     * are bound to the "?" placeholders in order.
     */
    private void execute(String sql, Object... params) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (null == params || params.length == 0) {
            db.execSQL(sql);
        } else {
            db.execSQL(sql, params);
        }
    }
}
