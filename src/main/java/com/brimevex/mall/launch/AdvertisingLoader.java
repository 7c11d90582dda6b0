/*
 * Loads one limited-time ad for slot 6: it fetches the strategy, keeps the first showable ad,
 * finds its already-downloaded local file, decodes it to a bitmap and hands an AdvertisingImageVo
 * to the success callback on the main thread. Failures in the strategy and resource steps call the
 * failure callback with a message and send a failed strategy report. currentAd and reportParams
 * are shared by the request chain and the report methods; reports are skipped while currentAd is
 * null, so they only work after the strategy step has stored an ad and before reset is called.
 */
package com.brimevex.mall.launch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.galnobex.libs.basic.image.ImageDownloader;
import com.github.galnobex.libs.basic.net.NetApi;
import com.github.galnobex.libs.basic.net.dto.BaseResponseDTO;
import com.github.galnobex.libs.basic.net.error.NetCustomerException;
import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.github.galnobex.libs.basic.router.RouterManager;
import com.github.galnobex.libs.utils.JsonUtils;
import com.solrato.middle.dynamic.resource.DynamicResourceProvider;
import com.solrato.middle.dynamic.resource.dto.LocalResource;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.tracker.ImpressionTracker;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.PageReporter;
import com.obvelia.base.expand.glide.GlideImageLoader2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import retrofit2.http.GET;
import retrofit2.http.Query;

/*
  == description ==
  限时推荐位的加载器
*/
public class AdvertisingLoader {

    /**
     * Set when the strategy returns an ad and cleared by reset; every report method returns early
     * while it is null.
     */
    private AdvertisingVO currentAd = null;
    /**
     * Created lazily by initReportParams and reused for every later report, so keys such as
     * is_user_click stay in it until reset.
     */
    private HashMap<String, String> reportParams = null;

    interface AdvertisingApi {
        @GET("v1/ads_platform/ads/list")
        Observable<BaseResponseDTO<AdvertisingStrategyDTO>> fetchAds(@Query("slot_id") String slotId);
    }

    /**
     * 重置当前广告和上报参数
     */
    public void reset() {
        // After reset, every report is skipped until the next strategy response stores an ad.
        if (currentAd != null) {
            currentAd = null;
        }
        // Cleared and dropped so the next ad rebuilds extra from its own report maps.
        if (reportParams != null) {
            reportParams.clear();
            reportParams = null;
        }
    }

