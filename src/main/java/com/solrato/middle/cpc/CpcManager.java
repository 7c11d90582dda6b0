/*
 * Holds one process-wide entry point for the ad SDK. init stores the config and bidding gate,
 * creates the ad factory once, starts the GDT and TT SDKs only on a bidding hit, and registers a
 * CpcComponent factory. loadRewardVideo then uses the stored config and factory to request a
 * reward video. It shows the video as soon as it loads and relays errors, completion and close to
 * a RewardVideoCallback. init must run before loadRewardVideo, because factory is only assigned in
 * init.
 */
package com.solrato.middle.cpc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bykv.vk.openvk.TTCustomController;
import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfSdk;
import com.iclicash.advlib.__remote__.framework.Ch4omeFw.ICh4omeLike;
import com.iclicash.advlib.core.AdRequestParam;
import com.iclicash.advlib.core.ICliBundle;
import com.iclicash.advlib.core.ICliFactory;
import com.iclicash.advlib.core.IMultiAdObject;
import com.iclicash.advlib.core.IMultiAdRequest;
import com.iclicash.advlib.trdparty.components.Components;
import com.iclicash.advlib.ui.front.ADBrowser;
import com.qq.e.comm.managers.GDTADManager;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CpcManager {

    private BiddingGate biddingGate;
    private CpcConfig config;
    /**
     * Created on the first init and reused by every later init, even one with a different context
     * or factory parameter; null until init runs.
     */
    private ICliFactory factory;

    /**
     * Created lazily by getInstance; the synchronized method keeps two threads from each building
     * an instance.
     */
    private static CpcManager instance;

    private CpcManager() {
    }

    public static synchronized CpcManager getInstance() {
        if (instance == null) {
            instance = new CpcManager();
        }
        return instance;
    }

    /**
     * init cpc sdk
     *
     * @param context Context
     * @param config  Cpc Config
     * @throws NullPointerException if config is NULL
     */
    public void init(Context context, CpcConfig config, BiddingGate biddingGate) {
        // Only config is checked; biddingGate must also be non-null, because it is called below
        // without a check.
        if (config == null) {
            throw new NullPointerException("Cpc Config can not be empty");
        }
        this.config = config;
        this.biddingGate = biddingGate;
        if (factory == null) {
            factory = ICliFactory.obtainInstance(context, config.getFactoryParam());
        }
        // On a bidding hit the primary and secondary values are cleared before the SDKs start, so
        // the logged config already shows them cleared. On a miss neither SDK is started here.
        if (biddingGate.isBiddingHit()) {
            config.setPrimaryValue("");
            config.setSecondaryValue("");
            Log.i("CpcManager", "==> cpc-sdk初始化命中竞价SDK[" + config + "]");
            initAdSdks(context, config);
        } else {
            Log.i("CpcManager", "==> cpc-sdk初始化未命中竞价SDK[" + config + "]");
        }
        // Runs on both branches, so every init call registers the component factory.
        registerComponents();
    }

    /**
     * Each SDK is started only when its own app id is non-empty, so a config that carries just one
     * id starts just that SDK.
     */
    private void initAdSdks(Context context, CpcConfig config) {
        if (!TextUtils.isEmpty(config.getGdtAppId())) {
            GDTADManager.getInstance().initWith(context.getApplicationContext(), config.getGdtAppId());
        }

        if (!TextUtils.isEmpty(config.getTtAppId())) {
            TTVfSdk.init(context, new TTVfConfig.Builder()
                    .appId(config.getTtAppId())
                    .useTextureView(false)
                    .appName(config.getAppName())
                    .customController(new TTCustomController() {
                        // Tells the SDK that location may not be used.
                        @Override
                        public boolean isCanUseLocation() {
                            return false;
                        }
                    })
                    .titleBarTheme(1)
                    .allowShowNotify(false)
                    .allowShowPageWhenScreenLock(false)
                    .debug(false)
                    .directDownloadNetworkType(4, 3)
                    .supportMultiProcess(false)
                    .build());
        }
    }

    private void registerComponents() {
        // The callback builds a new CpcComponent for each call whose first argument is a Context.
        // Any other input, including no arguments, yields null. The result is cast unchecked to
        // whatever type the caller expects.
        Components.getInstance().putComponents(CpcComponent.dynamicName, new Components.ComponentCallback() {
            @Override
            public <T> T newInstance(Object... objects) {
                CpcComponent This = null;
                if (objects != null && objects.length > 0 && objects[0] instanceof Context) {
                    Context context = (Context) objects[0];
                    This = new CpcComponent(context);
                }
                return (T) This;
            }
        });
    }

    /**
     * create JS Interface for cpc sdk
     * @param context Context
     * @param dataMap Report Data
     * @param report  JS Callback to host
     * @return JS interface object
     */
    public Object createJsInterface(Context context, Map<String, String> dataMap, ICh4omeLike report) {
        return ADBrowser.getADJavaScriptInterface(context, dataMap, report);
    }

    /**
     * init must have run first, since factory is only set there. The map becomes a JSON object in
     * the request's extra bundle, and the ad is shown on activity as soon as it loads. callback
     * may be null; results are then only logged.
     */
    public void loadRewardVideo(final Activity activity, final String slotId,
                                final Map<String, String> map, final RewardVideoCallback callback) {
        Bundle bundle = new Bundle();
        if (map != null && !map.isEmpty()) {
            JSONObject promotedProducts = new JSONObject();
            Set<Map.Entry<String, String>> entrySet = map.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with a null or empty key or value are dropped, so {a=1, b=""} yields
                // {"a":"1"}. If every entry is dropped, no descriptions key is added.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    try {
                        promotedProducts.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (promotedProducts.length() > 0) {
                bundle.putString("descriptions", promotedProducts.toString());
            }
        }

        AdRequestParam.Builder builder = new AdRequestParam.Builder()
                .adslotID(slotId);
        // Before init, config is null, so the id falls back to empty and gdtAppID is left unset.
        String gdtAppId = config == null ? "" : config.getGdtAppId();
        if (!TextUtils.isEmpty(gdtAppId)) {
            builder = builder.gdtAppID(gdtAppId);
        }
        builder.adType(4)
                .bannerSize(200, 200)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject ado) {
                        Log.d("CpcManager", "ad video on Ad Loaded");
                        // A non-null object is shown right away on the given activity; bidding
                        // details are logged only after showRewardVideo returns.
                        if (ado != null) {
                            ado.showRewardVideo(activity);
                            //log bidding result
                            logBiddingResult(ado);
                        } else {
                            if (callback != null) {
                                callback.onError(new NullPointerException("ad Loaded response multi object is NULL"));
                            }
                        }
                    }

                    @Override
                    public void onAdFailed(String message) {
                        Log.d("CpcManager", "ad video on Ad failed by:[" + message + "]");
                        if (callback != null) {
                            // The failure message is wrapped in a NullPointerException so the host
                            // always receives a Throwable.
                            callback.onError(new NullPointerException(message));
                        }
                    }
                })
                .adRewardVideoListener(new RewardVideoAdapter() {
                    // Each override calls super first to keep the adapter's log line, then
                    // forwards to the host callback when one was given.
                    @Override
                    public void onVideoComplete(Bundle extraBundle) {
                        super.onVideoComplete(extraBundle);
                        if (callback != null) {
                            callback.onVideoComplete();
                        }
                    }

                    @Override
                    public void onAdClose(Bundle extraBundle) {
                        super.onAdClose(extraBundle);
                        if (callback != null) {
                            callback.onVideoClose();
                        }
                    }

                    @Override
                    public void onVideoError(Bundle extra) {
                        super.onVideoError(extra);

                    }
                }).extraBundle(bundle).build();
        // A null request from the factory is reported through callback as an error; with no
        // callback it is dropped without notice.
        IMultiAdRequest request = factory.createNativeMultiAdRequest();
        if (request != null) {
            request.invokeADV(builder.build());
        } else if (callback != null) {
            callback.onError(new NullPointerException("Cpc Init is NULL"));
        }
    }

    private void logBiddingResult(IMultiAdObject ado) {
        // The converted bundle is only read for a debug log line; a null conversion skips the log.
        ICliBundle bundle = ado.convert2ICliBundle();
        if (bundle != null) {
            Log.d("CpcManager", "==> bidding result:[" +
                    bundle.tbundle.getString("convertorName") + "," +
                    bundle.tbundle.getInt("non_standard_auto_coin") + "," +
                    bundle.tbundle.getString("dspSlotid") + "," +
                    bundle.tbundle.getInt("") +
                    "]");
        }
    }
}
