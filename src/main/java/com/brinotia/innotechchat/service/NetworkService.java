/*
 * Static helper that calls the IM service's HTTP endpoints through the shared OkHttpClient held by
 * ITMessageClient: socket address lookup, file upload, customer-service online status, and marking
 * messages as opened or recalled. Each URL is built from a base address chosen by the client's
 * current environment. The four asynchronous calls first check the stored api_token with
 * apiTokenValid. When the token is valid, they post with it as the Authorization header, record
 * the HTTP code under a per-endpoint tracking id and pass the result to the caller's Callback.
 * When it is not, they hand a callback to Packet.sendWithCallback; on success they call themselves
 * again, and on failure they report an IOException to the caller.
 */
package com.brinotia.innotechchat.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.callback.IAppEnvironment;
import com.brinotia.innotechchat.callback.TCallback;
import com.brinotia.innotechchat.core.IMReport;
import com.brinotia.innotechchat.data.MsgSetOpenInput;
import com.brinotia.innotechchat.data.MsgSetRecallInput;
import com.brinotia.innotechchat.data.Peer;
import com.brinotia.innotechchat.utils.LogUtils;
import com.brinotia.innotechchat.utils.SPUtils;
import com.brinotia.innotechchat.utils.TrackUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkService {

    /**
     * Filled once by the static block below; getBaseUrl returns null for any environment that has
     * no entry here.
     */
    private static HashMap<IAppEnvironment.Environment, String> environments = new HashMap<IAppEnvironment.Environment, String>();

    static {
        environments.put(IAppEnvironment.Environment.TEST, "https://im-t.example/api/");
        environments.put(IAppEnvironment.Environment.RELEASE, "https://im.example/api/");
    }

    /**
     * A null environment, for example before the client is configured, falls back to the RELEASE
     * address.
     */
    private static String getBaseUrl() {
        IAppEnvironment.Environment environment = ITMessageClient.getEnvironment();
        if (environment == null) {
            return environments.get(IAppEnvironment.Environment.RELEASE);
        }
        return environments.get(environment);
    }

    public static String getUrlSocketAddr() {
        return getBaseUrl() + "socket_addr";
    }

    /**
     * Media type for the JSON bodies sent by online, openMsg and recallMsg.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static String getUploadUrl() {
        return getBaseUrl() + "c2s/upload";
    }

    private static String getOnlineUrl() {
        return getBaseUrl() + "c2s/cs/online";
    }

    private static String getOpenMsgUrl() {
        return getBaseUrl() + "/c2s/msg/open";
    }

    private static String getRecallMsgUrl() {
        return getBaseUrl() + "/c2s/msg/recall";
    }

    /**
     * Uploads a file as a multipart form with type and resizes as text fields, and tracks the
     * result under id 10305. The file's absolute path is the request tag, so starting a new upload
     * of the same file cancels any earlier one still queued or running.
     */
    public static void uploadFile(final Context context, final File file, final int type, final String resizes, final Callback callback) {

        int tokenValid = apiTokenValid();

        if (tokenValid == 1) {

            String tag = file.getAbsolutePath();

            // Must run before the new call is enqueued; otherwise the new request, which carries
            // the same tag, would be cancelled too.
            cancelRequestByTag(ITMessageClient.okHttpClient, tag);

            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            // The file part's filename is the current time in milliseconds, not the file's own
            // name.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("stuff", String.valueOf(System.currentTimeMillis()), fileBody)
                    .addFormDataPart("type", String.valueOf(type))
                    .addFormDataPart("resizes", resizes)
                    .build();

            Request request = new Request.Builder()
                    .url(getUploadUrl())
                    .addHeader("Authorization", SPUtils.getString(context, "api_token", ""))
                    .post(requestBody)
                    .tag(tag)
                    .build();

            ITMessageClient.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    TrackUtils.uploadTrack("api", "im_service", -1, 10305, e.getMessage());
                    callback.onFailure(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    TrackUtils.uploadTrack("api", "im_service", response.code(), 10305, null);
                    callback.onResponse(call, response);
                }
            });
        } else {

            // Token state 0 (none) or 2 (expired or malformed). On success, the retry re-enters
            // uploadFile and checks the token again from the start.
            Packet.sendWithCallback(new TCallback() {
                @Override
                public void onSuccess(Object message) {
                    LogUtils.e("上传消息文件成功，自动再次请求接口");
                    uploadFile(context, file, type, resizes, callback);
                }

                @Override
                public void onFailure(String error) {
                    LogUtils.e("上传消息文件失败，原因：" + error);
                    // No real call exists on this path, so a fresh, unexecuted Call to the upload
                    // URL is passed so the caller's onFailure gets a non-null Call.
                    callback.onFailure(ITMessageClient.okHttpClient.newCall(new Request.Builder().url(getUploadUrl()).build()), new IOException(error));
                }
            });
        }
    }

    /**
     * Both the dispatcher's queue and its running list must be scanned, because a matching call
     * may be in either one. Tags are compared with equals, so a different String object with the
     * same path still matches.
     */
    public static void cancelRequestByTag(OkHttpClient okHttpClient, @NonNull Object tag) {

        if (okHttpClient == null || tag == null) return;

        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }

        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
    }

    /**
     * Posts {"csid": csid} to ask for a customer-service agent's online status, tracked under id
     * 10302, with the same token check and retry as uploadFile.
     */
    public static void online(final Context context, final String csid, final Callback callback) {

        int tokenValid = apiTokenValid();

        if (tokenValid == 1) {

            JsonObject jsonObj = new JsonObject();
            jsonObj.addProperty("csid", csid);
            RequestBody requestBody = RequestBody.create(JSON, jsonObj.toString());

            Request request = new Request.Builder()
                    .url(getOnlineUrl())
                    .addHeader("Authorization", SPUtils.getString(context, "api_token", ""))
                    .post(requestBody)
                    .build();

            ITMessageClient.okHttpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    TrackUtils.uploadTrack("api", "im_service", response.code(), 10302, null);
                    callback.onResponse(call, response);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    TrackUtils.uploadTrack("api", "im_service", -1, 10302, e.getMessage());
                    callback.onFailure(call, e);
                }

            });

        } else {
            Packet.sendWithCallback(new TCallback() {
                @Override
                public void onSuccess(Object message) {
                    LogUtils.e("拉取客服在线状态成功，自动再次请求接口");
                    online(context, csid, callback);
                }

                @Override
                public void onFailure(String error) {
                    LogUtils.e("拉取客服在线状态失败，原因：" + error);
                    callback.onFailure(ITMessageClient.okHttpClient.newCall(new Request.Builder().url(getOnlineUrl()).build()), new IOException(error));
                }
            });
        }
    }

    /**
     * Blocking GET with app and uid as query parameters, so it must not run on the Android main
     * thread. It sends no Authorization header and does no token check. It returns the raw
     * response body on HTTP 200 and null on any other code or I/O error, after tracking under id
     * 10301 and reporting through IMReport.
     */
    public static String getSocketAddr() {

        String url = getUrlSocketAddr() + "?app=" + ITMessageClient.getApp() + "&uid=" + ITMessageClient.getUid();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        Call call = ITMessageClient.okHttpClient.newCall(request);
        try {
            Response response = call.execute();
            if (response.code() == 200) {
                // string() reads the whole body and closes the response, so only the non-200
                // branch needs the explicit close.
                return response.body().string();
            } else {
                TrackUtils.uploadTrack("api", "im_service", response.code(), 10301, null);
                response.close();
                IMReport.getInstance().report("获取长连接出现异常，code:" + response.code());
                return null;
            }
        } catch (IOException e) {
            TrackUtils.uploadTrack("api", "im_service", -1, 10301, e.getMessage());
            IMReport.getInstance().report("获取长连接出现异常，E:" + e.getMessage());
            return null;
        }
    }

    /**
     * Sends a Gson-serialized MsgSetOpenInput built from the two peers and the timestamp, tracked
     * under id 10303.
     */
    public static void openMsg(final Context context, final Peer member, final Peer receiver, final long timestamp, final Callback callback) {

        int tokenValid = apiTokenValid();

        if (tokenValid == 1) {

            MsgSetOpenInput msgSetOpenInput = new MsgSetOpenInput(member, receiver, timestamp);

            RequestBody body = RequestBody.create(JSON, new Gson().toJson(msgSetOpenInput));

            Request request = new Request.Builder()
                    .url(getOpenMsgUrl())
                    .addHeader("Authorization", SPUtils.getString(context, "api_token", ""))
                    .post(body)
                    .build();

            ITMessageClient.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    TrackUtils.uploadTrack("api", "im_service", -1, 10303, e.getMessage());
                    callback.onFailure(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    TrackUtils.uploadTrack("api", "im_service", response.code(), 10303, null);
                    callback.onResponse(call, response);
                }
            });

        } else {

            Packet.sendWithCallback(new TCallback() {
                @Override
                public void onSuccess(Object message) {
                    LogUtils.e("刷新api token成功，自动再次请求接口");
                    openMsg(context, member, receiver, timestamp, callback);
                }

                @Override
                public void onFailure(String error) {
                    LogUtils.e("刷新api token失败，原因：" + error);
                    callback.onFailure(ITMessageClient.okHttpClient.newCall(new Request.Builder().url(getOpenMsgUrl()).build()), new IOException(error));
                }
            });
        }
    }

    /**
     * Like openMsg, but it also sends the client's device id and tracks under id 10304.
     */
    public static void recallMsg(final Context context, final Peer member, final Peer receiver, final long timestamp, final Callback callback) {

        int tokenValid = apiTokenValid();
        if (tokenValid == 1) {

            String device = ITMessageClient.getDevice();
            // With no device id, the method returns without calling the callback, so the caller
            // gets neither onResponse nor onFailure.
            if (TextUtils.isEmpty(device)) {
                return;
            }

            MsgSetRecallInput recallInput = new MsgSetRecallInput(member, receiver, timestamp, device);

            RequestBody body = RequestBody.create(JSON, new Gson().toJson(recallInput));

            Request request = new Request.Builder()
                    .url(getRecallMsgUrl())
                    .addHeader("Authorization", SPUtils.getString(context, "api_token", ""))
                    .post(body)
                    .build();

            ITMessageClient.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    TrackUtils.uploadTrack("api", "im_service", -1, 10304, e.getMessage());
                    callback.onFailure(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    TrackUtils.uploadTrack("api", "im_service", response.code(), 10304, null);
                    callback.onResponse(call, response);
                }
            });
        } else {

            Packet.sendWithCallback(new TCallback() {
                @Override
                public void onSuccess(Object message) {
                    LogUtils.e("刷新api token成功，自动再次请求接口");
                    recallMsg(context, member, receiver, timestamp, callback);
                }

                @Override
                public void onFailure(String error) {
                    LogUtils.e("刷新api token失败，原因：" + error);
                    callback.onFailure(ITMessageClient.okHttpClient.newCall(new Request.Builder().url(getRecallMsgUrl()).build()), new IOException(error));
                }
            });
        }
    }

    /**
     * 判断api token是否超时（有效）
     * token通过.号分割为三段
     *
     * @return 0、无token  1、token有效  2、token过期或格式无效
     */
    private static int apiTokenValid() {

        // Without the IM context there is no way to read preferences, so this counts the same as
        // having no token.
        Context context = ITMessageClient.imContext;
        if (context == null) {
            return 0;
        }

        // 先判断token格式是否是三段，每段使用.号分割，第二段使用Base64解码，读取出过期时间，解析为json字符串，对比过期时间，判断是否过期
        String token = SPUtils.getString(context, "api_token", "");
        if (TextUtils.isEmpty(token)) {
            return 0;
        } else {
            // Splitting on a literal dot, for example "a.b.c" gives three parts and passes, while
            // "a.b" gives two and returns 2.
            String[] tokenArr = token.split("\\.");
            if (tokenArr.length == 3) {
                // The middle segment uses the URL-safe alphabet, so '-' and '_' are mapped back to
                // '+' and '/' before the standard decode.
                byte[] bytes = Base64.decode(tokenArr[1].replace('-', '+').replace('_', '/'), Base64.DEFAULT);
                String tokenInfo = new String(bytes);

                try {
                    JSONObject obj = new JSONObject(tokenInfo);
                    // A payload without expire_at is treated as expired, not as missing.
                    if (obj.opt("expire_at") == null) {
                        return 2;
                    }

                    // The cast only works when the JSON parser produced an Integer for this field.
                    long expire_at = ((int) obj.opt("expire_at"));
                    long currentTime = System.currentTimeMillis();

                    // expire_at is in seconds and currentTimeMillis is in milliseconds, so it is
                    // scaled first. For example, expire_at 2000 becomes 2,000,000 ms, and the
                    // token stays valid while the clock reads less than that.
                    if (currentTime < expire_at * 1000) {
                        return 1;
                    } else {
                        return 2;
                    }
                } catch (JSONException e) {
                    // A payload that does not decode to a JSON object counts as malformed and
                    // takes the same state as expiry.
                    return 2;
                }
            } else {
                // Any token that does not have exactly three dot-separated segments is reported as
                // invalid format.
                return 2;
            }
        }
    }
}
