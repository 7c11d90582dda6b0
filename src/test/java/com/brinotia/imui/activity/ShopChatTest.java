/*
 * Runs one full shop chat under Robolectric, from the shop page to the chat screen. The test
 * stores a signed-in state and sets up the static IM client, whose HTTP calls are answered by an
 * interceptor. Its socket talks to answer, which serves a loopback ServerSocket on a daemon
 * thread. Text is typed and sent through the screen, then the test waits until the message adapter
 * holds the sent text with the msg_id 1 that answer gave it, followed by the shop's reply. The
 * commands list is written by the responder thread and read by the test thread. tearDown resets
 * every singleton the test touched.
 */
package com.brinotia.imui.activity;

import static com.brimevex.mall.Screen.showsWithArea;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.TextView;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.entity.UserProfile;
import com.brimevex.mall.im.activity.ChatJumpMiddleWare;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brinotia.imui.R;
import com.brinotia.imui.adapter.MessageAdapter;
import com.brinotia.innotechchat.ChatClientService;
import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.data.Msg;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** A signed-in user chats with a shop: the text goes out over the IM socket and the shop's reply shows. */
@RunWith(RobolectricTestRunner.class)
// A phone-sized screen: on Robolectric's default 470-px one a chat row is taller than the list.
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp")
public class ShopChatTest {

    /**
     * The Robolectric application, handed to the IM client in createWithOkHttp and init.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** A token of the IM service's API that holds until 2036. */
    private final String apiToken = "h." + Base64.encodeToString("{\"expire_at\":2100000000}".getBytes(), Base64.NO_WRAP) + ".s";
    /** Commands the IM socket received, in order. */
    private final List<Integer> commands = new CopyOnWriteArrayList<>();
    /** A user of its own: the IM store outlives a test, and another test's messages to shop 7 must not enter this chat. */
    private final String uid = "me" + System.nanoTime();
    /** The chat screen, closed in tearDown even when the test fails: an open one still hears the IM client. */
    private ActivityController<NewChatActivity> screen;

    /**
     * Order matters here: the screen is destroyed first, then the IM client is disconnected and
     * logged out, and last the token and profile singletons are cleared, so a later test starts
     * signed out.
     */
    @After
    public void tearDown() {
        // screen is still null when the test failed before the chat screen was built.
        if (screen != null) screen.pause().stop().destroy();
        ITMessageClient.disconnect();
        ITMessageClient.logout(false);
        // Both models are process-wide singletons, so the token and profile stored by the test
        // would otherwise leak into later tests.
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
        UserInfoModel.getInstance().setUserProfile(null);
    }

