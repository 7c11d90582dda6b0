/*
 * Caches HTML snapshots of web pages as files, keyed by a hash of a normalised URL, with a JSON
 * record for each stored through SpUtils. saveSnapshot checks its input and expiry, then writes
 * the file and record on the io scheduler. getPathOfSnapshot looks up the record for a URL and,
 * while it is unexpired and its file exists, returns a resource whose URL points at the local
 * file. Otherwise it deletes the file and record in the background. Both sides depend on
 * getHashOfUrl giving the same key for the same page.
 */
package com.brimevex.mall.webview;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.manager.AbTestManager;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.utils.AppConstants;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.FileUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.webview.bean.UrlResourceBean;
import com.report.RefKeys;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class H5SnapShotHelper {

    private static final String TAG = "H5SnapShotHelper";
    private static final boolean debug = false;
    /**
     * Each snapshot is written here as the URL hash plus ".html", and that full path is kept in
     * the record.
     */
    private static final String dirOfSnapshot =
            AppConstants.StoragePaths.rootDir + "/snapshot/";

    private H5SnapShotHelper() {
    }

    /*-------------------------------------------------单例-------------------------------------------------*/

    public static H5SnapShotHelper getInstance() {
        return H5SnapShotHelper.Holder.instance;
    }

    /**
     * The holder class is only loaded on the first getInstance call, and the JVM makes that
     * initialisation thread-safe.
     */
    private static class Holder {
        static H5SnapShotHelper instance = new H5SnapShotHelper();
    }

    /*-------------------------------------------------方法-------------------------------------------------*/

    @SuppressLint("CheckResult")
    public void saveSnapshot(H5SnapShotHelper.SnapshotData snapshotData) {
        if (snapshotData == null) {
            return;
        }
        if (TextUtils.isEmpty(snapshotData.url)) {
            return;
        }
        if (TextUtils.isEmpty(snapshotData.contentOfSnapshot)) {
            return;
        }
        // The expiry must parse as a long and is compared with TimeUtils.getServerTime(); a bad
        // value drops the snapshot. Saving rejects now >= expiry, while isLegal accepts now <=
        // expiry.
        long expireTime = 0;
        try {
            expireTime = Long.parseLong(snapshotData.expireTime);
        } catch (Exception e) {
            AppLogger.debug(TAG, e.getMessage());
            return;
        }
        //已经过期
        if (TimeUtils.getServerTime() >= expireTime) {
            return;
        }

        // Writing happens on an io thread after this method returns, and the caller's SnapshotData
        // object is changed there.
        io.reactivex.Observable.just(snapshotData).map(new Function<SnapshotData, Boolean>() {
            @Override
            public Boolean apply(@NonNull SnapshotData snapshotData) {
                if (snapshotData == null) {
                    return false;
                }
                // Empty for non-http URLs or when parsing fails, in which case nothing is written.
                String hashOfUrl = getHashOfUrl(snapshotData.url);
                if (TextUtils.isEmpty(hashOfUrl)) {
                    return false;
                }
                try {
                    String filePath = dirOfSnapshot + hashOfUrl + ".html";

                    File dir = new File(dirOfSnapshot);
                    // mkdir creates only the last directory level.
                    if (!dir.exists()) {
                        dir.mkdir();
                    }

                    File file = new File(filePath);
                    // Any older snapshot for the same key is removed and the file created empty
                    // before writing.
                    if (file.exists()) {
                        file.delete();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // getBytes with no argument uses the platform default charset.
                    byte[] bytes = snapshotData.contentOfSnapshot.getBytes();
                    FileOutputStream outputStream = new FileOutputStream(filePath);
                    try {
                        outputStream.write(bytes);
                    } finally {
                        outputStream.close();
                    }

                    // The HTML is cleared before serialising, so the record holds only metadata
                    // and the file path. The key is the same hash string used in the file name.
                    snapshotData.contentOfSnapshot = "";
                    snapshotData.pathOfSnapshotFile = filePath;
                    SpUtils.putString(hashOfUrl, JsonUtils.toJson(snapshotData));
                } catch (Exception ex) {
                    AppLogger.debug(TAG, "apply errMsg=" + ex.getMessage());
                    return false;
                }
                return true;
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    AppLogger.debug(TAG, "snapshot save success");
                } else {
                    AppLogger.debug(TAG, "snapshot save failed");
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                AppLogger.debug(TAG, throwable.getMessage());
            }
        });
    }

    @SuppressLint("CheckResult")
    public UrlResourceBean getPathOfSnapshot(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Only URLs starting with "http" can have snapshots, which matches the check inside
        // getHashOfUrl.
        if (!url.startsWith("http")) {
            return null;
        }

        if (disabledByABTest()) {
            return null;
        }

        String hashOfUrl = getHashOfUrl(url);
        // Reads the record that saveSnapshot stored under the same hash, with an empty string as
        // the default.
        SnapshotData snapshotData = JsonUtils.parseJsonSafely(SpUtils.getString2(hashOfUrl, ""),
                SnapshotData.class);

        if (snapshotData != null && snapshotData.isLegal()) {
            UrlResourceBean urlResourceBean = new UrlResourceBean(url);
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                AppLogger.debug(TAG, e.getMessage());
            }
            if (uri == null) {
                return null;
            }
            Uri.Builder builder = uri.buildUpon().scheme("file").
                    encodedAuthority(snapshotData.pathOfSnapshotFile).
                    path("");
            String newPath = builder.build().toString();
            urlResourceBean.replaceUrl(newPath);
            return urlResourceBean;
        } else if (snapshotData != null) {
            // snapshot expired or missing: drop the file and its record
            io.reactivex.Observable.just(snapshotData).map(new Function<SnapshotData, Object>() {
                @Override
                public Object apply(@NonNull SnapshotData snapshotData) {
                    if (snapshotData == null) {
                        return "";
                    }
                    FileUtils.deleteFile(snapshotData.pathOfSnapshotFile);
                    // The record is removed along with the file, so the next lookup finds no
                    // record and does no more clean-up.
                    SpUtils.remove(hashOfUrl);
                    return "";
                }
            }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    AppLogger.debug(TAG, throwable.getMessage());
                }
            });
        }

        return null;
    }

    /**
     * Only the exact value "1" disables snapshots; the default "0" and any other value leave them
     * on.
     */
    private boolean disabledByABTest() {
        String param =
                AbTestManager.getInstance().getExperimentParam(
                        "APP_android_ignore_snapshot", "0");
        return android.text.TextUtils.equals(param, "1");
    }

    private String getHashOfUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String path = uri.getPath();
                Set<String> queryParameterNames = uri.getQueryParameterNames();
                List<String> queryParameters = new ArrayList<>();
                // Names come from a set and getQueryParameter returns the first value, so a
                // repeated parameter adds only one entry.
                for (String paramName : queryParameterNames) {
                    if (!MTWebView.isAppInfoKey(paramName) &&
                            !RefKeys.RefKeyFilter.isRefKey(paramName)) {
                        //过滤掉各种链路相关的参数
                        queryParameters.add(paramName + "=" + uri.getQueryParameter(paramName));
                    }
                }
                Collections.sort(queryParameters);
                StringBuilder builder = new StringBuilder(scheme + "://" + host + path);
                if (!CollectionUtils.isEmpty(queryParameters)) {
                    builder.append("?");
                }
                for (String parameter : queryParameters) {
                    builder.append(parameter);
                    // Entries are unique because each name appears once, so indexOf finds each
                    // entry's own position; no & follows the last one.
                    if (queryParameters.indexOf(parameter) < queryParameters.size() - 1) {
                        builder.append("&");
                    }
                }
                // String.hashCode is 32 bits and may be negative, for example "-123456". Two
                // different URLs can share a key.
                return "" + builder.toString().hashCode();
            }
            return "";
        } catch (Exception e) {
            AppLogger.debug(TAG, e.getMessage());
        }
        return "";
    }

    @Keep
    public static class SnapshotData {
        public String url;
        public String contentOfSnapshot;
        public String expireTime;
        String pathOfSnapshotFile;

        @NonNull
        @Override
        public String toString() {
            return "url=" + url + " \n" +
                    "expireTime=" + expireTime + " \n" +
                    "pathOfSnapshotFile=" + pathOfSnapshotFile;
        }

        /**
         * Legal while the server time is at or before the expiry and the path names an existing
         * regular file. A null path or an unparsable expiry throws and is treated as not legal.
         */
        boolean isLegal() {
            try {
                boolean isLegal = false;
                File file = new File(pathOfSnapshotFile);
                long expireStamp = Long.parseLong(expireTime);
                if (TimeUtils.getServerTime() <= expireStamp && file.exists() && file.isFile()) {
                    isLegal = true;
                }
                return isLegal;
            } catch (Exception e) {
                AppLogger.debug(TAG, e.getMessage());
                return false;
            }
        }
    }

}