    /**
     * 获取策略，加载物料
     *
     * @param failure 失败回调，可能是300ms超时，可能是物料不存在
     */
    public void requestAdStrategy(PageReporter reporter,
                                  Consumer<AdvertisingImageVo> success,
                                  Consumer<String> failure) {
        AppLogger.debug("TimeTracker", "==> limited requestAdStrategy");
        // The 300 ms timeout fails the stream with a TimeoutException if no ad arrives in time,
        // and a null from getCurrentShow makes RxJava's map fail it with a NullPointerException,
        // so both end on the error side instead of in handleData. No observeOn is applied, so both
        // handlers and the callbacks they invoke run off the main thread.
        NetApi.get(AdvertisingApi.class)
            .fetchAds("6")
            .flatMap(AdvertisingLoader::extractData)
            .map(AdvertisingStrategyDTO::getCurrentShow)
            .timeout(300, TimeUnit.MILLISECONDS, Observable.error(TimeoutException::new))
            .subscribeOn(Schedulers.io())
            .subscribe(new ARequestObserver<AdvertisingVO>() {
                @Override
                protected void handleData(AdvertisingVO advertisingVO) {
                    AppLogger.debug("TimeTracker", "==> limited requestAdStrategy onNext");
                    // Stored before requestResource so that its reports, which need currentAd, can
                    // fire.
                    currentAd = advertisingVO;
                    requestResource(reporter, advertisingVO, success, failure);
                }

                @Override
                protected void handleError(String msg, int code) {
                    AppLogger.debug("TimeTracker", "==> limited requestAdStrategy onError [" + msg + "]");
                    super.handleError(msg, code);
                    // Callbacks may be null; an exception thrown by one is printed and swallowed
                    // so that reporting still runs.
                    if (failure != null) {
                        try {
                            failure.accept(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // If no ad has been stored yet, reportFailure does nothing, so a timeout on a
                    // first request sends no report.
                    reportFailure(reporter, "FAILED", msg);
                }
            });
    }

    /**
     * Turns an unsuccessful response, or one with null data, into an error, so only a non-null
     * strategy reaches map.
     */
    private static Observable<AdvertisingStrategyDTO> extractData(BaseResponseDTO<AdvertisingStrategyDTO> it) throws Exception {
        if (!it.isSuccess()) {
            return Observable.error(new NetCustomerException("Request $it is not success"));
        }
        if (it.getData() == null) {
            return Observable.error(new NetCustomerException("Response $it #data is NULL"));
        }
        return Observable.just(it.getData());
    }

    private void requestResource(PageReporter reporter, AdvertisingVO advertisingVO,
                                 Consumer<AdvertisingImageVo> success,
                                 Consumer<String> failure) {
        AppLogger.debug("TimeTracker", "==> request resLink map:[" + advertisingVO + "]");
        String resLink = advertisingVO.getResLink();
        if (TextUtils.isEmpty(resLink)) {
            AppLogger.debug("TimeTracker", "==> request resLink is NULL");
            if (failure != null) {
                try {
                    failure.accept("request resLink is NULL");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            reportFailure(reporter, "FAILED", null);
            return;
        }

        // Only image material continues; any other type fails with this message and is reported.
        if (!advertisingVO.getType().equals("image")) {
            if (failure != null) {
                try {
                    failure.accept("material type is not image");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            reportFailure(reporter, "FAILED", "material type is not image");
            return;
        }

        // 从动态资源中查找已下载的物料
        LocalResource resource = RouterManager.getInstance()
            .getService("DYNAMIC_RESOURCES", DynamicResourceProvider.class)
            .getResource("client_popup.source.6", resLink);
        // A missing entry or an empty path is reported with the reason RES_MISS rather than
        // FAILED.
        if (resource == null || TextUtils.isEmpty(resource.getPath())) {
            AppLogger.debug("TimeTracker", "==> getResourceData is NULL");
            if (failure != null) {
                try {
                    failure.accept("getResourceData is NULL");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            reportFailure(reporter, "RES_MISS", null);
            return;
        }

        // Type 1 sends the strategy report with result "1" before the image is decoded.
        reportAction(reporter, 1);
        // From here on the local file path is passed in, under the parameter name resLink.
        loadAdImage(reporter, resource.getPath(), advertisingVO, success, failure);
    }

    private void loadAdImage(PageReporter reporter, String resLink, AdvertisingVO advertisingVO,
                             Consumer<AdvertisingImageVo> success,
                             Consumer<String> failure) {
        // Screen size is read once here and passed both to the download and to buildImageSource.
        int screenWidth = DisplayUtils.getScreenWidth(null);
        int screenHeight = DisplayUtils.getScreenHeight(null);
        // Emits the File that buildImageSource decodes; observeOn then moves the success and
        // failure callbacks to the main thread.
        ImageDownloader.download(resLink, screenWidth)
            .flatMap(file -> buildImageSource(resLink, advertisingVO, screenWidth, screenHeight, file))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ARequestObserver<AdvertisingImageVo>() {
                @Override
                protected void handleData(AdvertisingImageVo vo) {
                    AppLogger.debug("TimeTracker", "==> request limit onSuccess");
                    if (success != null) {
                        try {
                            success.accept(vo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Image errors call failure but send no failure report, unlike the strategy and
                // resource steps.
                @Override
                protected void handleError(String msg, int code) {
                    AppLogger.debug("TimeTracker", "==> request limit onError :[" + msg + "]");
                    super.handleError(msg, code);
                    if (failure != null) {
                        try {
                            failure.accept(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
    }

    private ObservableSource<AdvertisingImageVo> buildImageSource(String resLink, AdvertisingVO advertisingVO,
                                              int screenWidth, int screenHeight, File it) throws Exception {
        // The original size comes from a bounds-only decode of the file, done before any full
        // bitmap is made.
        AdvertisingImageVo imageVo = new AdvertisingImageVo(resLink, advertisingVO);
        imageVo.buildScreen(screenWidth, screenHeight);
        readImageSize(it.getAbsolutePath(), imageVo);
        // GIF files are decoded synchronously with BitmapFactory and fitted to the screen; other
        // images go through Glide and skip fitBitmapToScreen.
        if (imageVo.isGif()) {
            Bitmap bitmap = BitmapFactory.decodeFile(it.getAbsolutePath());
            imageVo.setLocalBmp(fitBitmapToScreen(bitmap));
            return Observable.just(imageVo);
        } else {
            // 等 Glide 加载结束后再发射数据
            ConnectableObservable<AdvertisingImageVo> connectableObservable = Observable.just(imageVo).publish();
            GlideImageLoader2.with(MainApp.getContext())
                .asBitmap().load(it)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        TimeTracker.getInstance().trackSilently("==> Glide onResourceReady");
                        imageVo.setLocalBmp(resource);
                        // Emits imageVo carrying the bitmap Glide produced.
                        connectableObservable.connect();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Only logs; the stream is connected only from the ready and failed
                        // callbacks.
                        TimeTracker.getInstance().trackSilently("==> Glide onLoadCleared");
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Connects anyway, so imageVo is still emitted when Glide fails, just
                        // without a local bitmap.
                        connectableObservable.connect();
                    }
                });
            return connectableObservable;
        }
    }

    // 仅获取尺寸，不产生Bitmap对象
    private void readImageSize(String path, AdvertisingImageVo imageVo) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        op.inSampleSize = 1;
        try (FileInputStream fis = new FileInputStream(file)) {
            BitmapFactory.decodeStream(fis, null, op);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The sizes come from op.outWidth and op.outHeight and are passed on even if reading the
        // file threw.
        imageVo.buildOrigin(op.outWidth, op.outHeight);
    }

    // 尺寸不合适， 缩放、裁剪
    private Bitmap fitBitmapToScreen(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int preWidth = bitmap.getWidth();
        int width = DisplayUtils.getScreenWidth(null);
        int height = DisplayUtils.getScreenHeight(null);
        AppLogger.debug("TimeTracker", "==> scaled bitmap " + preWidth + " to " + width);
        // A bitmap already as wide as the screen is returned untouched, even if it is taller than
        // the screen.
        if (width == preWidth) {
            return bitmap;
        }
        // Scales to screen width keeping the aspect ratio, with integer division: on a 1080 x 1920
        // screen a 720 x 1600 bitmap becomes 1080 x 2400 and is then cropped to its top 1080 x
        // 1920, while 540 x 800 becomes 1080 x 1600 and is only scaled.
        int bitmapHeight = width * (bitmap.getHeight()) / (bitmap.getWidth());
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, bitmapHeight, true);
        if (bitmapHeight > height) {
            // 宽度相等，高度比较大
            Bitmap clipBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, width, height);
            AppLogger.debug("TimeTracker", "==> crop down " + clipBitmap.getWidth() + " to " + clipBitmap.getHeight());
            return clipBitmap;
        }
        AppLogger.debug("TimeTracker", "==> scaled down " + scaledBitmap.getWidth() + " to " + scaledBitmap.getHeight());
        return scaledBitmap;
    }

    /**
     * Type 0 reports an impression, 1 a strategy response with result "1", 2 one with result "0"
     * and an empty reason and message, and 3 a jump click after stopping impression tracking;
     * other values do nothing beyond initReportParams.
     */
    public void reportAction(PageReporter reporter, @EAdvertisingReportType int type) {
        if (currentAd == null) {
            return;
        }

        initReportParams();
        if (type == 0) {
            reportLaunch(reporter);
        } else if (type == 1) {
            ReportDataUtils.reportStrategyResponse(
                reporter, "ad.launch", currentAd.getId(),
                null, reportParams, "1", "", "");
        } else if (type == 2) {
            reportFailure(reporter, "", "");
        } else if (type == 3) {
            stopTracking();
            ReportDataUtils.reportClick("slot_jump", "1",
                currentAd.getId(), reporter, "ad.launch", null, reportParams);
        }
    }

    /**
     * Uses its own small map holding only tdata, not the shared reportParams.
     */
    private void reportLaunch(PageReporter pageReporter) {
        HashMap<String, String> eventParams = new HashMap<>(3);
        if (!TextUtils.isEmpty(currentAd.getTdata())) {
            eventParams.put("tdata", currentAd.getTdata());
        }
        ReportDataUtils.reportImpression(pageReporter, "ad.launch", currentAd.getId(), null, eventParams);
    }

    /**
     * 关闭按钮
     *
     * @param isUserClick true:用户主动点击关闭
     *                    false:用户自动关闭
     */
    public void reportClose(PageReporter reporter, boolean isUserClick) {
        // Tracking stops even when there is no ad to report.
        stopTracking();
        if (currentAd == null) {
            return;
        }
        initReportParams();
        // Written into the shared map, so later reports carry it too until reset.
        reportParams.put("is_user_click", isUserClick ? "1" : "0");
        ReportDataUtils.reportClick("slot_close",
            "1", currentAd.getId(), reporter, "ad.launch", null, reportParams);
    }

    /**
     * param carries the reason code, such as FAILED or RES_MISS, and msg the detail; the "0"
     * result marks failure where reportAction type 1 sends "1".
     */
    private void reportFailure(PageReporter reporter, String param, String msg) {
        if (currentAd == null) {
            return;
        }
        initReportParams();
        ReportDataUtils.reportStrategyResponse(reporter, "ad.launch", currentAd.getId(),
            null, reportParams, "0", msg, param);
    }

    /**
     * Base keys are added once per map; extra is serialized only when absent, so it reflects the
     * first ad seen since the last reset, while tdata is overwritten on each call when present.
     */
    private void initReportParams() {
        if (reportParams == null) {
            reportParams = new HashMap<>(3);
            reportParams.put("topic", "log_slot_solrato");
            reportParams.put("report_instant", "1");
        }

        if (currentAd != null) {
            if (!reportParams.containsKey("extra")) {
                reportParams.put("extra", JsonUtils.toJson(currentAd.getReportMaps()));
            }

            if (!TextUtils.isEmpty(currentAd.getTdata())) {
                reportParams.put("tdata", currentAd.getTdata());
            }
        }
    }

    /**
     * Both delegate to the ImpressionTracker singleton; stopTracking is also called from
     * reportClose and from reportAction type 3.
     */
    public void startTracking() {
        ImpressionTracker.getInstance().startTracking();
    }

    public void stopTracking() {
        ImpressionTracker.getInstance().stopTracking();
    }
}
