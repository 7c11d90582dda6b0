/*
 * Stores inno events in a table of InnoTrackDatabase and later loads them in batches for posting
 * to the inno endpoint, deleting them once they are handled. The table name and the preference key
 * for leftover ids both depend on the process and on whether the config matches the default, so
 * trackers with different settings never share rows. If an insert fails, the events are passed to
 * the next tracker. If a delete fails, the ids are written to SharedPreferences as a
 * comma-separated string; the next load passes them to the query and the next delete tries them
 * again. A successful delete clears that string.
 */
package com.norvarel.platform.datatracker.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.ProcessUtil;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.InnoTrackEvent;
import com.norvarel.platform.datatracker.Tracker;
import com.norvarel.platform.datatracker.TrackConfig;
import com.norvarel.platform.datatracker.TrackEvent;
import com.norvarel.platform.datatracker.TrackerInfo;
import com.norvarel.platform.datatracker.TrackerManager;
import com.norvarel.platform.datatracker.storage.BaseTrackDatabase;
import com.norvarel.platform.datatracker.storage.InnoTrackDatabase;
import com.norvarel.platform.datatracker.utils.TrackLogger;
import com.norvarel.platform.datatracker.utils.TrackerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;

public class InnoPersistentTracker extends BaseBatchTracker {

    private static final String TAG = "f";
    /**
     * Name of the database table that holds this tracker's events.
     */
    private final String innoLogsKey;
    /**
     * SharedPreferences key under which ids from a failed delete are kept.
     */
    private final String innoEventIdsKey;
    /**
     * Not final, because startPeriodicTask reloads it if it is ever null.
     */
    private SharedPreferences innoPreferences;

    public InnoPersistentTracker(Context context, TrackConfig config, Tracker next) {
        super(context, config, next);

        innoPreferences = context.getSharedPreferences("inno_data_tracker_shared_preferences", Context.MODE_PRIVATE);
        innoLogsKey = buildTableName(context, config, "inno_logs");
        // Built with the same rules as the table name, so each table gets its own entry of
        // leftover ids.
        innoEventIdsKey = buildTableName(context, config, "key_inno_tracker_event");

        // The table must exist before any event is enqueued or queried.
        InnoTrackDatabase.getInstance(context).createTableIfAbsent(innoLogsKey);
    }

    /**
     * Example in the main process: a config of max 50, period 30, batch 10 turns "inno_logs" into
     * "inno_logs_max50_period30_batch10", while a null or default config leaves "inno_logs"
     * unchanged.
     */
    private String buildTableName(Context context, TrackConfig config, String logs) {
        // In a process other than the main one, the suffix from getSuffixAfterColon is appended so
        // that separate processes keep separate tables.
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
     * Returns true only if all three limits equal those of the current tracker's config, or those
     * of DefaultTrackConfig (20, 60, 20) when there is no current tracker or it has no config.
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
        return TrackerUtils.getInstance().getInnoEndpoint();
    }

    @Override
    protected HashMap<String, String> buildHeaders(String accessToken, String uuid) {
        return TrackerUtils.buildInnoHeaders(accessToken, uuid);
    }

    @Override
    protected ExecutorService getExecutor() {
        // Uses the database class's shared static executor, so every InnoPersistentTracker
        // instance runs its work on that one executor.
        return InnoTrackDatabase.executor;
    }

    @Override
    protected boolean saveEvent(TrackEvent event) {
        // Callers must pass an InnoTrackEvent; any other TrackEvent makes this cast throw
        // ClassCastException.
        return insertEvent((InnoTrackEvent) event);
    }

