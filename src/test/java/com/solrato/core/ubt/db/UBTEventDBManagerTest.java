/*
 * Checks UBTEventDBManager's SQLite store of UBT events. Inserted messages come back oldest first
 * from queryPending, a row updated with another status moves to queryUploaded, and deleted rows
 * disappear. Inserts, updates and deletes are queued on the manager's worker, so drain waits for
 * them before each query, while the queries themselves run directly. Msg is a message whose JSON
 * and report version the test chooses.
 */
package com.solrato.core.ubt.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.github.galnobex.libs.utils.app.AppInitializer;
import com.solrato.base.config.AppContextStore;
import com.solrato.core.ubt.model.AMessageVo;
import com.solrato.core.ubt.model.EReportVersion;
import com.solrato.core.ubt.thread.ThreadPoolHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** UBT events kept in SQLite until they are uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UBTEventDBManagerTest {

    /**
     * Its report version is fixed at construction, and its JSON is set through setJsonStr.
     */
    static class Msg extends AMessageVo {
        private final int version;

        Msg(String json, int version) {
            super(1);
            this.version = version;
            setJsonStr(json);
        }

        @Override
        public int reportVersion() {
            return version;
        }
    }

    /** Writes run on the manager's own worker, in order: wait until the ones queued so far ran. */
    private static void drain() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // The countdown task goes to the worker keyed by the manager's class. It therefore runs
        // only after every write queued before it.
        ThreadPoolHelper.execute(UBTEventDBManager.class, done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /**
     * Reduces rows to their stored JSON so lists can be compared by content.
     */
    private static List<String> json(List<EventDataEntity> rows) {
        List<String> out = new ArrayList<>();
        for (EventDataEntity row : rows) out.add(row.getEventAttr());
        return out;
    }

    @Test
    public void eventsAreStoredOldestFirstAndLeaveThePendingListOnceMarked() throws Exception {
        // External storage is reported as mounted so the manager opens its database.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        AppContextStore.setContext(app);
        AppInitializer.getInstance().init(app, false, "release", "", null);
        // An earlier test in this JVM may have built the app-wide manager against its own app's
        // database: this one opens this app's, as a new process does.
        Field session = EventDbHelper.class.getDeclaredField("session");
        session.setAccessible(true);
        session.set(null, null);
        Constructor<UBTEventDBManager> fresh = UBTEventDBManager.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        // The private constructor builds a manager separate from any app-wide one.
        UBTEventDBManager db = fresh.newInstance();

        // The null entry and the message with null JSON are skipped, so only e1 and e2 are stored
        // from this batch.
        db.insertMessages(Arrays.asList(new Msg("{\"e\":1}", EReportVersion.V2), null,
                new Msg(null, EReportVersion.V2), new Msg("{\"e\":2}", EReportVersion.ALL)));
        db.insertMessage(new Msg("{\"e\":3}", EReportVersion.V2));
        // a message meant only for the data tracker is not stored
        db.insertMessage(new Msg("{\"e\":4}", EReportVersion.V3));
        drain();

        List<EventDataEntity> pending = db.queryPending(10);
        // Pending rows come back in insertion order, e1, e2, e3; e4 was never stored.
        assertEquals(Arrays.asList("{\"e\":1}", "{\"e\":2}", "{\"e\":3}"), json(pending));
        // A limit of 2 returns the two oldest rows, e1 and e2.
        assertEquals(Arrays.asList("{\"e\":1}", "{\"e\":2}"), json(db.queryPending(2)));

        EventDataEntity failed = pending.get(0);
        // After this update is written, e1 leaves the pending list and is returned by
        // queryUploaded instead.
        failed.setStatus(3);
        db.updateEntities(new ArrayList<>(Arrays.asList(failed)));
        drain();
        assertEquals(Arrays.asList("{\"e\":2}", "{\"e\":3}"), json(db.queryPending(10)));
        assertEquals(Arrays.asList("{\"e\":1}"), json(db.queryUploaded(10)));
        // A limit of 0 gives an empty list.
        assertTrue(db.queryUploaded(0).isEmpty());

        // Deleting the two pending rows leaves the uploaded e1 in place.
        db.deleteEntities(db.queryPending(10));
        drain();
        assertTrue(db.queryPending(10).isEmpty());
        assertEquals(1, db.queryUploaded(10).size());
    }
}
