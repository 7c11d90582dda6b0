/*
 * Checks the request line that RewardCoinsApi.shareReward sends, by pointing Retrofit at a small
 * HTTP responder on a loopback socket. setUp starts the responder on a daemon thread. For each
 * connection it records the request head and body into heads and answers with a fixed JSON reward.
 * The test reads heads after execute returns. tearDown closes the server socket, which makes the
 * blocked accept throw and ends the thread.
 */
package com.brimevex.mall.api;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Coin rewards for a share: the request the reward API sends, against a responder on 127.0.0.1.
 * (The open-push reward goes through the app's client in PushRewardReporterTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardCoinsApiTest {

    private ServerSocket server;
    /**
     * Synchronized because the responder thread adds to it while the test thread reads it.
     */
    private final List<String> heads = Collections.synchronizedList(new ArrayList<String>());
    private RewardCoinsApi api;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the socket is bound to loopback only, with a
        // backlog of 5.
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Socket s = server.accept();
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                        StringBuilder head = new StringBuilder();
                        int length = 0;
                        // Reads header lines up to the blank line that ends the head, keeping
                        // Content-Length so the body can be read in full.
                        for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                            head.append(line).append('\n');
                            if (line.toLowerCase().startsWith("content-length:")) {
                                // 15 is the length of "content-length:", so "Content-Length: 2"
                                // gives 2.
                                length = Integer.parseInt(line.substring(15).trim());
                            }
                        }
                        char[] body = new char[length];
                        // read may return fewer chars than asked for, so it loops until length
                        // chars are in.
                        for (int n = 0; n < length; ) {
                            n += in.read(body, n, length - n);
                        }
                        // Head and body are joined by a blank line, so each entry starts with the
                        // request line.
                        heads.add(head + "\n" + new String(body));
                        byte[] out = "{\"code\":0,\"data\":{\"reward_coins\":5}}".getBytes(StandardCharsets.UTF_8);
                        OutputStream os = s.getOutputStream();
                        // Content-Length and Connection: close tell the client exactly where the
                        // reply ends and that the socket is not reused.
                        os.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + out.length
                                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                        os.write(out);
                        os.flush();
                        s.close();
                    }
                } catch (Exception ignored) {
                }
            }
        });
        // A daemon thread, so a blocked accept cannot keep the JVM running.
        t.setDaemon(true);
        t.start();
        // The base url has an /api/ segment, but the test expects a path without it, as Retrofit
        // resolves an endpoint path that starts with a slash from the host root.
        api = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getLocalPort() + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RewardCoinsApi.class);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void shareRewardPathIsAbsoluteOnTheHost() throws Exception {
        // An empty header map and an empty JSON body. execute blocks until the responder has
        // answered, so heads holds the request by the next line.
        api.shareReward(new HashMap<String, String>(), RequestBody.create(MediaType.parse("application/json"), "{}")).execute();

        // The recorded request doubles as the failure message.
        assertTrue(heads.get(0), heads.get(0).startsWith("POST /v1/reward_coins/share HTTP/1.1"));
    }
}
