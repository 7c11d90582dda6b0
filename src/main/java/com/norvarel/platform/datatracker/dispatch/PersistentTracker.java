/*
 * Stores regular events in a TrackDatabase table and later loads them in batches to post to the
 * regular endpoint, deleting them once handled. The table name and the preference key for leftover
 * ids both depend on the process and on whether the config matches the default, so trackers with
 * different settings keep separate rows. A failed insert passes the events to the next tracker. A
 * failed delete writes the ids to SharedPreferences as a comma-separated string; the next load
 * passes them to the query and the next delete includes them again, while a successful delete
 * clears the string.
 */
package com.norvarel.platform.datatracker.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.ProcessUtil;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.Tracker;
import com.norvarel.platform.datatracker.TrackConfig;
import com.norvarel.platform.datatracker.TrackEvent;
import com.norvarel.platform.datatracker.TrackerInfo;
import com.norvarel.platform.datatracker.TrackerManager;
import com.norvarel.platform.datatracker.storage.BaseTrackDatabase;
import com.norvarel.platform.datatracker.storage.TrackDatabase;
import com.norvarel.platform.datatracker.utils.TrackLogger;
import com.norvarel.platform.datatracker.utils.TrackerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;

/**
 * it is an event filter to do persistent and delay logic
 */
public class PersistentTracker extends BaseBatchTracker<TrackEvent> {

    private static final String TAG = "d";
    /**
     * Name of the database table holding this tracker's events.
     */
    private final String logsKey;
    /**
     * SharedPreferences key under which ids from a failed delete are kept.
     */
    private final String eventIdsKey;
    /**
     * Not final, because startPeriodicTask reloads it if it is ever null.
     */
    private SharedPreferences sharedPreferences;

    public PersistentTracker(Context context, TrackConfig config, Tracker next) {
        super(context, config, next);

        sharedPreferences = context.getSharedPreferences("data_tracker_shared_preferences", Context.MODE_PRIVATE);
        logsKey = buildTableName(context, config, "logs");
        // Built with the same rules as the table name, so each table has its own entry of leftover
        // ids.
        eventIdsKey = buildTableName(context, config, "key_tracker_event");

        // The table has to exist before events are enqueued or queried.
        TrackDatabase.getInstance(context).createTableIfAbsent(logsKey);
    }

    /**
     * Example in the main process: a config of max 50, period 30, batch 10 turns "logs" into
     * "logs_max50_period30_batch10", while a null or default config leaves "logs" as it is.
     */
    private String buildTableName(Context context, TrackConfig config, String logs) {
        // In a process other than the main one, the suffix from getSuffixAfterColon is appended so
        // each process uses its own table.
        if (!ProcessUtil.isMainProcess(context)) {
            String currentProcessName = ProcessUtil.getProcessName(context);
            String processSuffix = getSuffixAfterColon(currentProcessName);
            if (!TextUtils.isEmpty(processSuffix)) {
                logs = logs + "_" + processSuffix;
            }
        }
        if (config != null && !isDefaultConfig(config)) {
            logs += "_max" + config.getMaxSize() + "_period" + config.getPeriodSeconds() + "_batch" + config.getBatchSize();
        }
        return logs;
    }

    /**
     * True only when all three limits match the current tracker's config, or DefaultTrackConfig
     * (20, 60, 20) when there is no current tracker or it has no config.
     */
    private boolean isDefaultConfig(TrackConfig config) {
        if (config == null) {
            return false;
        }
        TrackConfig defaultConfig;
        TrackerInfo currentTracker = TrackerManager.getInstance().getCurrentTracker();
        if (currentTracker != null) {
            defaultConfig = currentTracker.getConfig();
        } else {
            defaultConfig = new DefaultTrackConfig();
        }
        if (defaultConfig == null) {
            defaultConfig = new DefaultTrackConfig();
        }
        if (defaultConfig.getMaxSize() != config.getMaxSize()) {
            return false;
        }
        if (defaultConfig.getPeriodSeconds() != config.getPeriodSeconds()) {
            return false;
        }
        if (defaultConfig.getBatchSize() != config.getBatchSize()) {
            return false;
        }

        return true;
    }

    @Override
    protected String getEndpoint() {
        return TrackerUtils.getInstance().getEndpoint();
    }

    @Override
    protected HashMap<String, String> buildHeaders(String accessToken, String uuid) {
        return TrackerUtils.buildHeaders(accessToken, uuid);
    }

    @Override
    protected ExecutorService getExecutor() {
        // The database class's shared static executor, so every PersistentTracker instance runs
        // its work on that one executor.
        return TrackDatabase.executor;
    }

    @Override
    protected boolean saveEvent(TrackEvent event) {
        // The insert is only queued, so success is returned at once; a later failure is reported
        // through the listener.
        TrackDatabase.getInstance(context).enqueueEvent(logsKey, event, new BaseTrackDatabase.OnInsertFailedListener() {
            @Override
            public void onInsertFailed(List events) {
                // Events that could not be stored go to the next tracker, or are dropped if there
                // is none.
                Tracker next = getNext();
                if (next == null) {
                    return;
                }
                next.addEvents(events);
            }
        });
        return true;
    }