    @Test
    public void textToShopIsSentAndTheShopsReplyShows() throws Exception {
        // The signed-in state lives only in these two singletons; they are filled before the
        // client, the service or the chat jump run.
        LoginAndRefreshTokenEntity token = new LoginAndRefreshTokenEntity();
        token.setToken("t1");
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(token);
        UserInfoModel.getInstance().setUserProfile(new UserProfile());
        // Port 0 on the loopback address lets the system pick a free port, read back with
        // getLocalPort; leaving the try block closes both the ServerSocket and LocalApi.
        try (ServerSocket im = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1")); LocalApi api = new LocalApi()) {
            // accept and readInt block, so the responder gets its own thread; as a daemon it
            // cannot keep the JVM running if the client never hangs up.
            Thread shop = new Thread(() -> answer(im), "im-responder");
            shop.setDaemon(true);
            shop.start();
            // The IM service's REST API names the socket and says the shop is online.
            String addr = "{\"err\":0,\"result\":{\"addr\":\"127.0.0.1:" + im.getLocalPort() + "\"}}";
            // The interceptor never calls proceed, so no request leaves the process: a path ending
            // in socket_addr gets the address JSON, and any other path gets online true. The app
            // environment argument is null.
            ITMessageClient.createWithOkHttp(app, new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                    .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"),
                            chain.request().url().encodedPath().endsWith("socket_addr") ? addr : "{\"err\":0,\"online\":true}")).build()).build(), null);
            // answer checks the token: a login whose token is not im-token is answered with err 1.
            // The per-test uid keeps this user's stored messages apart.
            ITMessageClient.Options options = new ITMessageClient.Options();
            options.setApp(1);
            options.setUid(uid);
            options.setToken("im-token");
            ITMessageClient.init(app, options);
            // Robolectric records the service start from init but does not run it, so
            // ChatClientService is created and given start id 1 here.
            Robolectric.buildService(ChatClientService.class).create().startCommand(0, 1);
            // Waits until the client reports it is logged in, which needs answer's err 0 reply to
            // command 0.
            LocalApi.idleUntil(ITMessageClient::inLogin);

            // A bare activity serves as the page the jump starts from; mall id 7 is what the reply
            // later carries as from_csid.
            Activity shopPage = Robolectric.buildActivity(Activity.class).setup().get();
            ChatJumpMiddleWare.getInstance().with(shopPage)
                    .withParamMap(ChatJumpMiddleWare.ChatParamBuilder.getInstance().withMallId("7").build())
                    .gotoChatAccordingToParams();
            // Under Robolectric the jump only records its intent; building NewChatActivity from
            // that intent carries the jump's parameters into the screen.
            Intent open = shadowOf(shopPage).getNextStartedActivity();
            screen = Robolectric.buildActivity(NewChatActivity.class, open).setup();
            NewChatActivity chat = screen.get();
            ((TextView) chat.findViewById(R.id.et_content)).setText("有货吗");
            // The click happens on the test thread, but the socket answers come from the responder
            // thread, hence the wait that follows.
            chat.findViewById(R.id.tv_send).performClick();

            // The adapter is taken from the list, so the test reads the same message list the
            // screen draws.
            MessageAdapter adapter = (MessageAdapter) ((RecyclerView) chat.findViewById(R.id.recyclerView)).getAdapter();
            // All three must hold at once: the sent text is listed, its msg_id has become the 1
            // from the send answer, and the reply is listed. find is called again on each check
            // because the list changes between checks.
            LocalApi.idleUntil(() -> find(adapter, "有货吗") != null && find(adapter, "有货吗").getMsg_id() == 1
                    && find(adapter, "在的，今天发货") != null);
            Msg reply = find(adapter, "在的，今天发货");
            // answer copies the sent message's to_csid into from_csid, so "7" also shows that the
            // chat was opened for mall 7.
            assertEquals("7", reply.getFrom_csid());
            // The reply's created is the sent message's plus one, and it must come later in the
            // list.
            assertTrue(adapter.getMsgList().indexOf(reply) > adapter.getMsgList().indexOf(find(adapter, "有货吗")));
            // These are the login and text-send commands as answer handles them; any other
            // commands the client sent are not checked.
            assertTrue(commands.contains(0) && commands.contains(4));
            // The reply is drawn as the list's newest row.
            RecyclerView list = chat.findViewById(R.id.recyclerView);
            // The list scrolls to it; its scroll runs on the main looper's clock.
            LocalApi.idleUntil(() -> {
                // Each attempt moves the main looper's clock on by 100 ms, so the posted scroll
                // gets to run before showsWithArea looks for the reply's row.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                return showsWithArea(list, "在的，今天发货");
            });
        }
    }

    /**
     * Linear scan that returns the first message with exactly this content, or null; calling
     * equals on content means messages with null content are skipped without error.
     */
    private static Msg find(MessageAdapter adapter, String content) {
        for (Msg msg : adapter.getMsgList()) {
            if (content.equals(msg.getContent())) return msg;
        }
        return null;
    }

    /**
     * The IM socket: frames of length, request id, command and JSON. Login with the token is
     * answered; a sent text gets its id, then the shop's reply arrives as a notice.
     */
    private void answer(ServerSocket im) {
        // Serves one connection only. A closed stream, bad JSON or a missing key throws, and the
        // catch lets the thread end quietly.
        try (Socket s = im.accept()) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                // A frame is a 4-byte big-endian length, then 8 bytes of request id, 4 of command
                // and UTF-8 JSON. The length counts everything after itself, so a 30-byte JSON
                // gives 42. readFully blocks until the whole body is read.
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                long requestId = java.nio.ByteBuffer.wrap(body, 0, 8).getLong();
                int command = java.nio.ByteBuffer.wrap(body, 8, 4).getInt();
                // A 12-byte frame has no JSON and becomes an empty object, so optString gives an
                // empty token and a login would get err 1.
                JSONObject json = body.length > 12 ? new JSONObject(new String(body, 12, body.length - 12, StandardCharsets.UTF_8)) : new JSONObject();
                // Recorded before the answer is written, so by the time the client has seen a
                // reply, its command is already in the list.
                commands.add(command);
                if (command == 0) {
                    // The login answer is command 1 with the same request id and carries the
                    // apiToken field.
                    write(out, requestId, 1, "{\"err\":" + ("im-token".equals(json.optString("token")) ? 0 : 1) + ",\"api_token\":\"" + apiToken + "\"}");
                } else if (command == 4) {
                    // The sent message comes back with msg_id 1 as command 5 under the same
                    // request id.
                    JSONObject msg = json.getJSONObject("msg").put("msg_id", 1);
                    write(out, requestId, 5, new JSONObject().put("err", 0).put("result", new JSONObject().put("msg", msg)).toString());
                    // The reply is built from the sent message: same session_id, from_csid from
                    // its to_csid, to_uid from its from_uid, and created one higher. getString
                    // throws if any of these keys is missing, which ends the responder.
                    JSONObject reply = new JSONObject().put("msg_id", 2).put("type", 0).put("content", "在的，今天发货")
                            .put("client_msg_id", "r1").put("session_id", msg.getString("session_id"))
                            .put("from_csid", msg.getString("to_csid")).put("to_uid", msg.getString("from_uid"))
                            .put("created", msg.getLong("created") + 1);
                    // Pushed unasked as command 10 with request id 2; the notice wraps the message
                    // under data with type 0.
                    write(out, 2, 10, new JSONObject().put("type", 0).put("data", reply).toString());
                } else if (command == 8) {
                    // Command 8 gets an empty msg_list.
                    write(out, requestId, 9, "{\"err\":0,\"result\":{\"msg_list\":[]}}");
                } else {
                    // Any other command is answered with command plus one and err 0, the same
                    // pairing as 0 to 1 and 4 to 5.
                    write(out, requestId, command + 1, "{\"err\":0,\"result\":[0]}");
                }
            }
        } catch (Exception closed) {
            // the client went away
        }
    }

    /**
     * The length is 12 plus the UTF-8 byte count, not the string length, so the non-ASCII reply is
     * sized correctly. The four writes sit in one synchronized block on the stream so they go out
     * as one frame.
     */
    private static void write(DataOutputStream out, long requestId, int command, String json) throws Exception {
        byte[] payload = json.getBytes(StandardCharsets.UTF_8);
        synchronized (out) {
            out.writeInt(12 + payload.length);
            out.writeLong(requestId);
            out.writeInt(command);
            out.write(payload);
            out.flush();
        }
    }
}
