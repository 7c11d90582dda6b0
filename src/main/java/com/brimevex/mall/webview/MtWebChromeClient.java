/*
 * Answers a page's file-input requests by opening a native image picker, compressing the picked
 * images off the main thread and handing their file Uris back to the WebView callback. Both the
 * openFileChooser overloads and onShowFileChooser lead into showFileChooser and then selectImage.
 * selectImage registers a result callback on the MTWebView under REQUEST_CAMERA and then launches
 * the picker with that same code. The webView field is shared state: it is captured from the first
 * showFileChooser or onProgressChanged call, and the single-Uri overloads rely on it. Load
 * progress and page titles are forwarded to the MTWebView as well.
 */
package com.brimevex.mall.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import image.compress.core.ImageCompressor;

import com.norrotia.imagepicker.SImagePicker;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.model.CommonModel;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class MtWebChromeClient extends WebChromeClient {

    /**
     * This request code ties registerActivityResult to forResult, and that link is how the
     * picker's result reaches the callback.
     */
    private static final int REQUEST_CAMERA = 1011;
    /**
     * Holds the first view seen by showFileChooser or onProgressChanged. The openFileChooser
     * overloads do nothing until one of those has set it.
     */
    private WebView webView;

    public void openFileChooser(final ValueCallback<Uri> valueCallback) {
        if (webView == null) {
            return;
        }
        // wraps the single-uri callback as a multi-uri one
        ValueCallback<Uri[]> filesCallback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                // Only the first picked Uri is forwarded, and a null array stays null.
                valueCallback.onReceiveValue(value == null ? null : value[0]);
            }
        };
        showFileChooser(webView, filesCallback);
    }

    /**
     * acceptType is not consulted, so every request opens the same image picker.
     */
    public void openFileChooser(final ValueCallback<Uri> valueCallback, String acceptType) {
        if (webView == null) {
            return;
        }
        // wraps the single-uri callback as a multi-uri one
        ValueCallback<Uri[]> filesCallback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                valueCallback.onReceiveValue(value == null ? null : value[0]);
            }
        };
        showFileChooser(webView, filesCallback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
        // Returning true tells the WebView that this client owns the callback and will deliver the
        // result through it.
        showFileChooser(webView, callback);
        return true;
    }

    private void showFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback) {
        if (this.webView == null) {
            this.webView = webView;
        }
        Context context = webView.getContext();
        // The picker needs an Activity, so with any other context no picker opens.
        if (!(context instanceof Activity)) {
            return;
        }
        if (filePathCallback != null) {
            // The cast assumes the view is an MTWebView, which supplies registerActivityResult and
            // getRealContext.
            selectImage((MTWebView) webView, filePathCallback);
        }

    }

    /**
     * The picker launched below allows up to nine images, laid out three per row with a camera
     * entry, and passes shot_sdk from the common model.
     */
    private void selectImage(final MTWebView mtWebView, final ValueCallback<Uri[]> filePathCallback) {

        final Context context = mtWebView.getRealContext();

        // The result callback is registered before the picker starts, so it is in place when a
        // result carrying REQUEST_CAMERA comes back.
        mtWebView.registerActivityResult(REQUEST_CAMERA,
                new MTWebView.ActivityResultCallBack() {
                    @Override
                    public void onActivityResult(final MTWebView view, final Intent data,
                                                 int requestCode) {
                        if (requestCode != Activity.RESULT_OK) {
                            filePathCallback.onReceiveValue(null);
                            return;
                        }
                        // The selected file paths arrive as a string list under
                        // EXTRA_RESULT_SELECTION.
                        compressAndSendUris(view.getRealContext(),
                                data.getStringArrayListExtra("EXTRA_RESULT_SELECTION"));
                    }

                    private void compressAndSendUris(final Context context, List<String> Uris) {

                        // A null selection is answered with null, so the page still receives a
                        // reply.
                        if (Uris == null) {
                            filePathCallback.onReceiveValue(null);
                            return;
                        }
                        // Compression runs on the io scheduler and the reply is delivered on the
                        // main thread. Any failure during compression reports null instead of
                        // files.
                        Flowable.just(Uris).observeOn(Schedulers.io())
                        .map(new Function<List<String>, List<File>>() {
                            @Override
                            public List<File> apply(
                                    @NonNull List<String> list)
                                    throws Exception {
                                return ImageCompressor.with(context).load(list).get();
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                                new Consumer<List<File>>() {
                                    @Override
                                    public void accept(
                                            @NonNull List<File> files)
                                            throws Exception {
                                        Uri[] compressUris = fileToUri(files);
                                        filePathCallback.onReceiveValue(compressUris);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(
                                            @NonNull Throwable throwable)
                                            throws Exception {
                                        filePathCallback.onReceiveValue(null);
                                    }
                                });
                    }

                    private Uri[] fileToUri(List<File> files) {
                        // A null or empty file list becomes null rather than an empty array.
                        if (files == null || files.size() <= 0) {
                            return null;
                        }
                        Uri[] uris = new Uri[files.size()];
                        for (int i = 0; i < files.size(); i++) {
                            Uri uri = Uri.fromFile(files.get(i));
                            uris[i] = uri;
                        }
                        return uris;
                    }
                });

        //调用图库
        SImagePicker.from((Activity) context).maxCount(9).rowCount(3).showCamera(true).pickMode(1).
                shotSdk(CommonModel.getInstance().getCommonEntity().shot_sdk).forResult(
                REQUEST_CAMERA);

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Capturing the view here lets the openFileChooser overloads work even before any
        // onShowFileChooser call.
        if (webView == null) {
            webView = view;
        }
        if (view instanceof MTWebView) {
            ((MTWebView) view).onPageLoadProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        if (view instanceof MTWebView) {
            // Titles that are empty or look like a file name or url are skipped, which leaves the
            // current title unchanged.
            if (TextUtils.isEmpty(title) || title.contains(".html") || title.contains(".htm")
                    || title.contains("http")) {
                return;
            }
            // The "page not found" title is shown as "network connection failed" instead.
            if (title.trim().equals("找不到网页")) {
                title = "网络连接失败";
            }
            ((MTWebView) view).setPageTitle(null, title, false);
        }
    }
}
