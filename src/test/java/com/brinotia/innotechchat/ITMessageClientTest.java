/*
 * Exercises the static IM client against a FrameServer on a local port. An OkHttp interceptor logs
 * each HTTP path with its Authorization header and answers socket_addr and the online path itself.
 * Callbacks from both receivers become short strings in events, and tests wait on them through
 * seen and FrameServer.await. startChat runs sign-in up to the login frame, and loggedIn also
 * answers it with err 0. Each test uses a fresh uid, and tearDown unregisters, disconnects, logs
 * out and closes the server.
 */
package com.brinotia.innotechchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.brinotia.FrameServer;
import com.brinotia.innotechchat.callback.IAppEnvironment;
import com.brinotia.innotechchat.callback.IMEventReceiver;
import com.brinotia.innotechchat.callback.IMReceiver;
import com.brinotia.innotechchat.callback.OnLineCallback;
import com.brinotia.innotechchat.data.GetThreadOffsetResponse;
import com.brinotia.innotechchat.data.Msg;
import com.brinotia.innotechchat.data.SendResponse;
import com.brinotia.innotechchat.data.Thread;
import com.brinotia.innotechchat.data.ThreadMsgsResponse;
import com.brinotia.innotechchat.db.DbUtils;
import com.brinotia.innotechchat.db.MsgDB;
import com.brinotia.innotechchat.utils.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A plain Application in Config keeps the app's own Application class out of these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ITMessageClientTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new uid each run makes session ids such as cs1_ plus uid differ from any earlier test's.
     */
    private final String uid = "u" + System.nanoTime();
    /**
     * Written from the callbacks and polled through seen, so a copy-on-write list is used.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * One entry per HTTP call: the path, a space and the Authorization header, or the word null
     * when the header is absent.
     */
    private final List<String> http = new CopyOnWriteArrayList<>();
    private FrameServer server;

    /**
     * Only three callbacks record anything: notify with the snapshot message's content, send with
     * err and status, and read; the rest are empty.
     */
    private final IMEventReceiver receiver = new IMEventReceiver() {
        @Override
        public void onNotifyResponse(Thread thread) {
            events.add("notify " + thread.getSnap_msg().getContent());
        }

        @Override
        public void onGetThreadPeerOffsetResponse(GetThreadOffsetResponse response) {
        }

        @Override
        public void onThreadMsgsResponse(ThreadMsgsResponse response) {
        }

        @Override
        public void onSend(SendResponse response) {
            // Example: a send answered with err 0 whose message takes status 3 records "send 0 3";
            // a refused one records the server's err, as in "send 7 4".
            events.add("send " + response.getErr() + " " + response.getResult().getMsg().getStatus());
        }

        @Override
        public void onNotifyDataUpdateThreadOffset() {
            events.add("read");
        }

        @Override
        public void onExtendInfoUpdate(String version) {
        }

        @Override
        public void onRecallMsg(Msg msg) {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new FrameServer();
        // Never calls proceed. socket_addr gets a bare host:port string, not JSON; c2s/cs/online
        // gets online true; any other path gets a 404 with an empty body.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String path = request.url().encodedPath();
                http.add(path + " " + request.header("Authorization"));
                String body = path.endsWith("socket_addr") ? "127.0.0.1:" + server.port()
                        : path.endsWith("c2s/cs/online") ? "{\"err\":0,\"online\":true}" : null;
                return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                        .code(body != null ? 200 : 404).message("x")
                        .body(ResponseBody.create(MediaType.parse("application/json"), body != null ? body : "")).build();
            }
        }).build();
        ITMessageClient.createWithOkHttp(app, client, new IAppEnvironment() {
            @Override
            public Environment getEnvironment() {
                return Environment.TEST;
            }
        });
        ITMessageClient.registerEventReceiver(receiver);
        ITMessageClient.setImReceiver(new IMReceiver() {
            @Override
            public void onLogin(int errCode, String errMsg) {
                events.add("login " + errCode);
            }

            @Override
            public void onLogout() {
                events.add("logout");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        ITMessageClient.unRegisterEventReceiver(receiver);
        ITMessageClient.setImReceiver(null);
        ChatManager.getInstance().disconnect();
        ITMessageClient.logout(false);
        server.close();
    }

    /**
     * Builds a three-part token whose middle part is Base64 of JSON with expire_at. The refresh
     * test uses token(1000) as an expired token and 2100000000 as a valid one.
     */
    private static String token(long expireAt) {
        return "h." + Base64.encodeToString(("{\"expire_at\":" + expireAt + "}").getBytes(), Base64.NO_WRAP) + ".s";
    }

    /**
     * Returns a check rather than a result, so await can call it again and again; the whole string
     * must match, so "send 0 3" never matches "send 0 4".
     */
    private Callable<Boolean> seen(final String event) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(event);
            }
        };
    }

    /** Signs in as the app does (init starts the chat service) and returns the login frame. */
    private FrameServer.Frame startChat() throws Exception {
        // The app id, device and login-token given here are what the first test reads back from
        // the login frame.
        ITMessageClient.Options options = new ITMessageClient.Options();
        options.setApp(3);
        options.setUid(uid);
        options.setDevice("dev");
        options.setToken("login-token");
        ITMessageClient.init(app, options);
        FrameServer.idleMain();
        // Robolectric records startService without running it, so the intent is taken from the
        // shadow, checked to target ChatClientService, and used to build the service by hand.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ChatClientService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ChatClientService.class, service).create().startCommand(0, 1);
        // The client connects only once its start command has run. The first frame on that
        // connection has to be the login, command 0.
        server.accept();
        FrameServer.Frame login = server.next();
        assertEquals(0, login.cmd);
        return login;
    }

    /**
     * Answers the login with err 0 and a far-expiring api_token, and returns only after the login
     * 0 event, so later sends go to a logged-in client.
     */
    private void loggedIn() throws Exception {
        FrameServer.Frame login = startChat();
        server.send(login.id, 1, "{\"err\":0,\"api_token\":\"" + token(2100000000L) + "\"}");
        FrameServer.await(seen("login 0"));
    }

    @Test
    public void signsInSendsTextAndReceivesAReplyThatCountsAsUnread() throws Exception {
        FrameServer.Frame login = startChat();
        assertEquals(uid, login.body().getString("uid"));
        assertEquals("login-token", login.body().getString("token"));
        // socket_addr must be the first HTTP call; the assert message prints the actual entry on
        // failure.
        assertTrue(http.get(0), http.get(0).startsWith("/api/socket_addr"));
        server.send(login.id, 1, "{\"err\":0,\"api_token\":\"" + token(2100000000L) + "\"}");
        FrameServer.await(seen("login 0"));
        assertTrue(ITMessageClient.inLogin());

        // sendText returns the local message at once; the send answer echoes its client_msg_id.
        Msg sent = ITMessageClient.sendText("hello", "", "cs1", 2);
        FrameServer.Frame send = server.next();
        assertEquals(4, send.cmd);
        JSONObject wire = send.body().getJSONObject("msg");
        assertEquals("hello", wire.getString("content"));
        // The session id joins the cs id and the uid with an underscore: cs1 and u42 give cs1_u42.
        assertEquals("cs1_" + uid, wire.getString("session_id"));
        server.send(send.id, 5, "{\"err\":0,\"result\":{\"msg\":{\"msg_id\":41,\"session_id\":\"cs1_" + uid
                + "\",\"created\":5,\"client_msg_id\":\"" + sent.getClient_msg_id() + "\"}}}");
        FrameServer.await(seen("send 0 3"));
        // The stored row, found by session id and client_msg_id, now has the server's msg_id 41
        // and status 3.
        MsgDB stored = DbUtils.getMsgDBByClientMsgId("cs1_" + uid, sent.getClient_msg_id());
        assertEquals(41, stored.getMsg_id());
        assertEquals(3, stored.getStatus());

        // An unasked command 10 with request id 99 pushes a message from cs1. The client acks it
        // with a command 2 frame naming cs1 as the peer, and the message counts as one unread.
        server.send(99, 10, "{\"type\":0,\"data\":{\"msg_id\":42,\"session_id\":\"cs1_" + uid + "\",\"client_msg_id\":\"s1\","
                + "\"from_csid\":\"cs1\",\"to_uid\":\"" + uid + "\",\"content\":\"hi there\",\"created\":6}}");
        FrameServer.Frame ack = server.next();
        assertEquals(2, ack.cmd);
        assertEquals("cs1", ack.body().getJSONObject("peer").getString("csid"));
        FrameServer.await(seen("notify hi there"));
        assertEquals(1, ITMessageClient.getBadgeNum());
    }

    @Test
    public void aMessageSentWithoutAConnectionIsMarkedFailed() throws Exception {
        // No init and no connection: the send fails locally with err -1 and the row takes status
        // 4.
        ITMessageClient.setUid(uid);
        ITMessageClient.disconnect();
        Msg msg = ITMessageClient.sendText("lost", "", "cs2", 2);
        FrameServer.await(seen("send -1 4"));
        assertEquals(4, DbUtils.getMsgDBByClientMsgId("cs2_" + uid, msg.getClient_msg_id()).getStatus());
    }

    @Test
    public void aRefusedSendIsMarkedFailedAndANoticeFromTheServerSignsOut() throws Exception {
        loggedIn();
        Msg msg = ITMessageClient.sendText("spam", "", "cs3", 2);
        FrameServer.Frame send = server.next();
        // A refusal has err 7 and no result; the event still reports status 4 for the message.
        server.send(send.id, 5, "{\"err\":7,\"msg\":\"blocked\"}");
        FrameServer.await(seen("send 7 4"));
        assertEquals(4, DbUtils.getMsgDBByClientMsgId("cs3_" + uid, msg.getClient_msg_id()).getStatus());

        // A type 6 notice is acked with command 2 like any other, then signs the user out: logout
        // fires and the uid becomes "-1".
        server.send(100, 10, "{\"type\":6}");
        assertEquals(2, server.next().cmd);
        FrameServer.await(seen("logout"));
        assertEquals("-1", ITMessageClient.getUid());
    }

    @Test
    public void aSendAnswerWithAnEmptyPayloadMarksTheMessageFailed() throws Exception {
        loggedIn();
        Msg msg = ITMessageClient.sendText("quiet", "", "cs4", 2);
        FrameServer.Frame send = server.next();
        // A command 5 answer with no JSON at all is treated like a missing connection: err -1 and
        // status 4.
        server.send(send.id, 5, "");
        FrameServer.await(seen("send -1 4"));
        assertEquals(4, DbUtils.getMsgDBByClientMsgId("cs4_" + uid, msg.getClient_msg_id()).getStatus());
    }

    @Test
    public void aReadNoticeWithoutAnInboxIsAckedAndStillReported() throws Exception {
        loggedIn();
        // A type 7 notice whose data holds only a msg_id is still acked and still raises the read
        // event.
        server.send(101, 10, "{\"type\":7,\"data\":{\"msg_id\":3}}");
        assertEquals(2, server.next().cmd);
        FrameServer.await(seen("read"));
    }

    @Test
    public void aRefusedLoginIsReportedAndRetriedOnTheReconnectPlan() throws Exception {
        FrameServer.Frame login = startChat();
        // err 401 reaches onLogin unchanged and leaves the client logged out.
        server.send(login.id, 1, "{\"err\":401,\"msg\":\"bad token\"}");
        FrameServer.await(seen("login 401"));
        assertFalse(ITMessageClient.inLogin());

        // The client then reconnects by itself; the second connection opens again with a login for
        // the same uid.
        server.accept();
        FrameServer.Frame again = server.next();
        assertEquals(0, again.cmd);
        assertEquals(uid, again.body().getString("uid"));
    }

    @Test
    public void anExpiredApiTokenIsRefreshedOverTheSocketBeforeTheHttpCall() throws Exception {
        loggedIn();
        // Stores an api_token whose expire_at of 1000 the client treats as expired.
        SPUtils.putString(app, "api_token", token(1000));
        ITMessageClient.online("cs9", new OnLineCallback() {
            @Override
            public void onResult(boolean online) {
                events.add("online " + online);
            }

            @Override
            public void onError(String msg) {
                events.add("error " + msg);
            }
        });
        // Before any HTTP call, the client asks the socket for a new token with command 35; http
        // still holds only the socket_addr entry.
        FrameServer.Frame refresh = server.next();
        assertEquals(35, refresh.cmd);
        assertEquals(1, http.size());

        String fresh = token(2100000001L);
        // The command 36 answer carries the fresh token, which the online request then sends as
        // its Authorization header.
        server.send(refresh.id, 36, "{\"err\":0,\"api_token\":\"" + fresh + "\"}");
        FrameServer.await(seen("online true"));
        assertEquals("/api/c2s/cs/online " + fresh, http.get(1));
    }
}
