/*
 * Persists command tracking events in a CmdTrackDatabase table and drains them through the base
 * batching loop. The table key and the preference key are built once in the constructor from the
 * environment and the config, so trackers with different environments or reporting rules keep
 * separate data. When deleting a posted batch fails, its database ids are saved as a
 * comma-separated string in SharedPreferences; loadEvents passes them to queryEvents, and the next
 * deleteEvents deletes them again together with the new batch. Events whose insert fails are
 * forwarded to the next dispatcher.
 */
package com.norvarel.platform.datatracker.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.EnvUtils;
import com.norvarel.platform.datatracker.CmdTrackEvent;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.TrackConfig;
import com.norvarel.platform.datatracker.TrackDispatcher;
import com.norvarel.platform.datatracker.TrackEvent;
import com.norvarel.platform.datatracker.TrackerHub;
import com.norvarel.platform.datatracker.Sender;
import com.norvarel.platform.datatracker.storage.BaseTrackDatabase;
import com.norvarel.platform.datatracker.storage.CmdTrackDatabase;
import com.norvarel.platform.datatracker.utils.TrackLogger;
import com.norvarel.platform.datatracker.utils.TrackerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;

public class CmdDelayTracker extends BaseBatchTracker {

    /** Tag标签 */
    private static final String TAG = "b";

    /** 延时事件存储表名 */
    private final String cacheKey;

    /** 临时存储待删除的冗余事件序号Key */
    private final String idKey;

    /** 本地缓存 */
    private SharedPreferences preferences;

    public CmdDelayTracker(Context context, TrackConfig config, TrackDispatcher next) {
        super(context, config, next);
        preferences = context.getSharedPreferences("cmd_data_tracker_shared_preferences", Context.MODE_PRIVATE);
        // Both keys follow the same suffix rules, so "cmd_logs" and "key_cmd_tracker_event" gain
        // the same environment and config parts.
        cacheKey = buildStorageKey(context, config, "cmd_logs");
        idKey = buildStorageKey(context, config, "key_cmd_tracker_event");
        // Prepares the table for cacheKey before any event is enqueued into it.
        CmdTrackDatabase.getInstance(context).createTableIfAbsent(cacheKey);
    }

    private String buildStorageKey(Context context, TrackConfig config, String suffiix) {
        // 非默认环境的数据按环境隔离保存
        if (!EnvUtils.isDefaultEnv(context)){
            String envKey = getSuffixAfterColon(EnvUtils.getEnvName(context));
            if (!TextUtils.isEmpty(envKey)) {
                suffiix += "_" + envKey;
            }
        }
        // 上报条件与默认配置不同时，在key中附加上报条件
        if (config != null && !isSameConfig(config)) {
            suffiix += ("_max" + config.getMaxSize() + "_period" + config.getPeriodSeconds() + "_batch" + config.getBatchSize());
        }
        return suffiix;
    }

    private boolean isSameConfig(TrackConfig config) {
        if (config == null) {
            return false;
        }
        TrackConfig sconfig = null;
        Sender sender = TrackerHub.getInstance().getSender();
        if (sender != null) {
            sconfig = sender.getConfig();
        }
        // The reference is the sender's config, or a new DefaultTrackConfig when there is no
        // sender or the sender returns no config.
        sconfig = (sconfig != null) ? sconfig : new DefaultTrackConfig();
        // All three values must match, and a single difference makes the config count as
        // non-default.
        if (sconfig.getMaxSize() != config.getMaxSize()) {
            return false;
        }
        if (sconfig.getPeriodSeconds() != config.getPeriodSeconds()) {
            return false;
        }
        if (sconfig.getBatchSize() != config.getBatchSize()) {
            return false;
        }
        return true;
    }

    @Override
    protected TrackEvent createEvent(Map values) {
        return makeCmdEvent(values);
    }

    @Override
    protected boolean saveEvent(TrackEvent event) {
        return saveCmdEvent((CmdTrackEvent) event);
    }

    @Override
    protected String getEndpoint() {
        return TrackerUtils.getInstance().getEndpoint();
    }

    @Override
    protected HashMap<String, String> buildHeaders(String version, String oldVersion) {
        return TrackerUtils.buildHeaders(version, oldVersion);
    }

    @Override
    protected ExecutorService getExecutor() {
        return CmdTrackDatabase.executor;
    }

    protected boolean saveCmdEvent(CmdTrackEvent event) {
        // Storage goes through enqueueEvent and true is returned without waiting for the insert; a
        // failed insert later hands the events to getNext(), and they are dropped when next is not
        // a Tracker.
        CmdTrackDatabase
                .getInstance(context)
                .enqueueEvent(cacheKey, event, new BaseTrackDatabase.OnInsertFailedListener() {
                    @Override
                    public void onInsertFailed(List events) {
                        TrackDispatcher next = getNext();
                        if (next == null) {
                            return;
                        }
                        next.addEvents(events);
                    }
                });
        return true;
    }

