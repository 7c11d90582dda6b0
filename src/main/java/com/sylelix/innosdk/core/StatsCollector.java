/*
 * Buffers records in one static string that addRecord appends to and send reads. send snapshots
 * the buffer, posts it with InnoMain's values, and on a 2xx answer removes only the snapshot's
 * length from the front. uploadLock keeps uploads one at a time, and the class monitor guards the
 * buffer.
 */
package com.sylelix.innosdk.core;

import com.sylelix.innosdk.pb.InnoMain;
import com.sylelix.innosdk.utils.ErrorLogger;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Device records (battery readings and the like, ";"-separated) waiting to be sent with the SDK's
 * report; they are dropped only once the server took them.
 */
public class StatsCollector {

    /**
     * Guarded by the class monitor through the synchronized methods, since records can be added
     * while an upload is running.
     */
    private static final StringBuilder records = new StringBuilder();

    /**
     * This lock is separate from the class monitor, so a slow request does not block addRecord or
     * getRecords.
     */
    private static final Object uploadLock = new Object();

    public static synchronized String getRecords() {
        return records.toString();
    }

    public static synchronized void addRecord(String record) {
        if (records.length() > 0) records.append(';');
        records.append(record);
    }

    private static synchronized void dropSent(int length) {
        records.delete(0, Math.min(length, records.length()));
        // Records added during the upload follow a ';'. If "a;b" was sent and "c" came in
        // meanwhile, dropSent(3) leaves ";c", and this line trims it to "c".
        if (records.length() > 0 && records.charAt(0) == ';') records.deleteCharAt(0);
    }

    /**
     * Sends the SDK's values and the records on a background thread.
     */
    public static void uploadAsync() {
        // Nothing is sent before startInno has set the started flag.
        if (!InnoMain.isStarted()) return;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, "inno-report");
        // As a daemon thread, the upload does not keep the process alive.
        t.setDaemon(true);
        t.start();
    }

    /**
     * POSTs {values, records} to the report endpoint; true when it answered 2xx.
     */
    public static boolean upload() {
        synchronized (uploadLock) {
            return send();
        }
    }

    private static boolean send() {
        // Only this snapshot is sent and later dropped; records added after it stay for the next
        // upload.
        String sent = getRecords();
        HttpURLConnection conn = null;
        try {
            JSONObject body = new JSONObject();
            for (Map.Entry<String, Object> e : InnoMain.getValueMap().entrySet()) {
                body.put(e.getKey(), e.getValue());
            }
            body.put("records", sent);
            conn = (HttpURLConnection) new URL(InnoMain.REPORT_URL).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                // On any other answer or on an exception nothing is dropped, so the same records
                // go out again with the next upload.
                dropSent(sent.length());
                return true;
            }
            return false;
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return false;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
