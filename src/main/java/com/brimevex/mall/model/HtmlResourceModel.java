/*
 * Keeps a local copy of H5 page resources in step with a server config and decides whether pages
 * must be loaded from the network instead. getHtmlResourceConfig fetches the config and compares
 * its resource_version with the config last saved in shared preferences. When an upgrade is
 * needed, it builds one HtmlTask per package part and chains the tasks in list order. Each task
 * downloads, MD5-checks and unpacks its zip in parallel with the others (step 1), then copies its
 * files into the cache directory strictly in chain order (step 2). The new config is saved only
 * after the last task succeeds, and the isForceRemote and isDownloading flags carry the outcome to
 * callers.
 */
package com.brimevex.mall.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.solrato.base.config.EnvironmentManager;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.HtmlResourceEntity;
import com.brimevex.mall.entity.response.HtmlResourceResponse;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.utils.AppConstants;
import com.brimevex.mall.utils.FileUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.RequestParams;
import com.brimevex.mall.utils.ServerUrls;
import com.brimevex.mall.utils.UserSessionHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 项目资源——模块配置
 */
@SuppressLint("CheckResult")
public class HtmlResourceModel {

    private final String tag = HtmlResourceModel.class.getSimpleName();

    public static HtmlResourceModel instance;
    private HtmlResourceRequest htmlResourceRequest;
    private static final boolean debug = false;
    /**
     * In-memory copy of the last config that was fully applied; getCommonEntity restores it lazily
     * from shared preferences after a restart.
     */
    private HtmlResourceResponse htmlResourceResponse;
    /**
     * Set when a config request starts and cleared on every terminal outcome: request error, no
     * upgrade needed, no usable parts, task success or task failure.
     */
    private boolean isDownloading;
    private boolean isUpgrade = false;
    /**
     * Starts true, so pages load remotely until a config has been checked.
     */
    private boolean isForceRemote = true;

    // SP中保存下载的html相关配置项
    public static String HTML_RESOURCE_ENTITY = "html_resource_entity";

