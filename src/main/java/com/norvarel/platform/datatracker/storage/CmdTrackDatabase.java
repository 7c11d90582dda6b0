/*
 * Concrete store for command events, kept as a process-wide singleton over its own SQLite file.
 * Its rows carry a cmd number alongside log id, time, version and network fields and a JSON
 * payload. Flushes run on one dedicated thread, so batches are written one at a time in the order
 * they are drained. Reads return only rows of the lowest stored version name, and each row's JSON
 * gets its log_id set to a key built from the stored log id and row id, except for one exempt
 * topic.
 */
package com.norvarel.platform.datatracker.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.norvarel.platform.datatracker.CmdTrackEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdTrackDatabase extends BaseTrackDatabase<CmdTrackEvent> {

    /**
     * Created once at class load and shared by every instance; its single thread serializes all
     * flushes of this store.
     */
    public static ExecutorService executor;

    private volatile static CmdTrackDatabase INSTANCE;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Names threads with a counter that advances only when the executor has to replace its
            // thread.
            return new Thread(r, "dataTracker_cmdDb_" + threadCount.getAndIncrement());
        }
    };

    private CmdDatabaseHelper dbHelper;

    static {
        executor = Executors.newSingleThreadExecutor(THREAD_FACTORY);
    }

    /**
     * Double-checked locking on a volatile field. Only the first call's context builds the helper
     * and the file name; later contexts are ignored.
     */
    public static CmdTrackDatabase getInstance(Context context) {
        if (INSTANCE != null) {
            return INSTANCE;
        }

        synchronized (CmdTrackDatabase.class) {
            if (INSTANCE == null) {
                INSTANCE = new CmdTrackDatabase(context);
            }
        }

        return INSTANCE;
    }

    private CmdTrackDatabase(Context context) {
        // buildDatabaseName runs during construction and relies only on getDbFileName(), which
        // returns a constant, so no fields need to be set yet.
        this.dbHelper = new CmdDatabaseHelper(context, this.buildDatabaseName(context));
    }

    protected ExecutorService getExecutor() {
        return executor;
    }

    protected SQLiteOpenHelper getOpenHelper() {
        return dbHelper;
    }

    protected String buildCreateTableSql(String tableName) {
        // Column order is _id, log_id, cmd, event_time, version_name, version_code, network_type,
        // data. AUTOINCREMENT keeps deleted ids from being reused, and under SQLite rules the
        // declared type LONG gives event_time numeric affinity.
        StringBuilder sqlBuilder = (new StringBuilder()).append("CREATE TABLE IF NOT EXISTS %s\n").append("(\n").append("%s INTEGER PRIMARY KEY AUTOINCREMENT,\n").append("%s TEXT NOT NULL,\n").append("%s INTEGER,\n").append("%s LONG,\n").append("%s TEXT,\n").append("%s TEXT,\n").append("%s TEXT,\n").append("%s TEXT\n").append(")");
        return String.format(sqlBuilder.toString(), tableName, "_id", "log_id", "cmd", "event_time", "version_name", "version_code", "network_type", "data");
    }

    protected String buildInsertSql(String tableName) {
        // Placeholder positions 1 to 7 follow this column list, and bindEvents must bind them in
        // the same order.
        return String.format("INSERT INTO %s(%s, %s, %s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?, ?, ?)", tableName, "log_id", "cmd", "event_time", "version_name", "version_code", "network_type", "data");
    }

    protected void bindEvents(SQLiteStatement statement, List<CmdTrackEvent> events) {
        if (events != null && !events.isEmpty()) {

            // The one compiled statement is rebound and executed for each event; every bind
            // overwrites the previous row's value at that index.
            for (CmdTrackEvent event : events) {
                statement.bindString(1, event.getLogId());
                statement.bindLong(2, event.getCmd());
                statement.bindLong(3, event.getEventTime());
                statement.bindString(4, event.getVersionName());
                // The version code is stored as text, which is how readEvents reads it back.
                statement.bindString(5, String.valueOf(event.getVersionCode()));
                statement.bindString(6, event.getNetworkType());
                String data = event.toJson();
                statement.bindString(7, data);
                statement.executeInsert();
            }

        }
    }

    // Selects only rows of the lowest stored version name, skipping the given ids.
    protected String buildQuerySql(String tableName, int limit, long[] excludeEventIds) {
        // Example with table t, limit 50 and ids {3, 7}: Arrays.toString gives "[3, 7]", trimmed
        // to "3, 7", producing SELECT * FROM t where version_name=(select version_name from t
        // order by version_name limit 1) and _id not in (3, 7) ORDER BY _id LIMIT 50. Version
        // names compare as text, so "10.0" sorts before "9.0", and the subquery ignores the
        // excluded ids.
        String versionNameSubQuery = "select " + "version_name" + " from " + tableName + " order by " + "version_name" + " limit 1";
        StringBuilder whereVersionBuilder = new StringBuilder();
        whereVersionBuilder.append("SELECT * FROM ").append(tableName).append("\n").append("where ").append("version_name").append("=(").append(versionNameSubQuery).append(")");
        String excludeIdsStr;
        if (excludeEventIds != null && excludeEventIds.length > 0) {
            excludeIdsStr = Arrays.toString(excludeEventIds);
            excludeIdsStr = excludeIdsStr.substring(1, excludeIdsStr.length() - 1);
            whereVersionBuilder.append(" and ").append("_id").append(" not in (").append(excludeIdsStr).append(")");
        }

        whereVersionBuilder.append("\n").append("ORDER BY ").append("_id").append("\n").append("LIMIT ").append(limit);
        excludeIdsStr = whereVersionBuilder.toString();
        return excludeIdsStr;
    }

    protected List<CmdTrackEvent> readEvents(Cursor cursor) {
        // moveToFirst fails on an empty result, so no rows yields null rather than an empty list.
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            List<CmdTrackEvent> data = new ArrayList(32);

            do {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String log_id = cursor.getString(cursor.getColumnIndex("log_id"));
                int cmd = cursor.getInt(cursor.getColumnIndex("cmd"));
                long eventTime = cursor.getLong(cursor.getColumnIndex("event_time"));
                String versionName = cursor.getString(cursor.getColumnIndex("version_name"));
                String versionCode = cursor.getString(cursor.getColumnIndex("version_code"));
                String networkType = cursor.getString(cursor.getColumnIndex("network_type"));
                String eventData = cursor.getString(cursor.getColumnIndex("data"));
                // Example: log_id "abc" in row 42 gives the key "abc|42", which is written into
                // the payload's log_id field.
                String finalEventData = this.attachLogId(this.buildEventKey(log_id, id), eventData);
                CmdTrackEvent column = new CmdTrackEvent(cmd, id, log_id, versionName, versionCode, eventTime, networkType, finalEventData);
                data.add(column);
            } while (cursor.moveToNext());

            return data;
        } else {
            return null;
        }
    }

    private String attachLogId(String logId, String data) {
        String newData;

        try {
            JSONObject e = new JSONObject(data);
            String topic = e.optString("topic");
            // Payloads of this one topic keep their stored log_id; all others get the key, which
            // replaces any existing value.
            if (!"qukan_common_link_of_application".equals(topic)) {
                e.putOpt("log_id", logId);
            }

            newData = e.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
            newData = data;
        }

        return newData;
    }

    private String buildEventKey(String log_id, long id) {
        return log_id + "|" + id;
    }

    protected String buildDeleteSql(String tableName, long[] eventIds) {
        if (eventIds != null && eventIds.length != 0) {
            String ids = Arrays.toString(eventIds);
            // Strips the brackets from Arrays.toString, so ids {3, 7} in table t become DELETE
            // FROM t WHERE _id in (3, 7);.
            ids = ids.substring(1, ids.length() - 1);
            return String.format("DELETE FROM %s WHERE %s in (%s);", tableName, "_id", ids);
        } else {
            return null;
        }
    }

    protected String getDbFileName() {
        return "cmd_data_tracker_v2.db";
    }
}
