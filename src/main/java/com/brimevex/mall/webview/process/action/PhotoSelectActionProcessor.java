/*
 * Handles "photoSelect" by first registering a result callback for request code 101 on the web
 * view, then opening an image picker. The router path "alita" is used when the common config's
 * shot_sdk is 1, and SImagePicker otherwise; both get the page's maxCount. On RESULT_OK,
 * ImageCompressor compresses the selected paths on an IO thread. Then, on the main thread, each
 * file's name and FileEncodeUtils-encoded contents are packed into PhotoSelectParameters and
 * returned through evaluateCallBack. The registration has to come before navigation so the
 * picker's result has a receiver.
 */
package com.brimevex.mall.webview.process.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import image.compress.core.ImageCompressor;
import image.compress.core.ImagePathValidator;

import com.norrotia.imagepicker.SImagePicker;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.entity.ImagesEntity;
import com.brimevex.mall.entity.PhotoSelectParameters;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.FileEncodeUtils;
import com.brimevex.mall.utils.FileUtils;
import com.brimevex.mall.utils.ToastUtils2;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图片选择器
 */
public class PhotoSelectActionProcessor implements ActionProcess {

    @Override
    public void process(final MTWebView mtWebView, Map<String, String> parameters, final String callBack) {
        try {
            // Registered before either picker is opened, and both pickers are asked to return with
            // this same code 101.
            mtWebView.registerActivityResult(101, new MTWebView.ActivityResultCallBack() {
                @Override
                public void onActivityResult(MTWebView mtWebView, Intent data, int resultCode) {
                    // Cancelled or failed picks end here with no reply to the page.
                    if (resultCode != Activity.RESULT_OK) return;
                    // The selection arrives as a string list under EXTRA_RESULT_SELECTION; a
                    // missing extra gives null and returns below.
                    compressWithRx(mtWebView.getContext(), data.getStringArrayListExtra("EXTRA_RESULT_SELECTION"));
                }

                private void compressWithRx(Context context, List<String> photos) {
                    if (photos == null) {
                        return;
                    }
                    boolean isUnSupportedFormat = false;
                    // Only one toast is shown however many paths fail validation, and the full
                    // list is still sent on to compression.
                    for (String p : photos) {
                        if (!ImagePathValidator.isValidImage(p)) {
                            isUnSupportedFormat = true;
                            break;
                        }
                    }
                    if (isUnSupportedFormat) {
                        ToastUtils2.showShortToast("选中图片包含不支持格式");
                    }
                    // just emits on the calling thread, so observeOn(io) moves the map step onto
                    // an IO thread; results then return to the main thread for the reply.
                    Flowable.just(photos)
                            .observeOn(Schedulers.io())
                            .map(new Function<List<String>, List<File>>() {
                                @Override
                                public List<File> apply(@NonNull List<String> strings) throws Exception {
                                    // get() returns the finished files here, so the compression
                                    // work stays on the IO thread; any exception goes to the error
                                    // consumer below.
                                    return ImageCompressor.with(context).load(strings).get();
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<File>>() {
                                @Override
                                public void accept(@NonNull List<File> files) throws Exception {
                                    luBanCompressFiles(files);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Compression errors show a toast but send nothing to the
                                    // page.
                                    ToastUtils2.showShortToast("选取图片异常，请重试");
                                }
                            });
                }

                private void luBanCompressFiles(List<File> files) {
                    // A null or empty file list sends no reply.
                    if (files == null || files.size() <= 0) {
                        return;
                    }
                    PhotoSelectParameters photoSelectParameters = new PhotoSelectParameters();
                    List<ImagesEntity> selectImgs = new ArrayList<>();
                    for (File file : files) {
                        ImagesEntity imagesEntity = new ImagesEntity();
                        imagesEntity.setName(FileUtils.getFileName(file.getAbsolutePath()));
                        // Each entry carries the whole file contents as encoded by
                        // FileEncodeUtils, so the reply grows with the total image size.
                        imagesEntity.setData(FileEncodeUtils.encodeFile(file.getAbsolutePath()));
                        selectImgs.add(imagesEntity);
                    }
                    photoSelectParameters.setImages(selectImgs);
                    // Uses the outer mtWebView captured by process, not the one passed to
                    // onActivityResult.
                    mtWebView.evaluateCallBack(callBack, null, photoSelectParameters);
                }
            });

            // Only shot_sdk 1 takes the router path; any other value, including 0, uses
            // SImagePicker and is passed on to it unchanged.
            if (CommonModel.getInstance().getCommonEntity().shot_sdk == 1) {
                // requestCode 101 is passed as a string so the routed page can return with the
                // code registered above; maxCount is passed on as the raw string.
                Router2.forPath("alita").withPageReporter(mtWebView.getPage())
                        .withParam("requestCode", String.valueOf(101))
                        .withParam("maxCount", parameters.get("maxCount"))
                        .navigate(mtWebView.getRealContext());
            } else {
                // Integer.valueOf throws for a missing or non-numeric maxCount, and the cast
                // throws for a non-Activity context; both land in the catch below and no picker
                // opens.
                SImagePicker.from((Activity) mtWebView.getRealContext())
                        .maxCount(Integer.valueOf(parameters.get("maxCount")))
                        .rowCount(3)
                        .showCamera(true)
                        .pickMode(1)
                        .shotSdk(CommonModel.getInstance().getCommonEntity().shot_sdk)
                        .forResult(101);
            }
        } catch (Exception e) {
            // Failures here are only logged; the page receives no reply.
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        return "photoSelect";
    }


}
