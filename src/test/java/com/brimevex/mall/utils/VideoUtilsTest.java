/*
 * Covers the chat video upload. uploadVideo first asks the API host for a token at
 * /upload_token/im_video. An error reply with no data must reach onFailure, never onSuccess, and
 * must not end up in RxJava's global error handler as an undelivered error. setUp swaps in a
 * handler that collects such errors, and tearDown restores the previous one. A second test checks
 * that UploadApi.ProgressRequestBody, written twice, copies its content again and counts progress
 * from zero on each write.
 */
package com.brimevex.mall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.entity.VideoEntity;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** A chat video goes up with an upload token that the API host hands out. */
@RunWith(RobolectricTestRunner.class)
public class VideoUtilsTest {

    private LocalApi api;
    /**
     * RxJavaPlugins' handler is process-wide, so the previous one is kept and put back after each
     * test.
     */
    private Consumer<? super Throwable> savedErrorHandler;
    /**
     * A copy-on-write list, since RxJava may call the handler from a worker thread while the test
     * thread reads the list.
     */
    private final List<Throwable> undelivered = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        api = new LocalApi();
        savedErrorHandler = RxJavaPlugins.getErrorHandler();
        RxJavaPlugins.setErrorHandler(undelivered::add);
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.setErrorHandler(savedErrorHandler);
        api.close();
    }

    @Test
    public void aTokenAnswerWithoutDataReportsTheUploadAsFailed() throws Exception {
        // The reply has an error code and no data field, so there is no token to upload with.
        api.answer("/upload_token/im_video", "{\"code\":10001,\"message\":\"服务繁忙\"}");
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        assertTrue(clip.createNewFile());
        VideoEntity video = new VideoEntity();
        // An existing empty file is enough; the upload must stop before its content matters.
        video.filePath = clip.getPath();
        AtomicReference<Throwable> failure = new AtomicReference<>();

        VideoUtils.uploadVideo(video, null, new UploadApi.UploadCallback<VideoEntity>() {
            @Override
            public void onStart(VideoEntity videoEntity) {
            }

            @Override
            public void onLoading(long total, long progress) {
            }

            @Override
            public void onSuccess(VideoEntity videoEntity) {
                throw new AssertionError("uploaded without a token");
            }

            @Override
            public void onFailure(Throwable e) {
                failure.set(e);
            }
        });
        // The wait ends on either outcome, so an undelivered error stops it too; the next
        // assertion then prints that error.
        LocalApi.idleUntil(() -> failure.get() != null || !undelivered.isEmpty());

        assertTrue(undelivered.toString(), undelivered.isEmpty());
        assertNotNull(failure.get());
    }

    @Test
    public void aBodyWrittenAgainGoesToTheNewSinkAndCountsItsProgressAfresh() throws Exception {
        List<Long> progress = new ArrayList<>();
        // Wraps the 4-byte body "CLIP" and records every written count reported to onLoading.
        UploadApi.ProgressRequestBody<VideoEntity> body = new UploadApi.ProgressRequestBody<>(
                RequestBody.create(MediaType.parse("video/mp4"), "CLIP"), new UploadApi.UploadCallback<VideoEntity>() {
            @Override
            public void onStart(VideoEntity videoEntity) {
            }

            @Override
            public void onLoading(long total, long written) {
                progress.add(written);
            }

            @Override
            public void onSuccess(VideoEntity videoEntity) {
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
        // The first write goes to a buffer that is then dropped, standing for an earlier attempt.
        body.writeTo(new Buffer());
        Buffer retry = new Buffer();
        body.writeTo(retry);

        assertEquals("CLIP", retry.readUtf8());
        // Each write reports 4, the full length of "CLIP". A count carried over from the first
        // write would show 8 the second time.
        assertEquals(Arrays.asList(4L, 4L), progress);
    }
}