    /**
     * Private so that the only instance is the one created by Holder.
     */
    private HtmlResourceModel() {
        htmlResourceRequest = RetrofitServiceFactory.createService(HtmlResourceRequest.class);
        isDownloading = false;
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization is thread-safe.
     */
    private static class Holder {
        static HtmlResourceModel instance = new HtmlResourceModel();
    }

    public static HtmlResourceModel getInstance() {
        return Holder.instance;
    }

    /**
     * 从服务器拉取资源下载配置信息
     */
    public void getHtmlResourceConfig() {
        // Reports the currently saved version before the request, or an empty value when nothing
        // has been saved yet.
        ReportDataUtils.builder().withAction("h5_resource_status")
                .setValue(getCommonEntity() == null ? "" : getCommonEntity().getResource_version()).send();
        this.isDownloading = true;
        // Request params are built from the saved entity, which is null on first run or after
        // clearHtmlResource.
        htmlResourceRequest.getHtmlResourceConfig(RequestParams.htmlResourceParams(getCommonEntity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HtmlResourceResponse>() {
                    @Override
                    public void accept(HtmlResourceResponse response) {
                        // A null response, a nonzero code or missing data counts as failure, so
                        // pages fall back to remote loading.
                        if (response == null || response.getCode() != 0 || response.getData() == null) {
                            isDownloading = false;
                            setForceRemote(true);
                            return;
                        }

                        final HtmlResourceEntity entity = response.getData();
                        // This local shadows the field and holds the server's flag; the success
                        // and no-op paths below restore it.
                        final boolean isForceRemote = entity.isForce_remote();
                        HtmlResourceModel.this.setForceRemote(isForceRemote);
                        // Even if the server allows local pages, a saved version that differs from
                        // the server's means local files are stale. For example, saved "1.2" and
                        // server "1.3" with force_remote false still sets the field to true.
                        if (!isForceRemote && getCommonEntity() != null) {
                            if (!TextUtils.equals(entity.getResource_version(), getCommonEntity().getResource_version())) {
                                HtmlResourceModel.this.setForceRemote(true);
                            }
                        }
                        // No download is needed when the server reports no upgrade or the saved
                        // version already equals the server's. Here the server's flag is restored,
                        // so a true set by the version check above does not persist on this path.
                        if (!entity.isUpgrade() || (getCommonEntity() != null && TextUtils.equals(getCommonEntity().getResource_version(), entity.getResource_version()))) {
                            isDownloading = false;
                            setForceRemote(isForceRemote);
                            return;
                        }
                        // Remote pages are used while the download runs.
                        setForceRemote(true);
                        // Chooses between two modes. In whole-package mode the cache directory is
                        // wiped and the zip is unpacked straight into it. In part mode each zip is
                        // unpacked into its own temp directory and copied over the cache in step
                        // 2.
                        final boolean isReplaceAll;
                        List<HtmlResourceEntity.ResourcePart> resourcePartList = new ArrayList<>();
                        // Whole-package mode applies only when no parts are listed and both the
                        // package URL and the MD5 are present; otherwise the listed parts are
                        // used.
                        if (CollectionUtils.isEmpty(entity.resource_part)
                                && !TextUtils.isEmpty(entity.getResource_download_url())
                                && !TextUtils.isEmpty(entity.getResource_md5())) {
                            // 未配置分包时按整包下载
                            HtmlResourceEntity.ResourcePart resourcePart = new HtmlResourceEntity.ResourcePart();
                            resourcePart.md5 = entity.getResource_md5();
                            resourcePart.url = entity.getResource_download_url();
                            resourcePartList.add(resourcePart);
                            isReplaceAll = true;
                        } else {
                            resourcePartList.addAll(entity.resource_part);
                            isReplaceAll = false;
                        }
                        // A single listener is shared by every task. Success fires only from the
                        // last task in the chain, while failure can fire from any task.
                        IOnUpdateStateChange onUpdateStateChange = new IOnUpdateStateChange() {
                            @Override
                            public void onUpdateSuccess() {
                                // The old entity is read before setHtmlResourceStr replaces it, so
                                // the report carries the old version and the new one.
                                HtmlResourceEntity htmlResourceEntity = getCommonEntity();
                                // Saving the whole response makes its resource_version the one
                                // compared on the next fetch.
                                setHtmlResourceStr(JsonUtils.toJson(response));
                                isDownloading = false;
                                setForceRemote(isForceRemote);
                                ReportDataUtils.reportH5Upgrade(htmlResourceEntity == null ? "" : htmlResourceEntity.getResource_version(), entity.getResource_version(), "1", "");
                            }

                            @Override
                            public void onUpdateFailed(String msg) {
                                isDownloading = false;
                                // The old config stays saved, so the next fetch sees a version
                                // mismatch again while the server still offers the upgrade.
                                setForceRemote(true);
                                HtmlResourceEntity htmlResourceEntity = getCommonEntity();
                                ReportDataUtils.reportH5Upgrade(htmlResourceEntity == null ? "" : htmlResourceEntity.getResource_version(), entity.getResource_version(), "0", msg);
                            }
                        };
                        List<HtmlTask> htmlTaskList = new ArrayList<>();
                        for (HtmlResourceEntity.ResourcePart resourcePart : resourcePartList) {
                            // Parts without an MD5 or a URL are dropped silently rather than
                            // failing the upgrade.
                            if (resourcePart == null
                                    || TextUtils.isEmpty(resourcePart.md5)
                                    || TextUtils.isEmpty(resourcePart.url)) {
                                continue;
                            }
                            HtmlTask htmlTask = new HtmlTask();
                            htmlTask.setResourceUrl(resourcePart.url);
                            htmlTask.setOnUpdateStateChange(onUpdateStateChange);
                            htmlTask.md5OfZip = resourcePart.md5;
                            htmlTask.isReplaceAll = isReplaceAll;
                            htmlTaskList.add(htmlTask);
                        }

                        // If every part was dropped there is nothing to run; the server's flag is
                        // restored and the saved config is left unchanged.
                        if (CollectionUtils.isEmpty(htmlTaskList)) {
                            isDownloading = false;
                            setForceRemote(isForceRemote);
                            return;
                        }
                        HtmlTask.execute(htmlTaskList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network or parse errors leave the saved config untouched and force
                        // remote pages.
                        isDownloading = false;
                        setForceRemote(true);
                    }
                });
    }

    /**
     * An empty string is ignored. The string is written to preferences even if parsing fails; in
     * that case the in-memory copy keeps its previous value.
     */
    private void setHtmlResourceStr(String htmlResourceStr) {
        if (TextUtils.isEmpty(htmlResourceStr)) {
            return;
        }
        try {
            htmlResourceResponse = JsonUtils.parseJsonSafely(htmlResourceStr, HtmlResourceResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        MainApp.getSharePrefer().edit().putString(HTML_RESOURCE_ENTITY, htmlResourceStr).apply();
    }

    /**
     * 读取当前资源配置，内存中没有时从SP中恢复
     */
    public HtmlResourceEntity getCommonEntity() {
        // Lazy restore: when preferences are empty or parsing fails, the result is null and the
        // restore is tried again on the next call.
        if (htmlResourceResponse == null) {
            String htmlResourceStr = MainApp.getSharePrefer().getString(HTML_RESOURCE_ENTITY, "");
            if (!TextUtils.isEmpty(htmlResourceStr)) {
                try {
                    htmlResourceResponse = JsonUtils.parseJsonSafely(htmlResourceStr, HtmlResourceResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return htmlResourceResponse == null ? null : htmlResourceResponse.getData();
    }

    private void setForceRemote(boolean forceRemote) {
        isForceRemote = forceRemote;
    }

    /**
     * Release builds return the field directly. Debug builds take the value from SpUtils under the
     * key disableH5ResourceMap, passing the field as the second argument.
     */
    public boolean isForceRemote() {
        if (!EnvironmentManager.isDebug()) {
            return isForceRemote;
        }
        return SpUtils.getBoolean2("disableH5ResourceMap", isForceRemote);
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    private interface IOnUpdateStateChange {
        void onUpdateSuccess();

        void onUpdateFailed(String errMsg);
    }

    /**
     * 用于处理目录刷新时的所有工作
     */
    private static class HtmlTask {
        /**
         * Each task gets its own request service; the chain links and taskState together decide
         * when it may replace files.
         */
        private final String tag = HtmlTask.class.getSimpleName();
        private HtmlResourceRequest htmlResourceRequest;

        /**
         * The tasks form a doubly linked chain in list order: nextTask is the successor and
         * pioneerTask is the predecessor.
         */
        private HtmlTask nextTask;
        private HtmlTask pioneerTask;
        String resourceUrl;
        /**
         * Temp directory named from the URL hash; it holds the downloaded zip and, in part mode,
         * the unpacked files.
         */
        String dirOfZip;
        String md5OfZip;

        String id = "";
        String dirName = "";
        boolean isReplaceAll = false;

        /**
         * The states are ordered integers, so checks such as ">= step2_executing" cover every
         * later state.
         */
        private final static int idle = 0;
        private final static int step1_executing = 1;
        private final static int step1_done = 2;
        private final static int step2_executing = 3;
        private final static int step2_done = 4;

        private int taskState = idle;
        private IOnUpdateStateChange onUpdateStateChange;

        public HtmlTask() {
            htmlResourceRequest = RetrofitServiceFactory.createService(HtmlResourceRequest.class);
        }

        /**
         * The first loop links neighbours and assigns ids. The second starts every download at
         * once, and doStep2 later enforces the replacement order.
         */
        public static void execute(List<HtmlTask> itemList) {
            if (itemList == null || itemList.size() == 0) {
                return;
            }

            // 按列表顺序建立任务链表
            HtmlTask preHtmlTask = null;
            for (Iterator<HtmlTask> i = itemList.iterator(); i.hasNext(); ) {
                HtmlTask item = i.next();
                // Null entries are removed through the iterator before linking, so a null never
                // sits between two linked tasks.
                if (item == null) {
                    i.remove();
                    continue;
                }
                if (preHtmlTask != null) {
                    preHtmlTask.before(item);
                    item.after(preHtmlTask);
                }
                // indexOf matches by identity because HtmlTask does not override equals, so the id
                // is the task's position after earlier nulls are removed.
                item.id = "" + itemList.indexOf(item);
                preHtmlTask = item;
            }
            for (Iterator<HtmlTask> i = itemList.iterator(); i.hasNext(); ) {
                HtmlTask item = i.next();
                if (item == null) {
                    i.remove();
                    continue;
                }
                item.doStep1();
            }
        }

        public HtmlTask before(HtmlTask nextTask) {
            this.nextTask = nextTask;
            return this;
        }

        public HtmlTask after(HtmlTask pioneerTask) {
            this.pioneerTask = pioneerTask;
            return this;
        }

        /**
         * Skips tasks that are already replacing or replaced. The download and unzip run on an io
         * thread, and the result is handled on the main thread.
         */
        public synchronized void doStep1() {
            if (taskState >= step2_executing) {
                return;
            }
            taskState = step1_executing;
            Map<String, String> headers = new HashMap<>();
            headers.put("ignore_check_page_id", "1");
            htmlResourceRequest.getHtmlZip(headers, resourceUrl)
                    .map(new Function<ResponseBody, String>() {
                        @Override
                        public String apply(ResponseBody responseBody) {
                            return save(responseBody, md5OfZip);
                        }
                    })
                    .map(new Function<String, Boolean>() {
                        @Override
                        public Boolean apply(String sourcePath) {
                            // An empty path means save() has already reported the failure.
                            if (TextUtils.isEmpty(sourcePath)) {
                                return false;
                            }
                            // In part mode the task unzips into its own temp directory. In
                            // whole-package mode it first deletes the cache directory and then
                            // unpacks straight into it.
                            String targetPath = dirOfZip;
                            if (isReplaceAll) {
                                targetPath = HtmlResourceModel.getInstance().getHtmlCacheDir();
                                FileUtils.deleteRecursively(targetPath);
                            }
                            return unZip(sourcePath, targetPath);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean unZipResult) {
                            // A false result means the failure has already been reported, so step
                            // 2 is not started.
                            if (unZipResult) {
                                // doStep2 may walk back to an unfinished predecessor instead of
                                // replacing right away.
                                taskState = step1_done;
                                doStep2();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            onException(throwable.getMessage());
                        }
                    });
        }

        /**
         * Writes to dirOfZip/dirName.zip; for a URL whose hash is -12345, that is "-12345.zip"
         * inside a "-12345" directory under the temp dir. Returns the absolute path on success or
         * an empty string on failure.
         */
        private String save(final ResponseBody body, String expectMd5) {
            String savePathStr = "";
            String errMsg = "";
            File saveFile = new File(dirOfZip, dirName + ".zip");
            FileUtils.ensureDir(dirOfZip);

            InputStream is = null;
            byte[] buf = new byte[1024];
            int len = 0;
            FileOutputStream fos = null;
            try {
                is = body.byteStream();
                fos = new FileOutputStream(saveFile);
                // Copies the stream in 1024-byte chunks until read returns -1.
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                // The file is only accepted when its MD5 equals the expected one. Otherwise an
                // empty path is returned and the following unzip is skipped.
                if (TextUtils.equals(expectMd5, FileUtils.getFileMd5(saveFile))) {
                    savePathStr = saveFile.getAbsolutePath();
                } else {
                    errMsg = "md5 not match";
                }
            } catch (Exception e) {
                // Any read, write or MD5 error leaves the path empty and keeps the message for the
                // failure report.
                errMsg = e.getMessage();
            } finally {
                try {
                    // Close failures are printed by closeQuietly and not propagated, so they do
                    // not change the result.
                    closeQuietly(is);
                    closeQuietly(fos);
                    closeQuietly(body);
                } catch (Exception e) {
                    errMsg = e.getMessage();
                }
            }
            // An empty path means the download or the MD5 check failed, and failure is
            // reported here.
            if (TextUtils.isEmpty(savePathStr)) {
                // This failure report runs on the io thread, since save is called from the
                // download map step.
                onException(errMsg);
            }
            return savePathStr;
        }

        /**
         * Lets cleanup keep going when one close fails.
         */
        private void closeQuietly(Closeable closeable) throws Exception {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns true only if every entry is written; a single failure reports through
         * onException and keeps the zip on disk.
         */
        private boolean unZip(String sourcePath, String targetPath) {
            boolean isSuccess = true;
            ZipFile zipFile = null;
            String errorMsg = "";
            try {
                zipFile = new ZipFile(sourcePath);
                Enumeration<? extends ZipEntry> en = zipFile.entries();
                OutputStream out;
                String name;
                while (en.hasMoreElements()) {
                    ZipEntry zipEntry = en.nextElement();
                    // Entries with empty names are skipped.
                    if (TextUtils.isEmpty(zipEntry.getName()))
                        continue;
                    // Runs of backslashes become a single slash before the check, so "a\\..\\b"
                    // becomes "a/../b" and is rejected.
                    name = zipEntry.getName().replaceAll("\\\\+", "/");
                    if (name.contains("../")) {
                        // Throwing here aborts the whole unzip and sends it to the failure path.
                        throw new IOException("invalid path ../");
                    }
                    // Directory entries are skipped; the parent directories of files are created
                    // on demand below.
                    if (zipEntry.isDirectory()) {
                        continue;
                    }
                    File desFile = new File(targetPath, name);
                    if (!desFile.getParentFile().exists()) {
                        desFile.getParentFile().mkdirs();
                    }
                    out = new FileOutputStream(desFile);
                    copy(zipFile.getInputStream(zipEntry), out);
                    out.close();
                }
                // The zip is deleted only after every entry has been unpacked.
                FileUtils.deleteFile(sourcePath);
            } catch (Exception e) {
                isSuccess = false;
                e.printStackTrace();
                errorMsg = e.getMessage();
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!isSuccess) {
                onException(errorMsg);
            }
            return isSuccess;
        }

        /**
         * Returns the number of bytes copied. IO errors are rethrown unchecked, so unZip's catch
         * treats them as failure.
         */
        private int copy(InputStream input, OutputStream output) {
            int index = 0;
            int n;
            int offset = 0;
            int bufLen = 8 * 1024;
            byte[] buffer = new byte[bufLen];
            BufferedInputStream bufInput = new BufferedInputStream(input, bufLen);
            BufferedOutputStream bufOut = new BufferedOutputStream(output, bufLen);
            try {
                while (-1 != (n = bufInput.read(buffer, offset, bufLen))) {
                    bufOut.write(buffer, offset, n);
                    index += n;
                }
                bufOut.flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                try {
                    bufOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    bufInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return index;
        }

        /**
         * Replacement goes strictly in list order. With tasks 0, 1 and 2, if task 2 finishes its
         * download first, its doStep2 walks back to task 0, which is still downloading and so
         * returns. When task 0 finishes, it replaces and then calls task 1. When task 1 later
         * finishes its own download, it sees task 0 done and proceeds, then triggers task 2. Task
         * 2 has no successor, so it reports success.
         */
        public synchronized void doStep2() {
            if (pioneerTask != null && !pioneerTask.isStep2Done()) {
                pioneerTask.doStep2();
                return;
            }

            // A task whose download is unfinished returns here; it will call doStep2 itself once
            // step 1 is done.
            if (taskState < step1_done) {
                // 下载任务还未完成，不能替换
                return;
            } else if (taskState >= step2_done && nextTask != null) {
                // 该任务已完成替换，继续下一个
                nextTask.doStep2();
                return;
            } else if (taskState == step2_executing) {
                // 正在替换，等待结果
                return;
            }
            // The state is set before the async work starts, so re-entrant calls from neighbours
            // wait instead of replacing twice.
            this.taskState = step2_executing;
            Observable.just("")
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String resultJSONStr) {
                            // File copying runs on an io thread.
                            replace();
                            return "";
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String result) {
                            // The last task in the chain has no successor, so finishing it
                            // completes the whole upgrade.
                            taskState = step2_done;
                            if (nextTask != null) {
                                nextTask.doStep2();
                            } else {
                                if (onUpdateStateChange != null) {
                                    onUpdateStateChange.onUpdateSuccess();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            onException(throwable.getMessage());
                        }
                    });
        }

        public boolean isStep2Done() {
            return taskState >= step2_done;
        }

        /**
         * In part mode the temp directory is copied over the cache directory. In whole-package
         * mode the files were already unpacked into the cache in step 1.
         */
        private void replace() {
            if (isReplaceAll) {
                // 整包模式已直接解压到缓存目录，这里什么都不用做
            } else {
                FileUtils.copyDir(dirOfZip, HtmlResourceModel.getInstance().getHtmlCacheDir());
            }
        }

        /**
         * The directory name is the String hashCode of the URL, and String.valueOf turns a null
         * URL into "null". The temp base path gets the environment suffix.
         */
        public void setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
            this.dirName = "" + String.valueOf(resourceUrl).hashCode();
            this.dirOfZip = ServerUrls.appendEnvSuffix(AppConstants.StoragePaths.tempDir) + "/" + dirName;
        }

        public void setOnUpdateStateChange(IOnUpdateStateChange onUpdateStateChange) {
            this.onUpdateStateChange = onUpdateStateChange;
        }

        /**
         * Reports failure to the shared listener, unlinks this task so it no longer forwards or
         * waits, and deletes the whole cache directory so no half-replaced set remains.
         */
        private void onException(String errorMsg) {
            if (onUpdateStateChange != null) {
                onUpdateStateChange.onUpdateFailed(errorMsg);
            }
            nextTask = null;
            pioneerTask = null;
            FileUtils.deleteRecursively(HtmlResourceModel.getInstance().getHtmlCacheDir());
        }

    }

    public interface HtmlResourceRequest {
        // 获取资源包的下载配置信息
        @GET("v1/config/resource")
        Observable<HtmlResourceResponse> getHtmlResourceConfig(@QueryMap HashMap<String, String> params);

        //文件下载
        @Streaming  //大文件需要加入这个判断，防止下载过程中写入到内存中
        @GET()
        Observable<ResponseBody> getHtmlZip(@HeaderMap Map<String, String> headers, @Url String url);

    }

    /**
     * The cache directory carries an environment suffix, so each environment keeps its own pages.
     */
    public String getHtmlCacheDir() {
        return ServerUrls.appendEnvSuffix(AppConstants.StoragePaths.htmlDir);
    }

    /**
     * Removes the saved config, the in-memory copy and the cache files, and forces remote pages.
     * It returns whether the directory deletion succeeded.
     */
    public boolean clearHtmlResource() {
        MainApp.getSharePrefer().edit().remove(HTML_RESOURCE_ENTITY).apply();
        htmlResourceResponse = null;
        setForceRemote(true);
        return UserSessionHelper.deleteRecursively(new File(getHtmlCacheDir()));
    }
}
