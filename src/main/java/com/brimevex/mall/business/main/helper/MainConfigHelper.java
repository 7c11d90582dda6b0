/*
 * Runs the main screen's start-up work: it loads the common configuration and then the price
 * instruction, records the first launch or a version update, and on first launch builds the device
 * activation request whose reply may carry a deep link. init must run first, because it sets the
 * weak activity reference that the config callback uses and the isFirstOpen flag that activate
 * reads; called earlier, activate yields an empty link. Configuration results go into CommonModel.
 * The activation result is returned as an Observable of SuperLinkVo for the caller to subscribe
 * to.
 */
package com.brimevex.mall.business.main.helper;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.brinotia.im.BrinotiaIMManager;
import com.manager.FeatureManager;
import com.solrato.base.utils.NetworkUtils2;
import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.main.MainActivity;
import com.brimevex.mall.entity.response.CommonResponse;
import com.brimevex.mall.entity.response.PriceInstructionResponse;
import com.brimevex.mall.helper.InnoSdkHelper;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.DeepLinkModel;
import com.brimevex.mall.model.bean.Link;
import com.brimevex.mall.model.net.ConfigApi;
import com.brimevex.mall.router.SchemeUtils;
import com.brimevex.mall.utils.AppVersionUtils;
import com.brimevex.mall.utils.ChannelInfo;
import com.brimevex.mall.utils.DeviceInfoUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.AppLogger;
import com.report.PageInfo;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.obvelia.base.status.MapUtils;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 配置相关帮助类
 */

public class MainConfigHelper {
    public static final String OPEN_APP_VERSION = "open_app_version"; //存放打开app当前版本号key
    public static final String OPEN_LAST_TIME = "open_app_time";
    public static final String EXECUTE_LAST_TIME = "execute_last_time";

    /**
     * Held weakly so a pending config callback does not keep the activity alive; the callback
     * checks it for null before use.
     */
    private WeakReference<MainActivity> weakReference;
    /**
     * Set by handleFirstOpenApp, and true only when no version code had been stored before this
     * launch.
     */
    private boolean isFirstOpen;

    public void init(MainActivity mainActivity) {
        // The reference is assigned before the request starts because the success callback
        // dereferences it.
        weakReference = new WeakReference<>(mainActivity);
        loadCommonData(mainActivity);
        handleFirstOpenApp();
    }

    /**
     * 处理首次打开
     */
    public void handleFirstOpenApp() {
        int currentVersion = AppVersionUtils.getVersionCode();
        int localOpenVersion = SpUtils.getInt(OPEN_APP_VERSION, 0);
        // A stored value of 0 means no earlier launch has recorded its version code.
        if (0 == localOpenVersion) {
            DeepLinkModel.firstOpenApp = true;
        }
        isFirstOpen = 0 == localOpenVersion;

        //判断本地存放的是否最新，且打开最新的版本
        if (0 != localOpenVersion && currentVersion == localOpenVersion) {
            return;
        }
        // For example, stored 0 and current 120 stores 120 and reports "0"; stored 110 and current
        // 120 stores 120 and reports "1"; stored 120 and current 120 reports nothing.
        boolean isUpdatedOpen = (localOpenVersion != 0);
        SpUtils.putInt(OPEN_APP_VERSION, currentVersion);

        ReportDataUtils.reportOpenApp(AppVersionUtils.getVersionName(), isUpdatedOpen ? "1" : "0");
    }

    /**
     * Reads the stored version directly and returns 1 when none is stored, 0 otherwise. Once
     * handleFirstOpenApp has run it returns 0 even on the first launch, because that method stores
     * the current version.
     */
    public static int isFirstOpen() {
        int version = SpUtils.getInt(OPEN_APP_VERSION, 0);
        return version == 0 ? 1 : 0;
    }

