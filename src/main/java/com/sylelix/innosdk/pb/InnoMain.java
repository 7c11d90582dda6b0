package com.sylelix.innosdk.pb;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sylelix.innosdk.core.StatsCollector;
import com.sylelix.innosdk.utils.BatteryReceiver;
import com.sylelix.innosdk.utils.ErrorLogger;
import com.sylelix.innosdk.utils.NetworkConnectChangedReceiver;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device SDK: gives this installation its ids (tk, the open id, and tuid), keeps the values the
 * app reports (channel, member id, actions ...) and sends them with the device records, and turns
 * a code the user copied on a landing page into the deep link it stands for.
 */
public class InnoMain {

    public static final String REPORT_URL = "https://inno.example/sdk/report";
    public static final String RESOLVE_URL = "https://inno.example/sdk/resolve";

    private static final String KEY_TK = "tk";
    private static final String KEY_TUID = "tuid";

    /**
     * Answer of startInno: the open id, 1 when it was made just now (first start), and the
     * server's mark ("" when none).
     */
    public interface InnoCallback {
        void onResult(String openId, int isNew, String emark);
    }

    /**
     * Receives the deep link resolved from the clipboard.
     */
    public interface JSReturnCallback {
        void onReturn(String url);
    }

    /**
     * Sees the clipboard text first; returns the code to resolve, or null to leave it alone.
     */
    public interface JSPasteBoardCallback {
        String onPaste(String copyContent);
    }

    private static final Map<String, Object> valueMap = new ConcurrentHashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static volatile boolean started;
    private static volatile boolean tkMadeNow;
    private static String appKey;
    private static Option option = new Option();
    private static JSReturnCallback jsReturnCallback;
    private static JSPasteBoardCallback jsPasteBoardCallback;

    public static void startInno(final Context context, String key, Option opt, final InnoCallback callback) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appKey = key;
        if (opt != null) option = opt;
        MyAssets.init(app);
        final String openId = checkInfo(app);
        final int isNew = tkMadeNow ? 1 : 0;
        loadTuid(app);
        valueMap.put("app_key", key == null ? "" : key);
        valueMap.put("tk", openId);
        started = true;
        BatteryReceiver.register(app);
        NetworkConnectChangedReceiver.register(app);
        StatsCollector.addRecord("start," + isNew + "," + System.currentTimeMillis());
        StatsCollector.uploadAsync();
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(openId, isNew, "");
                }
            });
        }
    }

    public static boolean isStarted() {
        return started;
    }

    /**
     * The open id (tk), made and kept on first use.
     */
    public static synchronized String checkInfo(Context context) {
        MyAssets.init(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        String tk = MyAssets.myDB.get(KEY_TK);
        if (TextUtils.isEmpty(tk)) {
            tk = UUID.randomUUID().toString().replace("-", "");
            MyAssets.myDB.put(KEY_TK, tk);
            tkMadeNow = true;
        }
        return tk;
    }

    /**
     * The open id (tk), or "" before it was made.
     */
    public static String loadInfo(Context context) {
        MyAssets.init(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        String tk = MyAssets.myDB.get(KEY_TK);
        return tk == null ? "" : tk;
    }

    /**
     * The installation's second id (tuid), made and kept on first use.
     */
    public static synchronized String loadTuid(Context context) {
        MyAssets.init(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        String tuid = MyAssets.myDB.get(KEY_TUID);
        if (TextUtils.isEmpty(tuid)) {
            tuid = UUID.randomUUID().toString().replace("-", "");
            MyAssets.myDB.put(KEY_TUID, tuid);
        }
        return tuid;
    }

    public static void setValueMap(String key, String value) {
        if (key == null) return;
        if (value == null) {
            valueMap.remove(key);
        } else {
            valueMap.put(key, value);
        }
    }

    /**
     * Merges the values and reports them at once (used for events such as a login).
     */
    public static void changeValueMap(Map<String, ?> values) {
        if (values == null) return;
        for (Map.Entry<String, ?> e : values.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                valueMap.put(e.getKey(), e.getValue());
            }
        }
        StatsCollector.uploadAsync();
    }

    public static Map<String, Object> getValueMap() {
        return Collections.unmodifiableMap(valueMap);
    }

    public static void reportJSSubChannelInfo(String subChannel) {
        setValueMap("sub_channel", subChannel);
    }

    public static void setJSReturnCallback(JSReturnCallback callback) {
        jsReturnCallback = callback;
    }

    public static void setJSPasteBoardCallback(JSPasteBoardCallback callback) {
        jsPasteBoardCallback = callback;
    }

    /**
     * Reads the clipboard (on the main thread) and, when it holds a code, resolves it to a deep
     * link: a link given as such is handed over directly, a code is asked of the server when the
     * option allows it.
     */
    public static void requestJsString() {
        if (!started || MyAssets.context == null) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    requestJsString();
                }
            });
            return;
        }
        String text = null;
        try {
            ClipboardManager cm = (ClipboardManager) MyAssets.context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = cm != null ? cm.getPrimaryClip() : null;
            if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
                text = clip.getItemAt(0).getText().toString();
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        if (TextUtils.isEmpty(text)) return;
        final String code = jsPasteBoardCallback != null ? jsPasteBoardCallback.onPaste(text) : text;
        if (TextUtils.isEmpty(code)) return;
        if (code.contains("://")) {
            deliver(code);
            return;
        }
        if (!option.isbReportJSData()) return;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String url = resolve(code);
                if (!TextUtils.isEmpty(url)) deliver(url);
            }
        }, "inno-resolve");
        t.setDaemon(true);
        t.start();
    }

    private static void deliver(final String url) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (jsReturnCallback != null) jsReturnCallback.onReturn(url);
            }
        });
    }

    /**
     * Asks the server for the link of a code; null when it has none or cannot be reached.
     */
    private static String resolve(String code) {
        HttpURLConnection conn = null;
        try {
            JSONObject body = new JSONObject();
            body.put("code", code);
            body.put("app_key", appKey);
            body.put("tk", valueMap.get("tk"));
            conn = (HttpURLConnection) new URL(RESOLVE_URL).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != 200) return null;
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            in.close();
            return new JSONObject(buf.toString("UTF-8")).optString("url", null);
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
