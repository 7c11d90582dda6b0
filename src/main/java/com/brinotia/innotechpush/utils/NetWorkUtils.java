/*
 * Sends the push SDK's HTTP requests through one shared OkHttpClient and turns the answers into
 * plain values. post stamps the device identity onto a JSON body, calls the API base plus a path
 * and hands the response to data, which unwraps the server's envelope; the config readers build on
 * post and parse that text with Gson. send and downloadPatch call full server-given URLs instead,
 * and the download writes to a .part file that is renamed after the copy ends.
 */
package com.brinotia.innotechpush.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.brinotia.innotechpush.bean.ClientLogConfig;
import com.brinotia.innotechpush.bean.ClientPatchConfig;
import com.brinotia.innotechpush.config.PushConstant;
import com.brinotia.innotechpush.socket.SocketCmdService;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking calls to the push server's HTTP API; run them off the main thread. Answers are JSON
 * {"code":0,"data":...}; anything else counts as a failure and gives null.
 */
public class NetWorkUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves every call, so OkHttp's connection pool is shared; a call gives up after
     * 15 s without a connection or 30 s without data, and that exception lands in each method's
     * catch.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * POSTs body (with this device's app and device ids added) to path under the API base; the
     * answer's data, or null on failure.
     */
    public static String post(Context context, String path, JSONObject body) {
        try {
            // These puts change the caller's JSONObject and overwrite any app_id or device_id it
            // already holds.
            body.put("app_id", PushConstant.getAppId(context));
            body.put("device_id", SocketCmdService.getDeviceId(context));
            Request request = new Request.Builder()
                    .url(PushConstant.getApiBase(context) + path)
                    .post(RequestBody.create(JSON, body.toString()))
                    .build();
            // execute blocks this thread until the answer arrives; anything thrown while building
            // the request or inside data is logged below and turns into null.
            return data(context, path, client.newCall(request).execute());
        } catch (Exception e) {
            LogUtils.e(context, "push api " + path + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * POSTs to a full url given by the server (e.g. the log upload url) with the given method.
     */
    public static boolean send(Context context, String url, String method, JSONObject body) {
        try {
            Request.Builder builder = new Request.Builder().url(url);
            // GET sends no body and ignores body; any other method POSTs it, so a null body there
            // throws inside the try and comes back as false.
            if ("GET".equalsIgnoreCase(method)) {
                builder.get();
            } else {
                builder.post(RequestBody.create(JSON, body.toString()));
            }
            Response response = client.newCall(builder.build()).execute();
            // Only the HTTP status matters: any 2xx gives true and the response body is never
            // read.
            boolean ok = response.isSuccessful();
            response.close();
            return ok;
        } catch (Exception e) {
            LogUtils.e(context, "push upload " + url + " failed: " + e.getMessage());
            return false;
        }
    }

    private static String data(Context context, String path, Response response) throws Exception {
        ResponseBody body = response.body();
        // The whole body is read into a string before close, so the text stays usable after the
        // connection is released.
        String text = body != null ? body.string() : "";
        response.close();
        if (!response.isSuccessful()) {
            LogUtils.e(context, "push api " + path + " http " + response.code());
            return null;
        }
        JSONObject json = new JSONObject(text);
        // A missing code reads as -1, so {"msg":"x"} fails just like {"code":3,"msg":"x"}, logging
        // "code -1 x" or "code 3 x".
        if (json.optInt("code", -1) != 0) {
            LogUtils.e(context, "push api " + path + " code " + json.optInt("code", -1) + " " + json.optString("msg"));
            return null;
        }
        Object data = json.opt("data");
        // {"code":0,"data":{"a":1}} gives the text {"a":1}; {"code":0} gives "", which the config
        // readers treat like null.
        return data != null ? data.toString() : "";
    }

    /**
     * The hot-fix patch the server offers this app, or null.
     */
    public static ClientPatchConfig clientPatchConfig(Context context) {
        String data = post(context, "client_patch_config", new JSONObject());
        // Both null (failed call) and "" (no data) mean no patch; text that Gson cannot parse also
        // gives null.
        if (data == null || data.length() == 0) return null;
        try {
            return new Gson().fromJson(data, ClientPatchConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The client log settings (whether and where to upload), or null.
     */
    public static ClientLogConfig clientLogConfig(Context context) {
        String data = post(context, "client_log_config", new JSONObject());
        if (data == null || data.length() == 0) return null;
        try {
            return new Gson().fromJson(data, ClientLogConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Downloads the patch to the app's files as name.jar; true when it is complete.
     */
    public static Boolean downloadPatch(Context context, String name, String url) {
        File target = context.getFileStreamPath(name + ".jar");
        // Bytes go to name.jar.part first, so a file under the final name only appears through the
        // rename once the copy loop has ended.
        File partial = context.getFileStreamPath(name + ".jar.part");
        InputStream in = null;
        OutputStream out = null;
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                response.close();
                return false;
            }
            in = body.byteStream();
            out = new FileOutputStream(partial);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            response.close();
            return partial.renameTo(target);
        } catch (Exception e) {
            LogUtils.e(context, "patch download failed: " + e.getMessage());
            // A failed download removes the .part file; a name.jar from an earlier run is left
            // untouched.
            partial.delete();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
