/*
 * Loads a JSON rule set from a local file, replaces it with a server copy when the server reports
 * a newer version, and applies it to report parameter maps. initialize reads and parses the local
 * file into ruleResult, then calls checkUpdate with the version saved under "key_sp_ignored_file",
 * or with -1 if the local load failed. checkUpdate fetches the server version and downloads the
 * rule file only when that version is higher. It then rewrites the file, replaces ruleResult and
 * saves the version. applyRules reads whatever ruleResult holds at call time, and does nothing
 * until a load or download has filled it.
 */
package com.report.rule;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.github.galnobex.libs.basic.warn.ErrorReport;
import com.github.galnobex.libs.basic.net.NetApi;
import com.github.galnobex.libs.basic.net.dto.BaseResponseDTO;
import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.github.galnobex.libs.utils.JsonUtils;
import com.github.galnobex.libs.utils.SpHelper;
import com.github.galnobex.libs.utils.file.FileUtils;
import com.github.galnobex.libs.utils.log.LoggerKt;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class RuleManager {

    /**
     * Rule set shared by the load, download and apply paths; a successful local load or download
     * replaces it.
     */
    private RuleResultBean ruleResult;

    /**
     * The instance is built when SingletonHolder is first initialised, which happens on the first
     * call here, and class initialisation runs only once.
     */
    public static RuleManager getInstance() {
        return SingletonHolder.instance;
    }


    public void initialize(final Context context) {
        loadLocalThenUpdate(context);
    }


    private void loadLocalThenUpdate(final Context context) {
        // A null Context skips both the local load and the update check.
        if (context == null) {
            return;
        }
        // No subscribeOn is set on this chain, so the file lookup, read and parse run on the
        // thread that called initialize.
        Observable.just(context).flatMap(new Function<Context, ObservableSource<File>>() {

            @Override
            public ObservableSource<File> apply(Context context) throws Exception {
                File ruleFile = findRuleFile(context);
                if (ruleFile == null) {
                    // A missing rule file path becomes an error, which sends the flow to
                    // handleError and then to checkUpdate(-1).
                    return Observable.error(new NullPointerException("Can not find this file "));
                }
                return Observable.just(ruleFile);
            }

        }).map(new Function<File, RuleResultBean>() {
            @Override
            public RuleResultBean apply(File file) throws Exception {
                String content = readFile(file);
                RuleResultBean ruleBean = null;
                // Missing or empty content leaves ruleBean null, and RxJava 2 rejects a null from
                // map. The chain then errors and takes the same -1 path as a missing file.
                if (!TextUtils.isEmpty(content)) {
                    ruleBean = JsonUtils.fromJson(content, RuleResultBean.class);
                }
                return ruleBean;
            }
        }).subscribe(new ARequestObserver<RuleResultBean>() {
            @Override
            protected void handleData(@Nullable RuleResultBean result) {
                ruleResult = result;

                // Version of the last file that was downloaded and saved. With the -1 default, any
                // server version of 0 or more counts as newer; with a saved 3, server 4 downloads
                // and server 3 does not.
                int sp = SpHelper.getInstance().getInt("key_sp_ignored_file", -1);
                checkUpdate(sp);
            }

            @Override
            protected void handleError(String msg, int statusCode) {
                // Passing -1 forces a download even if a version was saved, because the local file
                // could not be used.
                checkUpdate(-1);
            }

        });
    }

    private void checkUpdate(final int currentVersion) {
        String apiName = "/v1/app/configs/ignore_file";
        // A one-element array lets the anonymous classes below write the server version, so the
        // final observer can save it.
        final int[] serverVersion = {currentVersion};
        NetApi.createRequest().path(apiName)
                .request(new TypeToken<BaseResponseDTO<RuleDataBean>>() {

                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<RuleDataBean>>() {
                    @Override
                    public ObservableSource<RuleDataBean> apply(Throwable throwable) throws Exception {
                        return Observable.error(onRequestError(throwable));
                    }

                    public Throwable onRequestError(Throwable error) {
                        // Wraps the failure in a RuntimeException whose message names the API path
                        // and the original error message, keeping the original as its cause.
                        String desc = String.format("%s接口请求失败，接口返回信息为[%s]", apiName, error.getMessage());
                        return new RuntimeException(desc, error);
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<RuleDataBean, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(RuleDataBean ruleDataBean) throws Exception {
                        return checkVersion(ruleDataBean);
                    }

                    public ObservableSource<String> checkVersion(final RuleDataBean dataBean) {
                        // The server version is saved only after the download succeeds, so a
                        // failed download is tried again on the next check.
                        serverVersion[0] = dataBean.getVersion();
                        // Only a strictly higher version downloads. An equal or lower one becomes
                        // an error that ends in handleError, so nothing is written or saved.
                        if (dataBean.getVersion() > currentVersion) {
                            return Observable.just(dataBean.getUrl());
                        } else {
                            return Observable.error(new NullPointerException("Now is not need to update file"));
                        }
                    }
                })
                .flatMap(new Function<String, ObservableSource<RuleResultBean>>() {
                    @Override
                    public ObservableSource<RuleResultBean> apply(String s) throws Exception {
                        return downloadRule(s);
                    }

                    public Observable<RuleResultBean> downloadRule(String url) {
                        // An empty URL is turned into an error rather than a request.
                        if (!TextUtils.isEmpty(url)) {
                            return NetApi.createService(RuleDownloadApi.class)
                                    .download(url)
                                    .subscribeOn(Schedulers.io())
                                    .map(new Function<ResponseBody, RuleResultBean>() {

                                        @Override
                                        public RuleResultBean apply(ResponseBody responseBody) throws Exception {

                                            LoggerKt.i("RuleUtils", "==> thread " + Thread.currentThread().getId() + " checkUpdate downloadFile " + responseBody);
                                            // Resolves the path with no Context. If none comes
                                            // back, the failure is reported and map returns null,
                                            // which RxJava 2 turns into an error, so no version is
                                            // saved.
                                            File file = findRuleFile(null);
                                            if (file == null) {
                                                FileNotFoundException fe = new FileNotFoundException(
                                                        "==> " + "Current System Can not create File");
                                                ErrorReport.getInstance6().report(fe);
                                                return null;
                                            }
                                            if (file.exists()) {
                                                // The old file is removed before writing. A failed
                                                // delete is only reported, and writing still goes
                                                // ahead.
                                                boolean isDeleted = file.delete();
                                                if (!isDeleted) {
                                                    FileNotFoundException fe = new FileNotFoundException(
                                                            "==> " + file.getAbsolutePath() + " can not delete");
                                                    ErrorReport.getInstance6().report(fe);
                                                }
                                            }
                                            // The body is read once. The same bytes are written to
                                            // disk and parsed, so the file and the in-memory rules
                                            // match.
                                            byte[] bytes = responseBody.bytes();
                                            writeFile(file, bytes);
                                            // The bytes are decoded with the platform default
                                            // charset.
                                            return JsonUtils.fromJson(new String(bytes), RuleResultBean.class);
                                        }

                                    });
                        } else {
                            return Observable.error(new NullPointerException("download Url is NULL"));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new ARequestObserver<RuleResultBean>() {
                    @Override
                    protected void handleData(@Nullable RuleResultBean result) {
                        LoggerKt.i("RuleUtils", "==> thread " + Thread.currentThread().getId() + " checkUpdate downloadFile success " + result);
                        // The new rules replace the old ones only after the download was written
                        // and parsed.
                        ruleResult = result;
                        SpHelper.getInstance().putInt("key_sp_ignored_file", serverVersion[0]);
                    }

                    @Override
                    protected void handleError(String msg, int statusCode) {
                        LoggerKt.i("RuleUtils", "==> thread " + Thread.currentThread().getId() + " checkUpdate downloadFile error msg:" + msg + " code:" + statusCode);
                        // Apart from the log line, error handling is left to the base observer.
                        super.handleError(msg, statusCode);
                    }

                });

    }


    /**
     * Lookup order: the file inside the "ubt_rule/" directory; if that directory is null, the root
     * file, then the sub file. The result can be null.
     */
    private File findRuleFile(@Nullable Context context) {
        FileUtils fileUtils = FileUtils.getInstance();
        String dirName = "ubt_rule/";
        String fileName = "ubt_split_rule.json";
        File ruleDir = fileUtils.getDirFile(dirName, context);
        File file;
        if (ruleDir == null) {
            file = fileUtils.getRootFile(fileName, context);
            if (file == null) {
                file = fileUtils.getSubFile(fileName, context);
            }
        } else {
            file = fileUtils.getFile(ruleDir, fileName);
        }
        return file;
    }


    private String readFile(File file) {
        // Returns null for a missing file, an empty file, or an IOException.
        if (!file.exists()) {
            return null;
        }

        try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file))) {
            // The buffer is sized by available() and filled with a single read. A zero-length file
            // gives a zero-length buffer, a read of 0, and a null return.
            byte[] buffer = new byte[inputStream.available()];

            if (inputStream.read(buffer) > 0) {
                return new String(buffer);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    private void writeFile(File file, byte[] content) {

        FileOutputStream fos = null;
        try {
            // The false argument truncates any existing content instead of appending. IOExceptions
            // are only printed, so callers go on as if the write succeeded.
            fos = new FileOutputStream(file, false);
            fos.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void applyRules(Map<String, String> paramMap, Map<String, String> defaultParamMap) {
        // The field is read once so the whole call works on one rule set, even if a download
        // replaces ruleResult meanwhile.
        RuleResultBean rules = ruleResult;
        if (rules == null) {
            return;
        }

        List<RuleItemBean> items = rules.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }

        //并规则
        RuleActionBean actionBean = null;
        // For each item, the values of its keys are joined with ";", and the first item whose
        // joined string is a key in its data wins. Empty values fall back to defaultParamMap and
        // are skipped if still empty. For keys ["event","page"] with event="click" and page only
        // in the defaults as "home", the lookup key is "click;home". With only page="x", it is
        // "x".
        for (RuleItemBean item : items) {
            String[] keys = item.getKeys();
            if (keys != null && keys.length > 0) {
                StringBuilder keyStr = new StringBuilder();
                for (String key : keys) {
                    String value = paramMap.get(key);
                    if (TextUtils.isEmpty(value) && defaultParamMap != null && !defaultParamMap.isEmpty()) {
                        value = defaultParamMap.get(key);
                    }
                    if (!TextUtils.isEmpty(value)) {
                        if (keyStr.length() > 0) {
                            keyStr.append(";");
                        }
                        keyStr.append(value);
                    }
                }

                if (keyStr.length() > 0) {
                    // When there is no match, the loop moves on to the next item; later items are
                    // never checked once one matches.
                    actionBean = item.getData().get(keyStr.toString());
                    if (actionBean != null) {
                        break;
                    }
                }
            }

        }

        //制定规则处理
        if (actionBean != null) {
            String type = actionBean.getType();
            if ("ignore".equals(type)) {
                //过滤数据
                LoggerKt.d("RuleUtils", "==> 数据规则进入到Ignore,请求数据清空");
                // The map is cleared in place, so the caller sees an empty map for an ignored
                // record.
                paramMap.clear();
                return;
            } else if ("sampling".equals(type) || "instant".equals(type)
                    ) {
                //采样率和即时上报规则
                int rate = actionBean.getRate();
                // The rate is capped at 100. A negative rate gives sampling a max of 100 (keep
                // all) and instant a max of 0 (flag none).
                int max = 0;
                if (rate >= 0) {
                    max = Math.min(rate, 100);
                } else if ("sampling".equals(type)) {
                    max = 100;
                }
                // The hash comes from the map's contents, so identical parameter maps always get
                // the same decision. For example, hash -1234 gives 1234 % 100 = 34.
                int hash = paramMap.hashCode();
                int num = Math.abs(hash);
                if ("sampling".equals(type)) {
                    // About max percent of maps are kept. With rate 30 and bucket 34, sampling
                    // clears the map, since 34 is not below 30.
                    if (num % 100 >= max) {
                        //采样内容
                        paramMap.clear();
                    }

                } else if (num % 100 < max) {
                    //添加一个参数标记就好
                    paramMap.put("report_instant", "1");
                }

            }
        }
    }

    /**
     * Holder class that defers creating the instance until getInstance first touches it.
     */
    private static class SingletonHolder {
        private static final RuleManager instance = new RuleManager();
    }
}
