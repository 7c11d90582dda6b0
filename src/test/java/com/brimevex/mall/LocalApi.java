package com.brimevex.mall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.brimevex.mall.http.HttpManager;
import com.brimevex.mall.utils.ServerUrls;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

/**
 * A small HTTP responder on 127.0.0.1 that stands in for the API host: while open it is the app's
 * api url ({@link ServerUrls#apiUrl}, the environment's host setting, and the base url of a fresh
 * {@link HttpManager}, which reads it only when built), it records each request as
 * "METHOD /path?query" (its head, with the headers, in {@link #heads}, its body in {@link #bodies})
 * and answers the JSON set for the first matching path prefix ({"code":0} otherwise).
 */
public class LocalApi implements Closeable {

    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Each request's head as it came: the request line, then its header lines, one a line. */
    public final List<String> heads = new CopyOnWriteArrayList<>();
    /** Each request's body as it came, in the order of {@link #requests} ("" when it has none). */
    public final List<String> bodies = new CopyOnWriteArrayList<>();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final ServerSocket server;
    private final String savedApiUrl = ServerUrls.apiUrl;
    private final HttpManager savedHttpManager;

    public LocalApi() throws IOException {
        server = new ServerSocket(0, 20, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::serve, "local-api");
        t.setDaemon(true);
        t.start();
        ServerUrls.apiUrl = "http://127.0.0.1:" + server.getLocalPort() + "/";
        try {
            Constructor<HttpManager> fresh = HttpManager.class.getDeclaredConstructor();
            fresh.setAccessible(true);
            savedHttpManager = useHttpManager(fresh.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    private static HttpManager useHttpManager(HttpManager manager) throws ReflectiveOperationException {
        Field instance = Class.forName(HttpManager.class.getName() + "$InstanceHolder").getDeclaredField("instance");
        instance.setAccessible(true);
        HttpManager previous = (HttpManager) instance.get(null);
        instance.set(null, manager);
        return previous;
    }

    public LocalApi answer(String pathPrefix, String json) {
        answers.put(pathPrefix, json);
        return this;
    }

    /** Answers the path prefix with these bytes (a file to download) instead of JSON. */
    public LocalApi answer(String pathPrefix, byte[] file) {
        files.put(pathPrefix, file);
        return this;
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                String[] line = in.readLine().split(" ");
                StringBuilder head = new StringBuilder(line[0] + " " + line[1]);
                int length = 0;
                for (String h; (h = in.readLine()) != null && !h.isEmpty(); ) {
                    head.append('\n').append(h);
                    if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
                }
                // Content-Length counts bytes; the reader gives chars (UTF-8: 1 to 3 bytes, 2 per surrogate).
                StringBuilder content = new StringBuilder();
                for (int n = 0, c; n < length && (c = in.read()) >= 0; content.append((char) c)) n += c < 0x80 ? 1 : c < 0x800 || Character.isSurrogate((char) c) ? 2 : 3;
                heads.add(head.toString());
                bodies.add(content.toString());
                requests.add(line[0] + " " + line[1]);
                String body = "{\"code\":0}";
                for (Map.Entry<String, String> e : answers.entrySet()) {
                    if (line[1].startsWith(e.getKey())) body = e.getValue();
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                for (Map.Entry<String, byte[]> e : files.entrySet()) {
                    if (line[1].startsWith(e.getKey())) bytes = e.getValue();
                }
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nConnection: close\r\nContent-Length: "
                        + bytes.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(bytes);
                out.flush();
            } catch (Exception ignored) {
                // closed, or a client that went away
            }
        }
    }

    /**
     * The phone is on Wi-Fi: Robolectric's default network (mobile, no APN name) reads as "no
     * network" to the app's NetworkTypes, and the list pages would not load.
     */
    public static void onWifi() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Runs the main looper until the condition holds (at most 60 s, as a loaded machine can be slow).
     * It runs at least once, so what a tap posts (such as ButterKnife lifting its one-tap-at-a-time
     * guard) has run before the next tap, even when the awaited request came in at once.
     */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        do {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (!done.call());
    }

    /** Stops answering; the api url still names this (now closed) local port. */
    public void stop() throws IOException {
        server.close();
    }

    @Override
    public void close() throws IOException {
        ServerUrls.apiUrl = savedApiUrl;
        try {
            useHttpManager(savedHttpManager);
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
        server.close();
    }
}
