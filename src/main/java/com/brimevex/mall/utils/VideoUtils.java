/*
 * Drives video capture and upload as a chain of Rx steps. recordVideo asks for audio, camera and
 * storage permissions, opens the record_video route, and returns a fresh PublishSubject held in a
 * static field; emitVideo later feeds that subject the recorded VideoEntity. recordAndUpload takes
 * the first emitted video and loads a cover frame and duration through loadVideoInfo, then calls
 * onStart. It then fetches a chat or review upload token, by overload, and hands it to uploadFile,
 * which posts the token's form fields and the file as multipart form data and reports progress,
 * success or failure to the same UploadCallback. playVideo asks for read permission and then opens
 * the playvideo route.
 */
package com.brimevex.mall.utils;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.entity.ReviewVideoUploadTokenEntity;
import com.brimevex.mall.entity.UploadTokenEntity;
import com.brimevex.mall.entity.VideoEntity;
import com.brimevex.mall.entity.response.UpImageEntity;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.permission.PermissionHelper;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.PermissionRequest.PermissionRationale;
import com.brimevex.mall.utils.PermissionRequest.PermissionResultListener;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Android 视频录制以及视频文件上传工具类，配合  @{@link VideoEntity}，
 * 该工具负责视频的录制，获取封面图，上传视频。
 */

public class VideoUtils {
    /**
     * Passed as the request param when the record_video route is opened.
     */
    public static String requestTag = "videoUtils_request";
    private static String logTag = "VideoUtils";
    /**
     * Shared by recordVideo and emitVideo; each recordVideo call replaces it, so a subscriber to
     * an earlier subject receives nothing emitted after that.
     */
    private static PublishSubject<VideoEntity> videoSubject;

