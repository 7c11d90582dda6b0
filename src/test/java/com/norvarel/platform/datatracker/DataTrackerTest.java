/*
 * Sends tracked events through the chain set up by DataTracker.init, with a RecordingSender
 * installed in TrackerHub before init so that posts reach the test. One test instead chains an
 * InstantTracker and a PersistentTracker by hand. Storage work runs on TrackDatabase.executor, so
 * tests call drain to wait for it before reading tables. The clear helper empties a table so rows
 * from earlier tests do not leak into the next one.
 */
package com.norvarel.platform.datatracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norvarel.platform.datatracker.dispatch.DefaultTrackConfig;
import com.norvarel.platform.datatracker.dispatch.InstantTracker;
import com.norvarel.platform.datatracker.dispatch.PersistentTracker;
import com.norvarel.platform.datatracker.dispatch.TrackerRouter;
import com.norvarel.platform.datatracker.storage.TrackDatabase;
import com.norvarel.platform.datatracker.utils.TrackerUtils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Events go through the tracker chain DataTracker.init builds: stored in SQLite, posted in a
 * batch through the Sender (a recording one in place of HTTP), deleted after a 2xx answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataTrackerTest {

    /**
     * The tests pre-load status codes into it and read each post back through next.
     */
    private final RecordingSender sender = new RecordingSender();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Set before init; the tests expect posts made by the chain to reach this sender.
        TrackerHub.getInstance().setSender(sender);
        DataTracker.init(app, null);
        // Creates the "logs" table if needed, then clear removes any rows left from earlier tests.
        TrackDatabase.getInstance(app).execCreateTable("logs");
        clear("logs");
    }

    @Test
    public void trackedEventIsStoredPostedAndDeletedAfterSuccess() throws Exception {
        DataTracker.builder().topic("page_view").page("home").track();

        Post post = sender.next();
        assertEquals(TrackerUtils.getInstance().getEndpoint(), post.url);
        assertEquals("page_view", post.body.getJSONObject(0).getString("topic"));
        assertEquals("home", post.body.getJSONObject(0).getString("page"));
        // "<log id>|<row id>": the event was read back from its table
        assertTrue(post.body.getJSONObject(0).getString("log_id").matches("\\w+\\|\\d+"));
        drain();
        // The tests treat a null result from queryEvents as an empty table.
        assertNull(TrackDatabase.getInstance(app).queryEvents("logs", 10, null));
    }

    @Test
    public void failedPostKeepsEventsForTheNextPost() throws Exception {
        // The first post is answered with 500, so the event is expected to stay stored.
        sender.codes.add(500);
        DataTracker.builder().topic("click").track();
        String logId = sender.next().body.getJSONObject(0).getString("log_id");
        drain();
        assertEquals(1, TrackDatabase.getInstance(app).queryEvents("logs", 10, null).size());

        DataTracker.builder().topic("click2").track();
        JSONArray second = sender.next().body;
        // The second post carries the kept event and the new one, with the kept event first and
        // its log_id unchanged.
        assertEquals(2, second.length());
        assertEquals(logId, second.getJSONObject(0).getString("log_id"));
        drain();
        assertNull(TrackDatabase.getInstance(app).queryEvents("logs", 10, null));
    }

    @Test
    public void eventWithoutTopicIsDropped() throws Exception {
        DataTracker.builder().page("home").track();
        drain();
        // Waits 200 ms for a post that should never come, because an event without a topic is
        // neither posted nor stored.
        assertNull(sender.posts.poll(200, TimeUnit.MILLISECONDS));
        assertNull(TrackDatabase.getInstance(app).queryEvents("logs", 10, null));
    }

    @Test
    public void instantPostThatFailsIsStoredByTheNextTracker() throws Exception {
        TrackConfig config = config(100, 10);
        // The name carries the config's values: max size 100, period 0 and batch size 10, as built
        // on the line above.
        String table = "logs_max100_period0_batch10";
        TrackDatabase.getInstance(app).execCreateTable(table);
        clear(table);
        InstantTracker instant = new InstantTracker(app);
        PersistentTracker persistent = new PersistentTracker(app, config, instant);
        // The persistent tracker was built with instant, and setNext links instant forward to it,
        // so a failed instant post can be handed on for storage.
        instant.setNext(persistent);

        // A 503 answer makes the instant post fail, so the event is expected in the persistent
        // tracker's table.
        sender.codes.add(503);
        Map<String, Object> values = new HashMap<>();
        values.put("topic", "exposure");
        instant.addEvent(values);
        assertEquals("exposure", sender.next().body.getJSONObject(0).getString("topic"));
        drain();
        List<TrackEvent> stored = TrackDatabase.getInstance(app).queryEvents(table, 10, null);
        assertEquals(1, stored.size());
        assertEquals("exposure", stored.get(0).get("topic"));
        clear(table);
    }

    @Test
    public void routerKeepsOneTrackerPerConfig() {
        TrackerRouter router = TrackerManager.getInstance().getCurrentTracker().getRouter();
        // A null config and a DefaultTrackConfig map to one tracker. Two separate configs with
        // equal values share a tracker, while a different batch size gets another, so trackers are
        // matched by config values rather than by instance.
        assertSame(router.getPersistentTracker(null), router.getPersistentTracker(new DefaultTrackConfig()));
        assertSame(router.getPersistentTracker(config(50, 5)), router.getPersistentTracker(config(50, 5)));
        assertNotSame(router.getPersistentTracker(config(50, 5)), router.getPersistentTracker(config(50, 6)));
    }

    /**
     * Builds a config with fixed values and period 0; each call makes a new instance.
     */
    private static TrackConfig config(final int maxSize, final int batchSize) {
        return new TrackConfig() {
            public int getMaxSize() { return maxSize; }
            public long getPeriodSeconds() { return 0; }
            public int getBatchSize() { return batchSize; }
        };
    }

    /**
     * Drains first so pending inserts have landed, then deletes up to 100 rows at a time until
     * queryEvents returns null.
     */
    private void clear(String table) throws Exception {
        drain();
        List<TrackEvent> rows;
        while ((rows = TrackDatabase.getInstance(app).queryEvents(table, 100, null)) != null) {
            long[] ids = new long[rows.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = rows.get(i).getDbId();
            }
            TrackDatabase.getInstance(app).deleteEvents(table, ids);
        }
    }

    /** Waits for the tasks queued on the storage thread so far. */
    private static void drain() throws Exception {
        // Submits an empty task and waits up to 5 s for it, failing with a TimeoutException if it
        // does not run in that time.
        TrackDatabase.executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(5, TimeUnit.SECONDS);
    }

    private static final class Post {
        final String url;
        final JSONArray body;

        Post(String url, String body) throws Exception {
            this.url = url;
            // Throws if the posted body is not a JSON array.
            this.body = new JSONArray(body);
        }
    }

    /** Answers each post with the next queued status (200 when none) and records it. */
    private static final class RecordingSender implements Sender {
        final BlockingQueue<Post> posts = new LinkedBlockingQueue<>();
        final ConcurrentLinkedQueue<Integer> codes = new ConcurrentLinkedQueue<>();

        @Override
        public void send(String url, HashMap<String, String> headers, String body, PostCallback callback) {
            // Takes the next pre-loaded code, or 200 when none is queued.
            Integer code = codes.poll();
            // The callback gets its answer inside send, before the post is recorded, so by the
            // time next returns the tracker already has the answer; its storage work may still be
            // queued, hence drain.
            callback.onResponse(code == null ? 200 : code, "");
            try {
                posts.add(new Post(url, body));
            } catch (Exception e) {
                // Fails the test when the body cannot be parsed.
                throw new AssertionError(e);
            }
        }

        @Override
        public TrackConfig getConfig() {
            return null;
        }

        Post next() throws InterruptedException {
            // Waits at most 5 s and fails with "nothing posted" when nothing arrives.
            Post post = posts.poll(5, TimeUnit.SECONDS);
            assertNotNull("nothing posted", post);
            return post;
        }
    }
}
