/*
 * Keeps two SQLite tables in one database: a capped client log of code, text and time, and a queue
 * of report arrays waiting for the push socket. All calls share one lazily built helper. Log lines
 * are read oldest first together with the id of the last one, so the caller can delete up to that
 * id after upload. The queue is drained in one call that merges every stored array and empties the
 * table.
 */
package com.brinotia.innotechpush.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The push SDK's local store: the client log (code and text of what happened, uploaded on
 * request) and the message reports still to be sent over the socket.
 */
public class DbUtils {

    private static final int MAX_LOGS = 500;

    /**
     * Built on first use, from the application context when there is one, and kept for the life of
     * the process; db() is synchronized, so only one helper is created.
     */
    private static Helper helper;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "brinotia_push.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE client_log (id INTEGER PRIMARY KEY AUTOINCREMENT, code INTEGER, "
                    + "msg TEXT, created INTEGER)");
            db.execSQL("CREATE TABLE pending_notify (id INTEGER PRIMARY KEY AUTOINCREMENT, body TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A version change drops both tables before recreating them, so stored logs and queued
            // reports are lost.
            db.execSQL("DROP TABLE IF EXISTS client_log");
            db.execSQL("DROP TABLE IF EXISTS pending_notify");
            onCreate(db);
        }
    }

    private static synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new Helper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return helper.getWritableDatabase();
    }

    /**
     * Appends a log line; only the newest MAX_LOGS are kept.
     */
    public static void addClientLog(Context context, int code, String msg) {
        if (context == null) return;
        // Failures are swallowed, so writing a log line never throws into the caller.
        try {
            SQLiteDatabase db = db(context);
            ContentValues cv = new ContentValues();
            cv.put("code", code);
            cv.put("msg", msg);
            cv.put("created", System.currentTimeMillis());
            db.insert("client_log", null, cv);
            // Trims by id: after id 750 is inserted, rows with id 250 or less are deleted, which
            // leaves ids 251 to 750, the newest 500.
            db.execSQL("DELETE FROM client_log WHERE id <= (SELECT MAX(id) FROM client_log) - ?",
                    new Object[]{MAX_LOGS});
        } catch (Exception ignored) {
        }
    }

    /**
     * The stored log, oldest first, as [{"code":..,"msg":..,"time":..}], with the id of its last
     * line (to delete once uploaded), or null when empty.
     */
    public static Object[] getClientLogs(Context context) {
        JSONArray logs = new JSONArray();
        long lastId = 0;
        Cursor c = db(context).query("client_log", null, null, null, null, null, "id ASC");
        try {
            while (c.moveToNext()) {
                JSONObject line = new JSONObject();
                line.put("code", c.getInt(c.getColumnIndexOrThrow("code")));
                line.put("msg", c.getString(c.getColumnIndexOrThrow("msg")));
                line.put("time", c.getLong(c.getColumnIndexOrThrow("created")));
                logs.put(line);
                // Ends as the id of the newest line read, so deleting up to it spares any lines
                // added after this read.
                lastId = c.getLong(c.getColumnIndexOrThrow("id"));
            }
        } catch (Exception e) {
            return null;
        } finally {
            c.close();
        }
        // Returns null both when the table is empty and when reading a row failed.
        return logs.length() == 0 ? null : new Object[]{logs, lastId};
    }

    public static void deleteClientLogs(Context context, long upToId) {
        db(context).delete("client_log", "id <= ?", new String[]{String.valueOf(upToId)});
    }

    /**
     * Keeps a message report to send once the socket is up.
     */
    public static void addPendingNotify(Context context, JSONArray reports) {
        ContentValues cv = new ContentValues();
        cv.put("body", reports.toString());
        db(context).insert("pending_notify", null, cv);
    }

    /**
     * Takes every kept report out of the store.
     */
    public static synchronized JSONArray takePendingNotify(Context context) {
        JSONArray all = new JSONArray();
        SQLiteDatabase db = db(context);
        Cursor c = db.query("pending_notify", null, null, null, null, null, "id ASC");
        try {
            while (c.moveToNext()) {
                try {
                    // Each row holds one array, and its items are appended in row order, so rows
                    // [a,b] and [c] give [a,b,c]. A row that does not parse is skipped, and the
                    // delete below still removes it.
                    JSONArray part = new JSONArray(c.getString(c.getColumnIndexOrThrow("body")));
                    for (int i = 0; i < part.length(); i++) {
                        all.put(part.get(i));
                    }
                } catch (Exception ignored) {
                }
            }
        } finally {
            c.close();
        }
        db.delete("pending_notify", null, null);
        return all;
    }
}