    public static Observable<VideoEntity> recordVideo(final Context context, final PageReporter reporter) {
        final HashMap<String, String> reasons = new HashMap<>();
        reasons.put(Manifest.permission.RECORD_AUDIO, "拍摄视频");
        reasons.put(Manifest.permission.CAMERA, "");//不需要展示任何东西。
        reasons.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "拍摄后上传视频");
        // The outer PermissionHelper step gets the reasons map keyed by permission; the inner
        // PermissionRequest then asks for the same four permissions.
        PermissionHelper.requestToPlay(context, new Action() {
            @Override
            public void run() throws Exception {
                PermissionRequest.create()
                        .setContext(context)
                        .setOpenSettingsOnDenied(true)
                        .setPermissions(Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .setResultCallback(new PermissionResultListener() {
                            @Override
                            public void onResult(List<String> deniedPermissions) {

                                // Reached through the result callback, and the route is opened
                                // without inspecting deniedPermissions.
                                Router2.forPath("record_video")
                                        .withPageReporter(reporter)
                                        .withParam("request", requestTag)
                                        .navigate(context);
                            }
                        })
                        .executeFileRequest(new PermissionRationale() {

                            @Override
                            public String reasonForPermission() {
                                return "";
                            }
                        })
                        .setDeniedCallback(new PermissionResultListener() {
                            @Override
                            public void onResult(List<String> deniedPermissions) {

                            }
                        })
                        .setGrantedCallback(new PermissionResultListener() {
                            @Override
                            public void onResult(List<String> deniedPermissions) {
                            }
                        })
                        .execute();
            }
        }, reasons, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        // The subject is created after the permission request is started and is returned without
        // emitting; the recorded video arrives later through emitVideo.
        videoSubject = PublishSubject.create();
        return videoSubject;
    }

    public static void emitVideo(VideoEntity videoEntity) {
        // If no recordVideo has run yet, a subject is created so onNext has a target; a
        // PublishSubject keeps nothing for later subscribers, so a video emitted with no
        // subscriber is dropped.
        if (videoSubject == null) {
            videoSubject = PublishSubject.create();
        }
        videoSubject.onNext(videoEntity);
    }

    /**
     * 录制并上传视频(先录制视频，再获取封面图，最后上传视频)。
     *
     * @param context  context
     * @param reporter report
     * @param callback Callback——must not null.
     */
    public static void recordAndUpload(Context context,final PageReporter reporter, @NonNull final UploadApi.UploadCallback<VideoEntity> callback) {
        // take(1) passes on only the first recorded video and then disposes the subscription to
        // the shared subject, so later emitVideo calls start no further upload from this call.
        recordVideo(context,reporter).take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<VideoEntity, Observable<VideoEntity>>() {
                    @Override
                    public Observable<VideoEntity> apply(@NonNull VideoEntity videoEntity) throws Exception {
                        return loadVideo(videoEntity);
                    }

                    Observable<VideoEntity> loadVideo(VideoEntity videoEntity) throws Exception {
                        // 500 asks for the cover frame at half a second into the video.
                        return loadVideoInfo(videoEntity.filePath, 500);
                    }
                }).subscribe(new Observer<VideoEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(@NonNull VideoEntity videoEntity) {
                handleVideo(videoEntity);
            }

            /**
             * @param videoEntity 最终准备好的，可以上传的video entity
             */
            void handleVideo(VideoEntity videoEntity) {
                // onStart fires before the token request, so a token or upload failure reaches
                // onFailure after onStart has been called.
                callback.onStart(videoEntity);
                uploadVideo(videoEntity, reporter, callback);
            }

            @Override
            public void onError(Throwable e) {
                // Errors from loadVideoInfo (empty path, unreadable file, bad metadata) arrive
                // here through flatMap, and no upload is started.
                callback.onFailure(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 评论录制并上传视频(先录制视频，再获取封面图，最后上传视频)。
     *
     * @param context      context
     * @param reporter     report
     * @param reviewOrder  订单号
     * @param callback     Callback——must not null.
     *
     */
    public static void recordAndUpload(Context context,final PageReporter reporter, String reviewOrder, @NonNull final UploadApi.UploadCallback<VideoEntity> callback) {
        // Same pipeline as the other overload; only the last step differs, fetching a review-video
        // token tied to reviewOrder.
        recordVideo(context,reporter).take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<VideoEntity, Observable<VideoEntity>>() {
                    @Override
                    public Observable<VideoEntity> apply(@NonNull VideoEntity videoEntity) throws Exception {
                        return loadVideo(videoEntity);
                    }

                    Observable<VideoEntity> loadVideo(VideoEntity videoEntity) throws Exception {
                        return loadVideoInfo(videoEntity.filePath, 500);
                    }
                }).subscribe(new Observer<VideoEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(@NonNull VideoEntity videoEntity) {
                handleVideo(videoEntity);
            }

            /**
             * @param videoEntity 最终准备好的，可以上传的video entity
             */
            void handleVideo(VideoEntity videoEntity) {
                callback.onStart(videoEntity);
                // reviewOrder is sent as order_id on the review token request.
                uploadReviewVideo(videoEntity, reporter, callback, reviewOrder);
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * @param videoEntity  视频的实体类，  @{@link VideoEntity}
     * @param reporter     上报接口
     * @param callback     上传之后的回调，包含提交视频时：开始，进度，完成的三个 回调。
     */
    public static void uploadVideo(VideoEntity videoEntity, PageReporter reporter, @NonNull final UploadApi.UploadCallback<VideoEntity> callback) {
        // A null entity or path fails at once on the calling thread, before any request is made.
        if (videoEntity != null && videoEntity.filePath != null) {
            // Headers come from the reporter, the im_video token is requested for mime video/mp4,
            // and the result is handled on the main thread.
            RetrofitServiceFactory.createService(UploadApi.UploadService.class)
                    .getImVideoToken(PageReportHelper.toHeaders(reporter), "video/mp4")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<UploadTokenEntity>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<UploadTokenEntity> videoTokenEntityResponse) {
                            handleToken(videoTokenEntityResponse);
                        }

                        public void handleToken(Response<UploadTokenEntity> videoTokenEntityResponse) {
                            // A null response or null token data is reported as failure here.
                            if (videoTokenEntityResponse != null && videoTokenEntityResponse.getData() != null) {
                                // The same mime type is used for the token and for the file part.
                                uploadFile(videoEntity, videoTokenEntityResponse.getData(), "video/mp4", reporter, callback);
                            } else {
                                callback.onFailure(new Exception("Token data is null"));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(logTag, "onError: 获取视频token出错" + e.toString());
                            // Network or parse errors of the token request go straight to
                            // onFailure, and uploadFile is not reached.
                            callback.onFailure(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            Log.d(logTag, "uploadVideo: video filepath is empty!");
            callback.onFailure(new Exception("uploadVideo: video filepath is empty!"));
            return;
        }
    }


    /**
     * @param videoEntity  视频的实体类，  @{@link VideoEntity}
     * @param reporter     上报接口
     * @param callback     上传之后的回调，包含提交视频时：开始，进度，完成的三个 回调。
     */
    public static void uploadReviewVideo(
            VideoEntity videoEntity,
            PageReporter reporter,
            @NonNull final UploadApi.UploadCallback<VideoEntity> callback,
            String orderReviewId) {
        if (videoEntity != null && videoEntity.filePath != null) {

            // limit 1 asks for a single token for this order, and only the first list entry is
            // used below.
            RetrofitServiceFactory.createService(UploadApi.UploadService.class)
                    .getReviewVideoToken(PageReportHelper.toHeaders(reporter), "video/mp4", 1, orderReviewId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ReviewVideoUploadTokenEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ReviewVideoUploadTokenEntity> videoTokenEntityResponse) {
                            handleToken(videoTokenEntityResponse);
                        }

                        public void handleToken(Response<ReviewVideoUploadTokenEntity> videoTokenEntityResponse) {
                            if (videoTokenEntityResponse != null && videoTokenEntityResponse.getData() != null &&
                                    !CollectionUtils.isEmpty(videoTokenEntityResponse.getData().list)) {
                                // The list entry is passed where uploadFile expects an
                                // UploadTokenEntity, so its host and form are read the same way as
                                // a chat token's.
                                uploadFile(videoEntity,
                                        videoTokenEntityResponse.getData().list.get(0),
                                        "video/mp4", reporter, callback);
                            } else {
                                callback.onFailure(new Exception("video token is empty"));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onFailure(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            Log.d(logTag, "uploadVideo: video filepath is empty!");
            callback.onFailure(new Exception("uploadVideo: video filepath is empty!"));
        }
    }


    /**
     * @param videoEntity 视频的实体类，  @{@link VideoEntity}
     * @param token       本次上传的视频token
     * @param mimeType    文件类型
     * @param reporter    上报
     * @param callback    上传之后的回调，包含提交视频时：开始，进度，完成的三个 回调。
     */
    private static void uploadFile(final VideoEntity videoEntity,
                                   UploadTokenEntity token,
                                   String mimeType,
                                   PageReporter reporter,
                                   @NonNull final UploadApi.UploadCallback<VideoEntity> callback) {
        // Retrofit does not send this builder's FORM type; only the parts list built from it is
        // passed to the service, and @Multipart assembles its own form-data body.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType), new File(videoEntity.filePath));
        // Wrapping the file body makes each chunk OkHttp writes call callback.onLoading with the
        // total and the running progress.
        final UploadApi.ProgressRequestBody<VideoEntity> progressRequestBody = new UploadApi.ProgressRequestBody<>(requestBody, callback);

        // A missing form fails before any request is sent; the bodies above are already built but
        // nothing has been read from the file yet.
        if (token.form == null) {
            Log.d(logTag, "upload: form is null");
            callback.onFailure(new Exception("upload: form is null"));
            return;
        }
        // Gson turns the form object into a JSON tree, and by default Gson leaves out null fields,
        // so only set fields become parts.
        JsonObject jsonObject = new Gson().toJsonTree(token.form).getAsJsonObject();

        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            // Each field becomes a text part named after its JSON key; getAsString needs a
            // primitive value, so a nested object or array in form would throw here.
            builder.addFormDataPart(entry.getKey(), entry.getValue().getAsString());
        }

        // The file part comes last, after all form fields, and its name is URL-encoded: a file
        // named my clip.mp4 is sent as my+clip.mp4.
        builder.addFormDataPart("file", URLEncoder.encode(new File(videoEntity.filePath).getName()), progressRequestBody);
        // The token host gets the https scheme put in front, so it must hold a bare host, and @Url
        // sends the upload there instead of to the base URL.
        String upTokenUrl = "https://" + token.host;
        // Headers again come from the reporter; the result handlers below run on the main thread,
        // while onLoading runs on whichever thread writes the body.
        Observable<Response<UpImageEntity.DataBean>> observable = RetrofitServiceFactory.createService(UploadApi.UploadService.class)
                .uploadFile(PageReportHelper.toHeaders(reporter), upTokenUrl, builder.build().parts())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Observer<Response<UpImageEntity.DataBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<UpImageEntity.DataBean> dataBeanResponse) {
                handleUpload(dataBeanResponse);
            }

            public void handleUpload(Response<UpImageEntity.DataBean> dataBeanResponse) {
                // Without data in the response, failure is reported. Otherwise the url and snapshot
                // it holds are written into the entity that was passed in.
                if (dataBeanResponse == null || dataBeanResponse.getData() == null) {
                    callback.onFailure(new Exception("upload data is null"));
                    return;
                }
                String response = dataBeanResponse.getData().getUrl();
                Log.d(logTag, "onNext: " + response);
                videoEntity.url = response;
                videoEntity.snapshot_url = dataBeanResponse.getData().snapshot;
                // onSuccess receives the very VideoEntity object that was given to onStart.
                callback.onSuccess(videoEntity);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(logTag, "onError: upload", e);
                callback.onFailure(e);
            }

            @Override
            public void onComplete() {

            }

        });

    }


    /**
     * 获取视频的基本信息，包括时长，获取视频指定时间帧，获取该帧的bitmap。
     *
     * @param videoLocalPath 视频文件本地路径
     * @param time           获取第几毫秒的bitmap
     * @return RxJava2.0 Observable
     */
    private static Observable<VideoEntity> loadVideoInfo(final String videoLocalPath, final long time) {
        // A PublishSubject is returned at once and fed later, so the caller can subscribe before
        // extraction finishes.
        final PublishSubject<VideoEntity> result = PublishSubject.create();
        if (TextUtils.isEmpty(videoLocalPath)) {
            // Erroring before returning still reaches the subscriber, because a terminated
            // PublishSubject hands its error to anyone who subscribes later.
            result.onError(new NullPointerException("file path is empty"));
            return result;
        }
        try {
            // setDataSource runs synchronously on the calling thread; only the frame and duration
            // reads move to the io thread.
            final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoLocalPath);
            } catch (RuntimeException e) {
                // On a bad path the retriever is released here and the exception goes to the outer
                // catch, which errors the subject.
                retriever.release();
                throw e;
            }
            // The result is delivered through observeOn on the main thread; recordAndUpload
            // subscribes from a main-thread flatMap during this call, so its subscription is in
            // place before that delivery.
            Observable.just(videoLocalPath)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<String, VideoEntity>() {
                        @Override
                        public VideoEntity apply(@NonNull String s) throws Exception {
                            return extractVideo(s);
                        }

                        public VideoEntity extractVideo(String videoLocalPath) throws Exception {
                            try {
                                // getFrameAtTime takes microseconds, so 500 ms becomes 500000;
                                // OPTION_CLOSEST_SYNC picks the nearest sync frame, which may lie
                                // before or after that time.
                                Bitmap bitmap = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                // The duration metadata is a millisecond string; if it is missing,
                                // parseInt throws, finally releases the retriever, and the subject
                                // gets onError.
                                long video_duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                VideoEntity videoEntity = new VideoEntity();
                                videoEntity.filePath = videoLocalPath;
                                videoEntity.bitmap = bitmap;
                                videoEntity.video_duration = video_duration;
                                return videoEntity;
                            } finally {
                                // The retriever is released once the frame and duration reads end,
                                // whether they succeed or fail.
                                retriever.release();
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<VideoEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull VideoEntity videoEntity) {
                            emit(videoEntity);
                        }

                        public void emit(VideoEntity videoEntity) {
                            result.onNext(videoEntity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Extraction errors pass through to the caller's subscriber; result is
                            // never sent onComplete.
                            result.onError(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            result.onError(e);
            return result;
        }
    }

    public static void playVideo(final String videoPath, final Context context, final PageReporter reporter) {
        final HashMap<String, String> reasons = new HashMap<>();
        reasons.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读取本地视频文件");
        PermissionHelper.requestToPlay(context, new Action() {
            @Override
            public void run() throws Exception {

                PermissionRequest.create()
                        .setContext(context)
                        .setOpenSettingsOnDenied(true)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setResultCallback(new PermissionResultListener() {
                            @Override
                            public void onResult(List<String> deniedPermissions) {
                                // A null or empty path skips navigation, and the caller is not
                                // told either way.
                                if (!TextUtils.isEmpty(videoPath)) {
                                    Router2.forPath("playvideo")
                                            .withPageReporter(reporter)
                                            .withParam("video_path", videoPath)
                                            .navigate(context);
                                }
                            }
                        })
                        .executeFileRequest(new PermissionRationale() {
                            @Override
                            public String reasonForPermission() {
                                return "";
                            }
                        })
                        .setDeniedCallback(new PermissionResultListener() {
                            @Override
                            public void onResult(List<String> deniedPermissions) {

                            }
                        })
                        .setGrantedCallback(new PermissionResultListener() {
                            @Override
                            public void onResult(List<String> deniedPermissions) {
                            }
                        })
                        .execute();
            }
        }, reasons, Manifest.permission.READ_EXTERNAL_STORAGE);
    }


}
