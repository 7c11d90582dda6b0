/*
 * Provides media helpers: it builds a QR code bitmap sized to the screen, uploads a local image
 * file as a multipart form, and maps a file suffix to an image MIME type. The upload takes its
 * target host and form fields from the given list entry, adds the file as the last part, and sends
 * the request asynchronously. Every result is posted back to the main thread before the caller's
 * callback runs. getMimeType supplies the media type used for the file part.
 */
package com.brimevex.mall.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.QRCodeEncoder;
import com.brimevex.mall.entity.response.TokenReviewEntity;
import com.brimevex.mall.entity.response.UpImageEntity;
import com.brimevex.mall.listener.ResultCallback;
import com.socks.okhttp.plus.OkHttpManager;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 与媒体相关的工具类
 */
public class MediaUtils {
    /**
     * 生成二维码图片
     */
    public static Bitmap createQrCodeBitmap(Context context, String qrCode) {
        // point stays at (0,0) below API 13, which would make the QR code size 0.
        WindowManager wmManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wmManager.getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(point);
        }
        // The shorter screen side is used so the square code fits in either orientation. For
        // example, a 1080 by 1920 screen gives 1080; the multiply and divide by 1 leave it
        // unchanged.
        int smallerDimension = point.x < point.y ? point.x : point.y;
        smallerDimension = smallerDimension * 1 / 1;
        // The Intent is never started; it only carries the encoding parameters to QRCodeEncoder.
        // Appending "" turns a null qrCode into the text "null".
        Intent intent = new Intent("com.google.zxing.client.android.ENCODE");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
        intent.putExtra("ENCODE_DATA", qrCode + "");
        intent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());

        Bitmap bitmap = null;
        try {
            // Any failure while encoding is logged, and the method returns null, so callers must
            // handle a null bitmap.
            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(context, intent, smallerDimension, false);
            bitmap = qrCodeEncoder.encodeAsBitmap();
        } catch (Exception e) {
            AppLogger.debug("生成二维码错误");
        }
        return bitmap;
    }

    /**
     * 上传图片的工具类方法
     */
    public static void uploadImage(final ResultCallback<UpImageEntity> callback,
                                   TokenReviewEntity.DataBean.ListBean listBean,
                                   String mAlbumFiles) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // The MIME type comes from the file's suffix. The file is streamed from this path when the
        // request is sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse(getMimeType(mAlbumFiles)),
                new File(mAlbumFiles));
        //解析上传表单参数
        JsonObject json = new Gson().toJsonTree(listBean.getForm()).getAsJsonObject();
        // Every value in the form must be a JSON primitive; getAsString throws on nested objects
        // or arrays, and that exception is raised on the caller's thread before any request is
        // sent.
        Set<Map.Entry<String, JsonElement>> mapSet = json.entrySet();
        //遍历并添加到表单
        for (Map.Entry<String, JsonElement> entry : mapSet) {
            builder.addFormDataPart(entry.getKey(), entry.getValue().getAsString());
        }
        //添加文件
        builder.addFormDataPart("file", URLEncoder.encode(new File(mAlbumFiles).getName()), requestBody);

        //上传请求
        Request request = new Request.Builder()
                .url("https://" + listBean.getHost())
                .post(builder.build())
                .build();
        // enqueue runs the call off the calling thread. Every outcome is posted through a
        // main-looper Handler so that callback runs on the UI thread.
        OkHttpManager.getClient().newCall(request).enqueue(new Callback() {
            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Four outcomes: a parsable body calls onSuccess with the entity's code; an
                // unparsable body calls onSuccess(500000, null); an empty body or one containing
                // "UTF-8" calls onFailure; and a non-2xx status calls onFailure with the status
                // message.
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it, so the body can be read only
                    // this once.
                    String string = response.body().string();
                    AppLogger.debug("AssessActivity::onResponse string" + string);
                    if (!TextUtils.isEmpty(string) && !string.contains("UTF-8")) {
                        final UpImageEntity entity = JsonUtils.parseJsonSafely(string, UpImageEntity.class);
                        if (entity != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(entity.getCode(), entity);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(500000, null);
                                }
                            });
                        }
                    } else {
                        AppLogger.debug("AssessActivity::响应为空，或者含有UTF-8？");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(new Exception("响应为空，或者含有UTF-8？"));
                            }
                        });
                    }
                } else {
                    final String message = response.message();
                    // The body is closed without being read, which releases the connection on the
                    // failure path.
                    response.body().close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(new Exception(message));
                        }
                    });
                    AppLogger.debug("AssessActivity::onResponse !isSuccessful :" + message);
                }
            }
        });
    }


    /**
     * 根据文件后缀获取图片的MIME类型，未知后缀时原样返回传入的路径
     */
    public static String getMimeType(String url) {
        // The suffix starts at the last dot, so a path with no dot makes substring throw. For
        // example, "photo.JPG" gives ".JPG", which maps to image/jpeg, while a dot only in a
        // folder name, as in "/a.b/file", gives ".b/file" and falls through to the end.
        String suffix = url.substring(url.lastIndexOf("."));
        if (".bmp".equalsIgnoreCase(suffix)) {
            return "image/bmp";
        }
        if (".gif".equalsIgnoreCase(suffix)) {
            return "image/gif";
        }
        if (".jpeg".equalsIgnoreCase(suffix) || ".jpg".equalsIgnoreCase(suffix)) {
            return "image/jpeg";
        }
        if (".png".equalsIgnoreCase(suffix)) {
            return "image/png";
        }
        if (".webp".equalsIgnoreCase(suffix)) {
            return "image/webp";
        }
        return url;
    }
}