    protected boolean insertEvent(InnoTrackEvent event) {
        // The insert is only queued, so success is returned at once; a later failure is reported
        // through the listener.
        InnoTrackDatabase.getInstance(context).enqueueEvent(innoLogsKey, event, new BaseTrackDatabase.OnInsertFailedListener() {
            @Override
            public void onInsertFailed(List events) {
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
    protected List<InnoTrackEvent> loadEvents(int batchSize) {
        // Ids left over from an earlier failed delete, or null if none are stored or the stored
        // string does not parse.
        long[] eventIds = scheduleSingleTask();
        if (DataTracker.isDebug()) {
            TrackLogger.log(TAG, "inno delay tracker get batch track events and redundancy ids = " + Arrays.toString(eventIds));
        }
        // The leftover ids are passed with the batch size so the query can take them into account.
        return InnoTrackDatabase.getInstance(context).queryEvents(innoLogsKey, batchSize, eventIds);
    }

    @Override
    protected boolean deleteEvents(List events) {
        // Null entries in the list are skipped, and a null or empty list makes the delete report
        // failure without touching the table.
        ArrayList<Long> eventIds = collectDbIds(events);
        if (eventIds == null || eventIds.size() == 0) {
            return false;
        }

        // Ids that failed to delete last time are retried together with this batch; e.g. batch ids
        // 5 and 6 with "3," stored give a delete of [5, 6, 3].
        ArrayList<Long> redundancyIds = postIfThresholdReached();
        if (redundancyIds != null && !redundancyIds.isEmpty()) {
            eventIds.addAll(redundancyIds);
        }

        long[] deleteIds = toLongArray(eventIds);
        if (DataTracker.isDebug()) {
            TrackLogger.log(TAG, "inno delay tracker clear track events ids = " + Arrays.toString(deleteIds));
        }

        // On success the stored leftover ids are cleared; on failure the whole combined list, such
        // as "5,6,3,", replaces them.
        boolean status = InnoTrackDatabase.getInstance(context).deleteEvents(innoLogsKey, deleteIds);
        if (status) {
            resetState();
        } else {
            saveRedundancyIds(deleteIds);
        }
        return status;
    }

    @Override
    protected TrackEvent createEvent(Map data) {
        return makeInnoEvent(data);
    }

    protected InnoTrackEvent makeInnoEvent(Map<String, Object> data) {
        return InnoTrackEvent.make(data);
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
    private ArrayList<Long> collectDbIds(List<InnoTrackEvent> events) {
        if (events == null || events.isEmpty()) {
            return null;
        }
        ArrayList<Long> dbIds = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            InnoTrackEvent event = events.get(i);
            if (event == null) {
                continue;
            }
            dbIds.add(event.getDbId());
        }
        return dbIds;
    }

    /**
     * Returns the stored preferences, reloading them from the context if the field is null;
     * returns null only when both are null.
     */
    private SharedPreferences startPeriodicTask() {
        if (innoPreferences == null && context != null) {
            innoPreferences = context.getSharedPreferences("inno_data_tracker_shared_preferences", Context.MODE_PRIVATE);
        }
        return innoPreferences;
    }

    /**
     * Parses the stored comma-separated ids into an array sized by the token count.
     */
    private long[] scheduleSingleTask() {
        SharedPreferences periodicTask = startPeriodicTask();
        if (periodicTask == null) {
            return null;
        }
        String eventIdsStr = periodicTask.getString(innoEventIdsKey, "");
        if (TextUtils.isEmpty(eventIdsStr)) {
            return null;
        }
        long[] eventIds = null;
        StringTokenizer tokenizer = new StringTokenizer(eventIdsStr, ",");
        try {
            // Empty tokens are skipped by StringTokenizer, so the trailing comma written by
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
     * Parses the same stored string as scheduleSingleTask, but into a list that deleteEvents can
     * append to its batch ids.
     */
    private ArrayList<Long> postIfThresholdReached() {
        SharedPreferences periodicTask = startPeriodicTask();
        if (periodicTask == null) {
            return null;
        }
        String eventIdsStr = periodicTask.getString(innoEventIdsKey, "");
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
        String eventIdsStr = periodicTask.getString(innoEventIdsKey, "");
        if (TextUtils.isEmpty(eventIdsStr)) {
            return;
        }
        // commit writes synchronously, so the clear is on disk before the next load reads the key.
        periodicTask.edit().putString(innoEventIdsKey, "").commit();
    }

    // remembers ids whose deletion failed so that the next delete includes them again
    private void saveRedundancyIds(long[] eventIds) {
        if (eventIds == null || eventIds.length == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < eventIds.length; i++) {
            builder.append(eventIds[i]);
            // Every id, including the last, is followed by a comma; the parsers ignore the
            // resulting empty token.
            builder.append(",");
        }
        SharedPreferences periodicTask = startPeriodicTask();
        if (periodicTask == null) {
            return;
        }
        // Replaces, not appends to, the stored value; since the ids being saved already include
        // the earlier leftovers, none are lost.
        periodicTask.edit().putString(innoEventIdsKey, builder.toString()).commit();
    }

}
