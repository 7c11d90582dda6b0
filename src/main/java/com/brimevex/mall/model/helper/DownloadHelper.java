/*
 * Downloads URLs to paths derived from DownloadInfo, as Rx streams (downloadFile, downloadFiles),
 * as a blocking call (downloadSync) or as a stream of percent updates (downloadFileWithProgress).
 * Each path first checks whether the target already exists and returns it without a request; the
 * stream versions still download when override is set, while downloadSync ignores override. Every
 * write goes through saveFileFromResponse, which writes a ".temp" sibling and renames it only
 * after a full copy. For progress, ProgressResponseBody wraps the body so each read while saving
 * reports the running byte count.
 */
package com.brimevex.mall.model.helper;

import android.text.TextUtils;

import com.solrato.base.utils.CollectionUtils;
import com.solrato.storage.StoragePaths;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.model.net.ConfigApi;
import com.brimevex.mall.utils.AppLogger;
import com.obvelia.base.status.HashUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class DownloadHelper {

    private DownloadHelper() {
    }

    /**
     * Lazily created singleton; class loading makes the first getInstance thread-safe.
     */
    private static class SingletonHolder {
        private static final DownloadHelper INSTANCE = new DownloadHelper();
    }

    /**
     * Base directory of downloads saved with a relative dir (not in the cache dir); a file lands
     * at this + "/" + dir + "/" + name.
     */
    public static String getDiskDataDir(android.content.Context context) {
        return StoragePaths.getFilesPath(context);
    }

    public static DownloadHelper getInstance() {
        return DownloadHelper.SingletonHolder.INSTANCE;
    }

    /**
     * 指定路径的文件是否存在
     *
     * @param paths
     * @return
     */
    public boolean exists(List<String> paths) {
        // A null or empty list counts as not existing.
        if (CollectionUtils.isEmpty(paths)) {
            // 为空时返回false
            return false;
        }
        // 对文件列表中的每个文件判断
        for (String path : paths) {
            // The first missing path ends the check, so true means every listed path exists.
            if (!new File(path).exists()) return false;
        }
        return true;
    }

    /**
     * 依次下载列表中的文件
     *
     * @param list 下载列表
     * @return 下载之后文件的流
     */
    public Observable<File> downloadFiles(final List<DownloadInfo> list) {
        // flatMap merges the inner downloads, and each network download subscribes on io, so files
        // can arrive in finish order rather than list order; one failed download ends the whole
        // stream with that error.
        return Observable.fromIterable(list).flatMap(new Function<DownloadInfo, ObservableSource<File>>() {
            @Override
            public ObservableSource<File> apply(DownloadInfo resource) throws Exception {
                return downloadFile(resource);
            }
        });
    }

    /**
     * 下载指定资源，先检查文件是否存在，不存在再下载
     *
     * @param resource 文件描述，url，要保存的名称等
     * @return 下载之后文件的流
     */
    public Observable<File> downloadFile(final DownloadInfo resource) {
        // Bad input is reported as onError when subscribed, not thrown from this call.
        if (resource == null || TextUtils.isEmpty(resource.url)) {
            return Observable.create(new ObservableOnSubscribe<File>() {
                @Override
                public void subscribe(ObservableEmitter<File> e) throws Exception {
                    e.onError(new NullPointerException("url is null"));
                }
            });
        }
        final File file = new File(resource.getPath());
        // Existence is checked when this method is called, not at subscribe time; override forces
        // a new download over an existing file.
        if (!file.exists() || resource.override) {
            // 1、远程文件，直接下载
            return ConfigApi.service().download(resource.url)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<ResponseBody, File>() {
                        @Override
                        public File apply(ResponseBody responseBody) throws Exception {
                            File file = new File(resource.getPath());
                            try {
                                // Any exception from saving propagates out of map and reaches
                                // subscribers as onError.
                                file = saveFileFromResponse(resource.getPath(), responseBody);
                            } catch (Exception e) {
                                throw e;
                            }
                            return file;
                        }
                    });
        } else {
            // 2、目标文件存在，直接返回
            return Observable.create(new ObservableOnSubscribe<File>() {
                // setFileDr stores the file and returns this, so the source can be built and
                // filled in one expression.
                File fileDr;

                public ObservableOnSubscribe<File> setFileDr(File file) {
                    this.fileDr = file;
                    return this;
                }

                @Override
                public void subscribe(ObservableEmitter<File> e) throws Exception {
                    AppLogger.debug("DownloadHelper", "文件已经存在：" + fileDr.getPath());
                    // The existing file is emitted once with no request made.
                    e.onNext(fileDr);
                    e.onComplete();
                }
            }.setFileDr(file));
        }
    }

    /**
     * Built on the first downloadSync that needs the network, with a 10 second connect timeout,
     * and reused by later calls.
     */
    private OkHttpClient downloadSyncClient;

    /**
     * Blocks the calling thread; returns the existing file whatever override says, and null for
     * null input, an empty url, a non-2xx status or any exception (printed).
     */
    public File downloadSync(DownloadInfo resource) {
        if (resource == null || TextUtils.isEmpty(resource.url)) {
            return null;
        }
        final File file = new File(resource.getPath());
        if (file.exists()) return file;
        if (downloadSyncClient == null) {
            downloadSyncClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        Request request = new Request.Builder()
                .url(resource.url)
                .build();

        try {
            Response response = downloadSyncClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            return saveFileFromResponse(resource.getPath(), response.body());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A new OkHttpClient is built per download so its interceptor can send progress straight to
     * this subscriber.
     */
    public Observable<FileProgress> downloadFileWithProgress(DownloadInfo resource) {
        return Observable.just(resource)
                .subscribeOn(Schedulers.io())
                .flatMap(resource1 -> new Observable<FileProgress>() {

                    @Override
                    protected void subscribeActual(Observer<? super FileProgress> observer) {
                        // Checked inside the subscription so the error reaches the observer.
                        if (resource1 == null || TextUtils.isEmpty(resource1.url)) {
                            observer.onError(new NullPointerException("url is null"));
                            return;
                        }
                        final File file = new File(resource1.getPath());
                        if (!file.exists() || resource1.override) {
                            OkHttpClient client = new OkHttpClient.Builder()
                                    .connectTimeout(10, TimeUnit.SECONDS)
                                    .addInterceptor(chain -> {
                                        Response originalResponse = chain.proceed(chain.request());
                                        return originalResponse.newBuilder()
                                                .body(new ProgressResponseBody(originalResponse.body(),
                                                        (bytesRead, contentLength, done) -> {
                                                            // An unknown length (-1) or 0 sends no intermediate
                                                            // updates, only the final 100; 512 of 2048 bytes
                                                            // gives (int)(51200f / 2048) = 25.
                                                            if (contentLength > 0) {
                                                                // These fire while saveFileFromResponse reads the
                                                                // body, and the last read can already report 100
                                                                // with a null file, so only the item carrying a file
                                                                // marks completion.
                                                                observer.onNext(new FileProgress((int) (bytesRead * 100f / contentLength), null));
                                                            }
                                                        })).build();
                                    }).build();

                            Request request = new Request.Builder()
                                    .url(resource1.url)
                                    .build();
                            try {
                                Response response = client.newCall(request).execute();
                                // On a non-2xx status the response is closed and the error carries
                                // the status code, e.g. "download failed: 404".
                                if (!response.isSuccessful()) {
                                    response.close();
                                    observer.onError(new IOException("download failed: " + response.code()));
                                    return;
                                }
                                if (response.body() == null) {
                                    observer.onError(new NullPointerException("response is null"));
                                    return;
                                }

                                File saved = saveFileFromResponse(resource1.getPath(), response.body());
                                observer.onNext(new FileProgress(100, saved));
                                observer.onComplete();
                            } catch (Exception e) {
                                observer.onError(e);
                            }
                        } else {
                            // Target present and override off: a single 100 item carrying the
                            // existing file.
                            observer.onNext(new FileProgress(100, file));
                            observer.onComplete();
                        }
                    }
                });
    }

    /**
     * 保存response中的数据到本地
     *
     * @param path         文件保存路径
     * @param responseBody 返回的文件流
     */
    static File saveFileFromResponse(String path, ResponseBody responseBody) throws Exception {
        // Parent directories are created first; bytes go to path + ".temp" so a partial download
        // never sits at the final path.
        File file = new File(path);
        File temp = new File(path + ".temp");
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
        }

        InputStream inputStream = responseBody.byteStream();
        FileOutputStream fileOutputStream = null;
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        boolean saved = false;
        try {
            fileOutputStream = new FileOutputStream(temp);
            int length = -1;
            // Copies in 1024-byte chunks until read returns -1.
            byte[] bytes = new byte[1024];
            while ((length = bufferedInputStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, length);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            saved = true;
        } finally {
            // On any failure the output is closed and the temp file deleted, and the exception
            // leaves this method; the input streams are closed in both cases.
            if (!saved) {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                temp.delete();
            }
            bufferedInputStream.close();
            inputStream.close();
        }

        // Reached only after a full write and close; the finished temp is renamed to the target
        // path and that File returned.
        temp.renameTo(file);
        return file;
    }

    /**
     * progress runs 0 to 100; file stays null until the final item of a download.
     */
    public static class FileProgress {
        public FileProgress(int progress, File file) {
            this.progress = progress;
            this.file = file;
        }

        public int     progress;
        public File    file;
    }

    public static class DownloadInfo {

        /**
         * Both base paths are read once, when the class is first loaded, from the application
         * context.
         */
        private static String filesDir = StoragePaths.getFilesPath(MainApp.getContext());
        private static String cacheDir = StoragePaths.getCachePath(MainApp.getContext());
        /**
         * With a relative dir, chooses the cache path over the files path as base.
         */
        public boolean saveInCacheDir = false;
        public String url;
        public String dir;
        public String fileName;
        //绝对路径
        public boolean absolutePath;
        //文件已存在时是否重新下载
        public boolean override;

        public DownloadInfo() {
        }

        public DownloadInfo(String url, String dir, String fileName, boolean absolutePath, boolean override) {
            this.url = url;
            this.dir = dir;
            this.fileName = fileName;
            this.absolutePath = absolutePath;
            this.override = override;
        }

        public String getDirPath() {
            // Relative: base "/data/f", dir "img" gives "/data/f/img/"; with absolutePath true,
            // dir "/sdcard/x" gives "/sdcard/x/".
            return (absolutePath ? "" : ((saveInCacheDir ? cacheDir : filesDir) + File.separator)) + dir + File.separator;
        }

        public String getFileName() {
            // The hashed name is stored in fileName, so later calls, and getPath, reuse the same
            // name.
            if (TextUtils.isEmpty(fileName)) {
                fileName = HashUtils.fileNameFromUrl(url);  // 兼容指定文件名称和未指定文件名称的情况
            }
            return fileName;
        }

        public String getPath() {
            if (TextUtils.isEmpty(fileName)) {
                fileName = HashUtils.fileNameFromUrl(url);  // 兼容指定文件名称和未指定文件名称的情况
            }
            // Fills fileName from the url like getFileName, then appends it to getDirPath.
            return getDirPath() + fileName;
        }

        public boolean exits() {
            // An empty url counts as not downloaded, without touching the disk.
            if (TextUtils.isEmpty(url)) return false;

            return new File(getPath()).exists();
        }

    }

    // 用于获取下载进度
    static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody    responseBody;
        private final ProgressListener progressListener;
        /**
         * Cached so every caller of source() reads through the same counting wrapper and the count
         * is not reset.
         */
        private       BufferedSource   bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                // The counting source wraps the delegate's source once and is then buffered.
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                // Running total for this wrapped source across all reads.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // Called after every read, including the final -1 read with done true; reading
                    // 1024 then 976 of 2000 gives (1024, 2000, false), (2000, 2000, false), (2000,
                    // 2000, true).
                    progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }

    /**
     * Receives the cumulative bytes, the declared length (may be -1 when unknown) and whether the
     * stream has ended.
     */
    interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

}
