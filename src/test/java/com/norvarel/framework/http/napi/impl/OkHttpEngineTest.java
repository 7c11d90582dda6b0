/*
 * Exercises HttpModule's enqueue and execute calls against a one-thread socket server on a free
 * loopback port. Each accepted connection's raw request text goes into the requests queue and gets
 * the same fixed 200 "hello" reply. Tests call the shared HttpModule, wait on a Handler by idling
 * the Robolectric main looper, then check the captured request line, headers and body. The server
 * is opened before each test and closed after it, and closing it ends the accept loop.
 */
package com.norvarel.framework.http.napi.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvarel.framework.core.utils.ParamUtils.NameValuePair;
import com.norvarel.framework.http.napi.HttpModule;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.RequestInterceptor;
import com.norvarel.framework.http.napi.handler.StringResponseHandler;
import com.norvarel.framework.http.napi.util.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The engine against a local HTTP server on 127.0.0.1; callbacks arrive on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OkHttpEngineTest {

    /**
     * Filled by the server thread and polled by the test thread; poll with a 5 s timeout returns
     * null if no request arrived in that time.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private ServerSocket server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        base = "http://127.0.0.1:" + server.getLocalPort();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Once stopServer or a test closes the socket, accept throws, the catch below
                // returns, and the thread ends.
                while (!server.isClosed()) {
                    try (Socket socket = server.accept()) {
                        // The request is queued before the reply is written, so it is already in
                        // the queue by the time the client sees the response.
                        requests.add(readRequest(socket.getInputStream()));
                        OutputStream out = socket.getOutputStream();
                        // Content-Length 5 matches the five bytes of "hello", and "Connection:
                        // close" goes with the socket being closed when the try-with-resources
                        // block ends.
                        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\n"
                                + "Content-Length: 5\r\nConnection: close\r\n\r\nhello").getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    } catch (Exception closed) {
                        return;
                    }
                }
            }
        });
        // A daemon thread left blocked in accept does not keep the JVM running after the tests.
        thread.setDaemon(true);
        thread.start();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void getSendsSignedQueryAndDeliversTheBodyOnTheMainThread() throws Exception {
        // The interceptor adds two headers, and one of them has the same name as a header the
        // caller passes.
        HttpModule.getInstance().addInterceptor(new RequestInterceptor() {
            @Override
            public HttpRequest prepare(HttpRequest request) {
                request.addHeader("X-Caller", "engine");
                request.addHeader("X-Engine", "1");
                return request;
            }
        });
        Handler handler = new Handler();
        // Params are given as b then a; the test expects them in the query in that order, with "x
        // y" form-encoded as "x+y" and a sign param appended last.
        HttpModule.getInstance().enqueue(Method.Get, base + "/goods",
                Collections.singletonMap("X-Caller", "app"),
                Arrays.asList(new NameValuePair("b", "2"), new NameValuePair("a", "x y")), null, handler);

        // "200 hello" is the status code and body joined by Handler.onSuccess.
        assertEquals("200 hello", handler.await());
        assertTrue(handler.onMainThread);
        String request = requests.poll(5, TimeUnit.SECONDS);
        // The expected sign is the md5 of the params sorted by name and joined unencoded: b=2, a=x
        // y becomes "a=x y&b=2".
        String sign = HttpUtils.md5("a=x y&b=2");
        assertTrue(request, request.startsWith("GET /goods?b=2&a=x+y&sign=" + sign + " HTTP/1.1"));
        // an interceptor adds headers but can not replace the caller's
        assertTrue(request, request.contains("X-Caller: app"));
        assertTrue(request, request.contains("X-Engine: 1"));
    }

    @Test
    public void postSendsFieldsAndExistingFilesAndSignsOnlyTheFields() throws Exception {
        File file = File.createTempFile("doc", ".txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("file-content");
        }
        Handler handler = new Handler();
        // Entries named "files:<name>" carry file paths; the test expects the existing file as a
        // part named "doc" and the ".missing" path left out of the body.
        HttpModule.getInstance().enqueue(Method.Post, base + "/upload", null,
                Arrays.asList(new NameValuePair("b", "2"), new NameValuePair("a", "1"),
                        new NameValuePair("files:doc", file.getPath()),
                        new NameValuePair("files:gone", file.getPath() + ".missing")), null, handler);

        assertEquals("200 hello", handler.await());
        String request = requests.poll(5, TimeUnit.SECONDS);
        assertTrue(request, request.startsWith("POST /upload HTTP/1.1"));
        assertTrue(request, request.contains("name=\"doc\"; filename=\"" + file.getName() + "\""));
        assertTrue(request, request.contains("file-content"));
        assertFalse(request, request.contains("name=\"gone\""));
        assertTrue(request, request.contains("name=\"sign\""));
        // Only the two plain fields go into the sign: a=1 and b=2 sorted give "a=1&b=2", with no
        // file entries.
        assertTrue(request, request.contains(HttpUtils.md5("a=1&b=2")));
        file.delete();
    }

    @Test
    public void getAddsParamsToAUrlThatAlreadyHasAQuery() throws Exception {
        Handler handler = new Handler();
        HttpModule.getInstance().enqueue(Method.Get, base + "/goods?page=1", null,
                Collections.singletonList(new NameValuePair("id", "7")), null, handler);

        assertEquals("200 hello", handler.await());
        String request = requests.poll(5, TimeUnit.SECONDS);
        // The URL's own query "page=1" stays first and the params are appended after it with "&".
        assertTrue(request, request.startsWith("GET /goods?page=1&id=7&sign="));
    }

    @Test
    public void unreachableServerReportsFailure() throws Exception {
        // With the server closed before the call, the connection cannot be made and the test
        // expects onFailed rather than onSuccess.
        server.close();
        Handler handler = new Handler();
        HttpModule.getInstance().enqueue(Method.Get, base + "/goods", null, null, null, handler);
        assertTrue(handler.await().startsWith("failed "));
    }

    @Test
    public void executeReturnsTheOpenResponse() throws Throwable {
        // Unlike enqueue, execute takes no handler and returns the response to the calling thread.
        HttpResponse response = HttpModule.getInstance().execute(Method.Get, base + "/sync", null,
                Collections.singletonList(new NameValuePair("id", "7")), null);
        assertEquals(200, response.getCode());
        assertEquals("hello", StringResponseHandler.readString(response));
        assertTrue(requests.poll(5, TimeUnit.SECONDS).startsWith("GET /sync?id=7&sign="));
    }

    /**
     * Reads the head one byte at a time up to the blank line, so no body bytes are taken early,
     * then reads exactly Content-Length body bytes.
     */
    private static String readRequest(InputStream in) throws Exception {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        // Stops at the CRLF CRLF that ends the headers, or at end of stream if the client closes
        // first.
        while (!head.toString("UTF-8").endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) {
                break;
            }
            head.write(b);
        }
        String text = head.toString("UTF-8");
        // Without a Content-Length header, as for a GET, the length stays 0 and no body is read.
        int length = 0;
        for (String line : text.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-length:")) {
                // "content-length:" is 15 characters, so "Content-Length: 12" leaves " 12",
                // trimmed to 12.
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(body, read, length - read);
            // If the stream ends early, only the bytes read so far are decoded.
            if (n < 0) {
                break;
            }
            read += n;
        }
        return text + new String(body, 0, read, StandardCharsets.UTF_8);
    }

    /** Records the outcome as "code body", "failed msg" or "canceled", and its thread. */
    private static final class Handler extends StringResponseHandler {
        /**
         * Written by the callback and read by await on the test thread; volatile makes the write
         * visible across threads.
         */
        volatile String result;
        volatile boolean onMainThread;

        @Override
        public void onSuccess(HttpRequest request, int statusCode, Object body) {
            done(statusCode + " " + body);
        }

        @Override
        public void onCancel(HttpRequest request) {
            done("canceled");
        }

        @Override
        public void onFailed(HttpRequest request, String msg, Throwable tr) {
            done("failed " + msg);
        }

        private void done(String value) {
            // Records whether the callback ran on the main looper, which the first test asserts.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            result = value;
        }

        String await() throws InterruptedException {
            // Up to 500 rounds of 10 ms, about 5 s; each round runs the tasks posted to the main
            // looper, so callbacks posted there get to run.
            for (int i = 0; i < 500 && result == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNotNull("no callback", result);
            return result;
        }
    }
}