    public Observable<SuperLinkVo> activate(PageReporter pageReporter) {
        // On later launches the Observable emits one empty-link result with report false, and no
        // request is built.
        if (!isFirstOpen) {
            return Observable.just(new SuperLinkVo(""));
        }
        AppLogger.debug("activate--");

        int network = 0;
        // Network type names map to codes 1 to 4; any other name leaves 0.
        String net = NetworkUtils2.getNetworkTypeName(MainApp.getContext());
        switch (net) {
            case "WIFI":
                network = 1;
                break;
            case "2G":
                network = 2;
                break;
            case "3G":
                network = 3;
                break;
            case "4G":
                network = 4;
                break;
        }

        String name = NetworkUtils2.getOperatorName();
        int operator = 0;
        // Each of the three listed operator names maps to a code from 1 to 3; any other name
        // leaves 0.
        switch (name) {
            case "中国移动":
                operator = 1;
                break;
            case "中国联通":
                operator = 2;
                break;
            case "中国电信":
                operator = 3;
                break;
        }

        HashMap<String, Object> params = new HashMap<>();
        MapUtils.put(params, "android_id", DeviceInfoUtils.getAndroidId(MainApp.getContext()));
        MapUtils.put(params, "channel", ChannelInfo.getChannel());
        MapUtils.put(params, "pass_tag", ChannelInfo.getSubChannel());
        MapUtils.put(params, "mac", DeviceInfoUtils.getMacAddress());
        MapUtils.put(params, "model", DeviceInfoUtils.getModel());
        MapUtils.put(params, "network", network);
        MapUtils.put(params, "operator", operator);
        MapUtils.put(params, "os", 1);
        MapUtils.put(params, "os_ver", Build.VERSION.RELEASE);
        MapUtils.put(params, "udid", DeviceInfoUtils.getUdid());
        MapUtils.put(params, "vendor", DeviceInfoUtils.getVendor());
        MapUtils.put(params, "source_chl", DeepLinkModel.relDeeplinkChannel);
        MapUtils.put(params, "oaid", InnoSdkHelper.getInstance().getIdentifier());

        // This event is reported as soon as activate is called, before any subscriber receives a
        // result.
        ReportDataUtils.reportSuperLink("10001", null);

        return ConfigApi.getInstance().getService()
                .activate(PageReportHelper.addHeaders(null, pageReporter), params)
                .map(new Function<Response<Link>, SuperLinkVo>() {
                    @Override
                    public SuperLinkVo apply(Response<Link> response) throws Exception {
                        // A failed reply or a missing body maps to an empty link instead of an
                        // error.
                        if (response == null || !response.success()) {
                            return new SuperLinkVo("");
                        }
                        Link link = response.getData();
                        if (link == null) {
                            return new SuperLinkVo("");
                        }
                        if (link.report) {
                            ReportDataUtils.reportSuperLink("10002", link.extra);
                        }
                        // Features are updated only when the list is non-empty; an empty or null
                        // list leaves the current features untouched.
                        if(link.features != null && link.features.size() > 0){
                            FeatureManager.getInstance().updateFeatures(link.features);
                        }
                        String linkStr = link.link;
                        if (!TextUtils.isEmpty(linkStr)) {
                            ReportDataUtils.reportLink(pageReporter, linkStr, "1");
                            PageInfo pageInfo = new PageInfo("activate", PageReportHelper.appendDeviceSuffix("activate"), null);
                            // Parses the link and appends report parameters for an activate page;
                            // a null result becomes an empty link.
                            Uri uri = SchemeUtils.appendReportParams(Uri.parse(linkStr), pageInfo, null);
                            return new SuperLinkVo(uri == null ? "" : uri.toString(), link.report, link.extra);
                        }

                        return new SuperLinkVo("");
                    }
                })
                .doOnNext(new Consumer<SuperLinkVo>() {
                    @Override
                    public void accept(SuperLinkVo superLinkVo) throws Exception {
                        // Only the three-argument constructor can set report to true, so this
                        // event fires only when a non-empty link came back with report set.
                        if (superLinkVo.report) {
                            ReportDataUtils.reportSuperLink("10003", superLinkVo.extra);
                        }
                    }
                });
    }

    private void loadCommonData(PageReporter pageReporter) {
        //请求配置文件信息
        if (CommonModel.commonDataLoaded) {
            return;
        }
        CommonModel.getInstance().loadData(pageReporter, new StringResponseListener() {
            @Override
            public void onSuccess(int code, String result) {
                AppLogger.debug("配置文件返回值：" + result);
                // Even on an empty or unparseable body the price request is attempted, though it
                // runs only if a common entity was stored earlier.
                if (TextUtils.isEmpty(result)) {
                    loadPriceInstructionData(pageReporter);
                    return;
                }

                CommonResponse commonResponse = null;
                try {
                    commonResponse = JsonUtils.parseJsonSafely(result, CommonResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.debug("commonResponse 解析错误");
                }

                if (commonResponse == null) {
                    loadPriceInstructionData(pageReporter);
                    return;
                }

                if (commonResponse.getCode() == 0) {
                    if (null != commonResponse.getData()) {
                        //初始化基础配置信息
                        CommonModel.getInstance().setCommonEntity(commonResponse.getData());
                        BrinotiaIMManager.getInstance().setSwitchGuanFangToNewIM(commonResponse.getData().isNew_im());
                        AppLogger.debug("common: " + commonResponse.getData().toString());
                        // The activity may already be gone, and in that case only the model is
                        // updated.
                        MainActivity act = weakReference.get();
                        if (act != null) {
                            act.updateClassifyStatus();
                        }
                    }
                } else {
                    // A non-zero code shows the server message as a long toast, and the price
                    // request still follows.
                    ToastUtils2.showLongToast(commonResponse.getMessage());
                }
                loadPriceInstructionData(pageReporter);
            }

            // A failed config request starts no price request.
            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    private void loadPriceInstructionData(PageReporter pageReporter) {
        // The instruction URL is read from the stored entity, so with no entity no request is
        // made.
        if (CommonModel.getInstance().getCommonEntity() != null) {
            CommonModel.getInstance().loadPriceInstructionData(pageReporter, new StringResponseListener() {
                @Override
                public void onSuccess(int i, String s) {
                    AppLogger.debug("价格说明数据：" + s);
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }

                    PriceInstructionResponse response = JsonUtils.parseJson(s, PriceInstructionResponse.class);

                    // A null parse result or a blank price keeps any earlier stored value.
                    if (response != null && !TextUtils.isEmpty(response.getPrice())) {
                        CommonModel.getInstance().setPriceInstruction(response.getPrice());
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                }
            }, CommonModel.getInstance().getCommonEntity().getInstruction_url());
        }
    }

}
