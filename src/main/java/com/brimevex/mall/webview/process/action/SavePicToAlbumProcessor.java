/*
 * Handles the "savePicToAlbum" action by saving the image named in the "img" entry to the album
 * and reporting {"code": 0} or {"code": 1} through the callback. A value that looks like a URL is
 * downloaded on the io scheduler into the image storage path. The resulting file is then handed to
 * AlbumSaver on the main thread. Any other value is decoded by FileEncodeUtils.toBitmap and saved
 * as a bitmap. The context, image and page of the latest call are kept in fields that the
 * asynchronous steps read later.
 */
package com.brimevex.mall.webview.process.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.solrato.storage.StoragePaths;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.utils.FileEncodeUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.evvetro.pictureviewer.utils.AlbumSaver;
import com.obvelia.base.LogHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片保存到相册
 */
public class SavePicToAlbumProcessor implements ActionProcess {

    /**
     * These three fields are overwritten on each call and read again inside the download and save
     * callbacks.
     */
    private Context context;
    private String img;
    private PageReporter page;
    /**
     * Sent to the page as the "code" value: 0 for a saved image, 1 for any failure.
     */
    private final int SAVE_SUCCESS = 0;
    private final int SAVE_FAIL = 1;

    @Override
    public void process(final MTWebView mtWebView, Map<String, String> data, final String callback) {
        // Null data returns with no callback at all, unlike an empty "img", which reports a
        // failure.
        if (data == null) {
            return;
        }
        context = mtWebView.getRealContext();
        img = data.get("img");
        page = PageReportHelper.pageFromMap(data);
        if (TextUtils.isEmpty(img)) {
            handlerBackCode(mtWebView, callback, SAVE_FAIL);
            return;
        }

        // Either check is enough for the download path; anything that passes neither is treated as
        // encoded image data.
        if (Patterns.WEB_URL.matcher(img).matches() || URLUtil.isValidUrl(img)) {
            //如果是网络图片
            Observable.just("").subscribeOn(Schedulers.io()).map(new Function<String, File>() {
                @Override
                public File apply(String s) throws Exception {
                    File file = null;
                    try {
                        // The file is named after the current time in milliseconds, for example
                        // 1700000000000.jpg, and the request carries headers built from the page
                        // info.
                        file = new com.socks.okhttp.plus.c.OkFileParser(StoragePaths.getImagePath(), System.currentTimeMillis() + ".jpg")
                                .parse(com.socks.okhttp.plus.OkHttpProxy.get().setHeaders(PageReportHelper.toHeaders(page)).setUrl(img).execute());
                    } catch (IOException e) {
                        LogHelper.logError(new Exception(e.getMessage() + "下载图片异常:" + img));
                        e.printStackTrace();
                    }
                    // RxJava 2 does not allow map to return null, so an empty-path File stands in
                    // and then fails the exists() check below.
                    if (file == null) {
                        file = new File("");
                    }
                    return file;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                @Override
                public void accept(File file) throws Exception {
                    // Both a failed download and an empty downloaded result arrive here, so the
                    // page gets code 1 and the user sees a toast.
                    if (file == null || !file.exists()) {
                        handlerBackCode(mtWebView, callback, SAVE_FAIL);
                        ToastUtils2.showShortToast("哎呀，出错了");
                        return;
                    }
                    AlbumSaver.saveFile(file, context, new AlbumSaver.SaveCallback() {
                        @Override
                        public void saveSuccess() {
                            handlerBackCode(mtWebView, callback, SAVE_SUCCESS);
                        }

                        @Override
                        public void saveFail() {
                            handlerBackCode(mtWebView, callback, SAVE_FAIL);
                        }
                    });
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Receives errors thrown anywhere in the chain other than the IOException
                    // already caught during the download.
                    handlerBackCode(mtWebView, callback, SAVE_FAIL);
                    LogHelper.logError(new Exception(throwable.getMessage() + "图片文件处理异常:" + img));
                }
            });
        } else {
            AlbumSaver.saveBitmap(context, FileEncodeUtils.toBitmap(img), new AlbumSaver.SaveCallback() {
                @Override
                public void saveSuccess() {
                    handlerBackCode(mtWebView, callback, SAVE_SUCCESS);
                }

                @Override
                public void saveFail() {
                    handlerBackCode(mtWebView, callback, SAVE_FAIL);
                }
            });
        }
    }

    /**
     * Wraps the code as {"code": code}; exceptions thrown by doCallback are printed and not passed
     * on.
     */
    private void handlerBackCode(MTWebView mtWebView, String callback, int code) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("code", code);
            mtWebView.doCallback(callback, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        return "savePicToAlbum";
    }
}