    @Override
    protected List<TrackEvent> loadEvents(int batchSize) {
        // Ids left over from an earlier failed delete, or null if none are stored or the string
        // does not parse.
        long[] eventIds = scheduleSingleTask();
        if (DataTracker.isDebug()) {
            TrackLogger.log(TAG, "get batch track events and redundancy ids = " + Arrays.toString(eventIds));
        }
        // The leftover ids are passed along with the batch size to the query.
        return TrackDatabase.getInstance(context).queryEvents(logsKey, batchSize, eventIds);
    }

    @Override
    protected boolean deleteEvents(List<TrackEvent> events) {
        // Null entries are skipped; a null or empty list makes the delete report failure without
        // touching the table.
        ArrayList<Long> eventIds = collectDbIds(events);
        if (eventIds == null || eventIds.size() == 0) {
            return false;
        }

        // Ids that failed last time are retried with this batch; e.g. batch ids 5 and 6 with "3,"
        // stored give a delete of [5, 6, 3].
        ArrayList<Long> redundancyIds = postIfThresholdReached();
        if (redundancyIds != null && !redundancyIds.isEmpty()) {
            eventIds.addAll(redundancyIds);
        }

        long[] deleteIds = toLongArray(eventIds);
        if (DataTracker.isDebug()) {
            TrackLogger.log(TAG, "clear track events ids = " + Arrays.toString(deleteIds));
        }
        // On success the stored leftover ids are cleared; on failure the combined list, such as
        // "5,6,3,", replaces them.
        boolean status = TrackDatabase.getInstance(context).deleteEvents(logsKey, deleteIds);
        if (status) {
            resetState();
        } else {
            saveRedundancyIds(deleteIds);
        }
        return status;
    }

    @Override
    protected TrackEvent createEvent(Map<String, Object> data) {
        return TrackEvent.make(data);
    }

    private long[] toLongArray(List<Long> eventIds) {
        if (eventIds == null || eventIds.isEmpty()) {
            return null;
        }
        long[] deleteIds = new long[eventIds.size()];
        for (int i = 0; i < deleteIds.length; i++) {
            deleteIds[i] = eventIds.get(i);
        }
        return deleteIds;
    }

    /**
     * Returns null for a null or empty list, but an empty list if every entry is null.
     */
    private ArrayList<Long> collectDbIds(List<TrackEvent> events) {
        if (events == null || events.isEmpty()) {
            return null;
        }
        ArrayList<Long> dbIds = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            TrackEvent event = events.get(i);
            if (event == null) {
                continue;
            }
            dbIds.add(event.getDbId());
        }
        return dbIds;
    }

    /**
     * Returns the stored preferences, reloading them from the context if the field is null; null
     * only when both are null.
     */
    private SharedPreferences startPeriodicTask() {
        if (sharedPreferences == null && context != null) {
            sharedPreferences = context.getSharedPreferences("data_tracker_shared_preferences", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * Parses the stored comma-separated ids into an array sized by the token count.
     */
    private long[] scheduleSingleTask() {
        SharedPreferences periodicTask = startPeriodicTask();
        if (periodicTask == null) {
            return null;
        }
        String eventIdsStr = periodicTask.getString(eventIdsKey, "");
        if (TextUtils.isEmpty(eventIdsStr)) {
            return null;
        }
        long[] eventIds = null;
        StringTokenizer tokenizer = new StringTokenizer(eventIdsStr, ",");
        try {
            // StringTokenizer skips empty tokens, so the trailing comma written by
            // saveRedundancyIds adds no element.
            eventIds = new long[tokenizer.countTokens()];
            int i = 0;
            while (tokenizer.hasMoreElements()) {
                eventIds[i] = Long.parseLong(tokenizer.nextToken());
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            eventIds = null;
        }
        return eventIds;
    }

    /**
     * Same parse as scheduleSingleTask, but into a list that deleteEvents can append to its batch
     * ids.
     */
    private ArrayList<Long> postIfThresholdReached() {
        SharedPreferences periodicTask = startPeriodicTask();
        if (periodicTask == null) {
            return null;
        }
        String eventIdsStr = periodicTask.getString(eventIdsKey, "");
        if (TextUtils.isEmpty(eventIdsStr)) {
            return null;
        }
        ArrayList<Long> eventIds = null;
        StringTokenizer tokenizer = new StringTokenizer(eventIdsStr, ",");
        try {
            eventIds = new ArrayList<>();
            while (tokenizer.hasMoreElements()) {
                eventIds.add(Long.parseLong(tokenizer.nextToken()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            eventIds = null;
        }
        return eventIds;
    }

    private void resetState() {
        SharedPreferences periodicTask = startPeriodicTask();
        if (periodicTask == null) {
            return;
        }
        // Skips the write when nothing is stored, avoiding a needless commit.
        String eventIdsStr = periodicTask.getString(eventIdsKey, "");
        if (TextUtils.isEmpty(eventIdsStr)) {
            return;
        }
        // commit writes synchronously, so the clear is on disk before the next load reads the key.
        periodicTask.edit().putString(eventIdsKey, "").commit();
    }

    // remembers ids whose deletion failed so that the next delete includes them again
    private void saveRedundancyIds(long[] eventIds) {
        if (eventIds == null || eventIds.length == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < eventIds.length; i++) {
            builder.append(eventIds[i]);
            // Every id, the last included, is followed by a comma; the parsers ignore the empty
            // token this leaves.
            builder.append(",");
        }
        SharedPreferences periodicTask = startPeriodicTask();
        if (periodicTask == null) {
            return;
        }
        periodicTask.edit().putString(eventIdsKey, builder.toString()).commit();
    }

}
