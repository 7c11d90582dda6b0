/*
 * Puts three rows in a new table, two marked version 1.0.0 and one marked 2.0.0, and waits on the
 * storage executor for the inserts. The test expects a batch to hold only the oldest version's
 * rows in insertion order, expects listed db ids to be skipped, and expects the newer row to
 * appear once the older ones are deleted. After the last delete, queryEvents is expected to return
 * null.
 */
package com.norvarel.platform.datatracker.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.norvarel.platform.datatracker.TrackEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackDatabaseTest {

    @Test
    public void batchesTakeTheOldestVersionFirstAndSkipExcludedRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrackDatabase db = TrackDatabase.getInstance(app);
        String table = "logs_versions";
        db.createTable(table, false);
        db.enqueueEvent(table, event("a", "2.0.0"), null);
        db.enqueueEvent(table, event("b", "1.0.0"), null);
        db.enqueueEvent(table, event("c", "1.0.0"), null);
        // The enqueueEvent calls are queued, so this empty task waits for them before the reads.
        TrackDatabase.executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(5, TimeUnit.SECONDS);

        List<TrackEvent> batch = db.queryEvents(table, 10, null);
        // Only the two 1.0.0 rows come back, even though the limit is 10.
        assertEquals(2, batch.size());
        // The stored "log_id" field is the log id and db id joined by "|".
        assertEquals("b|" + batch.get(0).getDbId(), batch.get(0).get("log_id"));
        assertEquals("c", batch.get(1).getLogId());

        // Passing b's db id as excluded leaves only c.
        List<TrackEvent> rest = db.queryEvents(table, 10, new long[]{batch.get(0).getDbId()});
        assertEquals(1, rest.size());
        assertEquals("c", rest.get(0).getLogId());

        db.deleteEvents(table, new long[]{batch.get(0).getDbId(), batch.get(1).getDbId()});
        List<TrackEvent> newer = db.queryEvents(table, 10, null);
        assertEquals("2.0.0", newer.get(0).getVersionName());
        db.deleteEvents(table, new long[]{newer.get(0).getDbId()});
        assertNull(db.queryEvents(table, 10, null));
    }

    private static TrackEvent event(String logId, String version) {
        // Only the log id and version vary between rows; the other constructor values are the same
        // for each.
        return new TrackEvent(0, logId, version, "1", 1L, "wifi", "{\"topic\":\"t\"}");
    }
}
