/*
 * Holds process-wide smart push state behind a lazily created singleton. refresh fetches the
 * config for all scenes, and updateConfig stores it together with its link strategy; PushWorkFlow
 * reads these through getScenes, getStrategyItem and hasLinkStrategy. The link chain is a marked
 * flag plus a count of goods_detail routes. It changes only while a link strategy exists, through
 * resetPageChain and onPageRouted, and is queried with hasRouterCountAtLeast. A timeout given by
 * the server, set with setSysTimeout and reset with clearTimeout, pauses push flows while it lies
 * in the future.
 */
package com.brimevex.mall.smart;

import android.text.TextUtils;

import com.github.galnobex.libs.basic.net.NetApi;
import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.smart.params.SPPConfigDTO;
import com.brimevex.mall.smart.params.SPPSceneStrategyItemDTO;
import com.brimevex.mall.utils.AppLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

/**
 * @描述： 智能推送全局配置与页面链路状态
 */

public class SmartPushManager {

    private SPPConfigDTO config;
    private SPPSceneStrategyItemDTO linkStrategy;

    private boolean chainPending = false;
    private boolean goodsDetailChain = false;
    private int routerCount = 0;
    /**
     * Measured in seconds since the epoch, because isTimeoutActive compares it with
     * currentTimeMillis / 1000. The initial value 0 never blocks.
     */
    private long sysTimeout = 0;

    public static SmartPushManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void refresh() {
        requestConfig();
    }

    //全局scene配置中心
    private void requestConfig() {
        // cache(false) makes each refresh go to the server. The result is delivered on the main
        // thread, where updateConfig replaces any earlier config and link strategy.
        NetApi.createParams()
                .path("/v1/ads_platform/intelligence_reach_action")
                .params(Collections.singletonMap("scene", "all"))
                .cache(false)
                .request(SPPConfigDTO.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ARequestObserver<Object>() {
                    @Override
                    protected void handleData(Object data) {
                        onConfig((SPPConfigDTO) data);
                    }

                    protected void onConfig(SPPConfigDTO config) {
                        updateConfig(config);
                    }
                });
    }

    public boolean isTimeoutActive() {
        // Example: with sysTimeout set to T, flows are blocked while the current second is below T
        // and become free at T itself.
        return System.currentTimeMillis() / 1000 < sysTimeout;
    }

    public void clearTimeout() {
        sysTimeout = 0;
    }

    /**
     * System timeout based on Timestamps
     */
    public void setSysTimeout(Long sysTimeout) {
        // A null value keeps the previous timeout. Otherwise the new value replaces both the field
        // and the stored preference.
        if (null == sysTimeout) {
            return;
        }

        this.sysTimeout = sysTimeout;
        SpUtils.putLong("sp_key_sys_timeout", this.sysTimeout);
    }

    private void updateConfig(SPPConfigDTO config) {
        this.config = config;
        linkStrategy = config.getLinkStrategy();
        AppLogger.debug("SMART_PUSH_LOG", "==> global config update :[" + config + "]");
    }

    /**
     * refScene only has to be non-empty and is not used otherwise. The count rises only for
     * goods_detail, and only after resetPageChain(true) has marked the chain.
     */
    public void onPageRouted(String scene, String refScene) {
        if (!hasLinkStrategy()) {
            return;
        }

        if (TextUtils.isEmpty(scene) || TextUtils.isEmpty(refScene)) {
            return;
        }

        if ("goods_detail".equals(scene)) {
            if (goodsDetailChain) {
                ++routerCount;
                AppLogger.debug("SMART_PUSH_LOG", "==> global page router count++ :[" + routerCount + "]");
            }
        }
    }

    public boolean hasLinkStrategy() {
        return null != linkStrategy;
    }

    public SPPSceneStrategyItemDTO getLinkStrategy() {
        return linkStrategy;
    }

    /**
     * Does nothing when no link strategy is loaded. Otherwise it sets the mark, clears the pending
     * flag and restarts the count at 0.
     */
    public void resetPageChain(boolean marked) {
        if (!hasLinkStrategy()) {
            return;
        }

        goodsDetailChain = marked;
        chainPending = false;
        routerCount = 0;
        AppLogger.debug("SMART_PUSH_LOG", "==> global page 链路数据清空 :[" + goodsDetailChain + "," + routerCount + "]");
    }

    public boolean hasRouterCountAtLeast(int option) {
        // Returns false whenever no link strategy is loaded, however high the count is.
        return (hasLinkStrategy()) && routerCount >= option;
    }

    public SPPSceneStrategyItemDTO getStrategyItem(String scene, String action) {
        // Returns null until a config has arrived, and for an empty scene.
        if ((null == config) || TextUtils.isEmpty(scene)) {
            return null;
        }

        return config.getItem(scene, action);
    }

    public String getScenes() {
        return (null == config) ? null : config.getScenes();
    }

    /**
     * The holder class is initialized on the first getInstance call, so under JVM
     * class-initialization rules the instance is created lazily and only once.
     */
    private static class InstanceHolder {
        private static final SmartPushManager INSTANCE = new SmartPushManager();
    }

}