    @Override
    protected List<CmdTrackEvent> loadEvents(int countSize) {
        // Ids pending from an earlier failed delete are passed along with the batch size; this is
        // null when none are stored or they cannot be parsed.
        long[] deleteIds = getRedundancyIds();
        if (DataTracker.isDebug()) {
            TrackLogger.i(TAG, "cmd delay tracker get batch track events and redundancy ids = " + Arrays.toString(deleteIds));
        }
        return CmdTrackDatabase.getInstance(context).queryEvents(cacheKey, countSize, deleteIds);
    }

    @Override
    protected boolean deleteEvents(List events) {
        ArrayList<Long> ids = collectDbIds(events);
        // Returns false without touching storage when the batch yields no ids, e.g. an empty list
        // or one holding only nulls.
        if (ids == null || ids.size() == 0) {
            return false;
        }

        ArrayList<Long> redundancyIds = getRedundancyIdList();
        if (redundancyIds != null && !redundancyIds.isEmpty()) {
            // Ids left from an earlier failed delete are deleted in this same call, e.g. batch ids
            // [7, 8] plus pending [3] deletes [7, 8, 3].
            ids.addAll(redundancyIds);
        }

        long[] deleteIds = toLongArray(ids);

        if (DataTracker.isDebug()) {
            TrackLogger.i(TAG, "cmd delay tracker clear track events ids = " + Arrays.toString(deleteIds));
        }

        boolean result = CmdTrackDatabase.getInstance(context).deleteEvents(cacheKey, deleteIds);
        // Success clears the pending ids; failure stores the whole combined array, so earlier
        // pending ids carry into the new string.
        if (result) {
            clearPendingIds();
        } else {
            savePendingIds(deleteIds);
        }
        return result;
    }

    protected CmdTrackEvent makeCmdEvent(Map<String, Object> values) {
        return CmdTrackEvent.make(values);
    }

    private long[] toLongArray(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        long[] events = new long[ids.size()];
        for (int i = 0; i < events.length; i++) {
            events[i] = ids.get(i);
        }
        return events;
    }

    private ArrayList<Long> collectDbIds(List<CmdTrackEvent> events) {
        if (events == null || events.isEmpty()) {
            return null;
        }

        ArrayList<Long> ids = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            CmdTrackEvent event = events.get(i);
            if (event == null) {
                continue;
            }
            ids.add(event.getDbId());
        }
        return ids;
    }

    private SharedPreferences getPreferences() {
        if (preferences == null && context != null) {
            // Recreates the handle lazily if the field is null, using the same name and private
            // mode as the constructor.
            preferences = context.getSharedPreferences("cmd_data_tracker_shared_preferences", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    private long[] getRedundancyIds() {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return null;
        }
        String dbIds = preferences.getString(idKey, "");
        if (TextUtils.isEmpty(dbIds)) {
            return null;
        }
        long[] ids = null;
        // Ids are stored as "3,7,8," with a trailing comma; StringTokenizer skips the empty token
        // after it, so this yields three ids, and any non-numeric token discards them all.
        StringTokenizer tokenizer = new StringTokenizer(dbIds, ",");
        try {
            ids = new long[tokenizer.countTokens()];
            int i = 0;
            while (tokenizer.hasMoreElements()) {
                ids[i] = Long.parseLong(tokenizer.nextToken());
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ids = null;
        }
        return ids;
    }

    private ArrayList<Long> getRedundancyIdList() {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return null;
        }
        String dbIds = preferences.getString(idKey, "");
        if (TextUtils.isEmpty(dbIds)) {
            return null;
        }
        ArrayList<Long> ids = null;
        StringTokenizer tokenizer = new StringTokenizer(dbIds, ",");
        try {
            ids = new ArrayList<>();
            // Same parsing as getRedundancyIds, but into a list so deleteEvents can append these
            // ids to its own.
            while (tokenizer.hasMoreElements()) {
                ids.add(Long.parseLong(tokenizer.nextToken()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ids = null;
        }
        return ids;
    }

    private void clearPendingIds() {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return;
        }
        String dbIds = preferences.getString(idKey, "");
        // Skips the write when nothing is stored, avoiding a needless commit; commit writes
        // synchronously on the calling thread.
        if (TextUtils.isEmpty(dbIds)) {
            return;
        }
        preferences.edit().putString(idKey, "").commit();
    }

    private void savePendingIds(long[] deleteIds) {
        if (deleteIds == null || deleteIds.length == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Each id is followed by a comma, e.g. [3, 7] gives "3,7,", and the result replaces any
        // earlier value.
        for (int i = 0; i < deleteIds.length; i++) {
            builder.append(deleteIds[i]);
            builder.append(",");
        }
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return;
        }
        preferences.edit().putString(idKey, builder.toString()).commit();
    }
}
