/*
 * Relays rewarded-video events to a BiConsumer as (callbackId, AdActionEntity) pairs. Completion
 * sends 0, a user close sends -2, and an error sends -1 with its message. lastCode remembers a
 * completion so that the close event following it sends nothing.
 */
package com.brimevex.mall.webview.process.action;

import com.solrato.middle.cpc.RewardVideoCallback;
import com.brimevex.mall.entity.webview.AdActionEntity;
import com.brimevex.mall.utils.AppLogger;

import io.reactivex.functions.BiConsumer;

public class CpcAdVideoListener implements RewardVideoCallback {

    private BiConsumer<String, Object> callback;
    private String callbackId;
    /**
     * -1 means no completion is pending; 0 is set after a completion callback and is cleared by
     * the next close.
     */
    private int lastCode = -1;

    public CpcAdVideoListener(String callbackId, BiConsumer<String, Object> callback) {
        this.callback = callback;
        this.callbackId = callbackId;
    }

    @Override
    public void onVideoComplete() {
        try {
            AppLogger.debug("==> cpc listener on VideoComplete do callback");
            callback.accept(callbackId, new AdActionEntity(0, "视频播放完成"));
            // Set only after accept returns, so a throwing callback leaves the next close free to
            // report -2.
            lastCode = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoClose() {
        // Example: complete then close yields one callback with code 0; a close without completion
        // yields code -2.
        if (lastCode == 0) {
            lastCode = -1;
            AppLogger.debug("==> cpc listener onVideoClose after video complete ，callback do not call");
            return;
        }
        try {
            callback.accept(callbackId, new AdActionEntity(-2, "用户主动关闭"));
            lastCode = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCancel(String reason) {

    }

    @Override
    public void onError(Throwable throwable) {
        try {
            callback.accept(callbackId, new AdActionEntity(-1, throwable.getMessage()));
            // Resets after reporting, so a close that follows an error reports -2.
            lastCode = -1;
        } catch (Exception e) {

        }
    }
}
