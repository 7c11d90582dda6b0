/*
 * Checks how an opened push notification is handled when it comes through HWInternalActivity,
 * InternalActivity or VivoPushReceiver. Each click reaches the registered PushReciver as a JSON
 * string, and a report is queued for each task id. A FrameServer takes the push socket and
 * FrameServer.Http answers /client_msg_notify; pushConfig points the SDK at both. setUp drains
 * queued reports, and tearDown unregisters the receiver and closes the socket manager and both
 * servers.
 */
package com.brinotia.innotechpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.brinotia.FrameServer;
import com.brinotia.innotechpush.bean.BrinotiaMessage;
import com.brinotia.innotechpush.callback.PushReciver;
import com.brinotia.innotechpush.db.DbUtils;
import com.brinotia.innotechpush.receiver.VivoPushReceiver;
import com.brinotia.innotechpush.sdk.SocketManager;
import com.vivo.push.e.UPSNotificationMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HWInternalActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> clicks = new ArrayList<>();
    private FrameServer server;
    private FrameServer.Http http;

    @Before
    public void setUp() throws Exception {
        server = new FrameServer();
        // Every POST to /client_msg_notify is answered with code 0.
        http = new FrameServer.Http().answer("/client_msg_notify", "{\"code\":0,\"data\":\"\"}");
        FrameServer.pushConfig(app, server.port(), http.base());
        // Takes and discards any reports a previous test left queued, so each test starts from
        // none.
        DbUtils.takePendingNotify(app);
        BrinotiaPushManager.getInstance().setPushRevicer(new PushReciver() {
            @Override
            public void onNotificationMessageClicked(Context context, BrinotiaMessage message) {
                clicks.add(message.getCustom());
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        BrinotiaPushManager.getInstance().setPushRevicer(null);
        SocketManager.getInstance(app).close();
        http.close();
        server.close();
    }

    /**
     * Formats one report as its first msg id and its type: msg_ids ["t1"] with type 7003 gives
     * "t1:7003".
     */
    private static String report(JSONArray reports, int i) throws Exception {
        JSONObject r = reports.getJSONObject(i);
        return r.getJSONArray("msg_ids").getString(0) + ":" + r.getInt("type");
    }

    @Test
    public void aHuaweiClickReachesTheAppAndItsReportsWaitForTheSocket() throws Exception {
        String ext = "{\"brinotia_task_id\":\"t1\",\"url\":\"mall://goods/1\"}";
        Activity hw = Robolectric.buildActivity(HWInternalActivity.class,
                new Intent(app, HWInternalActivity.class).putExtra("ext", ext)).create().get();

        // The activity finishes in onCreate and passes the ext string to the receiver unchanged.
        assertTrue(hw.isFinishing());
        assertEquals("[" + ext + "]", clicks.toString());

        // The queued reports wait for the socket. After the command 1 frame, one command 4 frame
        // carries both, 7003 before 7004.
        SocketManager.getInstance(app).connect("127.0.0.1", server.port());
        server.accept();
        assertEquals(1, server.next().cmd);
        FrameServer.Frame notify = server.next();
        assertEquals(4, notify.cmd);
        JSONArray reports = notify.body().getJSONArray("reports");
        assertEquals(2, reports.length());
        assertEquals("t1:7003", report(reports, 0));
        assertEquals("t1:7004", report(reports, 1));
        // The HTTP copy goes out on another thread, so the test polls for up to 5 seconds for two
        // requests; the first must hold the 7003 report.
        for (long end = System.currentTimeMillis() + 5000; http.requests.size() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertTrue(http.requests.get(0), http.requests.get(0).startsWith("POST /client_msg_notify {\"reports\":[{\"msg_ids\":[\"t1\"],\"type\":7003}]"));
    }

    @Test
    public void theNotificationTapPassesStringExtrasAndReports8004() throws Exception {
        Activity tap = Robolectric.buildActivity(InternalActivity.class, new Intent(app, InternalActivity.class)
                .putExtra("url", "mall://order/2").putExtra("count", 3).putExtra("brinotia_task_id", "t2")).create().get();

        assertTrue(tap.isFinishing());
        JSONObject custom = new JSONObject(clicks.get(0));
        assertEquals("mall://order/2", custom.getString("url"));
        // Only string extras reach the custom JSON, so the int count is dropped.
        assertFalse(custom.has("count"));
        assertEquals("t2:8004", report(DbUtils.takePendingNotify(app), 0));

        // With no receiver and no task id, the tap still finishes the activity, but nothing is
        // added to clicks and no report is queued.
        BrinotiaPushManager.getInstance().setPushRevicer(null);
        Activity noTask = Robolectric.buildActivity(InternalActivity.class,
                new Intent(app, InternalActivity.class).putExtra("url", "x")).create().get();
        assertTrue(noTask.isFinishing());
        assertEquals(1, clicks.size());
        assertEquals(0, DbUtils.takePendingNotify(app).length());
    }

    @Test
    public void aVivoClickCarriesItsParamsAndOnlyATaskIdIsReported() throws Exception {
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.getParams().put("brinotia_task_id", "v1");
        // Both clicks reach the receiver, but only the first, whose params hold a task id, queues
        // a 9004 report.
        new VivoPushReceiver().onNotificationMessageClicked(app, message);
        new VivoPushReceiver().onNotificationMessageClicked(app, new UPSNotificationMessage());

        assertEquals("{\"brinotia_task_id\":\"v1\"}", clicks.get(0));
        assertEquals(2, clicks.size());
        JSONArray pending = DbUtils.takePendingNotify(app);
        assertEquals(1, pending.length());
        assertEquals("v1:9004", report(pending, 0));
        // The click's report also goes out over HTTP on a worker thread: it must reach this test's
        // server, not a later test's.
        for (long end = System.currentTimeMillis() + 5000; http.requests.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertTrue(http.requests.get(0), http.requests.get(0).contains("{\"msg_ids\":[\"v1\"],\"type\":9004}"));
    }
}
