/*
 * Defines the upload contract. UploadCallback receives start, byte progress, success and failure
 * events. UploadService is a Retrofit interface that posts multipart parts to a caller-given URL
 * and fetches upload tokens for chat and review videos. ProgressRequestBody wraps another
 * RequestBody, reports the bytes it writes to a callback's onLoading, and delegates content type
 * and length to the wrapped body.
 */
package com.brimevex.mall.utils;

import android.support.annotation.Nullable;
import android.util.Log;

import com.brimevex.mall.entity.ReviewVideoUploadTokenEntity;
import com.brimevex.mall.entity.UploadTokenEntity;
import com.brimevex.mall.entity.response.UpImageEntity;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class UploadApi {


    public interface UploadCallback<T> {
        void onStart(T t);

        void onLoading(long total, long progress);

        void onSuccess(T t);

        void onFailure(Throwable e);

    }

    interface UploadService {

        @Multipart
        @POST
        Observable<Response<UpImageEntity.DataBean>> uploadFile(@HeaderMap HashMap<String, String> headers, @Url String url, @Part List<MultipartBody.Part> parts);

        //im_video 聊天使用上传视频的token
        @GET("/upload_token/im_video")
        Observable<Response<UploadTokenEntity>> getImVideoToken(@HeaderMap HashMap<String, String> headers, @Query("mime") String mime);

        // review_video 评价使用上传视频的token
        @GET("/upload_token/review_video")
        Observable<Response<ReviewVideoUploadTokenEntity>> getReviewVideoToken(@HeaderMap HashMap<String, String> headers, @Query("mime") String mime, @Query("limit") int limit, @Query("order_id") String orderId);
    }

    public static class ProgressRequestBody<T> extends RequestBody {


        private RequestBody requestBody;
        private UploadCallback<T> callback;

        public ProgressRequestBody(RequestBody requestBody, UploadCallback<T> callback) {
            this.requestBody = requestBody;
            this.callback = callback;
        }

        @Override
        @Nullable
        public MediaType contentType() {
            return requestBody.contentType();
        }


        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Each write wraps the sink it is given, so a retried write reaches the new request and
            // counts its progress from zero.
            BufferedSink bodySink = Okio.buffer(wrapSink(sink));
            requestBody.writeTo(bodySink);
            bodySink.flush();
        }

        @Override
        public long contentLength() throws IOException {
            return requestBody.contentLength();
        }

        //把Sink包装一层，实际上就是对其write方法进行拦截，监听写入动作
        private Sink wrapSink(Sink sink) {
            return new ForwardingSink(sink) {
                private long total = 0;
                private long progress = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Bytes are forwarded first, so a failing write throws before progress is
                    // counted.
                    super.write(source, byteCount);
                    // Total is fetched lazily on the first write; a body length of 0 keeps being
                    // re-queried, and -1 (unknown) stays -1.
                    if (total == 0) total = contentLength();
                    progress += byteCount;
                    Log.d("UploadRequestBody", "total:" + total + "|progress:" + progress);
                    // Runs on whatever thread writes the request body, not necessarily the main
                    // thread. Example: with total 20000 and writes of 8192, 8192 and 3616 bytes,
                    // progress is reported as 8192, 16384, then 20000.
                    callback.onLoading(total, progress);
                }
            };
        }
    }

}
