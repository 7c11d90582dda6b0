/*
 * Holds the app-wide common configuration and the server-time reference, shared through one
 * eagerly created instance. loadData fetches the configuration and hands back the raw text. A
 * caller then passes the parsed entity to setCommonEntity. That call records the agreement
 * version, starts location updates, applies debug and tracking switches, and caches the entity as
 * JSON in shared preferences. getCommonEntity falls back to that cache and never returns null.
 * setSvrTime or setLocalTime set a server-time and boot-clock pair, from which currentSvrTime
 * projects the present server time.
 */
package com.brimevex.mall.model;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.solrato.base.utils.AgreementUtils;
import com.solrato.base.utils.SpUtils;
import com.solrato.entity.UbtEntityHolder;
import com.solrato.protocol.shake.ShakeController;
import com.solrato.storage.StoragePaths;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.AppConstants;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.RequestParams;
import com.brimevex.mall.utils.TimeUtils;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ReportFacade;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.c.OkTextParser;
import com.obvelia.location.LocationManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class CommonModel {
    /**
     * Shared-preferences key for the cached CommonEntity JSON; setCommonEntity writes it and
     * getCacheCommonEntity reads it, so both must keep the same key.
     */
    private static String COMMON_ENTITY = "common_entity_new";
    private static String PRICE_INSTRUCTION = "price_instruction";
    /**
     * Created eagerly when the class loads, so the cache read and the EventBus registration happen
     * the first time the class is touched.
     */
    private static CommonModel instance = new CommonModel();
    private CommonEntity commonEntity;
    /**
     * svrTime and elapsedRealtime form one reference pair read by currentSvrTime; until setSvrTime
     * runs, both come from the device clocks at construction, so currentSvrTime then equals device
     * time.
     */
    private long svrTime = System.currentTimeMillis();//服务器时间(毫秒)
    private long elapsedRealtime = SystemClock.elapsedRealtime();//记录服务器时间时的开机时长(毫秒)
    /**
     * Set when the common request finishes, whether it succeeded or failed.
     */
    private boolean isDataFromNet = Boolean.FALSE;
    private Boolean searchHide;
    public static boolean commonDataLoaded = false;//公共数据是否请求过
    /**
     * Cached copy of the entity's hide_chat_complain, filled on the first hideTouSuBtn call and
     * cleared on AppDiedEvent so the next call reads the entity again.
     */
    private Integer hide_chat_complain = null;

    /**
     * The cache is read before registering, so getCommonEntity can serve data from a previous run
     * before any request completes; registration is what delivers onAPPDied.
     */
    private CommonModel() {
        getCacheCommonEntity();
        EventBusHelper.register(this);
    }

    public boolean isDataFromNet() {
        return isDataFromNet;
    }

    public static CommonModel getInstance() {
        return instance;
    }

    /**
     * 公共数据
     *
     * @param listener 请求结果回调
     */
    public void loadData(PageReporter reporter, final StringResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", "50");
        // The agreement version stored by setCommonEntity is sent back; -1 means nothing has been
        // stored yet, so the parameter is left out.
        int lastAgreementVersion = SpUtils.getInt2("last_agreement_version", -1);
        if (lastAgreementVersion >= 0) {
            params.put("agreement_version", String.valueOf(lastAgreementVersion));
        }
        // Set before the request is queued, so it means a load was started, not that one
        // succeeded.
        commonDataLoaded = true;
        OkHttpProxy.get().setHeaders(PageReportHelper.addHeaders(null, reporter)).setUrl(AppConstants.ApiEndpoints.configCommonUrl + RequestParams.toQueryString(params)).setTag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int code, String s) {
                // The raw body goes to the caller unparsed; this method never calls
                // setCommonEntity itself.
                if (listener != null)
                    listener.onSuccess(code, s);

                TimeTracker.getInstance().trackSilently("==> load common data onSuccess");
                isDataFromNet = Boolean.TRUE;
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (listener != null)
                    listener.onFailure(throwable);

                isDataFromNet = Boolean.TRUE;
            }
        });
    }


    /**
     * 获取价格说明数据
     */
    public void loadPriceInstructionData(PageReporter reporter, final StringResponseListener listener, String url) {
        // An empty url returns at once and the listener is never called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        OkHttpProxy.get().setHeaders(PageReportHelper.addHeaders(null, reporter)).setUrl(url).setTag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int code, String s) {
                if (listener != null)
                    listener.onSuccess(code, s);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (listener != null)
                    listener.onFailure(throwable);
            }
        });
    }


    public File getAddrFile() {
        // Without an address version there is no directory to save into, so null is returned and
        // nothing is downloaded.
        if (commonEntity == null || TextUtils.isEmpty(commonEntity.getAddrs_ver())) {
            return null;
        }
        File file = null;
        try {
            // Downloads addrs_url and writes it as addrs.json in a directory named after
            // addrs_ver; this uses execute() rather than enqueue, and an IOException leaves the
            // result null.
            file = new com.socks.okhttp.plus.c.OkFileParser(getAddrParentFileName(), "addrs.json")
                    .parse(OkHttpProxy.get().setUrl(commonEntity.getAddrs_url()).execute());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public String getAddrParentFileName() {
        // Example: version 5 gives the files path, then /5/. It reads commonEntity directly, so
        // callers should check the entity first, as getAddrFile does.
        return StoragePaths.getFilesPath(MainApp.getContext()) + File.separator + commonEntity.getAddrs_ver() + File.separator;
    }

    public void setCommonEntity(CommonEntity commonEntity) {
        this.commonEntity = commonEntity;
        // A positive loc_interval starts location updates with the value scaled by 1000, so 30
        // becomes 30000; zero or less leaves location alone.
        if (commonEntity != null && commonEntity.loc_interval > 0) {
            LocationManager.getInstance().startLocationUpdates(commonEntity.loc_interval * 1000);
        }
        if (commonEntity != null) {
            // The old version is read before it is overwritten. Example: stored 3 and new 4 saves
            // the content under agreement_content, marks the agreement not agreed and clears the
            // content in the entity; stored -1 on a first run only records 4, with no reset.
            int lastAgreementVersion = SpUtils.getInt2("last_agreement_version", -1);
            SpUtils.putInt("last_agreement_version", commonEntity.agreement_version);
            if (lastAgreementVersion < commonEntity.agreement_version && lastAgreementVersion != -1) {
                SpUtils.putString("agreement_content", commonEntity.agreement_content);
                AgreementUtils.setAgreed(false);
                // Cleared before the serialisation below, so the cached JSON holds no content and
                // the text survives only under the separate agreement_content key.
                commonEntity.agreement_content = "";
            }
            // The entity is written to preferences as JSON on the io scheduler; both the commit
            // result and any error are dropped.
            Observable.just(commonEntity)
                    .map(new Function<CommonEntity, Boolean>() {
                        @Override
                        public Boolean apply(CommonEntity commonEntity) throws Exception {
                            String jsonData = JsonUtils.toJson(commonEntity);
                            return MainApp.getSharePrefer().edit().putString(COMMON_ENTITY, jsonData).commit();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Boolean>() {
                                   @Override
                                   public void accept(Boolean aBoolean) throws Exception {
                                   }
                               }
                            , new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            });

            // Reapplies the debug and tracking switches each time a non-null entity is set.
            uploadDebugCommon();
        }
    }

    /**
     * 首页列表样式
     */
    public int getHomeListStyle() {
        return getCommonEntity().home_list_style;
    }

    @NonNull
    public CommonEntity getCommonEntity() {
        // A null field triggers another read of the preferences cache.
        if (commonEntity == null) {
            getCacheCommonEntity();
        }
        if (commonEntity == null) {
            // A fresh default entity that is not stored, so the result is never null; while no
            // data exists, each call gets a new object.
            return new CommonEntity();
        }
        return commonEntity;
    }

    private void getCacheCommonEntity() {
        String jsonData = MainApp.getSharePrefer().getString(COMMON_ENTITY, "");
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                // A syntax error is printed and leaves commonEntity unchanged.
                commonEntity = JsonUtils.parseJsonSafely(jsonData, CommonEntity.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    private void uploadDebugCommon() {
        if (commonEntity != null) {
            CommonEntity.FunctionConf functionConf = commonEntity.getFunctions();
            if (functionConf != null) {
                try {
                    ShakeController shakeService = com.github.galnobex.libs.basic.router.RouterManager.getInstance().getService("SHAKE-SUPPORT", ShakeController.class);
                    // Sound is enabled unless debug_close is set; any failure in the router lookup
                    // or the call is swallowed.
                    shakeService.setSoundEnabled(!functionConf.isDebug_close());
                } catch (Exception ignored) {
                }
            }
            // Reporting is enabled unless data_track_close equals 1.
            ReportFacade.setEnabled(commonEntity.data_track_close != 1);
        }
    }


    /**
     * 设置价格说明url
     */
    public void setPriceInstruction(String priceInstruction) {
        MainApp.getSharePrefer().edit().putString(PRICE_INSTRUCTION, priceInstruction).commit();
    }

    /**
     * 获取价格说明url
     */
    public String getPriceInstruction() {
        return MainApp.getSharePrefer().getString(PRICE_INSTRUCTION, "");
    }


    public void setSvrTime(long svrTime) {
        // A body without a time (0) keeps the stored one. Otherwise the reference point is
        // restarted here, so elapsed time is counted from this call.
        if (svrTime == 0) {
            return;
        }
        this.svrTime = TimeUtils.toMillis(svrTime);
        setElapsedRealtime();
    }

    public long getSvrTime() {
        return svrTime;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public void setElapsedRealtime() {
        this.elapsedRealtime = SystemClock.elapsedRealtime();
    }

    /**
     * Marks the device time (ms) at which the held server time was received; the elapsed-time
     * reference is moved back to that moment.
     */
    public void setLocalTime(long localTimeMillis) {
        // Example: a value 4000 ms before now gives sinceThen 4000, so the reference moves 4000 ms
        // into the past; a time in the future is clamped to 0.
        long sinceThen = Math.max(0, System.currentTimeMillis() - localTimeMillis);
        this.elapsedRealtime = SystemClock.elapsedRealtime() - sinceThen;
    }

    /**
     * 按开机时长（包括待机时间）推算当前服务器时间。
     *
     * @return 服务器时间+当前开机时长-记录服务器时间时的开机时长
     */
    public long currentSvrTime() {
        // elapsedRealtime counts from boot and is not moved by wall-clock changes. Example:
        // svrTime 1,000,000, reference 50,000 and boot clock now 53,000 give 1,003,000.
        return getInstance().getSvrTime() + (SystemClock.elapsedRealtime() - getElapsedRealtime());
    }


    /**
     * 重置搜索栏显示状态
     */
    public void resetSearchBarHideStatus() {
        searchHide = null;
    }

    @Subscribe
    public void onAPPDied(UbtEntityHolder.AppDiedEvent event) {
        hide_chat_complain = null;
    }

    public boolean hideTouSuBtn() {
        if (hide_chat_complain == null) {
            hide_chat_complain = getCommonEntity().hide_chat_complain;
        }
        // Only the value 1 hides the button; any other value returns false.
        return hide_chat_complain == 1;
    }
}
