/*
 * Persists tracking events in SQLite for a subclass that supplies the helper, the executor, the
 * file name and all SQL text. Callers enqueue events, which are buffered per table name under a
 * lock. A task on the subclass executor drains them, writes each table's batch in one transaction
 * and reports failed batches to a listener. Reads, deletes and table creation run on the calling
 * thread. Every database operation pairs getDatabase() with close() in a finally block, and the
 * reference count shared by those two calls decides when the single handle opens and closes, so
 * any new operation must keep that pairing.
 */
package com.norvarel.platform.datatracker.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.ProcessUtils;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.TrackEvent;
import com.norvarel.platform.datatracker.utils.TrackLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseTrackDatabase<T extends TrackEvent> {
    private static final String LOG_TAG = "a";
    /**
     * Events waiting to be written, keyed by table name; guarded by its own monitor, not by this
     * object.
     */
    private final HashMap<String, List<T>> pendingEvents = new HashMap();
    /**
     * Number of getDatabase() calls not yet matched by close(); it changes only inside those two
     * synchronized methods.
     */
    private AtomicInteger openCount = new AtomicInteger();
    /**
     * Handle shared by all overlapping operations; it stays referenced after closing and is
     * replaced on the next opening call.
     */
    private SQLiteDatabase database;

    // Reference counted: the database is opened by the first caller and closed by the last close().
    protected synchronized SQLiteDatabase getDatabase() {
        // Only the caller that moves the count from 0 to 1 opens the file; getWritableDatabase
        // lets the helper create or upgrade the schema at that moment.
        if (this.openCount.incrementAndGet() == 1) {
            this.database = this.getOpenHelper().getWritableDatabase();
        }

        return this.database;
    }

    /**
     * Both methods synchronize on this object, so a close that drops the count to zero cannot
     * interleave with an open that raises it to one.
     */
    public synchronized void close() {
        if (this.openCount.decrementAndGet() == 0) {
            // If no handle was ever opened there is nothing to close, though the count has still
            // been lowered.
            if (this.database == null) {
                return;
            }

            // A failed close is only printed; the count stays at zero, so the next getDatabase()
            // opens again.
            try {
                this.database.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // Secondary processes get their own database file, suffixed with the process name part after ':'.
    protected String buildDatabaseName(Context context) {
        String dbName = this.getDbFileName();
        // In the main process the base name is returned unchanged. Example: base
        // "cmd_data_tracker_v2.db" in process "app:push" yields "cmd_data_tracker_v2.db_push",
        // with the suffix placed after the extension.
        if (!ProcessUtils.isMainProcess(context)) {
            String processName = ProcessUtils.getProcessName(context);
            // If the process name cannot be read, a secondary process falls back to the main file
            // name.
            if (TextUtils.isEmpty(processName)) {
                return dbName;
            }

            String processSuffix = this.extractProcessSuffix(processName);
            if (!TextUtils.isEmpty(processSuffix)) {
                dbName = dbName + "_" + processSuffix;
            }
        }

        return dbName;
    }

    @NonNull
    private String extractProcessSuffix(String processName) {
        String processSuffix = "";

        try {
            if (!TextUtils.isEmpty(processName) && processName.contains(":")) {
                // Takes the text after the last ':', so "a:b:c" gives "c"; a trailing ':' gives an
                // empty suffix and leaves the name unchanged.
                processSuffix = processName.substring(processName.lastIndexOf(":") + 1, processName.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return processSuffix;
    }

    public void createTableIfAbsent(final String tableName) {
        // The mode flag from DataTracker chooses between a background create and an inline one.
        this.createTable(tableName, DataTracker.isAsyncMode());
    }

    public void createTable(final String tableName, boolean async) {
        if (async) {
            // Runs on the shared ThreadPool rather than on getExecutor(), so it is not ordered
            // against queued flushes, and its boolean result is discarded.
            ThreadPool.getInstance().execute(new Runnable() {
                public void run() {
                    BaseTrackDatabase.this.execCreateTable(tableName);
                }
            });
        } else {
            this.execCreateTable(tableName);
        }

    }

    public boolean execCreateTable(String tableName) {
        // The SQL is built before the name is checked, so buildCreateTableSql can receive an empty
        // name; if either value is empty the method returns false without opening the database.
        String createSql = this.buildCreateTableSql(tableName);
        if (!TextUtils.isEmpty(tableName) && !TextUtils.isEmpty(createSql)) {
            TrackLogger.log(LOG_TAG, "Tracker: Execute Query create table sql " + createSql);

            boolean success;
            try {
                SQLiteDatabase database = this.getDatabase();
                if (database != null && database.isOpen()) {
                    database.execSQL(createSql);
                    return true;
                }

                success = false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // Balances the getDatabase() call on every path, including the early returns.
                this.close();
            }

            return success;
        } else {
            return false;
        }
    }

    // Events are buffered per table and written in one batch by the executor.
    public void enqueueEvent(final String tableName, final T event, final OnInsertFailedListener listener) {
        // Appending under the map lock keeps a drain from missing an event or seeing a
        // half-created list.
        synchronized (this.pendingEvents) {
            List<T> tablePendingEvents = (List) this.pendingEvents.get(tableName);
            if (tablePendingEvents == null) {
                tablePendingEvents = new LinkedList();
                this.pendingEvents.put(tableName, tablePendingEvents);
            }

            tablePendingEvents.add(event);
        }

        // With no executor, the event stays buffered until some later task drains the map.
        ExecutorService executor = this.getExecutor();
        if (executor == null) {
            return;
        }

        // Each call schedules a task, but the first task to run drains every table, and later
        // tasks find the map empty and return. Events added by other calls are therefore flushed
        // with this call's listener.
        executor.execute(new Runnable() {
            public void run() {
                HashMap snapshot;
                synchronized (BaseTrackDatabase.this.pendingEvents) {
                    if (BaseTrackDatabase.this.pendingEvents.isEmpty()) {
                        return;
                    }

                    // Copies and clears inside the lock, then writes outside it, so enqueueing
                    // threads are not blocked during disk work.
                    snapshot = new HashMap();
                    Iterator keyIterator = BaseTrackDatabase.this.pendingEvents.keySet().iterator();

                    while (keyIterator.hasNext()) {
                        String tempTableName = (String) keyIterator.next();
                        List<T> events = (List) BaseTrackDatabase.this.pendingEvents.get(tempTableName);
                        snapshot.put(tempTableName, new LinkedList(events));
                    }

                    BaseTrackDatabase.this.pendingEvents.clear();
                }

                if (snapshot.isEmpty()) {
                    return;
                }

                Iterator snapshotIterator = snapshot.keySet().iterator();

                while (snapshotIterator.hasNext()) {
                    String tempTableName = (String) snapshotIterator.next();
                    List<T> events = (List) snapshot.get(tempTableName);
                    BaseTrackDatabase.this.flushEvents(tempTableName, events, listener);
                }

            }
        });
    }

    private void flushEvents(String tableName, List<T> events, OnInsertFailedListener listener) {
        // A null or empty batch does nothing and leaves the reference count alone.
        if (events != null && !events.isEmpty()) {
            SQLiteStatement statement = null;

            SQLiteDatabase database;
            try {
                database = this.getDatabase();
                if (database == null || !database.isOpen()) {
                    return;
                }

                String insertSql = this.buildInsertSql(tableName);
                statement = database.compileStatement(insertSql);
                // All rows of the batch commit together. If bindEvents throws, endTransaction runs
                // without setTransactionSuccessful and none of the rows are kept.
                database.beginTransaction();
                try {
                    this.bindEvents(statement, events);
                    TrackLogger.log(LOG_TAG, "Tracker: insert new data into tableName [" + tableName + "]");
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                // The listener receives the whole batch on the executor thread, whether compiling,
                // binding or committing failed.
                if (listener != null) {
                    listener.onInsertFailed(events);
                }

                return;
            } finally {
                // The statement is closed before the reference is released, so it is never left
                // open against a closed database.
                this.closeStatement(statement);
                this.close();
            }
        }
    }

    public List<T> queryEvents(String tableName, int limit, long[] excludedIds) {
        String sql = this.buildQuerySql(tableName, limit, excludedIds);
        TrackLogger.log(LOG_TAG, "Tracker: Execute Query sql " + sql);
        // Returns null for an empty name or SQL and also, through readEvents, when no rows match,
        // so callers must treat null as nothing read.
        if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(sql)) {
            return null;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase database = this.getDatabase();
            if (database != null && database.isOpen()) {
                cursor = database.rawQuery(sql, null);
                return this.readEvents(cursor);
            }

            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            this.close();
        }
    }

    public boolean deleteEvents(String tableName, long[] eventIds) {
        // Null or empty ids return false without touching the database.
        if (eventIds != null && eventIds.length != 0) {
            String deleteSql = this.buildDeleteSql(tableName, eventIds);
            TrackLogger.log(LOG_TAG, "Tracker: Execute Delete sql " + deleteSql);

            boolean success;
            try {
                SQLiteDatabase database = this.getDatabase();
                if (database == null || !database.isOpen()) {
                    return false;
                }

                database.execSQL(deleteSql);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                this.close();
            }

            return success;
        } else {
            return false;
        }
    }

    private void closeStatement(SQLiteStatement statement) {
        if (statement != null) {
            try {
                statement.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Executor that runs the flush tasks; returning null leaves events only buffered.
     */
    protected abstract ExecutorService getExecutor();

    protected abstract SQLiteOpenHelper getOpenHelper();

    protected abstract String getDbFileName();

    /**
     * Must return complete DDL for the name; a null or empty result makes execCreateTable return
     * false.
     */
    protected abstract String buildCreateTableSql(String tableName);

    protected abstract String buildInsertSql(String tableName);

    /**
     * Must bind and execute one insert per event on the shared statement; it runs inside the
     * caller's transaction.
     */
    protected abstract void bindEvents(SQLiteStatement sqLiteStatement, List<T> events);

    /**
     * Returns SQL that reads at most limit rows of the table and skips the given ids.
     */
    protected abstract String buildQuerySql(String tableName, int limit, long[] excludedIds);

    protected abstract String buildDeleteSql(String tableName, long[] eventIds);

    /**
     * Receives an open cursor that the caller closes afterwards; may return null when there are no
     * rows.
     */
    protected abstract List<T> readEvents(Cursor cursor);

    /**
     * Called with a batch that was not written.
     */
    public interface OnInsertFailedListener {
        void onInsertFailed(List events);
    }
}
