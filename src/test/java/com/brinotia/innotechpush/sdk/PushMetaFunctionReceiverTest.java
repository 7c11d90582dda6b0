/*
 * Drives the push SDK against FrameServer, a local socket server that exchanges framed commands. A
 * refresh broadcast starts SocketClientService, which connects and sends a register frame with cmd
 * 1. After that, incoming pushes and local click, receipt and SHOW_GETUI broadcasts become
 * acknowledgement frames with cmd 3, whose type depends on the kind of event. setUp points the
 * push config at the server's port. tearDown closes the SocketManager singleton before the server,
 * so the next test does not reuse a live connection.
 */
package com.brinotia.innotechpush.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brinotia.FrameServer;
import com.brinotia.innotechpush.db.DbUtils;
import com.brinotia.innotechpush.socket.SocketCmdService;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMetaFunctionReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FrameServer server;

    @Before
    public void setUp() throws Exception {
        server = new FrameServer();
        FrameServer.pushConfig(app, server.port(), "http://127.0.0.1:1/");
        DbUtils.takePendingNotify(app);
    }

    @After
    public void tearDown() throws Exception {
        SocketManager.getInstance(app).close();
        server.close();
    }

    private void refresh() {
        // The refresh action is the fixed prefix plus the package name, and the intent is limited
        // to this package. Idling the main looper lets the receiver run before the caller looks
        // for the started service.
        app.sendBroadcast(new Intent("com.brinotia.sdk.action.refreshls" + app.getPackageName()).setPackage(app.getPackageName()));
        FrameServer.idleMain();
    }

    /** Starts the socket service the way a refresh does and returns the register frame. */
    private JSONObject connect() throws Exception {
        refresh();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SocketClientService.class.getName(), service.getComponent().getClassName());
        // Robolectric records started services instead of running them, so the recorded intent is
        // used to build the service and deliver startCommand. Only then can the server accept its
        // connection and read the register frame.
        Robolectric.buildService(SocketClientService.class, service).create().startCommand(0, 1);
        server.accept();
        FrameServer.Frame register = server.next();
        assertEquals(1, register.cmd);
        return register.body();
    }

    private static PushMessage push(String json) {
        return new Gson().fromJson(json, PushMessage.class);
    }

    private void broadcast(String action, PushMessage push) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("PushMessage", push));
    }

    private static String ack(FrameServer.Frame frame) throws Exception {
        assertEquals(3, frame.cmd);
        // Renders an ack frame as "firstMsgId:type", e.g. "m1:2", so each expected ack fits in one
        // string compared in arrival order.
        return frame.body().getJSONArray("msg_ids").getString(0) + ":" + frame.body().getInt("type");
    }

    @Test
    public void aRefreshConnectsAndArmsTheNextHeartbeatAndAPushIsShownAndAcknowledged() throws Exception {
        long before = System.currentTimeMillis();
        JSONObject register = connect();
        assertEquals(app.getPackageName(), register.getString("package"));
        assertEquals(SocketCmdService.getDeviceId(app), register.getString("device_id"));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The next heartbeat alarm must be 240000 ms after connecting. Bounding it by the clock
        // before connect() and the clock now allows for however long the connect took.
        assertTrue(alarm.triggerAtTime >= before + 240000 && alarm.triggerAtTime <= System.currentTimeMillis() + 240000);

        // The server sends a push command for app_id 0. The client must answer with an ack of type
        // 2 for m1 and post a notification whose title is the push title.
        server.send(7, SocketCmdService.CMD_PUSH, "{\"app_id\":0,\"msg_id\":\"m1\",\"title\":\"Sale\",\"content\":\"Half price\"}");
        assertEquals("m1:2", ack(server.next()));
        final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification is checked by polling, since it may appear after the ack;
        // FrameServer.await waits until exactly one is shown.
        FrameServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notifications.size() == 1;
            }
        });
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Sale", shadowOf(shown).getContentTitle().toString());

        // A second refresh on a live connection must send a heartbeat frame rather than register
        // again.
        refresh();
        assertEquals(SocketCmdService.CMD_HEARTBEAT, server.next().cmd);
    }

    @Test
    public void clicksAndReceiptsAreAcknowledgedByKindAndOtherAppsMessagesAreNot() throws Exception {
        connect();
        broadcast("com.brinotia.push.MESSAGE_CLICK", push("{\"msg_id\":\"c1\",\"offline_msg\":true}"));
        broadcast("com.brinotia.push.MESSAGE_CLICK", push("{\"msg_id\":\"c2\"}"));
        broadcast("com.brinotia.push.MESSAGE_CLICK", push("{\"app_id\":99,\"msg_id\":\"c3\"}"));
        broadcast("com.brinotia.push.RECEIVE_MESSAGE", push("{\"msg_id\":\"r1\",\"offline_msg\":true}"));
        app.sendBroadcast(new Intent("com.brinotia.push.SHOW_GETUI").setPackage(app.getPackageName())
                .putExtra("type", "other").putExtra("id", "g0"));
        app.sendBroadcast(new Intent("com.brinotia.push.SHOW_GETUI").setPackage(app.getPackageName())
                .putExtra("type", "getui").putExtra("id", "g1"));

        // Expected acks in order: an offline click acks as 1003 and a plain click as 3. The click
        // for app_id 99 sends nothing, and the offline receipt acks as 1002. SHOW_GETUI acks as
        // 10002 only for type "getui", so "other" is ignored. quietFor(200) then confirms that no
        // further frame arrives within 200 ms.
        assertEquals("c1:1003", ack(server.next()));
        assertEquals("c2:3", ack(server.next()));
        assertEquals("r1:1002", ack(server.next()));
        assertEquals("g1:10002", ack(server.next()));
        assertTrue(server.quietFor(200));
    }
}
